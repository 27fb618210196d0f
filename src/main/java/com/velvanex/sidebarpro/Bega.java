/*
 * Fills a panel view that the caller has inflated and adds it as a window. Saved favourites go to
 * whichever favourites RecyclerView the layout contains, and recentCalls reads the call log into
 * bar_calls. The back key and a tap both lead to close, which removes the window, then stops and
 * starts the caller's own service class. The caller supplies the view, the window manager and the
 * layout params.
 */
package com.velvanex.sidebarpro;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.CallLog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Shows the side bar's full-screen panel: the blurred wallpaper behind the saved favourites and
 * the recent calls. Back, or a tap on its empty area, closes it and restarts the service that
 * opened it, so that its handle shows again.
 */
public class Bega {

    /**
     * A null blurredWallpaper leaves the panel with the background from its layout.
     */
    public void bega(final Context context, final View panel, final WindowManager wm, WindowManager.LayoutParams panelParams, Bitmap blurredWallpaper) {
        if (blurredWallpaper != null) {
            panel.setBackground(new BitmapDrawable(context.getResources(), blurredWallpaper));
        }

        // begabaa holds bar_favourites and begabaa2 holds bar_favourites2.
        List<ContactsList> favourites = ContactsList.favourites(context);
        RecyclerView favouriteList = (RecyclerView) panel.findViewById(R.id.bar_favourites);
        // A null result means the layout lacks bar_favourites, so the second id and
        // ContactsAdapter2 are used; the layout manager is set after either branch.
        if (favouriteList != null) {
            favouriteList.setAdapter(new ContactsAdapter2a(context, favourites));
        } else {
            favouriteList = (RecyclerView) panel.findViewById(R.id.bar_favourites2);
            favouriteList.setAdapter(new ContactsAdapter2(context, favourites));
        }
        favouriteList.setLayoutManager(new LinearLayoutManager(context));

        RecyclerView callList = (RecyclerView) panel.findViewById(R.id.bar_calls);
        callList.setLayoutManager(new LinearLayoutManager(context));
        callList.setAdapter(new ContactsAdapter3(context, recentCalls(context)));

        // The panel must be focusable in touch mode to receive the back key through the listener
        // below, and requestFocus after addView gives it that focus once attached.
        panel.setFocusableInTouchMode(true);
        panel.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // A back press sends a down and an up event; acting on the up alone runs close
                // once. Other keys return false and keep their default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    close(context, panel, wm);
                    return true;
                }
                return false;
            }
        });
        panel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close(context, panel, wm);
            }
        });
        wm.addView(panel, panelParams);
        panel.requestFocus();
    }

    private void close(Context context, View panel, WindowManager wm) {
        wm.removeView(panel);
        // context.getClass() makes the intent name the caller's own class, so a SingleBaa restarts
        // SingleBaa and a BegaBaa restarts BegaBaa. Stopping first makes the start create the
        // service again rather than just deliver another start command.
        Intent service = new Intent(context, context.getClass());
        context.stopService(service);
        context.startService(service);
    }

    /**
     * The call log, newest first: "In-Coming", "Out-Going" or "Missed" by type, the date, the
     * duration in seconds, and the first letter of the cached name, else of the number.
     */
    private List<ContactsList2> recentCalls(Context context) {
        List<ContactsList2> calls = new ArrayList<ContactsList2>();
        // Columns are read by position in projection order: 0 type, 1 date, 2 duration, 3 cached
        // name, 4 number. DATE DESC puts the newest call first.
        Cursor cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                new String[]{CallLog.Calls.TYPE, CallLog.Calls.DATE, CallLog.Calls.DURATION,
                        CallLog.Calls.CACHED_NAME, CallLog.Calls.NUMBER},
                null, null, CallLog.Calls.DATE + " DESC");
        // A null cursor gives an empty list, so the panel shows no calls instead of failing.
        if (cursor == null) {
            return calls;
        }
        while (cursor.moveToNext()) {
            int type = cursor.getInt(0);
            // Any type other than incoming or outgoing is labelled Missed, not only missed calls.
            String name = type == CallLog.Calls.INCOMING_TYPE ? "In-Coming"
                    : type == CallLog.Calls.OUTGOING_TYPE ? "Out-Going" : "Missed";
            String who = cursor.getString(3);
            // Example: a cached name of "" with number "789" gives the letter "7"; when both are
            // empty the letter is "".
            if (TextUtils.isEmpty(who)) {
                who = cursor.getString(4);
            }
            calls.add(new ContactsList2(name,
                    DateFormat.getDateTimeInstance().format(new Date(cursor.getLong(1))),
                    cursor.getLong(2) + " Sec", null,
                    TextUtils.isEmpty(who) ? "" : who.substring(0, 1)));
        }
        cursor.close();
        return calls;
    }
}
