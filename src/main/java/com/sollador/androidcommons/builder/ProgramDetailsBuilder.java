/*
 * Reads the first row of a cursor into one ProgramDetails object, mapping fixed column positions
 * to contact, address, location, descriptive and reservation fields. It returns null when the
 * cursor has no rows. Every field is read by index, so the column order of the query that produced
 * the cursor must match these positions exactly.
 */
package com.sollador.androidcommons.builder;

import android.database.Cursor;
import android.text.TextUtils;

import com.sollador.androidcommons.domain.ProgramDetails;

public class ProgramDetailsBuilder {

    /**
     * Unlike the list builders, this takes no Context and yields a single object rather than a
     * list.
     */
    public ProgramDetails build(Cursor cursor) {
        // moveToFirst returns false for an empty cursor, which gives the null result; any rows
        // after the first are ignored.
        if (cursor.moveToFirst()) {
            ProgramDetails program = new ProgramDetails();
            program.setSource(cursor.getString(0));
            program.setInstallationId(cursor.getString(1));
            program.setSectionId(cursor.getString(2));
            program.setTitle(cursor.getString(3));
            program.setPhone(cursor.getString(4));
            program.setStreet(cursor.getString(5));
            program.setAddress1(cursor.getString(6));
            program.setAddress2(cursor.getString(7));
            program.setCity(cursor.getString(8));
            program.setState(cursor.getString(9));
            program.setZip(cursor.getString(10));
            program.setHours(cursor.getString(11));
            program.setDescription(cursor.getString(12));
            program.setLatitude(cursor.getFloat(13));
            program.setLongitude(cursor.getFloat(14));
            program.setWebsite(cursor.getString(15));
            program.setHeader(cursor.getString(16));
            program.setRegistrationInfo(cursor.getString(17));
            program.setClasses(cursor.getString(18));
            program.setServices(cursor.getString(19));
            program.setHousingInfo(cursor.getString(20));
            program.setFeatures(cursor.getString(21));
            program.setTrips(cursor.getString(22));
            program.setReservations(cursor.getString(23));
            program.setReservationsPhone(cursor.getString(24));
            program.setTakeout(cursor.getString(25));
            program.setDelivery(cursor.getString(26));
            program.setMenu(cursor.getString(27));

            // Column 28 holds image names separated by semicolons, so "a.jpg;b.jpg" gives a
            // two-element array; null or empty text stores null rather than an empty array.
            final String imageList = cursor.getString(28);
            if (!TextUtils.isEmpty(imageList)) {
                program.setImages(imageList.split(";"));
            } else {
                program.setImages(null);
            }

            program.setNmpsId(cursor.getString(29));
            program.setEmail(cursor.getString(31));
            program.setFeedback(cursor.getString(32));

            return program;
        } else {
            return null;
        }
    }

}
