/*
 * Simple XML binding of an announcement item element; each field maps to an optional attribute of
 * the same name, so absent ones stay null, and strict=false ignores other attributes and children.
 */
package com.sollador.androidcommons.dto;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "item", strict = false)
public class AnnouncementDTO implements DTO {
	@Attribute(required = false)
	private String id;
	@Attribute(required = false)
	private String title;
	@Attribute(required = false)
	private String shortDescription;
	@Attribute(required = false)
	private String createdOn;
	@Attribute(required = false)
	private String link;

	public AnnouncementDTO() {
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getShortDescription() {
		return shortDescription;
	}

	public String getCreatedOn() {
		return createdOn;
	}

	public String getLink() {
		return link;
	}
}
