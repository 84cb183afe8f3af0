/*
 * Collects a name, email, subject and comment and sends them to the support service through
 * SupportSenderTask when the Send action is tapped. Sending starts only when all four fields are
 * non-empty. While a send is running the action is hidden, and it reappears in the task's
 * onPostExecute. clearFormFields, the FormFragment hook, blanks the same four fields, and the task
 * is handed this fragment when it is created.
 */
package com.sollador.androidcommons.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.view.MenuItemCompat;

import com.sollador.androidcommons.R;
import com.sollador.androidcommons.dialog.BasicDialog;
import com.sollador.androidcommons.webservice.SupportSenderTask;

public class SupportFragment extends BaseFragment implements FormFragment {
	private View optionLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needed so that onCreateOptionsMenu is called to add the Send action.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.support, container, false);
	}

    /**
     * Looks fields up through getView(), so it works only while the fragment's view exists.
     */
    @Override
    public void clearFormFields() {
        EditText nameEditText = (EditText) getView().findViewById(R.id.name);
        EditText emailEditText = (EditText) getView().findViewById(R.id.email);
        EditText subjectEditText = (EditText) getView().findViewById(R.id.subject);
        EditText commentEditText = (EditText) getView().findViewById(R.id.comment);

        nameEditText.setText("");
        emailEditText.setText("");
        subjectEditText.setText("");
        commentEditText.setText("");
    }

    @Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		MenuItem send = menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, "Send");
		send.setIcon(R.drawable.ic_action_done);
		MenuItemCompat.setShowAsAction(send,
				MenuItem.SHOW_AS_ACTION_ALWAYS);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		EditText nameEditText = (EditText) getView().findViewById(R.id.name);
		EditText emailEditText = (EditText) getView().findViewById(R.id.email);
		EditText subjectEditText = (EditText) getView().findViewById(R.id.subject);
		EditText commentEditText = (EditText) getView().findViewById(R.id.comment);

		// TextUtils.isEmpty rejects an empty field, but a field holding only spaces passes.
		if (TextUtils.isEmpty(nameEditText.getText()) || TextUtils.isEmpty(emailEditText.getText()) ||
				TextUtils.isEmpty(subjectEditText.getText()) || TextUtils.isEmpty(commentEditText.getText())) {
			BasicDialog.showOkDialog(getActivity(), "Error", "Please enter information in all the fields.");
		} else {
			Toast.makeText(getActivity(), "Transmitting", Toast.LENGTH_SHORT).show();
			// Hiding the item blocks a second send while this one runs; the anonymous subclass
			// shows it again once the task finishes, whatever the result.
			item.setVisible(false);

            new SupportSenderTask(this, getActivity().getResources().getString(R.string.serviceURL), nameEditText.getText().toString(),
                    emailEditText.getText().toString(), subjectEditText.getText().toString(),
                    commentEditText.getText().toString()) {
                @Override
                protected void onPostExecute(Boolean result) {
                    super.onPostExecute(result);
                    item.setVisible(true);
                }
            }.execute();
        }

		// True is returned for any item, and the send logic runs whichever menu item is selected.
		return true;
	}
}
