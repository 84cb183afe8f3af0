/*
 * Installs and queries a prebuilt SQLite database that is first placed in the app's cache
 * directory under the database's file name. createDatabase lets the framework create an empty file
 * at the database path, then overwrites it with the cached copy and deletes that copy. Each data
 * method opens the shared myDataBase handle on demand through createDatabase(false) and
 * openDataBase, so the copy also happens lazily on first use. SQL text comes from string resources
 * looked up by name, and Builder classes turn the rows into objects.
 */
package com.sollador.androidcommons.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.sollador.androidcommons.R;
import com.sollador.androidcommons.builder.Builder;
import com.sollador.androidcommons.builder.ProgramDetailsBuilder;
import com.sollador.androidcommons.builder.QueryArgBuilder;
import com.sollador.androidcommons.domain.DisplayRow;
import com.sollador.androidcommons.domain.ProgramDetails;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

	private final String dbPath;

	/**
	 * Same text as the preference key CheckDatabaseAsyncTask reads the stored database date from.
	 */
	public static final String CURRENT_DATABASE_DATE = "CURRENT_DATABASE_DATE";

	private SQLiteDatabase myDataBase;

	 private final String DB_NAME;

	private final Context context;

	public DatabaseHelper(Context context) {
		this(context, context.getString(R.string.database));
	}

	public DatabaseHelper(Context context, String databaseFileName) {
		// Version 1 with empty onCreate and onUpgrade, so the framework never creates or migrates
		// tables itself.
		super(context, databaseFileName, null, 1);
		DB_NAME = databaseFileName;
		this.context = context;
		Logger.d("debug", "debug");
		// Absolute path used for file checks, direct opens and as the copy target.
		dbPath = this.context.getDatabasePath(DB_NAME).toString();
	}

	/**
	 * Returns false when the file is missing or SQLite cannot open it; the test connection is
	 * closed again before returning.
	 */
	public boolean checkDatabase() {
		SQLiteDatabase checkDB = null;

		File dbFile = new File(dbPath);
		if (!dbFile.exists()) {
			return false;
		}

		// Integrity check. Do not just believe the file exists
		try {
			checkDB = SQLiteDatabase.openDatabase(dbPath, null,
					SQLiteDatabase.NO_LOCALIZED_COLLATORS);

		} catch (SQLiteException e) {
			// Database doesn't exist yet.
		}

		if (checkDB != null) {
			checkDB.close();
		}

		return checkDB != null;
	}

	// This piece of code will create a database if it’s not yet created
	public void createDatabase(boolean forceUpdate) {
		String myPath = dbPath;
		boolean dbExist = checkDatabase();

		if (dbExist) {
			// The database exists. If you want to copy the database again -
			// probably
			// because there’s a new version -
			// you must delete the existing database file.
			if (forceUpdate) {
				// Removing the file makes the code below copy in a fresh one.
				this.context.deleteDatabase(myPath);
				dbExist = false;
			} else {
				return;
			}
		}

		if (!dbExist) {
			// By calling this method and empty database will be created into
			// the default system path of your application
			// so we are going to be able to overwrite that database with our
			// database.
			this.getReadableDatabase();
			// Releases the helper's connection to the empty file before that file is overwritten.
			close();
			try {
				// Copy the downloaded database from the cache directory
				copyDataBase();
			} catch (IOException e) {
				Logger.e("", "", e);
				// Copy failures, such as a missing or empty cache file, reach callers as an
				// unchecked exception.
				throw new RuntimeException(e);
			}
		}
	}

	@Override
	public synchronized void close() {
		// Closes the directly opened handle as well as the one SQLiteOpenHelper manages.
		if(myDataBase != null)
			myDataBase.close();
		super.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	public boolean isDatabaseIntegrity() {

		// Both tables must exist. The second is only checked when the first is found, and each
		// check opens and closes the database.
		boolean databaseIntegrity = hasTable("Programs");

		if (!databaseIntegrity) {
			Logger.reportInfo("", "Programs table is not present");
		}

		if (databaseIntegrity) {
			databaseIntegrity = hasTable("ProgramsItems");

			if (!databaseIntegrity) {
				Logger.reportInfo("", "ProgramsItems table is not present");
			}
		}

		return databaseIntegrity;
	}

	/**
	 * Copies the database file from the cache directory to the just created
	 * empty database in the system folder, from where it can be accessed and
	 * handled. This is done by transferring ByteStream.
	 */
	private void copyDataBase() throws IOException {

		// Open the cached db as the input stream
		File inputLocation = new File(context.getCacheDir(), DB_NAME);
		InputStream myInput;
		try {
			myInput = new FileInputStream(inputLocation);

			// For a FileInputStream this counts the bytes left, so a zero-length download is
			// rejected before the empty database is overwritten.
			if (myInput.available() == 0) {
				myInput.close();
				throw new IOException("Database is empty");
			}
		} catch (FileNotFoundException e) {
			throw new IOException(e);
		}

		// Open the empty db as the output stream
		OutputStream myOutput = new FileOutputStream(dbPath);

		try {
			// transfer bytes from the input file to the output file
			byte[] buffer = new byte[1024];
			int length;
			// read returns -1 at end of file, which ends the loop. Each write uses length, so a
			// short last chunk is copied exactly.
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}

			myOutput.flush();
		} finally {
			// Close the streams
			myOutput.close();
			myInput.close();
		}
		
		// The cached download is consumed, so a later copy fails until a new file is placed in the
		// cache.
		inputLocation.delete();

	}

	public int delete(String table, String whereClause, String[] whereArgs)
			throws IOException {
		int rows = 0;
		// delete, insert and update each close the connection after use, so the next call reopens
		// it here.
		if (this.myDataBase == null || !this.myDataBase.isOpen()) {
			this.createDatabase(false);
			this.openDataBase();
		}

		rows = this.myDataBase.delete(table, whereClause, whereArgs);

		if (myDataBase.isOpen()) {
			myDataBase.close();
		}
		return rows;
	}

	public long insert(String table, ContentValues cv) throws IOException {
		long id = 0;

		if (this.myDataBase == null || !this.myDataBase.isOpen()) {
			this.createDatabase(false);
			this.openDataBase();
		}

		// SQLiteDatabase.insert returns the new row id, or -1 on error.
		id = this.myDataBase.insert(table, null, cv);

		if (myDataBase.isOpen()) {
			myDataBase.close();
		}

		return id;
	}

	/**
	 * Calls createDatabase(false) first, so a missing database is copied in from the cache before
	 * the direct open.
	 */
	public void openDataBase() {
		String myPath = dbPath;
		// Open the database
		this.createDatabase(false);
		myDataBase = SQLiteDatabase.openDatabase(myPath, null,
				SQLiteDatabase.NO_LOCALIZED_COLLATORS);
	}

	public boolean hasTable(String tableName) {

		boolean hasTable = false;

		Cursor c = null;

		try {
			if (this.myDataBase == null || !this.myDataBase.isOpen()) {
				this.createDatabase(false);
				this.openDataBase();
			}

			// sqlite_master also lists indexes and triggers under their table's tbl_name, and any
			// matching row counts as the table being present.
			String query = "SELECT * FROM sqlite_master WHERE tbl_name=?";
			c = this.myDataBase.rawQuery(query, new String[] { tableName });

			if (c.getCount() != 0) {
				hasTable = true;
			}
			c.close();
			if (myDataBase.isOpen()) {
				myDataBase.close();
			}
		} catch (Exception ex) {
			Logger.e("", ex.getMessage(), ex);
			throw new RuntimeException(ex);
		} finally {
			// Runs on both the normal and the failure path, so the connection and cursor end up
			// closed either way.
			if (myDataBase != null && myDataBase.isOpen()) {
				myDataBase.close();
			}
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}

		return hasTable;
	}

	public List<DisplayRow> query(String queryString, String builderClassName)
			throws IOException {
		return query(queryString, builderClassName, null);
	}

	public List<DisplayRow> query(DisplayRow displayRow) throws IOException {

		String arguments[] = null;

		// A named QueryArgBuilder class, when present, takes precedence over a fixed "args" array.
		// The "query" and "builder" extras name the string resource and the Builder class.
		if (displayRow.getExtras().getString("argBuilder") != null) {
			try {
				QueryArgBuilder argBuilder = (QueryArgBuilder) context.getClassLoader().loadClass(displayRow.getExtras().getString("argBuilder"))
						.newInstance();
				arguments = argBuilder.getQueryArguments(context,
						displayRow);
			} catch (Exception e) {
				Logger.e("", e.getMessage(), e);
				throw new RuntimeException(e);
			}

		} else {
			arguments = displayRow.getExtras().getStringArray("args");
		}

		return query(displayRow.getExtras().getString("query"), displayRow
				.getExtras().getString("builder"), arguments);

	}

	public List<DisplayRow> query(String queryString, String builderClassName,
			String[] args) throws IOException {
		List<DisplayRow> row = null;

		Cursor c = null;

		try {
			if (this.myDataBase == null || !this.myDataBase.isOpen()) {
				this.createDatabase(false);
				this.openDataBase();
			}

			Builder<DisplayRow> builder = (Builder<DisplayRow>) context.getClassLoader()
					.loadClass(builderClassName).newInstance();

			// queryString is a resource name: "x" resolves to R.string.x, whose text is the SQL.
			// An unknown name gives id 0, getString throws, and the catch below rethrows it
			// unchecked.
			int stringId = context.getResources().getIdentifier(queryString,
					"string", context.getPackageName());
			c = myDataBase.rawQuery(context.getString(stringId), args);

			// The builder must read everything it needs before the cursor is closed below.
			row = builder.build(context, c);

			c.close();

			if (myDataBase.isOpen()) {
				myDataBase.close();
			}

		} catch (Exception ex) {
			Logger.e("", ex.getMessage(), ex);
			throw new RuntimeException(ex);
		} finally {

			if (myDataBase != null && myDataBase.isOpen()) {
				myDataBase.close();
			}
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}

		return row;
	}
	
	/**
	 * Returns the live cursor and leaves the database open; the caller must close the cursor.
	 */
	public Cursor queryForCursor(String queryString, String builderClassName,
			String[] args) throws IOException {

		if (this.myDataBase == null || !this.myDataBase.isOpen()) {
			this.createDatabase(false);
			this.openDataBase();
		}

		int stringId = context.getResources().getIdentifier(queryString,
				"string", context.getPackageName());
		Cursor c = myDataBase.rawQuery(context.getString(stringId), args);
		
		return c;
	}

	public long update(String table, String whereClause, String[] whereArgs,
			ContentValues cv) throws IOException {
		long rows = 0;
		if (this.myDataBase == null || !this.myDataBase.isOpen()) {
			this.createDatabase(false);
			this.openDataBase();
		}

		rows = this.myDataBase.update(table, cv, whereClause, whereArgs);

		if (myDataBase.isOpen()) {
			myDataBase.close();
		}

		return rows;
	}

	public ProgramDetails query(String queryString, ProgramDetailsBuilder programDetailsBuilder, String[] args)
			throws IOException {
		ProgramDetails pdet = null;

		Cursor c;

		if (this.myDataBase == null || !this.myDataBase.isOpen()) {
			this.createDatabase(false);
			this.openDataBase();
		}

		int stringId = context.getResources().getIdentifier(queryString,
				"string", context.getPackageName());

		// Neither this cursor nor the connection is closed after the builder runs.
		c = myDataBase.rawQuery(context.getString(stringId), args);

		pdet = programDetailsBuilder.build(c);
		
		return pdet;
	}
	
	public List<?> query(String queryString, 
			Builder<? extends Object> builder, String[] args) 
					throws IOException {
		
		List<?> result;
		
		Cursor c;

		if (this.myDataBase == null || !this.myDataBase.isOpen()) {
			this.createDatabase(false);
			this.openDataBase();
		}

		int stringId = context.getResources().getIdentifier(queryString,
				"string", context.getPackageName());
		// Follows the same pattern with a builder instance passed in; the cursor and connection
		// stay open afterwards.
		c = myDataBase.rawQuery(context.getString(stringId), args);

		result = builder.build(context, c);
		
		return result;
	}

}
