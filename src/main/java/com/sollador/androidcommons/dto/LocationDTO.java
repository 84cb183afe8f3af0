/*
 * Plain mutable holder for one map location with an id, title, coordinates, a type string and a
 * link; it has no XML annotations and is filled by hand, as LocationFinder does from database
 * columns.
 */
package com.sollador.androidcommons.dto;

/**
 * A place shown on the map: a program item with coordinates.
 */
public class LocationDTO implements DTO {
	private String id;
	private String title;
	/**
	 * Coordinates are float, so about seven significant digits survive, and unset ones read 0.
	 */
	private float latitude;
	private float longitude;
	private String locationType;
	private String link;

	public String getId() {
		return id;
	}

	public String getLink() {
		return link;
	}

	public float getLatitude() {
		return latitude;
	}

	public String getLocationType() {
		return locationType;
	}

	public float getLongitude() {
		return longitude;
	}

	public String getTitle() {
		return title;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setLatitude(float latitude) {
		this.latitude = latitude;
	}

	public void setLocationType(String locationType) {
		this.locationType = locationType;
	}

	public void setLongitude(float longitude) {
		this.longitude = longitude;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
