/*
 * Mutable holder for the details of one movie, filled through setters and read back through
 * getters. Every value, including the rating, release date and running time, is kept as a plain
 * string with no parsing or checking, so any field never set stays null.
 */
package com.sollador.androidcommons.domain;

/**
 * The details of one movie.
 */
public class MovieDetailItem {

	private String source;
	private String label;
	private String title;
	private String imageName;
	/**
	 * Rating and its description are stored separately; nothing here ties one to the other.
	 */
	private String rating;
	private String ratingDescription;
	private String releaseDate;
	/**
	 * Running time and release date are kept as given; no unit or date format is enforced.
	 */
	private String runningTime;
	private String genre;
	private String studio;
	private String synopsis;
	/**
	 * Cast is one string, not a list of names.
	 */
	private String cast;

	public void setSource(String source) {
		this.source = source;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public String getRating() {
		return rating;
	}

	public void setRating(String rating) {
		this.rating = rating;
	}

	public String getRatingDescription() {
		return ratingDescription;
	}

	public void setRatingDescription(String ratingDescription) {
		this.ratingDescription = ratingDescription;
	}

	public String getReleaseDate() {
		return releaseDate;
	}

	public void setReleaseDate(String releaseDate) {
		this.releaseDate = releaseDate;
	}

	public String getRunningTime() {
		return runningTime;
	}

	public void setRunningTime(String runningTime) {
		this.runningTime = runningTime;
	}

	public String getGenre() {
		return genre;
	}

	public void setGenre(String genre) {
		this.genre = genre;
	}

	public String getStudio() {
		return studio;
	}

	public void setStudio(String studio) {
		this.studio = studio;
	}

	public String getSynopsis() {
		return synopsis;
	}

	public void setSynopsis(String synopsis) {
		this.synopsis = synopsis;
	}

	public String getCast() {
		return cast;
	}

	public void setCast(String cast) {
		this.cast = cast;
	}
}
