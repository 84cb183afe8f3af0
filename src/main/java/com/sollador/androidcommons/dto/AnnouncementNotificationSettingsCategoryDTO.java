/*
 * Reads a notification settings category's required id and title attributes. It has getters only,
 * so the values come from deserialization filling the fields directly.
 */
package com.sollador.androidcommons.dto;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "category", strict = false)
public class AnnouncementNotificationSettingsCategoryDTO implements DTO
{
	@Attribute
	private String	id;
	@Attribute
	private String	title;

	public AnnouncementNotificationSettingsCategoryDTO()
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
}
