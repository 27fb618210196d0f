/*
 * Settings screen with two buttons that open AppsActivity and CallActivity, and a pair of switches
 * acting as one two-way choice. The choice is kept as the int "back" in the private preferences
 * file "APCO": 1 for switchCompat, 2 for switchCompat2. onCreate reads the stored value into the
 * switches before attaching their listeners, so showing the screen writes nothing and stops
 * nothing. Afterwards, turning one switch on unchecks the other and stores its value with commit,
 * stopping BegaBaa first when it runs.
 */
package com.velvanex.sidebarpro;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;

public class Set1 extends AppCompatActivity {


    private Button appsButton, callButton;
    /**
     * switchCompat stands for the stored value 1 and switchCompat2 for 2.
     */
    private SwitchCompat switchCompat, switchCompat2;


    public static final String MY_PREFS_NAME2 = "APCO";

    private Toolbar toolbar;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set1);

        toolbar = (Toolbar) findViewById(R.id.tooledge);
        toolbar.setTitle("Settings");

        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener(){
            @Override public void onClick(View v) {

                Set1.this.finish();
            }});

        appsButton = (Button) findViewById(R.id.edap);
        int finalRadius = Math.max(appsButton.getWidth(), appsButton.getHeight()) / 2;
        appsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                startActivity(new Intent(Set1.this,AppsActivity.class));
            }
        });
        callButton = (Button) findViewById(R.id.peap);
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                startActivity(new Intent(Set1.this,CallActivity.class));



            }
        });


        switchCompat = (SwitchCompat) findViewById(R.id.sqitchmain);
        switchCompat2 = (SwitchCompat) findViewById(R.id.sqitchmain2);


        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME2, MODE_PRIVATE);
        // A missing key reads as 1, so a first visit shows switchCompat on. Any stored value other
        // than 1, not only 2, shows switchCompat2 on.
        int panelStyle = prefs.getInt("back", 1);
        if (panelStyle == 1) {

            switchCompat.setChecked(true);
            switchCompat2.setChecked(false);

        } else {

            switchCompat.setChecked(false);
            switchCompat2.setChecked(true);

        }


        // Turning the second switch on stores 2 and unchecks the first, whose listener then
        // ignores being turned off.
        switchCompat2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning the checked switch off does nothing: both switches then show off while
                // "back" keeps its last value, and the next onCreate checks that switch again. For
                // example, with 2 stored, switching switchCompat2 off leaves 2 in place.
                if (!isChecked) return;

                if (isMyServiceRunning(BegaBaa.class)) {
                    stopService(new Intent(Set1.this, BegaBaa.class));
                    switchCompat.setChecked(false);

                    SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME2, MODE_PRIVATE).edit();
                    // switchCompat2 is already checked when this runs, so this setChecked fires no
                    // callback.
                    switchCompat2.setChecked(true);
                    editor.putInt("back", 2);
                    // commit writes synchronously, so the stored choice is in place before the
                    // handler returns.
                    editor.commit();


                }else{

                    SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME2, MODE_PRIVATE).edit();
                    switchCompat.setChecked(false);
                    editor.putInt("back", 2);
                    editor.commit();

                }


            }
        });

        // Turning the first switch on stores 1 and unchecks the second; turning either off
        // stores nothing.
        switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) return;

               // A running BegaBaa is stopped when a switch is turned on; it is not restarted here.
               if(isMyServiceRunning(BegaBaa.class)) {
                    stopService(new Intent(Set1.this, BegaBaa.class));
                    switchCompat2.setChecked(false);
                   // Already checked at this point, so no callback fires.
                   switchCompat.setChecked(true);

                  SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME2, MODE_PRIVATE).edit();
                   editor.putInt("back", 1);
                  editor.commit();

              }else{

                   SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME2, MODE_PRIVATE).edit();
                   switchCompat2.setChecked(false);
                   editor.putInt("back", 1);
                   editor.commit();

               }

            }
        });


    }

    /**
     * Same scan as in Mukya: true when any running service the system reports has this class's
     * fully qualified name.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

}
