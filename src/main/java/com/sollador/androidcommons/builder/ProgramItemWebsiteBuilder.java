/*
 * Turns cursor rows of a title (column 0) and a URL (column 1) into ProgramItemWebsite objects,
 * stored unchanged and in cursor order in a linked list.
 */
package com.sollador.androidcommons.builder;

import android.content.Context;
import android.database.Cursor;

import com.sollador.androidcommons.domain.ProgramItemWebsite;

import java.util.LinkedList;
import java.util.List;

public class ProgramItemWebsiteBuilder implements Builder {

    @Override
    public List<ProgramItemWebsite> build(Context context, Cursor cursor) {
        List<ProgramItemWebsite> pItemWebs = new LinkedList<>();
        // Starts at the first row whatever the cursor's earlier position; an empty cursor is
        // already after its last row, so the list comes back empty.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ProgramItemWebsite programItemWebsite = new ProgramItemWebsite();
            programItemWebsite.setTitle(cursor.getString(0));
            programItemWebsite.setWebURL(cursor.getString(1));
            pItemWebs.add(programItemWebsite);
            cursor.moveToNext();
        }
        return pItemWebs;
    }
}
