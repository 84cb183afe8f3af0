/*
 * Binds a cursor of directory rows to a list with sticky section headers. Headers come either from
 * first-letter sections built by an AlphabetIndexer over the Title column, or from group labels
 * read from an optional Header column. The constructor walks the whole cursor once to build a list
 * of distinct labels and a per-row index into it. getView, getHeaderView and getHeaderId then read
 * these by row position. useAlternateHeader switches every later call to the label mode, and each
 * row's separator is hidden when the next row starts a different section.
 */
package com.sollador.androidcommons.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AlphabetIndexer;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.cursoradapter.widget.SimpleCursorAdapter;

import com.sollador.androidcommons.R;
import com.sollador.androidcommons.widget.stickylistheader.StickyListHeadersAdapter;

import java.util.ArrayList;

/**
 * DirectoryCursorAdapter for handling sticky headers.
 */
public class DirectoryCursorAdapter extends SimpleCursorAdapter implements SectionIndexer,
        StickyListHeadersAdapter {

    // Needed to inflate the view.
    private final Context context;

    // Simple helper for initializing AlphabetIndexer with the cursor values.
    private final AlphabetIndexer alphaIndexer;

    // Headers
    private boolean alternateHeader;
    /**
     * Distinct labels in cursor order, plus one entry per row giving its label's index. Both stay
     * empty when the cursor has no Header column.
     */
    private final ArrayList<String> headers = new ArrayList<>(50);
    private final ArrayList<Integer> headersIndex = new ArrayList<>(50);

    /**
     * Simple constructor passes all arguments to super parameter. In addition, a new alphabet
     * indexer is created.
     *
     * @param context the context.
     * @param layout  a layout id.
     * @param cursor  a Cursor.
     * @param from    source fields.
     * @param to      destination fields.
     */
    public DirectoryCursorAdapter(Context context, int layout, Cursor cursor, String[] from,
                                  int[] to) {

        super(context, layout, cursor, from, to, FLAG_REGISTER_CONTENT_OBSERVER);
        this.context = context;
        // The alphabet string gives 27 sections: a space followed by A to Z.
        alphaIndexer = new AlphabetIndexer(cursor, cursor.getColumnIndex("Title"),
                " ABCDEFGHIJKLMNOPQRSTUVWXYZ");

        // Titles.
        if (cursor.getColumnIndex("Header") >= 0) {
            // pos is the index of the most recent label. For rows A, A, B the lists become labels
            // [A, B] and indexes [0, 0, 1].
            int pos = 0;
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                if (cursor.isFirst()) {
                    headers.add(cursor.getString(cursor.getColumnIndex("Header")));
                } else {
                    // Only the most recent label is compared, so a label that reappears later
                    // becomes a new entry. Rows A, B, A give [A, B, A] and [0, 1, 2].
                    if (!headers.get(pos).equals(cursor.getString(cursor.getColumnIndex("Header")))) {
                        headers.add(cursor.getString(cursor.getColumnIndex("Header")));
                        pos++;
                    }
                }
                headersIndex.add(pos);
                cursor.moveToNext();
            }

            // Hide the header of the Other category when it comes first.
            if (!headers.isEmpty() && "Other".equals(headers.get(0))) {
                // A blank label makes getHeaderView return an empty view, so a leading Other group
                // has no visible header.
                headers.set(0, "");
            }
        }
    }

    /**
     * This is used to alphabetize section separators.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // The separator starts visible and is hidden when this row is the last of its section or
        // the last in the cursor.
        view.findViewById(R.id.directorySeparator).setVisibility(View.VISIBLE);

        // Alpha or headers.
        if (!alternateHeader) {
            // Column 1 is compared by its first character only, ignoring case. "Apple" followed by
            // "banana" differ, so the separator under "Apple" is hidden.
            String currentLetter = getCursor().getString(1);

            if (position < getCursor().getCount() &&
                    position + 1 < getCursor().getCount()) {
                getCursor().moveToPosition(position + 1);
                String nextLetter = getCursor().getString(1);

                if (!currentLetter.regionMatches(true, 0, nextLetter, 0, 1)) {
                    view.findViewById(R.id.directorySeparator).setVisibility(View.INVISIBLE);
                }
                // The cursor is moved back to position so the peek at the next row leaves it where
                // super.getView put it.
                getCursor().moveToPosition(position);
            } else {
                view.findViewById(R.id.directorySeparator).setVisibility(View.INVISIBLE);
            }
        } else {
            if (position < getCursor().getCount() &&
                    position + 1 < getCursor().getCount()) {

                // intValue() is used so the section numbers are compared as ints rather than as
                // Integer object references.
                if (headersIndex.get(position).intValue() != headersIndex.get(position + 1).intValue()) {
                    view.findViewById(R.id.directorySeparator).setVisibility(View.INVISIBLE);
                }
            } else {
                // The last row always hides its separator.
                view.findViewById(R.id.directorySeparator).setVisibility(View.INVISIBLE);
            }
        }

        return view;
    }

    @Override
    public int getPositionForSection(int section) {
        return alphaIndexer.getPositionForSection(section);
    }

    @Override
    public int getSectionForPosition(int position) {
        return alphaIndexer.getSectionForPosition(position);
    }

    @Override
    public Object[] getSections() {
        return alphaIndexer.getSections();
    }

    /**
     * Change to a user defined header instead of using the Alpha sections.
     */
    public void useAlternateHeader() {
        alternateHeader = true;
    }

    /**
     * Header view for the sticky list: the alphabet section or the user defined header.
     */
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // The view returned here is discarded; the call leaves the cursor on position.
        super.getView(position, convertView, parent);

        LayoutInflater mInflater = LayoutInflater.from(context);
        View v = mInflater.inflate(R.layout.row_directory_header, parent, false);
        TextView letter = (TextView) v.findViewById(R.id.label);

        if (!alternateHeader) {
            // The header shows the section string for this row's section index.
            letter.setText((CharSequence) alphaIndexer.getSections()[alphaIndexer.getSectionForPosition(position)]);
        } else {
            if (headers.get(headersIndex.get(position)) != null &&
                    headers.get(headersIndex.get(position)).isEmpty()) {
                // An empty label becomes a plain View with no text, so the header takes up no
                // visible label.
                v = new View(context);
            } else {
                letter.setText(headers.get(headersIndex.get(position)));
            }
        }

        return v;
    }

    @Override
    public long getHeaderId(int position) {

        if (!alternateHeader) {
            // Rows that return the same id share one sticky header: the section index in alphabet
            // mode, or the label index in header mode.
            return alphaIndexer.getSectionForPosition(position);
        } else {
            return headersIndex.get(position);
        }
    }
}
