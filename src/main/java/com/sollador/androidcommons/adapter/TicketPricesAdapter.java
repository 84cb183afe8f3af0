/*
 * Shows ticket types with their prices in a sticky-header list, where rows with the same section
 * ID share one header built from the section title. Row and header views are inflated anew on
 * every call, and the price text is shown exactly as the item gives it.
 */
package com.sollador.androidcommons.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sollador.androidcommons.R;
import com.sollador.androidcommons.domain.TicketTypeItem;
import com.sollador.androidcommons.widget.stickylistheader.StickyListHeadersAdapter;

import java.util.List;

public class TicketPricesAdapter extends ArrayAdapter<TicketTypeItem> implements StickyListHeadersAdapter {

    private final Context context;

    public TicketPricesAdapter(Context context, List<TicketTypeItem> rows) {
        super(context, R.layout.row_video, rows);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.row_ticket_prices_detail, parent, false);

        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(this.getItem(position).getTitle());

        TextView ticketPrice = (TextView) view.findViewById(R.id.ticketPrice);
        // The price is set as the item's text with no formatting added.
        ticketPrice.setText(this.getItem(position).getPrice());

        return view;

    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.row_ticket_prices_header, parent, false);
        TextView date = (TextView) view.findViewById(R.id.label);

        date.setText(this.getItem(position).getSectionTitle());

        return view;
    }

    @Override
    public long getHeaderId(int position) {
        return this.getItem(position).getSectionID();
    }


}
