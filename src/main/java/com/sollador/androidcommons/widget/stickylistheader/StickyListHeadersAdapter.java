package com.sollador.androidcommons.widget.stickylistheader;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * A list adapter whose rows are grouped in sections, each with a header.
 */
public interface StickyListHeadersAdapter extends ListAdapter {

    /**
     * @return the header of the section that the row at this position belongs to
     */
    View getHeaderView(int position, View convertView, ViewGroup parent);

    /**
     * @return the id of the row's section; rows of one section are consecutive
     */
    long getHeaderId(int position);
}
