/*
 * Simple XML binding of a job element; each field is an optional attribute of the same name,
 * read-only after parsing, null when absent, with unknown content ignored because strict is false.
 */
package com.sollador.androidcommons.dto;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "job", strict = false)
public class JobDTO implements DTO {
	@Attribute(required = false)
	private String id;
	@Attribute(required = false)
	private String title;
	@Attribute(required = false)
	private String installation;
	@Attribute(required = false)
	private String location;
	@Attribute(required = false)
	private String date;

	public JobDTO() {
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getInstallation() {
		return installation;
	}

	public String getLocation() {
		return location;
	}

	public String getDate() {
		return date;
	}
}
