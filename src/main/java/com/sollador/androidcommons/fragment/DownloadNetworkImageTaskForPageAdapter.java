package com.sollador.androidcommons.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import androidx.viewpager.widget.PagerAdapter;

import com.sollador.androidcommons.domain.MovieItem;
import com.sollador.androidcommons.util.Logger;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 *
 * Adding {@link DownloadNetworkImageTaskForPageAdapter} for PageAdapter implementation
 *
 */
public class DownloadNetworkImageTaskForPageAdapter extends AsyncTask<Void, Void, MovieItem> {

    /**
     * Movie to be downloaded
     */
    private final MovieItem movieItem;

    /**
     * Adapter for Movies
     */
    private final PagerAdapter movieListAdapter;

    /**
     * Constructor which takes a movie item which should have an image, an the view to update
     *
     * @param movieItem Movie object which is requesting it's own image
     * @param movieListAdapter The view which gets updated when done
     */
    public DownloadNetworkImageTaskForPageAdapter(final MovieItem movieItem, final PagerAdapter movieListAdapter) {
        // Same loading as DownloadNetworkImageTask, but it refreshes a PagerAdapter and always
        // decodes at one fixed size.
        this.movieItem = movieItem;
        this.movieListAdapter = movieListAdapter;
    }

    @Override
    protected MovieItem doInBackground(final Void... params) {
        try {
            URL imageUrl = new URL(movieItem.getImageName());

            InputStream in = imageUrl.openConnection().getInputStream();
            BufferedInputStream bIn = new BufferedInputStream(in);


            final BitmapFactory.Options options = new BitmapFactory.Options();
            // The decode is always half size on each side, whatever the screen density. For
            // example, 1024x768 becomes 512x384.
            options.inSampleSize = 2;
            Bitmap bitmap = BitmapFactory.decodeStream(bIn, null, options);

            bIn.close();
            in.close();

            // Set the bitmap for the movie object
            movieItem.setImage(bitmap);

        }
        catch(final MalformedURLException mue) {
            Logger.e("DownloadNetworkImagesTask", "Url was not correct.", mue);
        }
        catch(final IOException ioe) {
        }

        // Returned whether or not the load worked. Only URL and I/O exceptions are caught here.
        return movieItem;
    }

    @Override
    protected void onPostExecute(final MovieItem item) {

        // A null adapter is allowed; nothing is then refreshed.
        if (movieListAdapter != null) {
            // A NullPointerException thrown while refreshing the pager is logged rather than
            // passed on.
            try {
                // Notify the adapter that the dataset has changed.
                movieListAdapter.notifyDataSetChanged();
            }
            catch (final NullPointerException npe) {
                Logger.e("", "Movie list fragment error", npe);
            }
        }

        super.onPostExecute(item);
    }
}
