/*
 * Fills a sticky-header list of showtimes. Each ShowtimeItem is either an ad placeholder, shown
 * with an ad image filled by AdFinder, or a detail row with title, rating image, running time,
 * show time, time of day, type and an HTML description. Rows that return the same section ID from
 * getHeaderId are grouped under one header. getHeaderView takes that header's text from the
 * section title of the row at the given position. Every row and header view is inflated anew on
 * each call.
 */
package com.sollador.androidcommons.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollador.androidcommons.R;
import com.sollador.androidcommons.domain.ShowtimeItem;
import com.sollador.androidcommons.finder.AdFinder;
import com.sollador.androidcommons.widget.stickylistheader.StickyListHeadersAdapter;

import java.util.List;

public class ShowtimesAdapter extends ArrayAdapter<ShowtimeItem> implements StickyListHeadersAdapter {

    private final Context context;

    public ShowtimesAdapter(Context context, List<ShowtimeItem> rows) {
        super(context, R.layout.row_video, rows);
        this.context = context;
    }

    /**
     * Because each row is freshly inflated, fields are hidden only when they are empty and never
     * need to be shown again.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = LayoutInflater.from(context);

        View view = null;

        // Ad placeholder rows skip all showtime fields.
        if(this.getItem(position).isAdPlaceHolder()){
            view = inflater.inflate(R.layout.row_advertisement, parent, false);
            ImageView imageView = (ImageView) view.findViewById(R.id.ad_image);
            AdFinder.populateAd(getContext(), imageView);
        }else{
            view = inflater.inflate(R.layout.row_showtimes_detail, parent, false);
            TextView title = (TextView) view.findViewById(R.id.title);

            title.setText(this.getItem(position).getTitle());

            // The rating view shows the item's image bitmap; without one the view is removed.
            if (this.getItem(position).getImage() != null) {
                ImageView rating = (ImageView) view.findViewById(R.id.rating);
                rating.setImageBitmap(this.getItem(position).getImage());
            } else {
                view.findViewById(R.id.rating).setVisibility(View.GONE);
            }

            TextView runningTime = (TextView) view.findViewById(R.id.runningTime);
            String runTime = this.getItem(position).getRunningTime();

            // A null or empty running time hides the field; otherwise the text gets a " min"
            // suffix, e.g. "95" becomes "95 min".
            if (runTime != null && !runTime.isEmpty()) {
                runningTime.setText(this.getItem(position).getRunningTime() + " min");
            } else {
                runningTime.setVisibility(View.GONE);
            }


            TextView showTime = (TextView) view.findViewById(R.id.showTime);
            showTime.setText(this.getItem(position).getShowTime());

            TextView showTimeOfDay = (TextView) view.findViewById(R.id.showTimeOfDay);
            showTimeOfDay.setText(this.getItem(position).getShowTimeOfDay());

            TextView type = (TextView) view.findViewById(R.id.type);
            String typeString = this.getItem(position).getType();

            // A null or empty type hides the field instead of leaving a blank line.
            if (typeString != null && !typeString.isEmpty()) {
                type.setText(this.getItem(position).getType());
            } else {
                type.setVisibility(View.GONE);
            }

            TextView description = (TextView) view.findViewById(R.id.description);
            String descriptionString = this.getItem(position).getDescription();

            if (descriptionString != null && !descriptionString.isEmpty()) {
                // Parsed with Html.fromHtml, so tags in the description render as formatting
                // instead of showing as text.
                description.setText(Html.fromHtml(this.getItem(position).getDescription()));
            } else {
                description.setVisibility(View.GONE);
            }
        }


        return view;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.row_showtimes_header, parent, false);
        TextView label = (TextView) view.findViewById(R.id.label);

        label.setText(this.getItem(position).getSectionTitle());

        return view;
    }

    @Override
    public long getHeaderId(int position) {
        return this.getItem(position).getSectionID();
    }


}
