/*
 * Builds ProgramItemDownload objects from cursor rows, keeping only items whose effective start
 * (column 5) is not after a fixed cutoff and whose off date (column 6) is not before it. Both
 * dates are parsed with the shared pattern, and a missing or unparseable date never excludes a
 * row. Kept rows copy the program ID, title, filename and media item ID from columns 1 to 4, in
 * cursor order.
 */
package com.sollador.androidcommons.builder;

import android.content.Context;
import android.database.Cursor;

import com.sollador.androidcommons.domain.ProgramItemDownload;
import com.sollador.androidcommons.util.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class ProgramItemDownloadBuilder implements Builder {

    /**
     * Expects month/day/year followed by a 24-hour time with seconds; one instance is held per
     * builder.
     */
    final SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");

    @Override
    public List<ProgramItemDownload> build(Context context, Cursor cursor) {
        List<ProgramItemDownload> programItemDownloads = new LinkedList<>();
        cursor.moveToFirst();
        // Skip items that start after, or were taken off before, this date
        final Date filterDate = new Date("10/1/2019");
        while (!cursor.isAfterLast()) {
            final String effectiveStart = cursor.getString(5);
            final String dateOff = cursor.getString(6);

            if (effectiveStart != null && !effectiveStart.isEmpty()) {
                try {
                    final Date effectiveDate = dateFormat.parse(effectiveStart);
                    // The comparison is strictly later, so a start exactly at the cutoff is kept.
                    if (effectiveDate.after(filterDate)) {
                        // The cursor must advance before continue, or the loop would read the same
                        // row forever.
                        cursor.moveToNext();
                        continue;
                    }
                } catch (ParseException e) {
                    // A start that fails to parse is logged and the row goes on to the off-date
                    // check, so it is not skipped on this account.
                    Logger.e("", "", e);
                }
            }
            if (dateOff != null && !dateOff.isEmpty()) {
                try {
                    final Date offDate = dateFormat.parse(dateOff);
                    // The comparison is strictly earlier, so an off date exactly at the cutoff is
                    // kept.
                    if (offDate.before(filterDate)) {
                        cursor.moveToNext();
                        continue;
                    }
                } catch (ParseException e) {
                    Logger.e("", "", e);
                }
            }
            ProgramItemDownload programItemDownload = new ProgramItemDownload();
            programItemDownload.setProgramID(cursor.getString(1));
            programItemDownload.setTitle(cursor.getString(2));
            programItemDownload.setFilename(cursor.getString(3));
            programItemDownload.setMediaItemID(cursor.getString(4));
            programItemDownloads.add(programItemDownload);
            cursor.moveToNext();
        }
        return programItemDownloads;
    }

}
