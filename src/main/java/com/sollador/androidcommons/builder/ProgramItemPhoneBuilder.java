/*
 * Turns cursor rows of a title and a phone number into ProgramItemPhoneNumber objects, kept in
 * cursor order in a linked list.
 */
package com.sollador.androidcommons.builder;

import android.content.Context;
import android.database.Cursor;

import com.sollador.androidcommons.domain.ProgramItemPhoneNumber;

import java.util.LinkedList;
import java.util.List;

public class ProgramItemPhoneBuilder implements Builder {

    @Override
    public List<ProgramItemPhoneNumber> build(Context context, Cursor cursor) {
        List<ProgramItemPhoneNumber> itemPhones = new LinkedList<>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ProgramItemPhoneNumber programItemPhone = new ProgramItemPhoneNumber();
            programItemPhone.setTitle(cursor.getString(0));
            String phoneNumber = cursor.getString(1);
            // Removes every run of whitespace, so " 555 123 4567 " becomes "5551234567"; the
            // number column must be non-null for trim to be called.
            programItemPhone.setPhoneNumber(phoneNumber.trim().replaceAll("\\s+", ""));
            itemPhones.add(programItemPhone);
            cursor.moveToNext();
        }
        return itemPhones;
    }
}
