/*
 * Builds and fully starts the Mukya activity under Robolectric, then prints the toolbar title, two
 * switch states, every queued activity and service intent, and the requested permissions. Finally
 * it lays the window's decor view out off screen at a fixed 480x800 size and draws it into a PNG.
 */
package com.velvanex.sidebarpro;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;

import java.io.FileOutputStream;
import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: launches Mukya, the manifest's launcher activity, under Robolectric, prints what the
 * main screen shows and asked for, and writes a screenshot to target/mukya.png.
 * Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // setup() drives the activity through create, start, resume and visible, so the views,
        // intents and permission requests checked below already exist.
        Mukya mukya = Robolectric.buildActivity(Mukya.class).setup().get();
        System.out.println("Toolbar: " + ((Toolbar) mukya.findViewById(R.id.tooledge)).getTitle());
        for (int id : new int[]{R.id.sqitchmain, R.id.quick_switch}) {
            SwitchCompat switchCompat = (SwitchCompat) mukya.findViewById(id);
            System.out.println("Switch \"" + switchCompat.getText() + "\": " + (switchCompat.isChecked() ? "on" : "off"));
        }
        ShadowActivity shadow = shadowOf(mukya);
        // Each getNextStartedActivity call removes the intent it returns, so the loop drains the
        // queue and ends at null.
        for (Intent intent = shadow.getNextStartedActivity(); intent != null; intent = shadow.getNextStartedActivity()) {
            System.out.println("Screen asked for: " + intent);
        }
        ShadowApplication app = shadowOf(mukya.getApplication());
        for (Intent intent = app.getNextStartedService(); intent != null; intent = app.getNextStartedService()) {
            System.out.println("Service started: " + intent);
        }
        // Expects the activity to have requested permissions during setup; with no request the
        // returned value is null.
        System.out.println("Permissions requested: " + Arrays.toString(shadow.getLastRequestedPermission().requestedPermissions));

        View root = mukya.getWindow().getDecorView();
        // EXACTLY specs force a 480x800 size, and layout must follow measure before draw, or the
        // view draws at zero size.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap screenshot = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(screenshot));
        // The path is relative to the working directory, and opening it fails if target does not
        // exist.
        FileOutputStream out = new FileOutputStream("target/mukya.png");
        // PNG is lossless, so the quality value 100 is ignored.
        screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screenshot: target/mukya.png");
    }
}
