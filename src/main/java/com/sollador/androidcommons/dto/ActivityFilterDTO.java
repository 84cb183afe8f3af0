/*
 * Simple XML binding of a filter element with optional title and sectionId attributes; missing
 * ones stay null and strict=false skips unknown content.
 */
package com.sollador.androidcommons.dto;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "filter", strict = false)
public class ActivityFilterDTO implements DTO {
	@Attribute(required = false)
	private String title;
	@Attribute(required = false)
	private String sectionId;

	public ActivityFilterDTO() {
	}

	public String getTitle() {
		return title;
	}

	public String getSectionId() {
		return sectionId;
	}
}
