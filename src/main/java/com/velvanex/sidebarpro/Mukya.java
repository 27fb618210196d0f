/*
 * Main screen that switches two background services on and off: mainSwitch drives BegaBaa and
 * quickSwitch drives SingleBaa. Turning either switch stops the other's service and unchecks the
 * other switch. On creation it asks for the draw-over-other-apps grant through system settings. It
 * also starts a runtime permission chain in which READ_CONTACTS, once granted, leads to CALL_PHONE
 * and that to READ_CALL_LOG. The switches are then set from whether each service appears among
 * running services, and two image buttons open Set1 and Set3. Pressing back shows a rating dialog
 * instead of leaving.
 */
package com.velvanex.sidebarpro;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

public class Mukya extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {

    private SwitchCompat mainSwitch, quickSwitch;
    private RelativeLayout relativeLayout;
    private Toolbar toolbar;

    private ImageButton set1Button, set3Button;


    /**
     * Request codes that onRequestPermissionsResult uses to tell which step of the contacts, call
     * and call-log chain answered.
     */
    private static final int READ_CONTACTS_PERMISSIONS_REQUEST = 0x1;
    private static final int CALL_PHONE_PERMISSIONS_REQUEST = 0x2;
    private static final int READ_CALL_LOG_PERMISSIONS_REQUEST = 0x3;


    /**
     * Requests READ_CONTACTS only when it is not yet granted. If it already is, no result callback
     * comes, so the chain to CALL_PHONE and READ_CALL_LOG does not start from here.
     */
    public void getPermissionToReadUserContacts() {

        if (ContextCompat.checkSelfPermission(Mukya.this,
                Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            if (shouldShowRequestPermissionRationale(
                    Manifest.permission.READ_CONTACTS) ) {

            }
            requestPermissions(
                    new String[]{Manifest.permission.READ_CONTACTS},
                    READ_CONTACTS_PERMISSIONS_REQUEST);

        }
    }

    public void getCall() {


        if (ContextCompat.checkSelfPermission(Mukya.this,
                Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            if (shouldShowRequestPermissionRationale(
                    Manifest.permission.CALL_PHONE) ) {

            }
            requestPermissions(
                    new String[]{Manifest.permission.CALL_PHONE},
                    CALL_PHONE_PERMISSIONS_REQUEST);

        }

    }

    public void getCallLog() {

        if (ContextCompat.checkSelfPermission(Mukya.this,
                Manifest.permission.READ_CALL_LOG)
                != PackageManager.PERMISSION_GRANTED) {
            if (shouldShowRequestPermissionRationale(
                    Manifest.permission.READ_CALL_LOG) ) {

            }
            requestPermissions(
                    new String[]{Manifest.permission.READ_CALL_LOG},
                    READ_CALL_LOG_PERMISSIONS_REQUEST);

        }
    }




    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (requestCode
                == READ_CONTACTS_PERMISSIONS_REQUEST) {
            // A cancelled request delivers an empty grantResults. The length check treats that
            // like a denial, which ends the chain.
            if (grantResults.length == 1
                    && grantResults[0]
                    == PackageManager.PERMISSION_GRANTED) {
                // Chains to CALL_PHONE, whose result arrives under code 0x2.
                getCall();
            }
        }else if (requestCode
        == CALL_PHONE_PERMISSIONS_REQUEST){
            if (grantResults.length == 1
                    && grantResults[0]
                    == PackageManager.PERMISSION_GRANTED) {
                // The CALL_PHONE result chains to READ_CALL_LOG, whose result arrives under code
                // 0x3 and ends the chain.
                getCallLog();

            }

        }else if (requestCode
                == READ_CALL_LOG_PERMISSIONS_REQUEST) {
            if (grantResults.length == 1
                    && grantResults[0]
                    == PackageManager.PERMISSION_GRANTED) {



            }
        } else {
            // Codes outside the three above go to the superclass handler.
            super.onRequestPermissionsResult(
                    requestCode, permissions, grantResults);

        }
    }


    /**
     * Request code for the overlay settings screen, matched again in onActivityResult.
     */
    final public static int OVERLAY_PERMISSION_REQUEST = 101;

    /**
     * Settings.canDrawOverlays exists only from API 23, so on older releases nothing is checked or
     * requested. When the grant is missing, the system overlay settings page for this package
     * opens, and its result returns under code 101.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void checkDrawOverlayPermission() {
        /** check if we already  have permission to draw over other apps */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                /** if not construct intent to request permission */
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,

                        Uri.parse("package:" + getPackageName()));

