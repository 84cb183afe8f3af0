package com.sollador.androidcommons.dto;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * An activity of the activities feed: an event with its id and sections; also passed whole to the detail screen
 * as XML. additionalCategory holds comma-separated section ids.
 */
@Root(name = "event", strict = false)
public class ActivityDTO extends EventDTO {
	@Attribute(required = false)
	private String id;
	@Attribute(required = false)
	private String sectionId;
	@Attribute(required = false)
	private String additionalCategory;

	public ActivityDTO() {
	}

	public String getId() {
		return id;
	}

	public String getSectionId() {
		return sectionId;
	}

	public String getAdditionalCategory() {
		return additionalCategory;
	}
}
