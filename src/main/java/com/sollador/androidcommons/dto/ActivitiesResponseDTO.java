/*
 * Maps a root events XML element to a list of per-day entries using Simple XML. The day elements
 * sit directly under the root and may be absent.
 */
package com.sollador.androidcommons.dto;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "events", strict = false)
public class ActivitiesResponseDTO {

	/**
	 * The initializer means getDays has a non-null empty list before any parse or setDays call.
	 */
	@ElementList(inline = true, name = "day", required = false)
	private List<ActivityDayDTO> days = new ArrayList<ActivityDayDTO>();
	
	public ActivitiesResponseDTO() {
		System.out.println();
	}

	public List<ActivityDayDTO> getDays() {
		return days;
	}

	public void setDays(List<ActivityDayDTO> days) {
		this.days = days;
	}
}
