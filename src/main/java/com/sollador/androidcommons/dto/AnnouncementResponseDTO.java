/*
 * Maps a root categories element to its announcement groups, each parsed as an
 * AnnouncementGroupDTO.
 */
package com.sollador.androidcommons.dto;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "categories", strict = false)
public class AnnouncementResponseDTO implements DTO
{
	/**
	 * The empty-list initializer keeps getAnnouncementGroups non-null before parsing or before
	 * setAnnouncementGroups is given a non-null list.
	 */
	@ElementList(inline = true, name = "category", required = false)
	private List<AnnouncementGroupDTO>	announcementGroups	= new ArrayList<AnnouncementGroupDTO>();

	public AnnouncementResponseDTO()
	{
	}

	public List<AnnouncementGroupDTO> getAnnouncementGroups()
	{
		return announcementGroups;
	}

	public void setAnnouncementGroups( List<AnnouncementGroupDTO> announcementGroups )
	{
		this.announcementGroups = announcementGroups;
	}
}
