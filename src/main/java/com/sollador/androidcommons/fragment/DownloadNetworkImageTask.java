package com.sollador.androidcommons.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.sollador.androidcommons.adapter.MovieListAdapter;
import com.sollador.androidcommons.domain.MovieItem;
import com.sollador.androidcommons.util.Logger;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Loads a movie's image off the UI thread, stores the bitmap on the item, then refreshes the list
 * adapter.
 */
public class DownloadNetworkImageTask extends AsyncTask<Void, Void, MovieItem> {

    /**
     * Movie to be downloaded
     */
    private final MovieItem movieItem;


    /**
     * Adapter for Movies
     */
    private final MovieListAdapter<MovieItem> movieListAdapter;

    /**
     * Base state on the screen size
     */
    private final boolean isBiggerImage;

    /**
     * Constructor which takes a movie item which should have an image, an the view to update
     *
     * @param movieItem Movie object which is requesting it's own image
     * @param movieListAdapter The view which gets updated when done
     */
    public DownloadNetworkImageTask(final MovieItem movieItem, final MovieListAdapter<MovieItem> movieListAdapter, final Context context) {
        this.movieItem = movieItem;
        this.movieListAdapter = movieListAdapter;
        // A density of 1.5 or more (hdpi and above) selects the larger decode. It is read once, at
        // construction.
        this.isBiggerImage = context.getResources().getDisplayMetrics().density >= 1.5;
    }

    @Override
    protected MovieItem doInBackground(final Void... voids) {
        try {
            // The image name must be a full URL; otherwise MalformedURLException is logged.
            URL imageUrl = new URL(movieItem.getImageName());

            InputStream in = imageUrl.openConnection().getInputStream();
            BufferedInputStream bIn = new BufferedInputStream(in);

            final BitmapFactory.Options options = new BitmapFactory.Options();
            // Each side is divided by the sample size. For example, 800x600 decodes to 400x300
            // with 2, or to 200x150 with 4.
            options.inSampleSize = isBiggerImage ? 2 : 4;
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
        catch(final Throwable t) {
            Logger.e("DownloadNetworkImagesTask", "Error getting bitmap", t);
        }

        // The item is returned whether or not the load worked. On failure its image is left as it
        // was.
        return movieItem;
    }

    @Override
    protected void onPostExecute(MovieItem item) {
        super.onPostExecute(item);

        // Notify the adapter that the dataset has changed.
        movieListAdapter.notifyDataSetChanged();
    }
}
