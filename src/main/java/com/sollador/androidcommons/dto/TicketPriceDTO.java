/*
 * Maps one ticket element to a title and three prices, all kept as text. The XML attribute names
 * adult, child and ad are mapped onto longer field names.
 */
package com.sollador.androidcommons.dto;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "ticket", strict = false)
public class TicketPriceDTO implements DTO {
	/**
	 * All four attributes are required, so a parsed ticket lacking one fails. The empty-string
	 * initializers therefore only show through on objects built in code and not yet set.
	 */
	@Attribute
	private String title = "";
	@Attribute(name = "adult")
	private String adultTicketPrice = "";
	@Attribute(name = "child")
	private String childTicketPrice = "";
	/**
	 * The attribute ad fills activeDutyTicketPrice.
	 */
	@Attribute(name = "ad")
	private String activeDutyTicketPrice = "";

	public String getActiveDutyTicketPrice() {
		return activeDutyTicketPrice;
	}

	public String getAdultTicketPrice() {
		return adultTicketPrice;
	}

	public String getChildTicketPrice() {
		return childTicketPrice;
	}

	public String getTitle() {
		return title;
	}

	public void setActiveDutyTicketPrice(String activeDutyTicketPrice) {
		this.activeDutyTicketPrice = activeDutyTicketPrice;
	}

	public void setAdultTicketPrice(String adultTicketPrice) {
		this.adultTicketPrice = adultTicketPrice;
	}

	public void setChildTicketPrice(String childTicketPrice) {
		this.childTicketPrice = childTicketPrice;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
