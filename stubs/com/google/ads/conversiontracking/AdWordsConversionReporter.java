/*
 * Stand-in for the ads conversion reporter (an ad service, not rebuilt): reporting a
 * conversion does nothing.
 */
package com.google.ads.conversiontracking;

import android.content.Context;

public final class AdWordsConversionReporter {

	private AdWordsConversionReporter() {
	}

	public static void reportWithConversionId(Context context, String conversionId, String label, String value, boolean repeatable) {
	}
}
