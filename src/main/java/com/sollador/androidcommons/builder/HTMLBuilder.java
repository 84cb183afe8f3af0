/*
 * Wraps each cursor row of a title and HTML content into a display row bound to a shared
 * "queryHTML" module, with the content carried in the source field. Escaped quotes in titles are
 * unescaped, and image links in the content are rewritten to local asset paths before the row is
 * stored.
 */
package com.sollador.androidcommons.builder;

import android.content.Context;
import android.database.Cursor;

import com.sollador.androidcommons.domain.DisplayRow;
import com.sollador.androidcommons.domain.Module;

import java.util.ArrayList;
import java.util.List;

public class HTMLBuilder implements Builder {

    /**
     * Column positions the query must supply: the title first, then the HTML content.
     */
    private static final int COL_TITLE = 0;
    private static final int COL_CONTENT = 1;

    private final Module module;

    public HTMLBuilder() {
        module = new Module();
        module.setName("queryHTML");
        module.setIsNetworkRequired(false);
    }

    @Override
    public List<DisplayRow> build(Context context, Cursor cursor) {
        List<DisplayRow> rows = new ArrayList<>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {

            // The regex matches a backslash followed by a double quote, so \" in a stored title
            // becomes a plain ".
            String label = cursor.getString(COL_TITLE).replaceAll("\\\\\"", "\"");
            DisplayRow row = new DisplayRow();
            // Point remote image links at the bundled asset copies
            row.setSource(cursor.getString(COL_CONTENT).replaceAll(
                    "https://www.content-host.example/_uploads/images/", "file:///android_asset/Content/"));
            row.setLabel(label);
            row.setModule(module);

            rows.add(row);
            cursor.moveToNext();
        }
        return rows;
    }
}
