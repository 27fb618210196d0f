/*
 * Plain holder for one call-record row that ContactsAdapter3 displays. It carries name, date and
 * time text, an optional photo, and a label drawn over the placeholder when there is no photo. The
 * adapter colours the title by comparing name with fixed call-type strings.
 */
package com.velvanex.sidebarpro;

import android.graphics.Bitmap;

public class ContactsList2 {


    //private variables
    int _id;
    private String name;
    private String date;
    private String time;
    private Bitmap bitmap;
    /**
     * Has no setter; only the five-argument constructor fills it.
     */
    private String label;

    // Empty constructor
    public ContactsList2() {

    }
    // constructor
    public ContactsList2(String name, String date, String time, Bitmap bitmap, String label) {
        this.name = name;
        this.date = date;
        this.time=time;
        this.bitmap=bitmap;
        this.label=label;
    }

    // constructor
    public ContactsList2(int id, String name, String image, String date, String time, Bitmap bitmap) {
        // This constructor stores neither image nor label, so label stays null.
        this._id = id;
        this.name = name;
        this.date = date;
        this.time=time;
        this.bitmap=bitmap;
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

    public String getLabel() {
        return this.label;
    }

    // setting name
    public void setName(String name) {
        this.name = name;
    }

    // getting date
    public String getDate() {
        return this.date;
    }

    // setting date
    public void setDate(String date) {
        this.date = date;
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getTime() {
        return this.time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
