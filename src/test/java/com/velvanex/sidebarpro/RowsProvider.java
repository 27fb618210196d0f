package com.velvanex.sidebarpro;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.robolectric.shadows.ShadowContentResolver;

/**
 * Test helper: a content provider whose every query returns the given rows, and the bound row of a
 * list.
 */
class RowsProvider extends ContentProvider {

    private final MatrixCursor rows;

    private RowsProvider(MatrixCursor rows) {
        this.rows = rows;
    }

    /** Serves rows of these columns under the authority. */
    static MatrixCursor serve(String authority, String... columns) {
        MatrixCursor rows = new MatrixCursor(columns);
        ShadowContentResolver.registerProviderInternal(authority, new RowsProvider(rows));
        return rows;
    }

    /** The row at position of the list, bound. */
    static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    @Override public boolean onCreate() { return true; }
    @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) { return rows; }
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
    @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
}
