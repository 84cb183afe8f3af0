/*
 * Turns cursor rows, with a context, into a list of T.
 */
package com.sollador.androidcommons.builder;

import android.content.Context;
import android.database.Cursor;

import java.util.List;

public interface Builder<T> {
    List<T> build(Context context, Cursor cursor);
}
