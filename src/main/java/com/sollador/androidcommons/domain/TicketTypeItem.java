/*
 * Holds one ticket type's price and title along with the id and title of its section, as a plain
 * mutable bean. The string fields start as empty strings rather than null, and sectionID starts at
 * 0 until it is set.
 */
package com.sollador.androidcommons.domain;

public class TicketTypeItem
{
	private String	price		= "";
	private int		sectionID;
	private String	sectionTitle	= "";
	private String	title		= "";

	public String getPrice()
	{
	    return price;
	}

	public int getSectionID()
	{
	    return sectionID;
	}

	public String getSectionTitle()
	{
	    return sectionTitle;
	}

	public String getTitle()
	{
	    return title;
	}

	public void setPrice( String price )
	{
	    this.price = price;
	}

	public void setSectionID( int sectionID )
	{
	    this.sectionID = sectionID;
	}

	public void setSectionTitle( String sectionTitle )
	{
	    this.sectionTitle = sectionTitle;
	}

	public void setTitle( String title )
	{
	    this.title = title;
	}
}
