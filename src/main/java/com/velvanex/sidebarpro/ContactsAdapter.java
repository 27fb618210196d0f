/*
 * Binds a list of contacts to rows showing name and avatar, and acts as a picker. Tapping a row
 * saves that contact through ContactsHandler and restarts the hosting Activity without animation,
 * so the screen is created again. onBindViewHolder copies each contact's name, profile pic string
 * and uri into the row's holder. The holder's click handler builds the new ContactsList from those
 * copies.
 */
package com.velvanex.sidebarpro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

public class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.ListRowViewHolder> {

    /**
     * Kept by reference, so clearAdapter also empties the caller's list.
     */
    private List<ContactsList> listItemsList;
    private Context mContext;
    private int focusedItem = 0,i=0;
    private ContactsHandler db;
    private String packname;
    public ContactsAdapter(Context context, List<ContactsList> listItemList) {
        this.listItemsList = listItemList;
        this.mContext = context;

    }

    @Override
    public ListRowViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.contacts, null);
        return new ListRowViewHolder(v, mContext);
    }

    @Override
    public void onBindViewHolder(ListRowViewHolder listRowViewHolder, int i) {
        ContactsList listItems = listItemsList.get(i);

        listRowViewHolder.itemView.setSelected(focusedItem == i);
        int position = listRowViewHolder.getLayoutPosition();
        listRowViewHolder.title.setText(listItems.getName());

        // Stored on the holder so its onClick can rebuild the contact from the row it was last
        // bound to; a recycled holder gets these overwritten on its next bind.
        listRowViewHolder.packname = listItems.getProfilePic();
        listRowViewHolder.uri = listItems.getUri();

        // Here the photo is shown whenever a bitmap is present, whatever the uri is.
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
            // The letter is the first character of the name, so Bob shows B.
            listRowViewHolder.letter.setText(listItems.getName().substring(0, Math.min(1, listItems.getName().length())));
        }
    }


    public void clearAdapter() {
        listItemsList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return (null != listItemsList ? listItemsList.size() : 0);
    }

    public class ListRowViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        protected ImageView thumbnail, ulock;
        protected TextView title, letter;
        protected LayoutInflater inflater;
        /**
         * Holds the contact's profile pic string, copied in at bind time.
         */
        protected String packname;
        protected Boolean aBoolean;
        private String uri;
        private ContactsList contact;
        protected RelativeLayout recLayout;

        public ListRowViewHolder(View view, Context context) {
            super(view);

            inflater = LayoutInflater.from(context);
            this.thumbnail = (ImageView) view.findViewById(R.id.ci);
            this.title = (TextView) view.findViewById(R.id.cn);
            this.letter = (TextView) view.findViewById(R.id.ct);


            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A fresh handler is opened on each tap.
            db = new ContactsHandler(mContext);

            int cont = db.getContactsCount();

            // The saved name is the text currently shown in the title, and the third argument is
            // always null.
            contact = new ContactsList(title.getText().toString(), packname, null, uri);
            db.addContact(contact);
            // Restarting with the same intent creates the Activity again with its original extras,
            // while the zero transitions and FLAG_ACTIVITY_NO_ANIMATION hide the swap.
            Intent intent = ((Activity) mContext).getIntent();
            ((Activity) mContext).overridePendingTransition(0, 0);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            ((Activity) mContext).finish();
            ((Activity) mContext).overridePendingTransition(0, 0);
            mContext.startActivity(intent);
        }

    }
}
