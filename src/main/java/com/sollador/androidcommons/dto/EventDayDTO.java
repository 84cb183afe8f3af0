/*
 * Maps one day element to its date attribute and its inline event entries. getDate parses the date
 * text by trying two English patterns in turn.
 */
package com.sollador.androidcommons.dto;

import com.sollador.androidcommons.util.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "day", strict = false)
public class EventDayDTO {
	@Attribute(name = "date")
	private String date;
	@ElementList(inline = true, name = "event", required = false)
	private List<EventDTO> events;

	/**
	 * Both formats use the en-US locale, so English weekday and month names parse whatever the
	 * device locale is.
	 */
	private final SimpleDateFormat dateFormat = new SimpleDateFormat(
			"EEEE, MMMM dd, yyyy", new Locale("en", "US"));
	private final SimpleDateFormat dateShortFormat = new SimpleDateFormat(
			"EEEE, MMM dd, yyyy", new Locale("en", "US"));

	/**
	 * Returns null for a null or empty date. Otherwise it tries the full-month pattern, so
	 * "Friday, March 13, 2015" matches it. If that throws, the error is logged and the
	 * abbreviated-month pattern is tried.
	 */
	public Date getDate() {

		try {
			return (date != null && !date.isEmpty()) ? dateFormat.parse(date)
					: null;
		} catch (ParseException e) {
			Logger.e("", "", e);

			// A second failure is logged and yields null.
			try {
				return dateShortFormat.parse(date);
			} catch (ParseException e1) {
				Logger.e("", "", e);

				return null;
			}
		}
	}

	public void setDate(String date) {
		this.date = date;
	}

	public List<EventDTO> getEvents() {
		return events;
	}

	public void setEvents(List<EventDTO> events) {
		this.events = events;
	}

}
