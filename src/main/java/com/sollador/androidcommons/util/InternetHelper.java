package com.sollador.androidcommons.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;

import com.sollador.androidcommons.R;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Checks connectivity by resolving the host of the serviceURL string resource on a background
 * thread and reports the outcome to a delegate on the main thread.
 */
public class InternetHelper {
	/**
	 * Callback that is notified when the connectivity check of {@link InternetHelper} has completed.
	 */
	public interface InternetHelperTaskDelegate {
		/**
		 * @param response true if network is available, false if not.
		 */
		void internetConnectivityCheckCompleted(boolean response);
	}

	/**
	 * Only one delegate is kept, so a second call before the first check finishes makes both
	 * checks report to the newer delegate.
	 */
	private InternetHelperTaskDelegate delegate;

	/**
	 * Checks if the network connection is available.
	 *
	 * @param context    an instance of {@link Context}
	 * @param delegate   an instance of {@link InternetHelperTaskDelegate} that will receive the fetched results
	 */
	public void isNetworkConnected(Context context, InternetHelperTaskDelegate delegate) {
		this.delegate = delegate;
		new CheckConnection(context).execute();
	}

	/**
	 * AsyncTask that is used to check for network connectivity.
	 */
	private class CheckConnection extends AsyncTask<String, Void, Boolean> {

		private final Context context;

		public CheckConnection(Context context) {
			this.context = context;
		}

		@Override
		protected Boolean doInBackground(String... params) {
			InetAddress inetAddress = null;
			try {
				// The DNS lookup is tried only when an active network exists; otherwise
				// inetAddress stays null and the result is false.
				if (this.isNetworkAvailable()) {
					inetAddress = this.parseInternetAddress(this.context);
				}

			} catch (UnknownHostException e) {
				// A host that cannot be resolved counts as no connectivity.
				return false;
			}

			return (inetAddress != null) && !inetAddress.toString().equals("");
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Runs on the main thread, so the delegate may touch views.
			InternetHelper.this.delegate.internetConnectivityCheckCompleted(result);
		}

		/**
		 * Method to determine if the network is available.
		 *
		 * @return boolean True if network is available
		 */
		private boolean isNetworkAvailable() {
			final ConnectivityManager connectivityManager = (ConnectivityManager) this.context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			final NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
			// if no network is available activeNetwork will be null
			return activeNetwork != null;
		}

		private InetAddress parseInternetAddress(Context context) throws UnknownHostException {
			// getByName blocks on a DNS lookup, which is why this runs inside doInBackground.
			return InetAddress.getByName(Uri.parse(context.getResources().getString(R.string.serviceURL)).getHost());
		}

	}
}
