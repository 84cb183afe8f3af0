/*
 * Fetches the XML detail document for one movie ID, using a URL that ServiceURLFinder builds from
 * the context. It parses the document with DOM and passes the "movie" elements to MovieListParser
 * for a single MovieDetailItem. Unlike the list tasks, this one calls populateView on every
 * outcome and passes null after any failure. The message set on IOException goes into a private
 * field that only this class can read.
 */
package com.sollador.androidcommons.webservice;

import android.content.Context;
import android.os.AsyncTask;

import com.sollador.androidcommons.domain.MovieDetailItem;
import com.sollador.androidcommons.finder.ServiceURLFinder;
import com.sollador.androidcommons.parser.MovieListParser;
import com.sollador.androidcommons.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Task for fetching information about a specific movie. Information is provided in form of {@link MovieDetailItem}
 * object.
 */
public abstract class MovieDetailAsyncTask extends AsyncTask<Void, Void, MovieDetailItem> {

	private String movieID;

	private String errorMessage;

	private final Context context;

	public MovieDetailAsyncTask(Context context, String movieID) {
		super();
		setMovieID(movieID);
		this.context = context;
	}

	@Override
	protected MovieDetailItem doInBackground(Void... params) {
		MovieDetailItem result = null;
		try {
			// A new finder is created on the worker thread for each run, using the context
			// captured at construction.
			ServiceURLFinder urlFinder = new ServiceURLFinder(this.context);
			// Create a URL object using the url string
			URL aURL = new URL(urlFinder.getMovieDetailURL(getMovieID()));
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc;
			try (InputStream stream = aURL.openStream()) {
				doc = db.parse(stream);
			}
			NodeList nodeList = doc.getElementsByTagName("movie");
			result = new MovieListParser().parseMovieDetail(nodeList);
		}
		catch (IOException ex) {
			// An IOException, including a malformed URL, sets only the private message.
			// populateView still receives null.
			setErrorMessage("Movie List request failed due to internet connectivity.");
		}
		catch (Throwable e) {
			Logger.e("MovieDetailAsyncTask#doInBackground", "Movie List request failed.", e);
		}
		return result;
	}

	@Override
	protected void onPostExecute(MovieDetailItem result) {
		super.onPostExecute(result);
		populateView(result);
	}

	/**
	 * Describes what to do with the result after MovieDetailAsyncTask finished fetching.
	 */
	public abstract void populateView(MovieDetailItem result);

	private String getMovieID() {
		return movieID;
	}

	private void setMovieID(String movieID) {
		this.movieID = movieID;
	}

	private String getErrorMessage() {
		return errorMessage;
	}

	private void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
