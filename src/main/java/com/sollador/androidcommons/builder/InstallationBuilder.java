/*
 * Maps cursor rows of source, label, description and an optional enabled flag into display rows,
 * each with its own empty Module.
 */
package com.sollador.androidcommons.builder;

import android.content.Context;
import android.database.Cursor;

import com.sollador.androidcommons.domain.DisplayRow;
import com.sollador.androidcommons.domain.Module;

import java.util.ArrayList;
import java.util.List;

public class InstallationBuilder implements Builder {

    @Override
    public List<DisplayRow> build(Context context, Cursor cursor) {
        List<DisplayRow> rows = new ArrayList<>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            DisplayRow row = new DisplayRow();
            row.setSource(cursor.getString(0));
            row.setLabel(cursor.getString(1));
            row.setRowDescription(cursor.getString(2));
            // A new Module is made for each row rather than one shared instance.
            row.setModule(new Module());
            // A NULL flag counts as enabled; otherwise only the value 1 enables the row, so 0 or 2
            // disable it.
            if (cursor.isNull(3)) {
                row.setEnabled(true);
            } else {
                row.setEnabled(cursor.getInt(3) == 1);
            }
            rows.add(row);
            cursor.moveToNext();
        }
        return rows;
    }

}