                /** request permission via start activity for result */
                startActivityForResult(intent, OVERLAY_PERMISSION_REQUEST);

            }

        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == OVERLAY_PERMISSION_REQUEST) {
            if (Settings.canDrawOverlays(this)) {


            }
        }
    }

    /**
     * Builds a reveal that waits before growing. The first animator goes from startRadius to
     * startRadius, so it changes nothing for its default duration, and playSequentially runs the
     * real reveal only after it. For example, with startRadius 0 and endRadius 200, the view stays
     * hidden at radius 0, then opens to 200 around (cx, cy). ViewAnimationUtils needs API 21, and
     * the target must be attached to a window when the set starts.
     */
    public static Animator createRevealWithDelay(View target, int cx, int cy, float startRadius, float endRadius) {

        Animator delay = ViewAnimationUtils.createCircularReveal(target, cx, cy, startRadius, startRadius);
        Animator anim = ViewAnimationUtils.createCircularReveal(target, cx, cy, startRadius, endRadius);

        AnimatorSet set = new AnimatorSet();
        set.playSequentially(delay, anim);

        return set;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_muky);

        toolbar = (Toolbar) findViewById(R.id.tooledge);
        // Only sets the title text; the toolbar is not installed as the action bar here.
        toolbar.setTitle("Side Bar");


        mainSwitch = (SwitchCompat) findViewById(R.id.sqitchmain);
        quickSwitch = (SwitchCompat) findViewById(R.id.quick_switch);


        relativeLayout = (RelativeLayout) findViewById(R.id.rcv);


        // Both grant requests run on every creation, so each new start of this activity asks again
        // for whatever is still missing.
        checkDrawOverlayPermission();
        getPermissionToReadUserContacts();

        // mainSwitch uses the activity's own onCheckedChanged; quickSwitch gets the anonymous
        // listener below.
        mainSwitch.setOnCheckedChangeListener(Mukya.this);

        quickSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                 // Unchecking mainSwitch here fires onCheckedChanged with false, which stops
                 // BegaBaa again. When quickSwitch is being turned on, SingleBaa is only started
                 // after this, so that handler's own SingleBaa check runs before the start.
                 if (isMyServiceRunning(BegaBaa.class)) {
                    stopService(new Intent(Mukya.this, BegaBaa.class));
                     mainSwitch.setChecked(false);
                }


                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {


                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Without write-settings access the settings screen is opened and
                        // SingleBaa is still started or stopped as isChecked says.
                        if (Settings.System.canWrite(Mukya.this)) {

                            if (isChecked) {

                                Intent serviceIntent = new Intent(Mukya.this, SingleBaa.class);
                                startService(serviceIntent);

                            } else {


                                stopService(new Intent(Mukya.this, SingleBaa.class));

                            }


                        } else {
                            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                            intent.setData(Uri.parse("package:" + getPackageName()));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);

                            Intent serviceIntent = new Intent(Mukya.this, SingleBaa.class);
                            if (isChecked) startService(serviceIntent);
                            else stopService(serviceIntent);


                        }
                    }else {
                        if (isChecked) {

                            Intent serviceIntent = new Intent(Mukya.this, SingleBaa.class);
                            startService(serviceIntent);

                        } else {


                            stopService(new Intent(Mukya.this, SingleBaa.class));

                        }

                    }

                }else {
                    if (isChecked) {

                        Intent serviceIntent = new Intent(Mukya.this, SingleBaa.class);
                        startService(serviceIntent);

                    } else {


                        stopService(new Intent(Mukya.this, SingleBaa.class));

                    }

                }


            }
        });


        // Both listeners are already attached, so each setChecked that changes a switch's state
        // runs its handler. For example, checking mainSwitch for a running BegaBaa calls
        // startService on it again and stops SingleBaa if that runs.
        if (isMyServiceRunning(BegaBaa.class)) {
            mainSwitch.setChecked(true);
        }else{
            mainSwitch.setChecked(false);
        }

        if (isMyServiceRunning(SingleBaa.class)) {
            quickSwitch.setChecked(true);
        }else{
            quickSwitch.setChecked(false);
        }

        set3Button = (ImageButton) findViewById(R.id.set3);
        set3Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(Mukya.this, Set3.class));
            }
        });
        set1Button = (ImageButton) findViewById(R.id.set1);
        set1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(Mukya.this, Set1.class));
            }
        });

    }

        /**
         * Compares fully qualified class names against every running service the system reports,
         * and the Integer.MAX_VALUE limit means no entry is cut off. From API 26 the system lists
         * only this app's own services, which is all this check needs.
         */
        private boolean isMyServiceRunning (Class < ? > serviceClass){
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Handler for mainSwitch. SingleBaa is stopped and quickSwitch unchecked before BegaBaa is
     * started or stopped. quickSwitch's handler, run by that setChecked, therefore sees BegaBaa as
     * it was before this change; if BegaBaa is already running then, that handler stops it and
     * unchecks mainSwitch.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if (isMyServiceRunning(SingleBaa.class)) {
            stopService(new Intent(Mukya.this, SingleBaa.class));
            quickSwitch.setChecked(false);
        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Writing system settings needs a special grant; without it the user is sent to
                // settings and BegaBaa is still started or stopped as isChecked says.
                if (Settings.System.canWrite(this)) {

                    if (isChecked) {

                        Intent serviceIntent = new Intent(Mukya.this, BegaBaa.class);
                        startService(serviceIntent);

                    } else {


                        stopService(new Intent(Mukya.this, BegaBaa.class));

                    }


                } else {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);

                    Intent serviceIntent = new Intent(Mukya.this, BegaBaa.class);
                    if (isChecked) startService(serviceIntent);
                    else stopService(serviceIntent);


                }
            }else {
                if (isChecked) {

                    Intent serviceIntent = new Intent(Mukya.this, BegaBaa.class);
                    startService(serviceIntent);

                } else {


                    stopService(new Intent(Mukya.this, BegaBaa.class));

                }

            }

        }else {
            if (isChecked) {

                Intent serviceIntent = new Intent(Mukya.this, BegaBaa.class);
                startService(serviceIntent);

            } else {


                stopService(new Intent(Mukya.this, BegaBaa.class));

            }

        }
    }

    /**
     * Does not call super, so back never closes the screen by itself. Exit finishes the activity,
     * while the positive button opens the app's store page with ACTION_VIEW and leaves this
     * activity in place.
     */
    @Override
    public void onBackPressed() {


                    new AlertDialog.Builder(this)
                            .setTitle("LIKED IT!!")
                            .setMessage("Please support us by giving 5 stars in the Play Store")

                            .setNegativeButton(R.string.Exit, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    Mukya.this.finish();

                                }
                            }).setPositiveButton(R.string.GET, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {


                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.velvanex.sidebarpro"));
                            startActivity(browserIntent);
                        }
                    }).create().show();


            }

}
