/*
 * Check box that takes its font from the first attribute of the CustomAttr styleable and loads it
 * through the shared Typefaces cache.
 */
package com.dortavo.miner.customs_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;

import com.dortavo.miner.R;

public class CustomCheckBox extends AppCompatCheckBox {

	public CustomCheckBox(Context context) {
		super(context);
	}

	/**
	 * Only this constructor, used for XML inflation, applies the custom font; the other two keep
	 * the inherited typeface.
	 */
	public CustomCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CustomAttr);
		String customFont = attributes.getString(0);
		setTypeface(Typefaces.get(context, customFont));
		attributes.recycle();
	}

	public CustomCheckBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

}
