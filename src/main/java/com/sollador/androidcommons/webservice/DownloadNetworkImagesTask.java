/*
 * Downloads one image off the main thread and decodes it at reduced size. Back on the main thread,
 * it shows the image in the given ImageView and stores it in the optional cache under its URL. A
 * URL or I/O failure is logged and leaves a null bitmap, which hides the view. This class writes
 * to the cache map but does not read from it.
 */
package com.sollador.androidcommons.webservice;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.sollador.androidcommons.util.Logger;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

/**
 * Class that is used to fetch images from the server. Images are placed in the ImageView and cached in a Map for
 * later use.
 */
public class DownloadNetworkImagesTask extends AsyncTask<Void, Void, Bitmap> {

	private final ImageView imageView;

	private final String imageURL;

	private final Map<String, Bitmap> imageCache;

	private final boolean isBiggerImage;

	public DownloadNetworkImagesTask(ImageView imageView, String imageURL, Map<String, Bitmap> imageCache) {
		this(imageView, imageURL, imageCache, false);
	}

	public DownloadNetworkImagesTask(ImageView imageView, String imageURL, Map<String, Bitmap> imageCache,
			boolean isBiggerImage) {
		this.imageView = imageView;
		this.imageURL = imageURL;
		this.imageCache = imageCache;
		this.isBiggerImage = isBiggerImage;
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		Bitmap result = null;
		try {
			URL url = new URL(imageURL);
			URLConnection urlConnection = url.openConnection();

			InputStream inputStream = urlConnection.getInputStream();
			BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);

			BitmapFactory.Options options = new BitmapFactory.Options();
			// downsample the image to reduce memory usage
			options.inSampleSize = this.isBiggerImage ? 2 : 4;
			// decodeStream returns null when the bytes cannot be decoded, and onPostExecute treats
			// that like a failed download.
			result = BitmapFactory.decodeStream(bufferedInputStream, null, options);

			bufferedInputStream.close();
			inputStream.close();

		}
		catch (MalformedURLException e) {
			Logger.e("DownloadNetworkImagesTask", "Url was not correct.", e);
		}
		catch (IOException e) {
			Logger.e("DownloadNetworkImagesTask", "Unable to download the image.", e);
		}

		return result;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		super.onPostExecute(result);
		if (result == null) {
			// INVISIBLE hides the view but keeps its layout space.
			this.imageView.setVisibility(View.INVISIBLE);
		}
		else {
			if (this.imageCache != null) {
				this.imageCache.put(this.imageURL, result);
			}
			this.imageView.setImageBitmap(result);
			this.imageView.setVisibility(View.VISIBLE);
		}
	}
}
