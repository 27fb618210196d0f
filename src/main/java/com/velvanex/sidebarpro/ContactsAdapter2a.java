/*
 * Binds contacts to display-only rows like a plain contact list. It also plays the slide_in
 * animation on the thumbnail, title and letter of a row every time that row is bound, including
 * rows rebound while scrolling back. previousPosition records the last bound position to choose a
 * branch, but both branches start the same animation.
 */
package com.velvanex.sidebarpro;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

public class ContactsAdapter2a extends RecyclerView.Adapter<ContactsAdapter2a.ListRowViewHolder> {

    private List<ContactsList> listItemsList;
    private Context mContext;
    /**
     * previousPosition is shared by all rows and starts at 0, so the first bind of row 0 takes the
     * else branch.
     */
    private int focusedItem = 0, previousPosition = 0, i=0;
    private ContactsHandler db;
    private String packname;
    public ContactsAdapter2a(Context context, List<ContactsList> listItemList) {
        this.listItemsList = listItemList;
        this.mContext = context;

    }

    @Override
    public ListRowViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // Same view ids as list_contact2: applogo, name and letter.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_contact2a, null);
        return new ListRowViewHolder(v, mContext);
    }

    /**
     * The scrollingDown flag is ignored; both branches play the same slide_in animation.
     */
    private void animate(View viewToAnimate, boolean scrollingDown)
    {
        // The animation is loaded afresh for each call, so the three views of a row each run their
        // own instance.
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.slide_in);
        viewToAnimate.startAnimation(animation);
    }

    @Override
    public void onBindViewHolder(ListRowViewHolder listRowViewHolder, int position) {
        ContactsList listItems = listItemsList.get(position);

        // focusedItem stays 0, so only the first row is marked selected.
        listRowViewHolder.itemView.setSelected(focusedItem == position);
        listRowViewHolder.getLayoutPosition();
        listRowViewHolder.title.setText(listItems.getName());

        listRowViewHolder.uri = listItems.getUri();

        // The letter is hidden only when a bitmap exists; otherwise the accent square with the
        // first letter of the name stands in.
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

        // Scrolling down from row 4 to 5 takes the first branch, and jumping back from 9 to 1
        // takes the second, yet both animate all three views alike.
        if (position > previousPosition) {
            animate(listRowViewHolder.thumbnail, true);
            animate(listRowViewHolder.title, true);
            animate(listRowViewHolder.letter, true);
        }
        else {
            animate(listRowViewHolder.thumbnail, false);
            animate(listRowViewHolder.title, false);
            animate(listRowViewHolder.letter, true);
        }

        // Updated after every bind, so the next comparison is made against this row.
        previousPosition = position;
    }


    public void clearAdapter() {
        listItemsList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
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

            // Selected so a marquee-ellipsized title can scroll.
            title.setSelected(true);
        }

    }
}
