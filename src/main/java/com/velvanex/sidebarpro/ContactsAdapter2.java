/*
 * Binds contacts to display-only rows showing a name and either the contact's bitmap or a letter
 * avatar; rows have no click handling. Each bind sets the title, copies the uri into the holder
 * and picks the thumbnail.
 */
package com.velvanex.sidebarpro;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

public class ContactsAdapter2 extends RecyclerView.Adapter<ContactsAdapter2.ListRowViewHolder> {

    /**
     * Kept by reference, so clearAdapter also empties the caller's list.
     */
    private List<ContactsList> listItemsList;
    private Context mContext;
    private int focusedItem = 0,i=0;
    private ContactsHandler db;
    private String packname;
    public ContactsAdapter2(Context context, List<ContactsList> listItemList) {
        this.listItemsList = listItemList;
        this.mContext = context;

    }

    @Override
    public ListRowViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // Uses the list_contact2 layout, whose ids applogo, name and letter are looked up by the
        // holder below.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_contact2, null);
        return new ListRowViewHolder(v, mContext);
    }

    @Override
    public void onBindViewHolder(ListRowViewHolder listRowViewHolder, int i) {
        ContactsList listItems = listItemsList.get(i);

        // focusedItem stays 0, so only the first row is marked selected.
        listRowViewHolder.itemView.setSelected(focusedItem == i);
        int position = listRowViewHolder.getLayoutPosition();
        listRowViewHolder.title.setText(listItems.getName());

        // uri is stored but never read in this adapter.
        listRowViewHolder.uri = listItems.getUri();

        // A present bitmap hides the letter; otherwise a 100x100 accent-colored square is shown
        // with the first letter, so Ann shows A and an empty name shows nothing.
        if (listItems.getBitmap() != null) {
            listRowViewHolder.letter.setVisibility(View.GONE);
            listRowViewHolder.thumbnail.setImageBitmap(listItems.getBitmap());

        } else {
            i = 0;
            listRowViewHolder.letter.setVisibility(View.VISIBLE);

            Bitmap bmp = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp);
            canvas.drawColor(mContext.getResources().getColor(R.color.colorAccent));
            canvas.setBitmap(bmp);
            Bitmap resized = Bitmap.createScaledBitmap(bmp, 100, 100, true);
            listRowViewHolder.thumbnail.setImageBitmap(resized);
            listRowViewHolder.letter.setText(listItems.getName().substring(0, Math.min(1, listItems.getName().length())));
        }
    }


    public void clearAdapter() {
        listItemsList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of throwing.
        return (null != listItemsList ? listItemsList.size() : 0);
    }

    public class ListRowViewHolder extends RecyclerView.ViewHolder  {
        protected ImageView thumbnail, ulock;
        protected TextView title, letter;
        protected LayoutInflater inflater;
        protected String packname;
        protected Boolean aBoolean;
        private String uri;
        private ContactsList contact;
        protected RelativeLayout recLayout;

        public ListRowViewHolder(View view, Context context) {
            super(view);

            inflater = LayoutInflater.from(context);
            this.thumbnail = (ImageView) view.findViewById(R.id.applogo);
            this.title = (TextView) view.findViewById(R.id.name);
            this.letter = (TextView) view.findViewById(R.id.letter);

            // Selecting the title lets it scroll when the layout sets marquee ellipsizing, since a
            // marquee only runs on a selected view.
            title.setSelected(true);
        }

    }
}
