/*
 * Simple XML binding of a support element built through setters and then written out; with
 * required=false, a field left null is simply omitted from the serialized attributes rather than
 * causing an error.
 */
package com.sollador.androidcommons.dto;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * The support form message posted to the server.
 */
@Root(name = "support", strict = false)
public class SupportEmailDTO implements DTO {
	@Attribute(required = false)
	private String name;
	@Attribute(required = false)
	private String email;
	@Attribute(required = false)
	private String subject;
	@Attribute(required = false)
	private String comments;

	public SupportEmailDTO() {
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}
}
