/*
 * Builds an alphabetical directory from a cursor of source, name and description columns. It
 * inserts a "title" header row each time the first letter of the name changes. Header rows use a
 * title module with no fragment class, and entries share a "list" module. Because only the
 * previous initial is remembered, each letter gets a single header only if the cursor is sorted by
 * name.
 */
package com.sollador.androidcommons.builder;

import android.content.Context;
import android.database.Cursor;

import com.sollador.androidcommons.domain.DisplayRow;
import com.sollador.androidcommons.domain.Module;

import java.util.ArrayList;
import java.util.List;

public class DirectoryBuilder implements Builder {

    private final Module module, titleModule;

    public DirectoryBuilder() {
        module = new Module();
        module.setName("list");
        module.setIsNetworkRequired(false);
        titleModule = new Module();
        titleModule.setFragmentClass(null);
        titleModule.setName("title");
        titleModule.setIsNetworkRequired(false);
    }

    @Override
    public List<DisplayRow> build(Context context, Cursor cursor) {
        List<DisplayRow> rows = new ArrayList<>();
        cursor.moveToFirst();
        // Starts as null, so the first non-empty name always produces a header.
        String lastInitial = null;
        while (!cursor.isAfterLast()) {
            // A null or empty name gets no header, and its row stays under the previous group.
            String name = cursor.getString(1);
            // Insert a title row whenever the first letter of the name changes
            if (name != null && !name.isEmpty() && !name.substring(0, 1).equalsIgnoreCase(lastInitial)) {
                // The comparison ignores case, so "apple" after "Apple" adds no new header; the
                // header shows the casing of the first name in the group.
                lastInitial = name.substring(0, 1);
                DisplayRow title = new DisplayRow();
                title.setLabel(lastInitial);
                title.setModule(titleModule);
                rows.add(title);
            }
            DisplayRow row = new DisplayRow();
            row.setSource(cursor.getString(0));
            String description = cursor.getString(2);
            // For example, the name "Smith" with the description "Office" is labelled "Smith
            // (Office)"; without a description the label is just "Smith".
            if (description != null && !description.isEmpty()) {
                row.setLabel(cursor.getString(1) + " (" + description + ")");
            } else {
                row.setLabel(cursor.getString(1));
            }
            row.setModule(module);
            rows.add(row);
            cursor.moveToNext();
        }
        return rows;
    }
}
