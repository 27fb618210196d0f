/*
 * Robolectric tests of the side bar services. They cover the thin handle window and opening the
 * panel by a leftward swipe or a tap, including which panel style each way picks. They also check
 * the blurred wallpaper, favourite and call rows shown in the panel, and closing it by back or
 * tap. Each test creates a BegaBaa or SingleBaa, finds its windows through the shadow window
 * manager, and drives the handle and panel with synthetic touch and key events.
 */
package com.velvanex.sidebarpro;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.CallLog;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import static com.velvanex.sidebarpro.RowsProvider.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SideBarTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // AsyncTask work runs on the calling thread, so anything the services hand to AsyncTask is
        // done before the test asserts.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        // A 1080 by 1920 wallpaper; the panel test expects its blurred copy at 56 by 100, the same
        // shape, since 1080 × 100 / 1920 is 56.25.
        WallpaperManager.getInstance(app).setBitmap(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
    }

    private List<View> windows(Context service) {
        ShadowWindowManagerImpl wm = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
        // Each context's window manager reports the views added through it, in order of adding.
        return wm.getViews();
    }

    /** The window added last. */
    private View last(Context service) {
        List<View> windows = windows(service);
        return windows.get(windows.size() - 1);
    }

    private void swipe(View handle, float fromX, float toX) {
        handle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        // Down at fromX and up at toX on the same row; from 30 to 0 is a 30 pixel leftward move.
        handle.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, toX, 10, 0));
    }

    /** Starts the service, opens its panel by a swipe or a tap, and returns the panel. */
    private View openPanel(Class<? extends BegaBaa> service, boolean bySwipe) {
        // create() alone adds the handle window. Using the handle adds the panel as the next
        // window and hides the handle while the panel is open.
        BegaBaa bar = Robolectric.buildService(service).create().get();
        View handle = last(bar).findViewById(R.id.vvv);
        if (bySwipe) {
            swipe(handle, 30, 0);
        } else {
            handle.performClick();
        }
        assertEquals(View.GONE, handle.getVisibility());
        return last(bar);
    }

    @Test
    public void handleIsThinOnTheRightEdge() {
        BegaBaa bar = Robolectric.buildService(BegaBaa.class).create().get();
        DisplayMetrics screen = app.getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) windows(bar).get(0).getLayoutParams();
        // The handle's size is 2.5% of screen width and 20% of its height, truncated; a 320 pixel
        // wide screen gives a width of 8.
        assertEquals((int) (screen.widthPixels * 0.025), params.width);
        assertEquals((int) (screen.heightPixels * 0.20), params.height);
        assertEquals(Gravity.CENTER_VERTICAL | Gravity.RIGHT, params.gravity);
    }

    @Test
    public void swipeOpensSavedStyleAndTapOpensStyleTwo() {
        // A favourite with an empty name and no photo binds in both styles.
        new ContactsHandler(app).addContact(new ContactsList("", "555", null, null));
        // With no style saved, a swipe opens the layout that holds bar_favourites.
        row((RecyclerView) openPanel(BegaBaa.class, true).findViewById(R.id.bar_favourites), 0);
        app.getSharedPreferences(Set1.MY_PREFS_NAME2, Context.MODE_PRIVATE).edit().putInt("back", 2).commit();
        row((RecyclerView) openPanel(BegaBaa.class, true).findViewById(R.id.bar_favourites2), 0);
        app.getSharedPreferences(Set1.MY_PREFS_NAME2, Context.MODE_PRIVATE).edit().putInt("back", 1).commit();
        // A tap opens the style-two panel even though style 1 is saved.
        assertNotNull(openPanel(BegaBaa.class, false).findViewById(R.id.bar_favourites2));
    }

    @Test
    public void shortOrRightwardMoveIsNoSwipe() {
        BegaBaa bar = Robolectric.buildService(BegaBaa.class).create().get();
        View handle = windows(bar).get(0).findViewById(R.id.vvv);
        // A 10 pixel leftward move and a 30 pixel rightward move both leave only the handle
        // window.
        swipe(handle, 10, 0);
        swipe(handle, 0, 30);
        assertEquals(1, windows(bar).size());
    }

    @Test
    public void panelShowsBlurredWallpaperFavouritesAndCalls() {
        new ContactsHandler(app).addContact(new ContactsList("Ann", "555", null, null));
        MatrixCursor calls = RowsProvider.serve(CallLog.AUTHORITY, CallLog.Calls.TYPE, CallLog.Calls.DATE,
                CallLog.Calls.DURATION, CallLog.Calls.CACHED_NAME, CallLog.Calls.NUMBER);
        // RowsProvider ignores the DATE DESC sort, so the list keeps the order of these rows.
        calls.addRow(new Object[]{CallLog.Calls.MISSED_TYPE, 1000L, 0L, "Bob", "123"});
        calls.addRow(new Object[]{CallLog.Calls.OUTGOING_TYPE, 2000L, 0L, null, "456"});
        calls.addRow(new Object[]{CallLog.Calls.INCOMING_TYPE, 3000L, 42L, "", "789"});

        View panel = openPanel(BegaBaa.class, false);
        Bitmap background = ((BitmapDrawable) panel.getBackground()).getBitmap();
        // 56 by 100 is the blurred size of the 1080 by 1920 wallpaper set up above.
        assertEquals(56, background.getWidth());
        assertEquals(100, background.getHeight());
        assertEquals(1, ((RecyclerView) panel.findViewById(R.id.bar_favourites2)).getAdapter().getItemCount());

        RecyclerView list = (RecyclerView) panel.findViewById(R.id.bar_calls);
        // Bob's missed call gives B; a null name falls back to number 456, giving 4; an empty name
        // falls back to 789, giving 7.
        String[][] expected = {{"Missed", "0 Sec", "B"}, {"Out-Going", "0 Sec", "4"}, {"In-Coming", "42 Sec", "7"}};
        // Missed and outgoing titles share red and incoming is green.
        int[] colours = {R.color.red, R.color.red, R.color.green};
        assertEquals(3, list.getAdapter().getItemCount());
        for (int i = 0; i < 3; i++) {
            View row = row(list, i);
            TextView title = (TextView) row.findViewById(R.id.inout);
            assertEquals(expected[i][0], title.getText().toString());
            assertEquals(app.getResources().getColor(colours[i]), title.getCurrentTextColor());
            assertEquals(expected[i][1], ((TextView) row.findViewById(R.id.time)).getText().toString());
            assertEquals(expected[i][2], ((TextView) row.findViewById(R.id.ct)).getText().toString());
        }
    }

    @Test
    public void backOrTapClosesPanelAndRestartsItsOwnService() {
        ShadowApplication shadowApp = shadowOf(app);
        View panel = openPanel(SingleBaa.class, true);
        panel.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        panel.layout(0, 0, 320, 470);
        // Releasing back removes the panel and restarts SingleBaa rather than BegaBaa, because
        // close names the caller's own class.
        panel.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(windows(app).contains(panel));
        assertEquals(SingleBaa.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());
        assertEquals(SingleBaa.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());

        openPanel(BegaBaa.class, false).performClick();
        assertEquals(BegaBaa.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());
        // A tap on the panel also closes it, and each close queues exactly one stop.
        assertNull(shadowApp.getNextStoppedService());
    }
}
