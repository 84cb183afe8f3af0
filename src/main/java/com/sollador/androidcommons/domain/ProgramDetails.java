/*
 * Carries the details of one program entry: address parts, contact data, text sections, image
 * names, map coordinates and several ids. Most String setters ignore null and trim their input, so
 * a field set once cannot be cleared back to null through its setter. Delivery, downloads, email,
 * feedback, showtime, source, takeout, tickets, the id setters and images store exactly what they
 * are given, including null and surrounding spaces.
 */
package com.sollador.androidcommons.domain;

/**
 * Java DTO.
 * 
 * 
 */
public class ProgramDetails {

	private String address1;
	private String address2;
	private String city;
	private String classes;
	private String delivery;
	private String description;
	private String downloads;
	private String email;
	private String features;
	private String feedback;
	private String header;
	private String hours;
	private String housingInfo;
	/**
	 * The setter stores the array reference and the getter returns it, so this object and its
	 * callers share one array.
	 */
	private String[] images;
	private String installationId;
	/**
	 * Both coordinates are 0 until set, so an unset position reads as 0, 0 instead of being marked
	 * missing.
	 */
	private float latitude;
	private float longitude;
	private String menu;
	private String nmpsId;
	private String phone;
	private String registrationInfo;
	private String reservations;
	private String reservationsPhone;
	private String sectionId;
	private String services;
	private String showtime;
	private String source;
	private String state;
	private String street;
	private String takeout;
	private String tickets;
	private String title;
	private String trips;
	private String website;
	private String zip;

	public String getAddress1() {
		return address1;
	}

	public String getAddress2() {
		return address2;
	}

	public String getCity() {
		return city;
	}

	public String getClasses() {
		return classes;
	}

	public String getDelivery() {
		return delivery;
	}

	public String getDescription() {
		return description;
	}

	public String getDownloads() {
		return downloads;
	}

	public String getEmail() {
		return email;
	}

	public String getFeatures() {
		return features;
	}

	public String getFeedback() {
		return feedback;
	}

	public String getHeader() {
		return header;
	}

	public String getHours() {
		return hours;
	}

	public String getHousingInfo() {
		return housingInfo;
	}

	public String[] getImages() {
		return images;
	}

	public String getInstallationId() {
		return installationId;
	}

	public float getLatitude() {
		return latitude;
	}

	public float getLongitude() {
		return longitude;
	}

	public String getMenu() {
		return menu;
	}

	public String getNmpsId() {
		return nmpsId;
	}

	public String getPhone() {
		return phone;
	}

	public String getRegistrationInfo() {
		return registrationInfo;
	}

	public String getReservations() {
		return reservations;
	}

	public String getReservationsPhone() {
		return reservationsPhone;
	}

	public String getSectionId() {
		return sectionId;
	}

	public String getServices() {
		return services;
	}

	public String getShowtime() {
		return showtime;
	}

	public String getSource() {
		return source;
	}

	public String getState() {
		return state;
	}

	public String getStreet() {
		return street;
	}

	public String getTakeout() {
		return takeout;
	}

	public String getTickets() {
		return tickets;
	}

	public String getTitle() {
		return title;
	}

	public String getTrips() {
		return trips;
	}

	public String getWebsite() {
		return website;
	}

	public String getZip() {
		return zip;
	}

	/**
	 * A null value is ignored and any earlier address is kept; otherwise only outer whitespace is
	 * removed, so " 12 Main St " is stored as "12 Main St".
	 */
	public void setAddress1(String value) {
		if (value != null) {
			address1 = value.trim();
		}
	}

	public void setAddress2(String value) {
		if (value != null) {
			address2 = value.trim();
		}
	}

	public void setCity(String value) {
		if (value != null) {
			city = value.trim();
		}
	}

	public void setClasses(String value) {
		if (value != null) {
			classes = value.trim();
		}
	}

	/**
	 * Stored without trimming or a null check, unlike the address and text setters, so passing
	 * null here clears the field.
	 */
	public void setDelivery(String delivery) {
		this.delivery = delivery;
	}

	public void setDescription(String value) {
		if (value != null) {
			description = value.trim();
		}
	}


	public void setDownloads(String downloads) {
		this.downloads = downloads;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setFeatures(String value) {
		if (value != null) {
			features = value.trim();
		}
	}

	public void setFeedback(String feedback) {
		this.feedback = feedback;
	}

	public void setHeader(String value) {
		if (value != null) {
			header = value.trim();
		}
	}

	public void setHours(String value) {
		if (value != null) {
			hours = value.trim();
		}
	}

	public void setHousingInfo(String value) {
		if (value != null) {
			housingInfo = value.trim();
		}
	}

	/**
	 * The array is stored as given, with no trimming of its elements.
	 */
	public void setImages(String[] images) {
		this.images = images;
	}

	/**
	 * Ids are kept exactly as passed, so " 42" and "42" stay different values.
	 */
	public void setInstallationId(String installationId) {
		this.installationId = installationId;
	}

	public void setLatitude(float latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(float longitude) {
		this.longitude = longitude;
	}

	public void setMenu(String value) {
		if (value != null) {
			menu = value.trim();
		}
	}


	public void setNmpsId(String nmpsId) {
		this.nmpsId = nmpsId;
	}

	/**
	 * Only outer whitespace is removed; inner spaces and dashes stay, so " 12 34 " becomes "12
	 * 34".
	 */
	public void setPhone(String value) {
		if (value != null) {
			phone = value.trim();
		}
	}

	public void setRegistrationInfo(String value) {
		if (value != null) {
			registrationInfo = value.trim();
		}
	}

	public void setReservations(String value) {
		if (value != null) {
			reservations = value.trim();
		}
	}

	public void setReservationsPhone(String value) {
		if (value != null) {
			reservationsPhone = value.trim();
		}
	}

	public void setSectionId(String sectionId) {
		this.sectionId = sectionId;
	}

	public void setServices(String value) {
		if (value != null) {
			services = value.trim();
		}
	}

	/**
	 * Showtime is stored untrimmed, so a value with surrounding spaces keeps them.
	 */
	public void setShowtime(String showtime) {
		this.showtime = showtime;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setState(String value) {
		if (value != null) {
			state = value.trim();
		}
	}

	public void setStreet(String value) {
		if (value != null) {
			street = value.trim();
		}
	}

	public void setTakeout(String takeout) {
		this.takeout = takeout;
	}

	public void setTickets(String tickets) {
		this.tickets = tickets;
	}


	/**
	 * A blank title such as "   " trims to an empty string, not to null.
	 */
	public void setTitle(String value) {
		if (value != null) {
			title = value.trim();
		}
	}

	public void setTrips(String value) {
		if (value != null) {
			trips = value.trim();
		}
	}

	public void setWebsite(String value) {
		if (value != null) {
			website = value.trim();
		}
	}

	/**
	 * Zip is kept as text, so leading zeros are preserved; " 02134" is stored as "02134".
	 */
	public void setZip(String value) {
		if (value != null) {
			zip = value.trim();
		}
	}
}
