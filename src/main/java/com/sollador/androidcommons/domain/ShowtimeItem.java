/*
 * Mutable row model for a showtimes list. Each instance is either one showing of a movie, grouped
 * by sectionID and sectionTitle, or, when adPlaceHolder is true, a row reserved for an ad whose
 * movie fields may stay null. Values come in through setters as strings, and the Bitmap is null
 * until setImage is called.
 */
package com.sollador.androidcommons.domain;

import android.graphics.Bitmap;

/**
 * One showing of a movie in the showtimes list, or the ad placeholder row.
 */
public class ShowtimeItem {

	/**
	 * sectionID is a primitive int, so a row whose section was never set reports 0 rather than
	 * null.
	 */
	private int sectionID;
	private String sectionTitle;
	private String title;
	private String description;
	private String rating;
	private String runningTime;
	private String type;
	private String showTime;
	/**
	 * Time of day is its own string beside showTime; nothing here derives one from the other.
	 */
	private String showTimeOfDay;
	private Bitmap image;
	private boolean adPlaceHolder;

	public int getSectionID() {
		return sectionID;
	}

	public void setSectionID(int sectionID) {
		this.sectionID = sectionID;
	}

	public String getSectionTitle() {
		return sectionTitle;
	}

	public void setSectionTitle(String sectionTitle) {
		this.sectionTitle = sectionTitle;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setRating(String rating) {
		this.rating = rating;
	}

	public String getRunningTime() {
		return runningTime;
	}

	public void setRunningTime(String runningTime) {
		this.runningTime = runningTime;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getShowTime() {
		return showTime;
	}

	public void setShowTime(String showTime) {
		this.showTime = showTime;
	}

	public String getShowTimeOfDay() {
		return showTimeOfDay;
	}

	public void setShowTimeOfDay(String showTimeOfDay) {
		this.showTimeOfDay = showTimeOfDay;
	}

	public Bitmap getImage() {
		return image;
	}

	public void setImage(Bitmap image) {
		this.image = image;
	}

	public boolean isAdPlaceHolder() {
		return adPlaceHolder;
	}

	public void setAdPlaceHolder(boolean adPlaceHolder) {
		this.adPlaceHolder = adPlaceHolder;
	}
}
