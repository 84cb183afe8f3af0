/*
 * Maps a root showtimes element to its inline date entries.
 */
package com.sollador.androidcommons.dto;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "showtimes", strict = false)
public class ShowtimeResponseDTO implements DTO {
	/**
	 * The initializer keeps getShowtimeDates non-null until setShowtimeDates replaces the list.
	 */
	@ElementList(inline = true, name = "date", required = false)
	private List<ShowtimeDateDTO> showtimeDates = new ArrayList<ShowtimeDateDTO>();

	public ShowtimeResponseDTO() {
	}

	public List<ShowtimeDateDTO> getShowtimeDates() {
		return showtimeDates;
	}

	public void setShowtimeDates(List<ShowtimeDateDTO> showtimeDates) {
		this.showtimeDates = showtimeDates;
	}
}
