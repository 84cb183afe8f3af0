/*
 * Simple XML binding of a prices root whose inline ticket children are parsed into a list of
 * ticket prices; the list starts empty and getTicketPrices returns that same list.
 */
package com.sollador.androidcommons.dto;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "prices", strict = false)
public class TicketPricesResponseDTO implements DTO {
	@ElementList(inline = true, name = "ticket", required = false)
	private List<TicketPriceDTO> ticketPrices = new ArrayList<TicketPriceDTO>();

	public TicketPricesResponseDTO() {
	}

	public List<TicketPriceDTO> getTicketPrices() {
		return ticketPrices;
	}
}
