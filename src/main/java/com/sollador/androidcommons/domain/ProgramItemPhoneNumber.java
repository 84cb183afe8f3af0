/*
 * Mutable pair of a display title and a phone number; both start null and are stored exactly as
 * given, with no format check.
 */
package com.sollador.androidcommons.domain;

/**
 * A phone number of a program item.
 */
public class ProgramItemPhoneNumber {

	private String title;
	private String phoneNumber;

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
}
