/*
 * Fetches an XML feed of theaters on a worker thread, parses it with DOM, and picks the elements
 * with the configured tag name. TheaterListParser turns those elements into TheaterItem objects.
 * Subclasses get the list in populateView on the main thread. An IOException stores a connectivity
 * message and suppresses the callback; any other Exception is logged, and the callback receives
 * null.
 */
package com.sollador.androidcommons.webservice;

import android.os.AsyncTask;

import com.sollador.androidcommons.domain.TheaterItem;
import com.sollador.androidcommons.parser.TheaterListParser;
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
 * Task for fetching information about theaters. Information is provided in form of {@link TheaterItem} object.
 */
public abstract class TheaterAsyncTask extends AsyncTask<Void, Void, List<TheaterItem>> {

	/** The URL of the XML feed. */
	private String url;

	private String elementName;

	private String errorMessage;

	public TheaterAsyncTask(String url, String elementName) {
		super();
		this.setUrl(url);
		this.setElementName(elementName);
	}

	@Override
	protected List<TheaterItem> doInBackground(Void... params) {
		List<TheaterItem> result = null;
		try {
			// Create a URL object using the url string
			URL aURL = new URL(this.getUrl());
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc;
			try (InputStream stream = aURL.openStream()) {
				doc = db.parse(stream);
			}
			NodeList nodeList = doc.getElementsByTagName(this.getElementName());
			result = new TheaterListParser().parseFeed(nodeList);
		}
		catch (IOException ex) {
			// This also catches MalformedURLException from the URL constructor, so a bad feed URL
			// is reported as a connectivity failure.
			this.setErrorMessage("Theater List request failed due to internet connectivity.");
		}
		catch (Exception e) {
			Logger.e("TheaterAsyncTask#doInBackground", "Theater List request failed.", e);
		}

		return result;
	}

	@Override
	protected void onPostExecute(List<TheaterItem> result) {
		super.onPostExecute(result);
		// For a null list, populateView runs only if no error message was set, for example after a
		// parse failure rather than an IOException.
		if (result != null || this.getErrorMessage() == null) {
			this.populateView(result);
		}
	}

	/**
	 * Describes what to do with the result after TheaterAsyncTask finished fetching.
	 */
	public abstract void populateView(List<TheaterItem> result);

	private String getUrl() {
		return this.url;
	}

	private void setUrl(String url) {
		this.url = url;
	}

	private String getElementName() {
		return this.elementName;
	}

	private void setElementName(String elementName) {
		this.elementName = elementName;
	}

	public String getErrorMessage() {
		return this.errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

}
