/*
 * Maps one item element to an app's title, link, image, apple_id and resource_name attributes. By
 * extending DisplayRow, it can be passed wherever a DisplayRow is expected.
 */
package com.sollador.androidcommons.dto;

import com.sollador.androidcommons.domain.DisplayRow;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "item", strict = false)
public class OtherAppsDTO extends DisplayRow implements DTO {

	/**
	 * All five attributes are required by Simple XML's default, so an item missing any of them,
	 * including apple_id or resource_name, fails to deserialize.
	 */
	@Attribute(name = "title")
	private String title;

	@Attribute(name = "link")
	private String link;

	@Attribute(name = "image")
	private String image;

	/**
	 * The XML name apple_id is mapped explicitly onto the camel-case field.
	 */
	@Attribute(name = "apple_id")
	private String appleId;

	@Attribute(name = "resource_name")
	private String resourceName;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setAppleId(String appleId) {
		this.appleId = appleId;
	}

	public void setResourceName(String resourceName) {
		this.resourceName = resourceName;
	}

	public String getTitle() {
		return title;
	}

	public String getLink() {
		return link;
	}

	public String getAppleId() {
		return appleId;
	}

	public String getResourceName() {
		return resourceName;
	}

	public String getImage() {
		return image;
	}

}
