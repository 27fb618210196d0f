/*
 * Binds a list of saved contacts to rows that each show an avatar and a delete button. Pressing
 * delete removes that contact through ContactsHandler by its ID. It then restarts the hosting
 * Activity without animation, so the screen is created again.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class ConAdapterDel extends RecyclerView.Adapter<ConAdapterDel.ListRowViewHolder> {

    /**
     * The caller's list object itself is kept, so clearAdapter empties it for the caller as well.
     */
    private List<ContactsList> listItemsList;
    private Context mContext;
    /**
     * Never changed in this class, so only row 0 is marked selected.
     */
    private int focusedItem = 0;
    private ListItems listItems;
    private ContactsHandler db;
    private String packname;


    public ConAdapterDel(Context context, List<ContactsList> listItemList) {
        this.listItemsList = listItemList;
        this.mContext = context;
    }

    @Override
    public ListRowViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // Inflating with a null parent drops the root view's layout_ attributes.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_con_de, null);
        return new ListRowViewHolder(v, mContext);
    }

    @Override
    public void onBindViewHolder(ListRowViewHolder listRowViewHolder, int i) {
        ContactsList listItems = listItemsList.get(i);


        listRowViewHolder.itemView.setSelected(focusedItem == i);
        // A new handler is made on each bind and stored in the shared field; the delete listener
        // reads the field at click time, so it uses whichever handler was made last.
        db = new ContactsHandler(mContext);
        int position = listRowViewHolder.getLayoutPosition();
        // A non-null uri is taken to mean a photo exists, and getBitmap() is shown as is; the
        // other contact adapters here test the bitmap instead.
        if (listItems.getUri() != null) {
            listRowViewHolder.letter.setVisibility(View.GONE);
            listRowViewHolder.thumbnail.setImageBitmap(listItems.getBitmap());

        } else {
            listRowViewHolder.letter.setVisibility(View.VISIBLE);

            // Fallback avatar: a 100x100 square filled with the accent colour, with the first
            // letter of the name on top; an empty name leaves the letter empty.
            Bitmap bmp = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp);
            canvas.drawColor(mContext.getResources().getColor(R.color.colorAccent));
            canvas.setBitmap(bmp);
            Bitmap resized = Bitmap.createScaledBitmap(bmp, 100, 100, true);
            listRowViewHolder.thumbnail.setImageBitmap(resized);
            listRowViewHolder.letter.setText(listItems.getName().substring(0, Math.min(1, listItems.getName().length())));
        }
        // listItems is captured at each bind, so each button deletes the contact of the row it was
        // last bound to.
        listRowViewHolder.cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                db.deleteContact(listItems.getID());

                // The restart reuses the Activity's own intent, keeping its extras; zero
                // transitions and FLAG_ACTIVITY_NO_ANIMATION around finish and start hide the
                // swap.
                Intent intent = ((Activity) mContext).getIntent();
                ((Activity) mContext).overridePendingTransition(0, 0);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                ((Activity) mContext).finish();
                ((Activity) mContext).overridePendingTransition(0, 0);
                mContext.startActivity(intent);

            }
        });
    }

    public void clearAdapter() {
        listItemsList.clear();
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return (null != listItemsList ? listItemsList.size() : 0);
    }

    public class ListRowViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        protected ImageView thumbnail;
        protected LayoutInflater inflater;
        private TextView  letter;
        private ImageButton cancel;

        public ListRowViewHolder(View view, Context context) {
            super(view);

            inflater = LayoutInflater.from(context);
            this.thumbnail = (ImageView) view.findViewById(R.id.appicon);
            this.cancel = (ImageButton) view.findViewById(R.id.checkBox1);
            this.letter=(TextView)view.findViewById(R.id.letter2323);
            view.setOnClickListener(this);
        }

        /**
         * Row taps are registered but do nothing; only the delete button acts.
         */
        @Override
        public void onClick(View v) {
        }
    }

}
