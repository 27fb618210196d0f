package com.velvanex.sidebarpro;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * Help screen: how to open the side bar and where to choose its contacts and style.
 */
public class Set3 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set3);
        backBar(this, "Help");
    }

    /**
     * Titles the screen's Toolbar tooledge and gives it the back icon, which finishes the screen,
     * as Set1 does.
     */
    static void backBar(final Activity activity, String title) {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.tooledge);
        toolbar.setTitle(title);
        toolbar.setNavigationIcon(activity.getResources().getDrawable(R.drawable.back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }
}
