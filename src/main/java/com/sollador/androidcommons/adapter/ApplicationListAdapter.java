/*
 * Shows a list of other applications. Each row has a title, an optional icon, and an open or
 * install badge that depends on whether the named package can be launched on this device. getView
 * casts each row to OtherAppsDTO whatever the type argument, so the list is expected to hold those
 * objects. Icons given as http or https URLs are looked up in an in-memory map keyed by URL, or
 * handed to DownloadNetworkImagesTask along with that map. Any other name is loaded from the app's
 * assets. One ViewHolder instance is shared by every row and refilled on each getView call.
 */
package com.sollador.androidcommons.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.sollador.androidcommons.R;
import com.sollador.androidcommons.domain.DisplayRow;
import com.sollador.androidcommons.dto.OtherAppsDTO;
import com.sollador.androidcommons.finder.ImageFinder;
import com.sollador.androidcommons.webservice.DownloadNetworkImagesTask;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter for DisplayRow data.  Implements the Holder pattern.
 *
 */
public class ApplicationListAdapter<T extends DisplayRow> extends ArrayAdapter<T> {

    private static class ViewHolder {
        TextView label;
        ImageView icon;
        View spacer;
        ImageView launchIcon;
    }

    /**
     * One holder for the whole adapter. getView points it at the newly inflated row's views before
     * displayImage and setImageBitmap use holder.icon.
     */
    private final ViewHolder holder = new ViewHolder();

    /**
     * The activity is held weakly and fetched with get() each time a row is built or a package is
     * checked.
     */
    private final WeakReference<FragmentActivity> activity;
    private final List<T> rows;
    /**
     * Bitmaps keyed by image URL. Only URL-based images are looked up here; asset images are read
     * again each time.
     */
    private final Map<String, Bitmap> imageCache = new HashMap<>();

    public ApplicationListAdapter(FragmentActivity activity, List<T> rows) {
        super(activity, R.layout.row_application, rows);
        this.activity = new WeakReference<>(activity);
        this.rows = rows;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OtherAppsDTO app = (OtherAppsDTO) rows.get(position);

        String image = app.getImage();

        // A null or empty image name counts as no image. Such rows hide the icon and show the
        // spacer in its place.
        boolean hasImage = image != null && !image.isEmpty();

        LayoutInflater inflater = activity.get().getLayoutInflater();
        View rowView = inflater.inflate(R.layout.row_application, parent, false);

        holder.label = (TextView) rowView.findViewById(R.id.label);
        holder.icon = (ImageView) rowView.findViewById(R.id.icon);
        holder.spacer = rowView.findViewById(R.id.spacer);
        holder.launchIcon = (ImageView) rowView.findViewById(R.id.appStatus);

        holder.icon.setVisibility((hasImage) ? View.VISIBLE : View.GONE);
        holder.spacer.setVisibility((hasImage) ? View.GONE : View.VISIBLE);
        // An installed app gets the open badge and any other gets the install badge, judged by
        // isAppInstalled on the resource name.
        holder.launchIcon.setImageResource((isAppInstalled(app.getResourceName())) ?
                R.drawable.btn_open : R.drawable.btn_install);
        holder.label.setText(app.getTitle());
        // The Roboto font is loaded from assets on every getView call.
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(),
                "fonts/Roboto-Regular.ttf");
        holder.label.setTypeface(tf);

        if (hasImage) {
            displayImage(image);
        }

        return rowView;
    }

    private boolean isAppInstalled(String packageName) {
        boolean isAppInstalled = true;

        // An app counts as installed only when the package manager returns a launch intent for the
        // package. A package with no launchable activity therefore shows as not installed.
        Intent nextActivity = activity.get().getPackageManager().getLaunchIntentForPackage(
                packageName);
        if (nextActivity == null) {
            isAppInstalled = false;
        }

        return isAppInstalled;
    }

    /**
     * Display the image for the application. Network images are downloaded and
     * cached in memory, other images are loaded from the assets.
     *
     * @param name Image URL or asset name.
     */
    private void displayImage(String name) {
        if (name.startsWith("http://") || name.startsWith("https://")) {
            if (imageCache.containsKey(name)) {
                setImageBitmap(imageCache.get(name));
            } else {
                // The task gets the row's icon view, the URL and the cache map; the final flag is
                // passed through as true.
                new DownloadNetworkImagesTask(holder.icon, name, imageCache, true).execute();
            }
        } else {
            setImageBitmap(ImageFinder.getBitmapFromAsset(activity.get(), name));
        }
    }

    private void setImageBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            holder.icon.setImageBitmap(bitmap);
        } else {
            // INVISIBLE rather than GONE, so a missing bitmap leaves the icon's space empty
            // instead of collapsing the row.
            holder.icon.setVisibility(View.INVISIBLE);
        }
    }
}
