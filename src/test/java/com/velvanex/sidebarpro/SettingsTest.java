/*
 * Robolectric tests of the settings screens and the favourites store. They cover Set1's buttons
 * and its style switches, which save the style under the back key and stop a listed BegaBaa.
 * CallActivity's two lists are tested with adding and deleting favourites, along with
 * AppsActivity's launcher list and ContactsHandler's add, get, update, delete and count. Contacts
 * come from RowsProvider and a photo stream registered on the shadow content resolver. Each test
 * checks what was saved through its own ContactsHandler on the test application.
 */
package com.velvanex.sidebarpro;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.velvanex.sidebarpro.RowsProvider.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private Application app;
    private ContactsHandler db;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // A handler on the same application sees what the screens save.
        db = new ContactsHandler(app);
    }

    private int savedStyle() {
        // 0 means no style has been saved; after a switch the tests expect 1 or 2.
        return app.getSharedPreferences(Set1.MY_PREFS_NAME2, Context.MODE_PRIVATE).getInt("back", 0);
    }

    @Test
    public void set1OpensAppsAndContactsAndClosesByBackIcon() {
        Set1 set1 = Robolectric.buildActivity(Set1.class).setup().get();
        set1.findViewById(R.id.edap).performClick();
        assertEquals(AppsActivity.class.getName(), shadowOf(set1).getNextStartedActivity().getComponent().getClassName());
        set1.findViewById(R.id.peap).performClick();
        assertEquals(CallActivity.class.getName(), shadowOf(set1).getNextStartedActivity().getComponent().getClassName());
        ((Toolbar) set1.findViewById(R.id.tooledge)).getChildAt(1).performClick();
        assertTrue(set1.isFinishing());
    }

    @Test
    public void set1SwitchesStoreStyleAndStopRunningBegaBaa() {
        Set1 set1 = Robolectric.buildActivity(Set1.class).setup().get();
        // With nothing saved, the first style switch starts checked.
        assertTrue(((SwitchCompat) set1.findViewById(R.id.sqitchmain)).isChecked());
        ((SwitchCompat) set1.findViewById(R.id.sqitchmain2)).setChecked(true);
        assertEquals(2, savedStyle());
        // No service is listed as running yet, so changing style stops nothing.
        assertNull(shadowOf(app).getNextStoppedService());
        assertTrue(((SwitchCompat) set1.findViewById(R.id.sqitchmain2)).isChecked());
        assertFalse(((SwitchCompat) set1.findViewById(R.id.sqitchmain)).isChecked());

        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, BegaBaa.class);
        // Listing BegaBaa as running makes the next style change stop it.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));
        ((SwitchCompat) set1.findViewById(R.id.sqitchmain)).setChecked(true);
        assertEquals(1, savedStyle());
        assertEquals(BegaBaa.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(((SwitchCompat) set1.findViewById(R.id.sqitchmain)).isChecked());
        assertFalse(((SwitchCompat) set1.findViewById(R.id.sqitchmain2)).isChecked());
    }

    @Test
    public void callActivityListsFavouritesAndContactsAndAddsOrDeletes() throws Exception {
        Bitmap photo = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        String photoUri = "content://com.android.contacts/display_photo/1";
        // A 4 by 4 PNG is served at the photo uri, so loading the favourite's photo from that uri
        // yields a bitmap even though the favourite was saved with none.
        shadowOf(app.getContentResolver()).registerInputStream(Uri.parse(photoUri), new ByteArrayInputStream(png.toByteArray()));
        db.addContact(new ContactsList("Ann", "555", null, photoUri));
        // The provider returns these rows for every query, whatever uri, selection or sort is
        // asked for, so the rows arrive in the order added.
        MatrixCursor contacts = RowsProvider.serve(ContactsContract.AUTHORITY,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.PHOTO_URI);
        contacts.addRow(new Object[]{"Bob", "123", null});
        // A blank display name checks the letter shown for an empty name.
        contacts.addRow(new Object[]{"", "456", null});

        CallActivity screen = Robolectric.buildActivity(CallActivity.class).setup().get();
        assertEquals("Contacts", ((Toolbar) screen.findViewById(R.id.tooledge)).getTitle().toString());
        RecyclerView favourites = (RecyclerView) screen.findViewById(R.id.favourites);
        assertEquals(1, favourites.getAdapter().getItemCount());
        // The favourite row's icon is a bitmap drawable built from the photo stream registered
        // above.
        assertNotNull(((BitmapDrawable) ((ImageView) row(favourites, 0).findViewById(R.id.appicon)).getDrawable()).getBitmap());

        RecyclerView phone = (RecyclerView) screen.findViewById(R.id.contacts);
        assertEquals(2, phone.getAdapter().getItemCount());
        assertEquals("", ((TextView) row(phone, 1).findViewById(R.id.ct)).getText().toString());
        View bob = row(phone, 0);
        // The letter is the first character of the name, so an empty name shows "".
        assertEquals("B", ((TextView) bob.findViewById(R.id.ct)).getText().toString());
        // A tap stores the contact after the existing favourite, with its number as profilePic. It
        // then finishes the screen and starts CallActivity again, which builds the lists anew.
        bob.performClick();
        List<ContactsList> saved = db.getAllContacts();
        assertEquals(2, saved.size());
        assertEquals("Bob", saved.get(1).getName());
        assertEquals("123", saved.get(1).getProfilePic());
        assertTrue(screen.isFinishing());
        assertEquals(CallActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        CallActivity again = Robolectric.buildActivity(CallActivity.class).setup().get();
        // checkBox1 on the first favourite row, Ann's, deletes her from the store, leaving only
        // Bob.
        row((RecyclerView) again.findViewById(R.id.favourites), 0).findViewById(R.id.checkBox1).performClick();
        assertEquals(1, db.getContactsCount());
        assertEquals("Bob", db.getAllContacts().get(0).getName());
    }

    @Test
    public void callActivityWithoutContactsShowsOnlyFavourites() {
        db.addContact(new ContactsList("", "555", null, null));
        CallActivity screen = Robolectric.buildActivity(CallActivity.class).setup().get();
        // No provider serves the contacts authority in this test, so the phone list has no rows
        // while the saved favourite still shows.
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.contacts)).getAdapter().getItemCount());
        assertEquals("", ((TextView) row((RecyclerView) screen.findViewById(R.id.favourites), 0).findViewById(R.id.letter2323)).getText().toString());
    }

    @Test
    public void appsActivityListsLaunchableApps() {
        Intent main = new Intent(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        ResolveInfo maps = new ResolveInfo();
        maps.activityInfo = new ActivityInfo();
        maps.activityInfo.packageName = "com.example.maps";
        maps.activityInfo.name = "com.example.maps.Main";
        maps.nonLocalizedLabel = "Maps";
        // The shadow package manager answers the launcher intent with this entry as well as the
        // app's own.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(main, maps);

        AppsActivity screen = Robolectric.buildActivity(AppsActivity.class).setup().get();
        assertEquals("Apps", ((Toolbar) screen.findViewById(R.id.tooledge)).getTitle().toString());
        RecyclerView apps = (RecyclerView) screen.findViewById(R.id.apps);
        // The one given and this app's own launcher entry.
        assertEquals(2, apps.getAdapter().getItemCount());
        // The test does not fix the order of the two entries, so it only checks that both names
        // are present.
        List<String> names = Arrays.asList(((TextView) row(apps, 0).findViewById(R.id.name)).getText().toString(),
                ((TextView) row(apps, 1).findViewById(R.id.name)).getText().toString());
        assertTrue(names.contains("Maps"));
        assertTrue(names.contains("Side Bar"));
    }

    @Test
    public void contactsHandlerAddsGetsUpdatesDeletesAndCounts() {
        db.addContact(new ContactsList("Ann", "555", null, "content://photo/1"));
        db.addContact(new ContactsList("Bob", "123", null, null));
        assertEquals(2, db.getContactsCount());
        int annId = db.getAllContacts().get(0).getID();
        int bobId = db.getAllContacts().get(1).getID();

        // updateContact returns the number of rows changed and rewrites the name and number but
        // keeps the uri.
        assertEquals(1, db.updateContact("Anna", "556", annId));
        ContactsList ann = db.getContact(annId);
        assertEquals("Anna", ann.getName());
        assertEquals("556", ann.getProfilePic());
        assertEquals("content://photo/1", ann.getUri());
        assertEquals("Bob", db.getContact(bobId).getName());

        db.deleteContact(annId);
        assertEquals(1, db.getContactsCount());
        // A deleted id still yields an object, whose name is null.
        assertNull(db.getContact(annId).getName());
    }
}
