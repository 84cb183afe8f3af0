/*
 * Produces query arguments from a selected display row, with a context available.
 */
package com.sollador.androidcommons.builder;

import android.content.Context;

import com.sollador.androidcommons.domain.DisplayRow;

public interface QueryArgBuilder {

    String[] getQueryArguments(Context context, DisplayRow row);
}
