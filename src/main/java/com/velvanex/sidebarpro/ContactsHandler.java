package com.velvanex.sidebarpro;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLite helper for one table with columns id, name, packname and uri; column indexes 0 to 3 used
 * in the readers follow this order.
 */
public class ContactsHandler extends SQLiteOpenHelper {

    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 1;
    // Database Name
    private static final String DATABASE_NAME = "zvxxx";
    // Contacts table name
    private static final String TABLE_CONTACTS = "zvxxxxx";
    // Contacts Table Columns names
    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "name";
    private static final String KEY_PACKNAME = "packname";
    private static final String KEY_URI = "uri";

    public ContactsHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_CONTACTS_TABLE = "CREATE TABLE " + TABLE_CONTACTS + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_NAME + " TEXT,"
                + KEY_PACKNAME + " TEXT," + KEY_URI + " TEXT" + ")";
        db.execSQL(CREATE_CONTACTS_TABLE);
    }

    /**
     * Any version change drops the table, so all stored rows are lost on upgrade.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONTACTS);

        // Create tables again
        onCreate(db);
    }

    /**
     * All CRUD(Create, Read, Update, Delete) Operations
     */

    // Adding new contact
    public void addContact(ContactsList contact) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_NAME, contact.getName()); // Contact Name
        // The packname column is filled from the profile-pic field, and read back into it.
        values.put(KEY_PACKNAME, contact.getProfilePic());
        values.put(KEY_URI, contact.getUri());

        // Inserting Row
        db.insert(TABLE_CONTACTS, null, values);
        // Closing here closes the helper's shared connection; later calls reopen it through
        // getWritableDatabase.
        db.close(); // Closing database connection
    }

    // Getting single contact
    public ContactsList getContact(int id) {
        // The id is an int, so concatenating it cannot inject SQL text.
        String selectQuery = "SELECT  * FROM " + TABLE_CONTACTS+ " WHERE id="+id;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // With no matching row the returned object is empty: id 0 and null strings.
        ContactsList contact = new ContactsList();
        if (cursor.moveToFirst()) {

         // id is read as a string and parsed; it is an INTEGER primary key so the text is always
         // numeric.
         contact.setID(Integer.parseInt(cursor.getString(0)));
         contact.setName(cursor.getString(1));
         contact.setProfilePic(cursor.getString(2));
         contact.setUri(cursor.getString(3));

        }
        cursor.close();
        // return contact
        return contact;
    }


    /**
     * Returns rows in the database's own order; an empty table yields an empty list, never null.
     */
    public List<ContactsList> getAllContacts() {
        List<ContactsList> contactList = new ArrayList<ContactsList>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_CONTACTS;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                ContactsList contact = new ContactsList();
                contact.setID(Integer.parseInt(cursor.getString(0)));
                contact.setName(cursor.getString(1));
                contact.setProfilePic(cursor.getString(2));
                contact.setUri(cursor.getString(3));
                // Adding contact to list
                contactList.add(contact);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // return contact list
        return contactList;
    }

    // Updating single contact
    public int updateContact(String name, String packname, int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // Writes name and packname to the row with this id.
        values.put(KEY_NAME, name);
        values.put(KEY_PACKNAME, packname);

        // updating row
       return  db.update(TABLE_CONTACTS, values, KEY_ID+"="+id, null);
    }

    // Deleting single contact
    public void deleteContact(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deleting an id that does not exist affects no rows and does not throw.
        db.delete(TABLE_CONTACTS, KEY_ID + "=" +id, null);
        db.close();
    }


    // Getting contacts Count
    public int getContactsCount() {
        // Counts rows by fetching all of them, then closes the cursor.
        String countQuery = "SELECT  * FROM " + TABLE_CONTACTS;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();

        // return count
        return count;
    }

}
