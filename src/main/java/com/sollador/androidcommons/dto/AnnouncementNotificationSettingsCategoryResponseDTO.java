/*
 * Maps a root categories element to a list of notification settings categories.
 */
package com.sollador.androidcommons.dto;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "categories", strict = false)
public class AnnouncementNotificationSettingsCategoryResponseDTO implements DTO
{
	/**
	 * There is no initializer and no setter, so this stays null unless deserialization fills it.
	 */
	@ElementList( inline = true, name = "category", required = false )
	private List<AnnouncementNotificationSettingsCategoryDTO>	categorySettingList;

	public AnnouncementNotificationSettingsCategoryResponseDTO()
	{
	}

	public List<AnnouncementNotificationSettingsCategoryDTO> getCategorySettingList()
	{
		return categorySettingList;
	}
}
