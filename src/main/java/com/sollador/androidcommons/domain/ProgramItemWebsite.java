/*
 * Mutable pair of a display title and a web address; the URL is stored as given and never parsed
 * or validated.
 */
package com.sollador.androidcommons.domain;

/**
 * A website of a program item.
 */
public class ProgramItemWebsite {

	private String title;
	private String webURL;

	public void setTitle(String title) {
		this.title = title;
	}

	public String getWebURL() {
		return webURL;
	}

	public void setWebURL(String webURL) {
		this.webURL = webURL;
	}
}
