/*
 * Mutable holder for one movie of a feed: plain text fields set one by one, plus a decoded Bitmap
 * that stays null until setImage is called, so callers must handle a missing image.
 */
package com.sollador.androidcommons.domain;

import android.graphics.Bitmap;

/**
 * A movie of a feed (featured, in theaters, coming soon).
 */
public class MovieItem {

	private String id;
	private String title;
	private String label;
	private String imageName;
	private String source;
	/**
	 * from and to are opaque strings; no ordering or date format is checked between them.
	 */
	private String from;
	private String to;
	private Bitmap image;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getImageName() {
		return imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public Bitmap getImage() {
		return image;
	}

	public void setImage(Bitmap image) {
		this.image = image;
	}
}
