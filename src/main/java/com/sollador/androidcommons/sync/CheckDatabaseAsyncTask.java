/*
 * Asks a remote service, off the UI thread, whether the local SQLite database must be fetched
 * again, and reports the answer to a listener. doInBackground reads the server's update date from
 * an XML reply, compares it with the date saved in default shared preferences, checks that the
 * database file exists, and records the decision in two fields. onPostExecute hands those fields
 * to the listener on the main thread. Any failure along the way counts as needing a new database.
 */
package com.sollador.androidcommons.sync;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;

import com.sollador.androidcommons.R;
import com.sollador.androidcommons.util.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CheckDatabaseAsyncTask extends AsyncTask<Void, Void, Void> {

    public static interface CheckDatabaseListener {
        public abstract void onCheckedDatabase(boolean newDatabase,
                                               String databaseDate);
    }

    /**
     * Uses a twelve-hour clock with an AM/PM marker, and the fixed US English locale makes the
     * marker parse the same on every device. As an instance field, each task gets its own
     * formatter, which matters because SimpleDateFormat is not thread-safe.
     */
    private final SimpleDateFormat format = new SimpleDateFormat(
            "MM/dd/yyyy hh:mm:ss a", new Locale("en", "US"));

    /**
     * Same text as DatabaseHelper.CURRENT_DATABASE_DATE.
     */
    private static final String DATABASE_DATE_KEY = "CURRENT_DATABASE_DATE";

    private final AppCompatActivity context;
    private final CheckDatabaseListener mListener;
    private boolean newDatabase;
    private String databaseDate;

    public CheckDatabaseAsyncTask(AppCompatActivity context,
                                  final CheckDatabaseListener listener) {
        this.context = context;
        this.mListener = listener;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            format.parse("01/01/1753 12:00:00 AM"); // default date.

            String dateURL = context.getResources().getString(R.string.serviceURL) + "/checkDate";

            // Checks current database date, declares if I need to go grab it
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            // reject DOCTYPE declarations where the parser supports it
            try {
                // A parser that does not know this feature throws ParserConfigurationException,
                // which is swallowed so parsing still goes ahead.
                documentBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException ignored) {
            }
            DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();

            Document document;
            try (InputStream checkDate = new URL(dateURL).openStream()) {
                document = documentBuilder.parse(checkDate);
            }

            NodeList nl = document.getElementsByTagName("update");
            // Only the first update element is read; if it or its date attribute is missing, a
            // NullPointerException reaches the Throwable handler below.
            Node n = nl.item(0);
            String updateDB = n.getAttributes().getNamedItem("date")
                    .getNodeValue();

            Date serverDate = format.parse(updateDB);

            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            // With no saved date the fallback is the earliest default, so any server date is later
            // and a download is requested.
            Date dbDate = format.parse(sharedPreferences.getString(
                    DATABASE_DATE_KEY, "01/01/1753 12:00:00 AM"));

            File databaseFile = context
                    .getDatabasePath(context.getString(R.string.database));

            // If the saved date is not earlier and the file exists, newDatabase stays false and
            // databaseDate stays null, so the listener receives null.
            if (dbDate.before(serverDate) || !databaseFile.exists()) {
                // grabs new Database file
                newDatabase = true;
                databaseDate = format.format(serverDate);
            }
        } catch (IOException ex) {
            Logger.d("", ex.getMessage());
            // A network or XML read failure still asks for a new database, stamped with the
            // default date.
            newDatabase = true;
            databaseDate = "01/01/1753 12:00:00 AM";
        } catch (Throwable th) {
            Logger.e("", "", th);
            newDatabase = true;
            databaseDate = "01/01/1753 12:00:00 AM";
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (mListener != null) {
            mListener.onCheckedDatabase(newDatabase, databaseDate);
        }
    }

}
