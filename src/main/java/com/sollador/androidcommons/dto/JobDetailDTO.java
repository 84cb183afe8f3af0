/*
 * Maps one job element to thirteen optional string attributes, covering identity, location, dates,
 * department, status, pay and description. Every value stays as the raw text from the XML, with no
 * parsing or checks. Getters and setters only read and write these fields, so any conversion or
 * validation falls to the callers.
 */
package com.sollador.androidcommons.dto;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "job", strict = false)
public class JobDetailDTO {
	/**
	 * Every attribute is marked required=false, so a job element may omit any of them and the
	 * matching getter then returns null. Callers should null-check before use.
	 */
	@Attribute(required = false)
	private String installation;
	@Attribute(required = false)
	private String id;
	@Attribute(required = false)
	private String location;
	@Attribute(required = false)
	private String title;
	/**
	 * Unlike the day DTOs, date is not parsed into a Date, so its format is whatever the feed
	 * sends.
	 */
	@Attribute(required = false)
	private String date;
	@Attribute(required = false)
	private String announcementNumber;
	@Attribute(required = false)
	private String department;
	@Attribute(required = false)
	private String positionStatus;
	/**
	 * Salary is text, so any currency symbols or ranges reach callers unchanged.
	 */
	@Attribute(required = false)
	private String salary;
	@Attribute(required = false)
	private String areasOfConsideration;
	@Attribute(required = false)
	private String relocationExpenses;
	@Attribute(required = false)
	private String openingDate;
	/**
	 * The description is read from an attribute, not from element content.
	 */
	@Attribute(required = false)
	private String description;

	public String getInstallation() {
		return this.installation;
	}

	public String getId() {
		return this.id;
	}

	public String getLocation() {
		return this.location;
	}

	public String getTitle() {
		return this.title;
	}

	public String getDate() {
		return this.date;
	}

	public String getAnnouncementNumber() {
		return this.announcementNumber;
	}

	public String getDepartment() {
		return this.department;
	}

	public String getPositionStatus() {
		return this.positionStatus;
	}

	public String getSalary() {
		return this.salary;
	}

	public String getAreasOfConsideration() {
		return this.areasOfConsideration;
	}

	public String getRelocationExpenses() {
		return this.relocationExpenses;
	}

	public String getOpeningDate() {
		return this.openingDate;
	}

	public String getDescription() {
		return this.description;
	}

	public void setInstallation(String installation) {
		this.installation = installation;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setAnnouncementNumber(String announcementNumber) {
		this.announcementNumber = announcementNumber;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public void setPositionStatus(String positionStatus) {
		this.positionStatus = positionStatus;
	}

	public void setSalary(String salary) {
		this.salary = salary;
	}

	public void setAreasOfConsideration(String areasOfConsideration) {
		this.areasOfConsideration = areasOfConsideration;
	}

	public void setRelocationExpenses(String relocationExpenses) {
		this.relocationExpenses = relocationExpenses;
	}

	public void setOpeningDate(String openingDate) {
		this.openingDate = openingDate;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
