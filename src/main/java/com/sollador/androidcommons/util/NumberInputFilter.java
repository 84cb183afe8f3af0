package com.sollador.androidcommons.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Class that allows only digits to be entered in the Edit Text fields.
 */
class NumberInputFilter implements InputFilter {
	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
			int dend) {
		// An empty insertion, such as a deletion, skips the loop and is accepted.
		for (int i = start; i < end; i++) {
			if (!Character.isDigit(source.charAt(i))) {
				// One non-digit rejects the whole insertion, so pasting "12a" adds nothing.
				return "";
			}
		}
		return null;
	}
}
