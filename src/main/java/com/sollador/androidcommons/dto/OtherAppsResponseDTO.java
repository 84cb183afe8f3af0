/*
 * Maps a root categories element to its inline app categories.
 */
package com.sollador.androidcommons.dto;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "categories", strict = false)
public class OtherAppsResponseDTO
{
	/**
	 * This has no initializer, so the getter returns null until deserialization or the setter
	 * fills it.
	 */
	@ElementList(inline = true, name = "category", required = false)
	private List<OtherAppsCategoryDTO>	otherAppsCategories;

	public List<OtherAppsCategoryDTO> getOtherAppsCategories()
	{
		return otherAppsCategories;
	}

	public void setOtherAppsCategories( List<OtherAppsCategoryDTO> otherAppsCategories )
	{
		this.otherAppsCategories = otherAppsCategories;
	}

}
