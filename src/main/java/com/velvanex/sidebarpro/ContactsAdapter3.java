/*
 * Feeds a list of ContactsList2 call records into a RecyclerView, one R.layout.recents row each,
 * filling the title, date and time text and a thumbnail. A row with a bitmap shows it and hides
 * its label. A row without one gets a generated 100×100 accent-coloured square with its label
 * shown over it. The title turns red for "Missed" calls and for "Out-Going" calls lasting "0 Sec",
 * and green otherwise. The adapter keeps the caller's list object itself, so clearAdapter empties
 * that list too.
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

public class ContactsAdapter3 extends RecyclerView.Adapter<ContactsAdapter3.ListRowViewHolder> {
    private List<ContactsList2> listItemsList;
    private Context mContext;
    /**
     * Index of the row drawn as selected. Nothing in this class changes it, so only position 0
     * gets the selected state.
     */
    private int focusedItem = 0;
    private ContactsHandler contactsHandler;
    private int bindCounter=0;
     private String packname;

    public ContactsAdapter3(Context context, List<ContactsList2> listItemsList) {

        this.listItemsList = listItemsList;
        this.mContext = context;

    }

    @Override
    public ListRowViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recents, null);
        return new ListRowViewHolder(v, mContext);
    }


    @Override
    public void onBindViewHolder(final ListRowViewHolder listRowViewHolder, final int i) {

        ContactsList2 listItems = listItemsList.get(i);

        // Set on every bind, to true or false, because a recycled view may still carry the
        // selected state of the row it showed before.
        listRowViewHolder.itemView.setSelected(focusedItem == i);

        listRowViewHolder.getLayoutPosition();

        listRowViewHolder.title.setText(listItems.getName());

        listRowViewHolder.date.setText(listItems.getDate());

        listRowViewHolder.time.setText(listItems.getTime());

        // Both branches set labelView's visibility, so a view recycled from a photo-less row does
        // not keep its label over a real photo.
        if(listItems.getBitmap()!=null) {
            listRowViewHolder.labelView.setVisibility(View.GONE);
            listRowViewHolder.thumbnail.setImageBitmap(listItems.getBitmap());
        }else{
            bindCounter=0;
            listRowViewHolder.labelView.setVisibility(View.VISIBLE);
            // No photo: show a plain accent-coloured square with the label text over it
            Bitmap def = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(def);
            canvas.drawColor(mContext.getResources().getColor(R.color.colorAccent));           canvas.setBitmap(def);
            Bitmap defBmp = Bitmap.createScaledBitmap(def, 100, 100, true);

            listRowViewHolder.thumbnail.setImageBitmap(defBmp);

            listRowViewHolder.labelView.setText(listItems.getLabel());
        }


        // getName() must not be null here, or equals throws. For example, name "Out-Going" with
        // time "0 Sec" is red, while "Out-Going" with "12 Sec" is green.
        if(listItems.getName().equals("Missed")){
            listRowViewHolder.title.setTextColor(mContext.getResources().getColor(R.color.red));

        }else if(listItems.getName().equals("Out-Going") && listItems.getTime().equals("0 Sec")){
            listRowViewHolder.title.setTextColor(mContext.getResources().getColor(R.color.red));

        }else{
            listRowViewHolder.title.setTextColor(mContext.getResources().getColor(R.color.green));
        }

    }


    @Override
    public int getItemCount() {
        // A null list reports zero rows, so onBindViewHolder is never asked for an item.
        return (null != listItemsList ? listItemsList.size() : 0);
    }


    /**
     * Inner rather than static, so its inflater field can be built from the adapter's mContext.
     * The constructor looks up the thumbnail, title, label, time and date views once per inflated
     * row.
     */
    public class ListRowViewHolder extends RecyclerView.ViewHolder {
        protected ImageView thumbnail, ulock;
        protected TextView title, labelView, date, time;
        protected RelativeLayout recLayout;
        protected Boolean aBoolean;
        private ContactsList contact;
        private String uri;
        protected LayoutInflater inflater = LayoutInflater.from(mContext);
        protected String packname;


        public ListRowViewHolder(final View view, final Context context) {
            super(view);


          thumbnail = (ImageView) view.findViewById(R.id.ci);

                title = (TextView) view.findViewById(R.id.inout);

            labelView = (TextView) view.findViewById(R.id.ct);

            time = (TextView) view.findViewById(R.id.time);
            date =(TextView) view.findViewById(R.id.date);


        }
    }

    /**
     * Clears the same list object that was passed to the constructor, then asks the RecyclerView
     * to rebind every row.
     */
    public void clearAdapter() {
        listItemsList.clear();
        notifyDataSetChanged();
    }
}
