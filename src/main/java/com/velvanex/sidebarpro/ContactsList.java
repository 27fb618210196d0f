/*
 * Holds one saved favourite: an id, a name, a profilePic string, a uri text and an in-memory
 * Bitmap that ContactsHandler does not store. favourites reads every row through
 * ContactsHandler.getAllContacts. Where a row has a uri, it decodes the picture behind it with
 * photo. ContactsHandler writes profilePic into its packname column and reads it back from there.
 */
package com.velvanex.sidebarpro;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class ContactsList {


    //private variables
    int _id;
    private String name;
    private String profilePic;
    private Bitmap bitmap;
    private String uri;

    // Empty constructor
    public ContactsList() {

    }
    // constructor
    public ContactsList(String name, String image, Bitmap bitmap, String uri) {
        this.name = name;
        this.profilePic = image;
        this.bitmap=bitmap;
        this.uri=uri;
    }

    // constructor
    public ContactsList(int id, String name, String image, Bitmap bitmap, String uri) {
        this._id = id;
        this.name = name;
        this.profilePic = image;
        this.bitmap=bitmap;
        this.uri=uri;
    }
    // getting ID
    public int getID() {
        return this._id;
    }

    // setting id
    public void setID(int id) {
        this._id = id;
    }

    // getting name
    public String getName() {
        return this.name;
    }

    // setting name
    public void setName(String name) {
        this.name = name;
    }

    // getting profile pic
    public String getProfilePic() {
        return this.profilePic;
    }

    // setting profile pic
    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getUri() {
        return this.uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    /**
     * The saved favourites, each with its photo read from its uri when it has one.
     */
    static List<ContactsList> favourites(Context context) {
        // getAllContacts fills id, name, profilePic and uri but no bitmap; the loop below adds it.
        List<ContactsList> favourites = new ContactsHandler(context).getAllContacts();
        for (ContactsList favourite : favourites) {
            // A row with no uri keeps a null bitmap, the same result as a picture that could not
            // be read.
            if (favourite.getUri() != null) {
                favourite.setBitmap(photo(context, favourite.getUri()));
            }
        }
        return favourites;
    }

    /**
     * Reads the picture at uri, or null when it can't be read.
     */
    static Bitmap photo(Context context, String uri) {
        try {
            // An unknown or inaccessible uri throws FileNotFoundException, which is an
            // IOException, so the catch below returns null.
            InputStream in = context.getContentResolver().openInputStream(Uri.parse(uri));
            // decodeStream returns null when the data is not a decodable image, so that case also
            // yields null.
            Bitmap photo = BitmapFactory.decodeStream(in);
            in.close();
            return photo;
        } catch (IOException e) {
            return null;
        }
    }
}
