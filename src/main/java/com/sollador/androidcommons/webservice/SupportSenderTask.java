/*
 * Sends a support message in the background. The form values are packed into a SupportEmailDTO,
 * serialised to XML with Simple XML's Persister, and posted to the contact_form path under the
 * given base URL. On the main thread, success shows a confirmation dialog and clears the form;
 * failure shows an error dialog and leaves the form as it is.
 */
package com.sollador.androidcommons.webservice;

import android.content.Context;
import android.os.AsyncTask;

import com.sollador.androidcommons.dialog.BasicDialog;
import com.sollador.androidcommons.dto.SupportEmailDTO;
import com.sollador.androidcommons.fragment.FormFragment;
import com.sollador.androidcommons.rest.ConnHelper;
import com.sollador.androidcommons.util.Logger;

import java.io.ByteArrayOutputStream;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * Class that is used to run email sending service in the background.
 */
public class SupportSenderTask extends AsyncTask<Void, Void, Boolean> {
	private final String email;

	private final String subject;

	private final String comment;

	private final String name;

	private final String url;

	private final FormFragment formFragment;

	private final Context context;

	public SupportSenderTask(FormFragment formFragment, String url, String name, String email, String subject,
			String comment) {
		this.formFragment = formFragment;
		this.url = url;
		this.name = name;
		this.email = email;
		this.subject = subject;
		this.comment = comment;
		// The activity is read at construction, so the fragment must already be attached. The
		// result dialogs later use this activity.
		this.context = formFragment.getActivity();
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		Boolean result;
		Serializer serializer = new Persister();
		try {
			SupportEmailDTO dto = new SupportEmailDTO();
			dto.setName(this.name);
			dto.setEmail(this.email);
			dto.setComments(this.comment);
			dto.setSubject(this.subject);
			ByteArrayOutputStream os = new ByteArrayOutputStream();

			serializer.write(dto, os);
			ConnHelper.post(this.url + "/contact_form/", os.toString());

			result = true;
		}
		catch (Exception e) {
			// Any exception from building the DTO, serialising it or posting it makes the result
			// false, and the error dialog is shown.
			Logger.e("", "Unable to transmit support email.", e);
			result = false;
		}

		return result;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		if (result) {
			BasicDialog.showOkDialog(this.context, "Support", "Your message has been received.\nThank You");
			this.formFragment.clearFormFields();
		}
		else {
			BasicDialog.showOkDialog(this.context, "Error", "Unable to transmit your feedback.");
		}
	}
}
