/*
 * Builds one row per VideoDTO showing its title, an optional thumbnail and an optional "Added"
 * date, inflating a new row view on every call. Thumbnails with an http or https address come from
 * the adapter's map or from a background download task given the same map. Other names load from
 * the app's assets. A single holder is reused across calls, so the thumbnail must be requested
 * inside the same getView call that bound it.
 */
package com.sollador.androidcommons.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.sollador.androidcommons.R;
import com.sollador.androidcommons.dto.VideoDTO;
import com.sollador.androidcommons.finder.ImageFinder;
import com.sollador.androidcommons.webservice.DownloadNetworkImagesTask;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoListAdapter<T extends VideoDTO> extends ArrayAdapter<T> {

	/**
	 * Held weakly so the adapter does not keep the activity alive; getView needs it still
	 * reachable to inflate rows.
	 */
	private final WeakReference<FragmentActivity> activity;
	private final List<T> rows;
    /**
     * One holder for the whole adapter, overwritten on every getView call.
     */
    private final ViewHolder holder = new ViewHolder();
    private final Map<String, Bitmap> imageCache = new HashMap<String, Bitmap>();

	public VideoListAdapter(FragmentActivity activity, List<T> list) {
		super(activity, R.layout.row_video, list);
		this.activity = new WeakReference<FragmentActivity>(activity);
		this.rows = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VideoDTO video = rows.get(position);

        String imageUrl = video.getImage();
		boolean hasImage = imageUrl != null && !imageUrl.isEmpty();

		LayoutInflater inflater = this.activity.get().getLayoutInflater();
		View rowView = inflater.inflate(R.layout.row_video, parent, false);

        holder.label = (TextView) rowView.findViewById(R.id.label);
        holder.icon = (ImageView) rowView.findViewById(R.id.icon);
		holder.date = (TextView) rowView.findViewById(R.id.date);

		// A missing or empty image URL removes the icon entirely with GONE.
		if (!hasImage) {
            holder.icon.setVisibility(View.GONE);
        }

		if(video.getDate() == null){
			holder.date.setVisibility(View.GONE);
		}

        holder.label.setText(video.getTitle());

		if(hasImage){
			displayImage(imageUrl);
		}

		// Pixel margins of 15 on the left, top and right and 0 at the bottom keep the label close
		// to the date under it.
		if(video.getDate() != null){
			LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) holder.label.getLayoutParams();
			param.setMargins(15, 15, 15, 0); //substitute parameters for left, top, right, bottom

			holder.label.setLayoutParams(param);

			// The date is shown after the word "Added".
			holder.date.setText("Added " + video.getDate());
		}

		return rowView;
	}

    private void displayImage(String imageUrl) {
        // Both http and https addresses go through the map or a download; anything else is treated
        // as an asset name.
        if (imageUrl.startsWith("http://") || imageUrl.startsWith("https://")) {
            if (imageCache.containsKey(imageUrl)) {
                this.setImageBitmap(imageCache.get(imageUrl));
            } else {
				// The task gets the icon of the row being built now, taken before the shared
				// holder is reused for another row.
				DownloadNetworkImagesTask task = new DownloadNetworkImagesTask(holder.icon, imageUrl, imageCache);
                task.execute();
            }
        } else {
            Bitmap bitmap = ImageFinder.getBitmapFromAsset(activity.get(), imageUrl);
            this.setImageBitmap(bitmap);
        }
    }

    /**
     * A null bitmap leaves the icon's space with INVISIBLE so the title does not shift.
     */
    private void setImageBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            holder.icon.setImageBitmap(bitmap);
        } else {
            holder.icon.setVisibility(View.INVISIBLE);
        }
    }

    private static class ViewHolder {
		TextView date;
		TextView label;
        ImageView icon;
    }

}
