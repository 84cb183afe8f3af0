/*
 * Builds category display rows from a cursor where column 0 is a source key, column 1 a fallback
 * label, and columns 2 and 3 decide whether the row is enabled. When the source key, once
 * normalised, names a string-array resource, that array's entries are resolved to a label string
 * and to marker and button drawable IDs, which are stored as extras. Every row shares the one
 * "list" module created in the constructor.
 */
package com.sollador.androidcommons.builder;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;

import com.sollador.androidcommons.domain.DisplayRow;
import com.sollador.androidcommons.domain.Module;

import java.util.ArrayList;
import java.util.List;

public class CategoriesBuilder implements Builder {

    private final Module module;

    /**
     * Extra keys under which the resolved marker and button drawable IDs are stored on each row.
     */
    public static final String MARKER_RESOURCE_ID = "markerResourceId";
    public static final String BUTTON_RESOURCE_ID = "buttonResourceId";

    public CategoriesBuilder() {
        module = new Module();
        module.setName("list");
        module.setIsNetworkRequired(false);
    }

    @Override
    public List<DisplayRow> build(Context context, Cursor cursor) {

        Resources resources = context.getResources();

        List<DisplayRow> rows = new ArrayList<>();
        // Reading always starts from the first row, wherever the cursor was left.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {

            DisplayRow row = new DisplayRow();
            row.setSource(cursor.getString(0));

            if (!cursor.getString(0).isEmpty()) {
                // The source names a string array holding the label, marker and button resource names
                int resId = resources.getIdentifier(cursor.getString(0).toLowerCase().replace('-', '_').replace(',', '_').replace(' ', '_'), "array", context.getPackageName());

                // getIdentifier returns 0 when no such array exists, so the row falls back to the
                // label in column 1.
                if (resId != 0) {
                    String[] categoryLookups = resources.getStringArray(resId);

                    // Entries 0, 1 and 2 name a string, a marker drawable and a button drawable,
                    // so the array must have at least three entries.
                    resId = resources.getIdentifier(categoryLookups[0], "string", context.getPackageName());
                    row.setLabel(resources.getString(resId));

                    resId = resources.getIdentifier(categoryLookups[1], "drawable", context.getPackageName());
                    row.addExtra(MARKER_RESOURCE_ID, resId);

                    resId = resources.getIdentifier(categoryLookups[2], "drawable", context.getPackageName());
                    row.addExtra(BUTTON_RESOURCE_ID, resId);
                } else {
                    row.setLabel(cursor.getString(1));
                }
            } else {
                row.setLabel(cursor.getString(1));
            }

            // The row is enabled only when both column 2 and column 3 hold non-empty text.
            row.setEnabled(!cursor.getString(2).isEmpty() && !cursor.getString(3).isEmpty());

            row.setModule(module);

            rows.add(row);
            cursor.moveToNext();
        }
        return rows;
    }

}
