/*
 * Maps one announcement category element to its id, title and inline announcement entries.
 */
package com.sollador.androidcommons.dto;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "category", strict = false)
public class AnnouncementGroupDTO implements DTO
{
	/**
	 * Simple XML attributes are required by default, so a category lacking an id or title fails to
	 * deserialize.
	 */
	@Attribute
	private String					id;
	@Attribute
	private String					title;
	/**
	 * This list is optional and has no initializer, so getAnnouncements returns null when the
	 * category has no entries and nothing has called the setter.
	 */
	@ElementList( inline = true, name = "items", required = false )

	private List<AnnouncementDTO>	announcements;

	public AnnouncementGroupDTO()
	{
	}

	public String getId()
	{
		return id;
	}

	public String getTitle()
	{
		return title;
	}

	public List<AnnouncementDTO> getAnnouncements()
	{
		return announcements;
	}

	public void setId( String id )
	{
		this.id = id;
	}

	public void setTitle( String title )
	{
		this.title = title;
	}

	public void setAnnouncements( List<AnnouncementDTO> announcements )
	{
		this.announcements = announcements;
	}

}
