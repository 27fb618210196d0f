package com.velvanex.sidebarpro;

import android.graphics.Bitmap;

/**
 * Plain holder for a stored entry; the bitmap is only held in memory, the handler stores name,
 * profilePic and uri.
 */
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

    public void setBitmap(Bitmap profilePic) {
        this.bitmap = profilePic;
    }

    public String getUri() {
        return this.uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
