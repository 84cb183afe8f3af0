/*
 * Simple XML binding of an events root whose inline day children fill a list that starts empty,
 * and getDays returns that same list.
 */
package com.sollador.androidcommons.dto;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "events", strict = false)
public class EventsResponseDTO implements DTO {
	@ElementList(inline = true, name = "day", required = false)
	private List<EventDayDTO> days = new ArrayList<EventDayDTO>();

	public EventsResponseDTO() {
	}

	public List<EventDayDTO> getDays() {
		return days;
	}
}
