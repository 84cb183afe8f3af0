/*
 * Builds a grouped program list from a cursor of source, name, category, image name and an
 * identifier extra. It inserts a "title" header row each time the category changes. Header rows
 * use a title module with no fragment class, and entries share a "list" module. Each category gets
 * a single header only if the cursor is ordered by category.
 */
package com.sollador.androidcommons.builder;

import android.content.Context;
import android.database.Cursor;

import com.sollador.androidcommons.domain.DisplayRow;
import com.sollador.androidcommons.domain.Module;

import java.util.ArrayList;
import java.util.List;

public class ProgramsItemsBuilder implements Builder {

    private final Module module;
    private final Module titleModule;

    public ProgramsItemsBuilder() {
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
        // Starts as null, so the first non-null category always gets a header.
        String lastCategory = null;
        while (!cursor.isAfterLast()) {

            // Insert a title row whenever the category changes
            String category = cursor.getString(2);
            // A null category adds no header and leaves lastCategory unchanged; the match ignores
            // case, so "Food" followed by "food" shares one header.
            if (category != null && !category.equalsIgnoreCase(lastCategory)) {
                DisplayRow title = new DisplayRow();
                title.setLabel(category);
                title.setModule(titleModule);
                rows.add(title);
                lastCategory = category;
            }

            DisplayRow row = new DisplayRow();
            row.setSource(cursor.getString(0));
            // The name column must be non-null, because it is trimmed.
            row.setLabel(cursor.getString(1).trim());
            row.setImageName(cursor.getString(3));
            row.setModule(module);
            row.addExtra("nmpsid", cursor.getString(4));
            rows.add(row);
            cursor.moveToNext();
        }
        return rows;
    }

}
