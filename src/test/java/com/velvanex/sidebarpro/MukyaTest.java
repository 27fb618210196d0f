/*
 * Robolectric tests of the Mukya start screen. They cover its toolbar and switches, the overlay
 * and runtime permission requests made on launch, and how its two switches stop and start BegaBaa
 * and SingleBaa. They also cover the Settings and Help buttons and the rating dialog shown on
 * back. Running services are faked by setting the activity manager's service list. Results are
 * read back from the shadow application's queues of started and stopped service intents, which
 * each test drains first so that only the action under test is checked.
 */
package com.velvanex.sidebarpro;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MukyaTest {

    private Application app;
    private ShadowApplication shadowApp;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The shadow records every service intent started or stopped through the application.
        shadowApp = shadowOf(app);
    }

    private Mukya start() {
        // setup() runs create, start and resume, so any permission or settings request made while
        // the screen comes up has already been recorded.
        return Robolectric.buildActivity(Mukya.class).setup().get();
    }

    /**
     * Replaces the running-service list with this single service, so each call undoes the one
     * before; the switch tests rely on this to tell Mukya what is running.
     */
    private void running(Class<?> service) {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, service);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(info));
    }

    /** The class names of the services stopped since the last call, in order. */
    private List<String> stopped() {
        List<String> names = new ArrayList<String>();
        // Drains the queue; calling it and ignoring the result is how the tests discard earlier
        // stops.
        for (Intent intent; (intent = shadowApp.getNextStoppedService()) != null; ) {
            names.add(intent.getComponent().getShortClassName());
        }
        return names;
    }

    @Test
    public void opensWithTitleSwitchesOffAndAsksForOverlayAccess() {
        Mukya mukya = start();
        assertEquals("Side Bar", ((Toolbar) mukya.findViewById(R.id.tooledge)).getTitle().toString());
        assertFalse(((SwitchCompat) mukya.findViewById(R.id.sqitchmain)).isChecked());
        assertFalse(((SwitchCompat) mukya.findViewById(R.id.quick_switch)).isChecked());
        ShadowActivity.IntentForResult started;
        // The screen may start more than one activity for result, so the loop skips the others
        // until the overlay settings intent appears, failing only if none does.
        while ((started = shadowOf(mukya).getNextStartedActivityForResult()) != null) {
            if (Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(started.intent.getAction())) {
                assertEquals(Mukya.OVERLAY_PERMISSION_REQUEST, started.requestCode);
                return;
            }
        }
        throw new AssertionError("the overlay settings screen was not opened");
    }

    @Test
    public void permissionChainGoesContactsThenCallThenCallLog() {
        Mukya mukya = start();
        ShadowActivity shadow = shadowOf(mukya);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_CONTACTS}, request.requestedPermissions);

        // Each granted result makes Mukya request the next permission, so the last request moves
        // from contacts to calling to the call log.
        int[] granted = {PackageManager.PERMISSION_GRANTED};
        mukya.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        request = shadow.getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, request.requestedPermissions);

        mukya.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        request = shadow.getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_CALL_LOG}, request.requestedPermissions);

        // A denial stops the chain.
        Mukya denied = start();
        request = shadowOf(denied).getLastRequestedPermission();
        denied.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        // After a denial no new request is made, so the last request is still the same contacts
        // one.
        assertEquals(request, shadowOf(denied).getLastRequestedPermission());
    }

    @Test
    public void mainSwitchStopsSingleBaaThenStartsAndStopsBegaBaa() {
        running(SingleBaa.class);
        SwitchCompat main = (SwitchCompat) start().findViewById(R.id.sqitchmain);
        // Both queues are cleared so that only what the switch change starts and stops is left.
        shadowApp.clearStartedServices();
        stopped();
        main.setChecked(true);
        // Switching main on stops the listed SingleBaa and starts BegaBaa.
        assertTrue(stopped().contains(".SingleBaa"));
        assertEquals(BegaBaa.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());

        running(BegaBaa.class);
        main.setChecked(false);
        // With BegaBaa listed as running, switching off stops only BegaBaa and starts nothing.
        assertEquals(Arrays.asList(".BegaBaa"), stopped());
        assertNull(shadowApp.getNextStartedService());
    }

    @Test
    public void mainSwitchWithoutWriteSettingsOpensThatScreen() {
        // MODE_ERRORED makes the write-settings app op count as denied, which sends Mukya to that
        // settings screen.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_WRITE_SETTINGS, android.os.Process.myUid(), app.getPackageName(),
                AppOpsManager.MODE_ERRORED);
        Mukya mukya = start();
        shadowOf(mukya).clearNextStartedActivities();
        ((SwitchCompat) mukya.findViewById(R.id.sqitchmain)).setChecked(true);
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(mukya).getNextStartedActivity().getAction());
        // The bar is started even though write-settings access is missing.
        assertEquals(BegaBaa.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
        stopped();
        ((SwitchCompat) mukya.findViewById(R.id.sqitchmain)).setChecked(false);
        ((SwitchCompat) mukya.findViewById(R.id.quick_switch)).setChecked(true);
        ((SwitchCompat) mukya.findViewById(R.id.quick_switch)).setChecked(false);
        // No service is listed as running here, yet each switch turned off stops its own service,
        // while turning the quick switch on adds no stop, so the list holds just these two.
        assertEquals(Arrays.asList(".BegaBaa", ".SingleBaa"), stopped());
        assertEquals(SingleBaa.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
        // The only start left is the quick switch's, since BegaBaa's start was taken from the
        // queue above.
        assertNull(shadowApp.getNextStartedService());
    }

    @Test
    public void quickSwitchStopsBegaBaaThenStartsAndStopsSingleBaa() {
        running(BegaBaa.class);
        Mukya mukya = start();
        // A listed BegaBaa makes the main switch start out checked.
        assertTrue(((SwitchCompat) mukya.findViewById(R.id.sqitchmain)).isChecked());
        shadowApp.clearStartedServices();
        stopped();
        SwitchCompat quick = (SwitchCompat) mukya.findViewById(R.id.quick_switch);
        quick.setChecked(true);
        assertTrue(stopped().contains(".BegaBaa"));
        // Turning the quick switch on also unchecks the main switch, so at most one bar switch
        // stays on.
        assertFalse(((SwitchCompat) mukya.findViewById(R.id.sqitchmain)).isChecked());
        assertEquals(SingleBaa.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());

        running(SingleBaa.class);
        quick.setChecked(false);
        // With SingleBaa listed, turning the quick switch off stops only SingleBaa.
        assertEquals(Arrays.asList(".SingleBaa"), stopped());
    }

    @Test
    public void buttonsOpenSettingsAndHelp() {
        Mukya mukya = start();
        shadowOf(mukya).clearNextStartedActivities();
        mukya.findViewById(R.id.set1).performClick();
        assertEquals(Set1.class.getName(), shadowOf(mukya).getNextStartedActivity().getComponent().getClassName());
        mukya.findViewById(R.id.set3).performClick();
        Intent help = shadowOf(mukya).getNextStartedActivity();
        assertEquals(Set3.class.getName(), help.getComponent().getClassName());

        Set3 set3 = Robolectric.buildActivity(Set3.class, help).setup().get();
        Toolbar toolbar = (Toolbar) set3.findViewById(R.id.tooledge);
        assertEquals("Help", toolbar.getTitle().toString());
        // Child 1 of the toolbar is taken to be the back icon's button, which backBar wires to
        // finish.
        toolbar.getChildAt(1).performClick();
        assertTrue(set3.isFinishing());
    }

    @Test
    public void backShowsRatingDialogWhoseButtonsExitOrOpenTheStore() {
        Mukya mukya = start();
        shadowOf(mukya).clearNextStartedActivities();
        mukya.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(mukya.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog's button handling goes through the main looper, so the looper is idled before
        // the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(mukya).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link carries this app's package as its id query parameter.
        assertEquals("com.velvanex.sidebarpro", store.getData().getQueryParameter("id"));

        mukya.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The negative button finishes the screen instead of opening the store.
        assertTrue(mukya.isFinishing());
    }
}
