/*
 * Caches Typeface objects by font name, so each asset under fonts/ is loaded once and then shared.
 */
package com.dortavo.miner.customs_view;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

public class Typefaces {

	private static final Hashtable<String, Typeface> cache = new Hashtable<String, Typeface>();

	public static Typeface get(Context context, String assetPath) {
		// The lock makes the check and the put one step across threads.
		synchronized (cache) {
			if (!cache.containsKey(assetPath)) {
				try {
					Typeface typeface = Typeface.createFromAsset(context.getAssets(),
							"fonts/" + assetPath);
					cache.put(assetPath, typeface);
				} catch (Exception e) {
					// A failed load caches nothing, so null is returned and the next call retries.
					e.printStackTrace();
				}
			}
			return cache.get(assetPath);
		}
	}
}
