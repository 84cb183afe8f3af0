/*
 * Lists DisplayRows under sticky headers, grouping rows by a numeric section ID parsed from each
 * row's extra string. The header shows the row's description. Each row shows its label and a
 * separator line, which is hidden on the last row of a section. A row is the last of its section
 * when its section ID differs from the next row's.
 */
package com.sollador.androidcommons.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sollador.androidcommons.R;
import com.sollador.androidcommons.domain.DisplayRow;
import com.sollador.androidcommons.widget.stickylistheader.StickyListHeadersAdapter;

import java.util.List;

public class TheaterListAdapter extends ArrayAdapter<DisplayRow> implements StickyListHeadersAdapter {

    private final Context context;

    public TheaterListAdapter(Context context, List<DisplayRow> rows) {
        super(context, R.layout.row_video, rows);
        this.context = context;
    }

    @Override
    public long getHeaderId(int position) {
        DisplayRow row = this.getItem(position);
        return Integer.valueOf(row.getExtra());

    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {

        View header;
        LayoutInflater inflater = LayoutInflater.from(context);

        header = inflater.inflate(R.layout.row_directory_header, parent, false);

        TextView label = (TextView) header.findViewById(R.id.label);
        label.setText(this.getItem(position).getRowDescription());

        return header;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = null;

        LayoutInflater inflater = LayoutInflater.from(context);

        // A new row is inflated on every call, so the separator hidden below never carries into
        // another row.
        view = inflater.inflate(R.layout.row_directory, parent, false);

        TextView label = (TextView) view.findViewById(R.id.label);
        label.setText(this.getItem(position).getLabel());

        long sectionId = this.getHeaderId(position);
        // Stays -1 when there is no next row, so the last row of the list counts as the end of its
        // section.
        long nextRowSectionID = -1;

        try {

            nextRowSectionID = this.getHeaderId(position + 1);

        } catch (IndexOutOfBoundsException e) {
            // the last row has no next row
        }

        // Example with section IDs 1, 1, 2: row 0 keeps its separator, row 1 loses it because the
        // next ID is 2, and row 2, the last row, loses it too.
        if (sectionId != nextRowSectionID) {
            /* Last row of the section */
            view.findViewById(R.id.directorySeparator).setVisibility(View.GONE);
        }

        return view;
    }
}
