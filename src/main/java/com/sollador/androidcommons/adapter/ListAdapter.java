/*
 * Builds one list row per DisplayRow, inflating a fresh row layout on every call and filling a
 * label, an optional description and an optional icon. Rows whose module is named "title" get a
 * fixed dark background, white 15-size text and halved label margins. They also restart the count
 * that drives the optional two-color alternation of the rows below them. Icons come from an
 * in-memory map, a background download task or the app's assets, and all of them are written to
 * the single shared holder's icon, so a row's views must be bound and its image requested within
 * one getView call.
 */
package com.sollador.androidcommons.adapter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.sollador.androidcommons.R;
import com.sollador.androidcommons.domain.DisplayRow;
import com.sollador.androidcommons.finder.ImageFinder;
import com.sollador.androidcommons.webservice.DownloadNetworkImagesTask;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListAdapter<T extends DisplayRow> extends ArrayAdapter<T> {

	/**
	 * Held weakly so the adapter does not keep the activity alive; getView and asset loading need
	 * the activity to still be reachable.
	 */
	private final WeakReference<FragmentActivity> activity;

	private final boolean rotateColors;

	/**
	 * Alternated by colorPositionFromTitle: index 0 is white, index 1 is the second color.
	 */
	private final int colors[] = new int[]{Color.WHITE, Color.parseColor("#f1efed")};

	private final List<T> rows;

    /**
     * One holder for the whole adapter, overwritten on every getView call; it only carries the
     * views of the row being built right now.
     */
    private final ViewHolder holder = new ViewHolder();

	/**
	 * One color per position, filled on first display; 0 means not yet assigned, so a row keeps
	 * the color it first got even if the running counter differs on later calls.
	 */
	private final int[] colorMap;

    /**
     * Keyed by the full image name; the same map is handed to each download task.
     */
    private final Map<String, Bitmap> imageCache = new HashMap<String, Bitmap>();

	/* Rows counted since the last title row; reset to 0 on each title row */
	private int colorPositionFromTitle;

	/**
	 * The public constructor passes false here, so color rotation only runs when this constructor
	 * is given true.
	 */
	private ListAdapter(FragmentActivity activity, List<T> list, boolean rotateColors) {
		super(activity, R.layout.rowlayout, list);
		this.activity = new WeakReference<FragmentActivity>(activity);
		this.rows = list;
		this.rotateColors = rotateColors;
		this.colorMap = new int[list.size()];
	}

	public ListAdapter(FragmentActivity activity, List<T> list) {
		this(activity, list, false);
	}

	/**
	 * Never reuses convertView: each call inflates a new row, so a view set to GONE on one row
	 * never carries into another.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DisplayRow myListItem = rows.get(position);

        String imageName = myListItem.getImageName();
		boolean hasImage = imageName != null && !imageName.isEmpty();

		LayoutInflater inflater = this.activity.get().getLayoutInflater();
		View rowView = inflater.inflate(R.layout.rowlayout, parent, false);

        holder.label = (TextView) rowView.findViewById(R.id.label);
        holder.icon = (ImageView) rowView.findViewById(R.id.icon);
		holder.description = (TextView) rowView.findViewById(R.id.rowDescription);
		holder.spacer = rowView.findViewById(R.id.spacer);

		// Without an image the icon is removed and the optional spacer is shown in its place; with
		// one, the reverse.
		if (!hasImage) {
            holder.icon.setVisibility(View.GONE);

			if(holder.spacer != null){
				holder.spacer.setVisibility(View.VISIBLE);
			}
		}else{
			holder.icon.setVisibility(View.VISIBLE);
			if(holder.spacer != null){
				holder.spacer.setVisibility(View.GONE);
			}
		}

		if(myListItem.getRowDescription() == null){
			holder.description.setVisibility(View.GONE);
		}

		// Example: after a title row the counter is 0, so the next row gets index 0 (white), the
		// one after gets index 1, then 0 again; the result depends on the order in which getView
		// is called.
		if(rotateColors) {
			int index = colorPositionFromTitle % colors.length;

			int color = colorMap[position];
			if(color == 0) {
				colorMap[position] = colors[index];
				color = colorMap[position];
			}
			rowView.setBackgroundColor(color);
		}
		// Incremented for every row, titles included; a title then resets it to 0 below, so the
		// first row after a title starts again at index 0.
		colorPositionFromTitle++;

		// Applied after the color step, so the title background replaces any rotation color.
		if ("title".equalsIgnoreCase(myListItem.getModule().getName())) {
			rowView.setBackgroundColor(Color.parseColor("#7f6c65"));
            holder.label.setTextColor(Color.WHITE);
            holder.label.setTextSize(15);
			colorPositionFromTitle = 0;

			MarginLayoutParams params = (MarginLayoutParams) holder.label.getLayoutParams();
			// Integer halving, e.g. 10 becomes 5 and 5 becomes 2.
			params.bottomMargin = params.bottomMargin / 2;
			params.topMargin = params.topMargin / 2;
		}

        holder.label.setText(myListItem.getLabel());
        // The font is loaded from assets again on each call.
        holder.label.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Regular.ttf"));

		if(hasImage){
			displayImage(imageName);
		}

		if(myListItem.getRowDescription() != null){
			// Margins are in pixels: 15 on the left, top and right and 0 at the bottom, so the
			// label sits right above the description.
			LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) holder.label.getLayoutParams();
			param.setMargins(15, 15, 15, 0); //substitute parameters for left, top, right, bottom

			holder.label.setLayoutParams(param);

			holder.description.setText(myListItem.getRowDescription());
		}

		return rowView;
	}

    private void displayImage(String imageName) {
        if (imageName.startsWith("http://")) {
            if (imageCache.containsKey(imageName)) {
                this.setImageBitmap(imageCache.get(imageName));
            } else {
                // The task gets the icon view held at this moment, so it targets this row's icon
                // even after the holder moves on to another row.
                DownloadNetworkImagesTask task = new DownloadNetworkImagesTask(holder.icon, imageName, imageCache);
                task.execute();
            }
        } else {
            Bitmap bitmap = ImageFinder.getBitmapFromAsset(activity.get(), imageName);
            this.setImageBitmap(bitmap);
        }
    }

    /**
     * A missing bitmap hides the icon with INVISIBLE, keeping its space so the label does not
     * shift.
     */
    private void setImageBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            holder.icon.setImageBitmap(bitmap);
        } else {
            holder.icon.setVisibility(View.INVISIBLE);
        }
    }

    private static class ViewHolder {
        TextView description;
        View spacer;
        TextView label;
        ImageView icon;
    }
}
