/*
 * Simple XML binding of a department element that keeps only its optional title attribute, null
 * when absent.
 */
package com.sollador.androidcommons.dto;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "department", strict = false)
public class JobDepartmentDTO implements DTO {
	@Attribute(required = false)
	private String title;

	public JobDepartmentDTO() {
	}

	public String getTitle() {
		return title;
	}
}
