package com.nordenex.hepaiandroid;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's address book for tests and runs (Robolectric has no contacts provider): fill(...) registers it
 * under ContactsContract's authority with the given contacts; it answers the contact list (_id, display_name)
 * and the phone rows of a contact ("contact_id=N": number, data1).
 */
public class PhoneBook extends ContentProvider {
    private static final List<String[]> CONTACTS = new ArrayList<>();

    /** Puts contacts {name, phone} into the device's address book. */
    public static void fill(String[]... contacts) {
        CONTACTS.clear();
        for (String[] contact : contacts) {
            CONTACTS.add(contact);
        }
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME});
            for (int i = 0; i < CONTACTS.size(); i++) {
                cursor.addRow(new Object[]{i + 1, CONTACTS.get(i)[0]});
            }
            return cursor;
        }
        MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
        int id = selection == null ? 0 : Integer.parseInt(selection.replaceAll("[^0-9]", ""));
        if (id >= 1 && id <= CONTACTS.size()) {
            cursor.addRow(new Object[]{CONTACTS.get(id - 1)[1]});
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
