/*
 * Mutable Simple XML binding of a video element: every field is an optional attribute of the same
 * name, null when absent, with strict=false skipping anything else. The setters allow a video to
 * be built or changed by hand as well as parsed.
 */
package com.sollador.androidcommons.dto;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "video", strict = false)
public class VideoDTO implements DTO {
	@Attribute(required = false)
	private String title;
	@Attribute(required = false)
	private String url;
	/**
	 * image is a string attribute, not bitmap data.
	 */
	@Attribute(required = false)
	private String image;
	@Attribute(required = false)
	private String date;
	@Attribute(required = false)
	private String description;

	public VideoDTO() {
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
