/*
 * Simple XML binding of an event element: every field maps to an optional attribute of the same
 * name, so missing ones read as null, and strict=false lets the element carry attributes or
 * children not listed here. Only the four date and time fields have setters, so they can be
 * replaced after parsing while the rest stay as Simple XML filled them through the no-argument
 * constructor. ActivityDTO extends this class under the same root name.
 */
package com.sollador.androidcommons.dto;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * An event of the events feed; also passed whole to the detail screen as XML.
 */
@Root(name = "event", strict = false)
public class EventDTO implements DTO {
	@Attribute(required = false)
	private String title;
	@Attribute(required = false)
	private String programTitle;
	@Attribute(required = false)
	private String programId;
	/**
	 * Dates and times arrive as separate raw strings; no format is parsed or checked here.
	 */
	@Attribute(required = false)
	private String startDate;
	@Attribute(required = false)
	private String startTime;
	@Attribute(required = false)
	private String endDate;
	@Attribute(required = false)
	private String endTime;
	@Attribute(required = false)
	private String description;
	/**
	 * street, address1 and address2 are independent attributes; nothing here joins them into one
	 * address.
	 */
	@Attribute(required = false)
	private String street;
	@Attribute(required = false)
	private String address1;
	@Attribute(required = false)
	private String address2;
	@Attribute(required = false)
	private String city;
	@Attribute(required = false)
	private String state;
	@Attribute(required = false)
	private String zip;

	public EventDTO() {
	}

	public String getTitle() {
		return title;
	}

	public String getProgramTitle() {
		return programTitle;
	}

	public String getProgramId() {
		return programId;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getDescription() {
		return description;
	}

	public String getStreet() {
		return street;
	}

	public String getAddress1() {
		return address1;
	}

	public String getAddress2() {
		return address2;
	}

	public String getCity() {
		return city;
	}

	public String getState() {
		return state;
	}

	public String getZip() {
		return zip;
	}
}
