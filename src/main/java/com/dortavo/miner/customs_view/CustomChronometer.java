/*
 * Chronometer that sets its font from the asset file under fonts/ named by the first CustomAttr
 * attribute.
 */
package com.dortavo.miner.customs_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Chronometer;

import com.dortavo.miner.R;

public class CustomChronometer extends Chronometer {

	public CustomChronometer(Context context) {
		super(context);
	}

	public CustomChronometer(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CustomAttr);
		String fontName = attributes.getString(0);
		// The font is loaded directly rather than through Typefaces, so each inflation reads the
		// asset again and any load failure is not caught here.
		Typeface typeface = Typeface.createFromAsset(context.getAssets(),"fonts/" + fontName);
		setTypeface(typeface);
		attributes.recycle();
	}

	public CustomChronometer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

}
