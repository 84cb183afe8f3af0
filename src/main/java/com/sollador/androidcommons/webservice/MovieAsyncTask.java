/*
 * Fetches an XML feed on a worker thread, parses it with a DOM builder, and collects the elements
 * with the configured tag name. MovieListParser turns those elements into a list of MovieItem.
 * Subclasses receive the list in populateView on the main thread. A connectivity failure stores
 * errorMessage and suppresses the callback, while any other failure is logged and the callback
 * still receives null.
 */
package com.sollador.androidcommons.webservice;

import android.os.AsyncTask;

import com.sollador.androidcommons.domain.MovieItem;
import com.sollador.androidcommons.parser.MovieListParser;
import com.sollador.androidcommons.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Task for fetching information about movies. Information is provided in form of {@link MovieItem} object.
 */
public abstract class MovieAsyncTask extends AsyncTask<Void, Void, List<MovieItem>> {

	/** The URL of the XML feed. */
	private String url;

	private String elementName;

	private String errorMessage;

	public MovieAsyncTask(String url, String elementName) {
		super();
		setUrl(url);
		setElementName(elementName);
	}

	@Override
	protected List<MovieItem> doInBackground(Void... params) {
		List<MovieItem> result = null;
		try {
			// Create a URL object using the url string
			URL aURL = new URL(getUrl());
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc;
			// try-with-resources closes the stream even when parsing throws.
			try (InputStream stream = aURL.openStream()) {
				doc = db.parse(stream);
			}
			NodeList nodeList = doc.getElementsByTagName(this.getElementName());
			result = new MovieListParser().parseFeed(nodeList);
		}
		catch (IOException ex) {
			// This includes MalformedURLException from the URL constructor, which extends
			// IOException. It sets the message that blocks populateView.
			setErrorMessage("Movie List request failed due to internet connectivity.");
		}
		catch (Throwable e) {
			Logger.e("MovieAsyncTask#doInBackground", "Movie List request failed.", e);
		}

		return result;
	}

	@Override
	protected void onPostExecute(List<MovieItem> result) {
		super.onPostExecute(result);
		// populateView is skipped only when the result is null and an error message was set, which
		// means after an IOException.
		if ((result != null) || (getErrorMessage() == null)) {
			populateView(result);
		}
	}

	/**
	 * Describes what to do with the result after MovieAsyncTask finished fetching.
	 */
	public abstract void populateView(List<MovieItem> result);

	private String getUrl() {
		return url;
	}

	private void setUrl(String url) {
		this.url = url;
	}

	private String getElementName() {
		return elementName;
	}

	private void setElementName(String elementName) {
		this.elementName = elementName;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

}
