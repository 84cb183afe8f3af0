/*
 * Maps one category element to a required title and an optional inline list of app entries.
 */
package com.sollador.androidcommons.dto;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "category", strict = false)
public class OtherAppsCategoryDTO {

	/**
	 * The title is a required attribute, so a category without one fails to deserialize.
	 */
	@Attribute
	private String title;

	/**
	 * This has no initializer, so getOtherApps returns null for a category without entries.
	 */
	@ElementList(inline = true, name = "items", required = false)
	private List<OtherAppsDTO> otherApps;

	public String getTitle() {
		return title;
	}

	public List<OtherAppsDTO> getOtherApps() {
		return otherApps;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setOtherApps(List<OtherAppsDTO> otherApps) {
		this.otherApps = otherApps;
	}

}
