/*
 * Blocks typed or pasted text unless every new character is a letter, a digit or one of . @ - _ +.
 * Returning an empty string drops the whole inserted chunk, and null keeps it unchanged.
 */
package com.sollador.androidcommons.util;

import android.text.InputFilter;
import android.text.Spanned;

class EmailInputFilter implements InputFilter {
	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		boolean done=false;

		for (int i = start; i < end; i++) {

			if (!Character.isLetterOrDigit(source.charAt(i))
					&& !(".".equals(String.valueOf(source.charAt(i))))
					&& !("@".equals(String.valueOf(source.charAt(i))))
					&& "-_+".indexOf(source.charAt(i)) < 0) {
				done=true;
				break;
			}
		}

		if (done) {
			return "";
		}
		return null;
	}
}
