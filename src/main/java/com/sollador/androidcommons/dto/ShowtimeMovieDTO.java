/*
 * Simple XML binding of a movie element in a showtimes response; each field is an optional
 * attribute of the same name, null when absent, and strict=false ignores other content. Title,
 * description and rating can also be overwritten after parsing through their setters.
 */
package com.sollador.androidcommons.dto;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * One showing of a movie; showTime is "h:mm a", e.g. "7:30 PM".
 */
@Root(name = "movie", strict = false)
public class ShowtimeMovieDTO implements DTO {
	@Attribute(required = false)
	private String title;
	@Attribute(required = false)
	private String description;
	@Attribute(required = false)
	private String rating;
	@Attribute(required = false)
	private String runningTime;
	@Attribute(required = false)
	private String type;
	/**
	 * showTime stays the raw attribute string; this class never turns it into a time value.
	 */
	@Attribute(required = false)
	private String showTime;

	public ShowtimeMovieDTO() {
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

	public String getRating() {
		return rating;
	}

	public void setRating(String rating) {
		this.rating = rating;
	}

	public String getRunningTime() {
		return runningTime;
	}

	public String getType() {
		return type;
	}

	public String getShowTime() {
		return showTime;
	}
}
