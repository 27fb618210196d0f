package com.velvanex.sidebarpro;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Favourite contacts: the saved ones, each with a delete button, above the phone's contacts, where
 * a tap adds one.
 */
public class CallActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call);
        Set3.backBar(this, "Contacts");

        RecyclerView favourites = (RecyclerView) findViewById(R.id.favourites);
        favourites.setLayoutManager(new LinearLayoutManager(this));
        favourites.setAdapter(new ConAdapterDel(this, ContactsList.favourites(this)));

        // Each phone contact keeps its number as profilePic and its photo's uri as uri, which a
        // tap stores with it.
        List<ContactsList> contacts = new ArrayList<ContactsList>();
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER,
                        ContactsContract.CommonDataKinds.Phone.PHOTO_URI},
                null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String uri = cursor.getString(2);
                contacts.add(new ContactsList(cursor.getString(0), cursor.getString(1),
                        uri == null ? null : ContactsList.photo(this, uri), uri));
            }
            cursor.close();
        }
        RecyclerView contactList = (RecyclerView) findViewById(R.id.contacts);
        contactList.setLayoutManager(new LinearLayoutManager(this));
        contactList.setAdapter(new ContactsAdapter(this, contacts));
    }
}
