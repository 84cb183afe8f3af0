/*
 * Maps a root filters XML element to the inline filter entries beneath it, which may be absent.
 */
package com.sollador.androidcommons.dto;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "filters", strict = false)
public class ActivityFiltersResponseDTO {

	/**
	 * This field has no initializer, so getFilters can return null when nothing has set it.
	 */
	@ElementList(inline = true, name = "filter", required = false)
	private List<ActivityFilterDTO> filters;
	
	public ActivityFiltersResponseDTO() {
		System.out.println();
	}

	public List<ActivityFilterDTO> getFilters() {
		return filters;
	}

	public void setFilters(List<ActivityFilterDTO> filters) {
		this.filters = filters;
	}
}
