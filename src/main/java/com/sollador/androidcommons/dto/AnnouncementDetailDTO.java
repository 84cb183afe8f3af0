/*
 * Simple XML binding of an announcement element that keeps only its optional description
 * attribute, null when absent; strict=false ignores the rest.
 */
package com.sollador.androidcommons.dto;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "announcement", strict = false)
public class AnnouncementDetailDTO implements DTO {
	@Attribute(required = false)
	private String description;

	public AnnouncementDetailDTO() {
	}

	public String getDescription() {
		return description;
	}
}
