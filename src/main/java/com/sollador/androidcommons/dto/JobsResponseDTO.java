/*
 * Simple XML binding of a jobs root: inline job children are parsed into a list that starts empty
 * and is returned as is by getJobs.
 */
package com.sollador.androidcommons.dto;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "jobs", strict = false)
public class JobsResponseDTO implements DTO {
	@ElementList(inline = true, name = "job", required = false)
	private List<JobDTO> jobs = new ArrayList<JobDTO>();

	public JobsResponseDTO() {
	}

	public List<JobDTO> getJobs() {
		return jobs;
	}
}
