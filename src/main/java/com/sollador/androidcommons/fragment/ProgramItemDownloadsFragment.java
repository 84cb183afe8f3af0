/*
 * Shows a list of downloadable items passed in through the fragment arguments and opens the one
 * the user taps. A tap starts ActivityDownloadTask. The task shows a non-cancellable progress
 * dialog, fetches the file in the background through ProgramItemDownloadFinder, then hands it to a
 * viewer app through a FileProvider content URI. If no installed activity can view the file, a
 * dialog offers to open an app store page instead, and any failure ends in a toast naming the
 * file. The progress dialog is dismissed when the task finishes and is also looked up by tag and
 * dismissed in onPause.
 */
package com.sollador.androidcommons.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.sollador.androidcommons.R;
import com.sollador.androidcommons.domain.ProgramItemDownload;
import com.sollador.androidcommons.finder.ProgramItemDownloadFinder;
import com.sollador.androidcommons.rest.BaseAsyncTask;
import com.sollador.androidcommons.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Callers must supply an arguments Bundle holding a parcelable ArrayList under DOWNLOADS_KEY,
 * because onCreateView reads both without a null check.
 */
public class ProgramItemDownloadsFragment extends AbstractFragment implements AdapterView.OnItemClickListener {

    /**
     * Prefixing the key with the class name keeps it from clashing with other entries in the same
     * Bundle.
     */
    public static final String DOWNLOADS_KEY = ProgramItemDownloadsFragment.class.getName() + ".DOWNLOADS_KEY";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.program_item_downloads_fragment, container, false);

        Bundle arguments = getArguments();
        ArrayList<ProgramItemDownload> downloads = arguments.getParcelableArrayList(DOWNLOADS_KEY);

        ListView listView = (ListView) view.findViewById(R.id.program_item_downloads_list);
        // The adapter copies the list, so later changes to the Bundle's list do not reach the
        // rows.
        listView.setAdapter(new ProgramItemDownloadsAdapter(LayoutInflater.from(getActivity()), downloads));
        listView.setOnItemClickListener(this);

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The dialog is found by its tag because the fragment keeps no reference to the running
        // task; dismissing it here keeps it from staying on screen after the fragment pauses.
        ProgressDialogFragment fragment = (ProgressDialogFragment) getFragmentManager().findFragmentByTag(ProgressDialogFragment.TAG);
        if (fragment != null) {
            fragment.dismiss();
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        ProgramItemDownload programItemDownload = (ProgramItemDownload) parent.getItemAtPosition(position);
        new ActivityDownloadTask(getActivity(), programItemDownload).execute();
    }

    /**
     * Backs the list with its own copy of the downloads; getItemId returns the position itself, so
     * the row at position 3 has id 3.
     */
    private static class ProgramItemDownloadsAdapter extends BaseAdapter {

        private final List<ProgramItemDownload> programItemDownloadsList;
        private final LayoutInflater inflater;

        ProgramItemDownloadsAdapter(LayoutInflater inflater, List<ProgramItemDownload> programItemDownloads) {
            this.inflater = inflater;
            this.programItemDownloadsList = new ArrayList<ProgramItemDownload>(programItemDownloads);
        }

        @Override
        public int getCount() {
            return programItemDownloadsList.size();
        }

        @Override
        public ProgramItemDownload getItem(int position) {
            return programItemDownloadsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row already carries its Holder as the tag, so only freshly inflated rows
            // look up the label view.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.row_directory, parent, false);
                Holder holder = new Holder();
                holder.label = (TextView) convertView.findViewById(R.id.label);
                convertView.setTag(holder);
            }

            // Before display, the title has each backslash-apostrophe pair turned into a plain
            // apostrophe, so a title stored as It\'s shows as It's.
            ProgramItemDownload item = getItem(position);
            ((Holder) convertView.getTag()).label.setText(item.getTitle().replaceAll("\\\\'", "'"));
            return convertView;
        }
    }

    /**
     * A non-static inner class so it can call the fragment's getFragmentManager, getString,
     * getActivity and isVisible; doInBackground returns a File or null, which onPostExecute
     * receives as Object.
     */
    private class ActivityDownloadTask extends BaseAsyncTask {

        /**
         * Created with the task, so each download has its own dialog instance, shown in
         * onPreExecute and dismissed in onPostExecute.
         */
        final ProgressDialogFragment progressDialogFragment = new ProgressDialogFragment();
        final ProgramItemDownload programItemDownload;

        private ActivityDownloadTask(Context context, ProgramItemDownload programItemDownload) {
            super(context, false);
            this.programItemDownload = programItemDownload;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            FragmentManager fragmentManager = getFragmentManager();
            // getFragmentManager is null when the fragment is not attached; the dialog is then
            // skipped and the download still runs.
            if (fragmentManager != null) {
                progressDialogFragment.show(fragmentManager, ProgressDialogFragment.TAG);
            }
        }

        @Override
        protected File doInBackground(Void... params) {
            File target = null;
            try {
                ProgramItemDownloadFinder finder = new ProgramItemDownloadFinder();
                // Runs off the main thread; the service URL comes from a string resource and the
                // finder returns the local file for the item.
                target = finder.findDownloadItem(getActivity(), getString(R.string.serviceURL), programItemDownload);
            } catch (Throwable tr) {
                setException(tr);
                Logger.e("", "", tr);
            }
            return target;
        }

        @Override
        protected void onPostExecute(Object result) {

            // Dismissed first so the dialog closes even when the method returns early below.
            progressDialogFragment.dismiss();
            Context context = ProgramItemDownloadsFragment.this.getActivity();
            // Stops here when the fragment is detached or no longer visible, so no toast, dialog
            // or viewer is started for a screen the user has left.
            if (context == null || !isVisible())
                return;

            File target = (File) result;

            if (target == null) {
                Toast.makeText(
                        getActivity(),
                        String.format(getString(R.string.unable_to_open_download), programItemDownload.getFilename()),
                        Toast.LENGTH_LONG)
                        .show();
                return ;
            }

            try {
                // The authority is the package name plus .fileprovider and must match a
                // FileProvider declared for the app; getUriForFile throws if the file lies outside
                // the provider's configured paths, landing in the catch below.
                Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", target);

                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The MIME type is asked from the provider for this URI, so the system can match
                // viewers by type.
                intent.setDataAndType(uri, context.getContentResolver().getType(uri));
                // setFlags replaces every flag, so it must come before addFlags; NO_HISTORY keeps
                // the viewer off the back stack, and the read grant lets the viewer open the
                // content URI.
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                PackageManager manager = context.getPackageManager();
                // An empty result means no activity can view this type, so the dialog below is
                // shown instead of calling startActivity.
                List<ResolveInfo> infos = manager.queryIntentActivities(intent, 0);

                if (uri != null && infos.isEmpty()) {
                    DialogFragment dialog = new NoPdfReaderInstalledDialogFragment();
                    dialog.show(getFragmentManager(), NoPdfReaderInstalledDialogFragment.TAG);
                } else {
                    startActivity(intent);
                }
            } catch (Throwable tr) {
                Logger.e("File Selector", target.getAbsolutePath(), tr);
                Toast.makeText(
                        getActivity(),
                        String.format(getString(R.string.unable_to_open_download), programItemDownload.getFilename()),
                        Toast.LENGTH_LONG)
                        .show();
            }
        }
    }

    /**
     * Public and static so the framework can recreate it from its class after a configuration
     * change.
     */
    public static class ProgressDialogFragment extends DialogFragment {

        public static final String TAG = ProgressDialogFragment.class.getName();

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            ProgressDialog dialog = new ProgressDialog(getActivity());
            dialog.setMessage(getString(R.string.downloading_file));
            dialog.setIndeterminate(false);
            dialog.setCancelable(false);
            // Returning true for KEYCODE_BACK consumes the back key, so the dialog stays up until
            // the task dismisses it; other keys pass through.
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
            return dialog;
        }
    }

    /**
     * Shown when no installed activity can handle the downloaded file, offering to open an app
     * store page for a viewer.
     */
    public static class NoPdfReaderInstalledDialogFragment extends DialogFragment {

        static final String TAG = NoPdfReaderInstalledDialogFragment.class.getName();

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.no_pdf_reader_found);
            builder.setMessage(R.string.no_pdf_reader_found_message);
            builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The market scheme opens the store app; if nothing handles it,
                    // ActivityNotFoundException falls back to the same page over https.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=com.adobe.reader")));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=com.adobe.reader")));
                    }
                }
            });
            // A null listener just closes the dialog.
            builder.setNegativeButton(R.string.no, null);
            return builder.create();
        }
    }

    /**
     * Stored as the row view's tag so getView can bind the label without looking it up again.
     */
    private static class Holder {
        TextView label;
    }

    private String getFileExtension(String filename) {
        if (filename.contains("?")) {
            filename = filename.substring(0, filename.indexOf("?"));
        }

        if (filename.lastIndexOf(".") == -1) {
            return null;
        } else {
            String ext = filename.substring(filename.lastIndexOf("."));
            if (ext.contains("%")) {
                ext = ext.substring(0, ext.indexOf("%"));
            }
            if (ext.contains("/")) {
                ext = ext.substring(0, ext.indexOf("/"));
            }
            return ext.toLowerCase();
        }
    }
}
