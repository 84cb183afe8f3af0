/*
 * Maps a root departments element to its inline department entries.
 */
package com.sollador.androidcommons.dto;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "departments", strict = false)
public class JobDepartmentResponseDTO implements DTO {
	/**
	 * The initializer keeps getDepartments non-null until setDepartments replaces the list.
	 */
	@ElementList(inline = true, name = "department", required = false)
	private List<JobDepartmentDTO> departments = new ArrayList<JobDepartmentDTO>();

	public JobDepartmentResponseDTO() {
	}

	public List<JobDepartmentDTO> getDepartments() {
		return departments;
	}

	public void setDepartments(List<JobDepartmentDTO> departments) {
		this.departments = departments;
	}
}
