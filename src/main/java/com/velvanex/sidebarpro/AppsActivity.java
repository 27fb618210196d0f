/*
 * Builds a list of every launchable app. It asks the package manager for the activities that
 * answer a main launcher intent and wraps each one as a ContactsList holding the label and package
 * name. The list goes to ContactsAdapter2 in a vertical RecyclerView.
 */
package com.velvanex.sidebarpro;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the launchable apps, each by its label with its package name as profilePic.
 */
public class AppsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apps);
        Set3.backBar(this, "Apps");

        PackageManager pm = getPackageManager();
        Intent main = new Intent(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ContactsList> apps = new ArrayList<ContactsList>();
        // queryIntentActivities returns one entry per launcher activity, so an app with two
        // launcher activities is listed twice; the last two ContactsList fields stay null because
        // apps have no photo or uri.
        for (ResolveInfo info : pm.queryIntentActivities(main, 0)) {
            apps.add(new ContactsList(info.loadLabel(pm).toString(), info.activityInfo.packageName, null, null));
        }

        RecyclerView list = (RecyclerView) findViewById(R.id.apps);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new ContactsAdapter2(this, apps));
    }
}
