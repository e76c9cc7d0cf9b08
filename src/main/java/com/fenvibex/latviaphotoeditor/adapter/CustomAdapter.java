/*
 * Lists one row per entry of EditorConstants.adjustNames, each with an icon from adjustIcons and
 * the name as text. A tap on a row's image goes to the listener's onSecondarySelected with that
 * row's position. The row at selectedIndex shows its line view, and setSelectedIndex moves the
 * line by rebinding all rows. Each holder stores the position from its latest bind so that clicks
 * on recycled views report the current row.
 */
package com.fenvibex.latviaphotoeditor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvibex.latviaphotoeditor.R;
import com.fenvibex.latviaphotoeditor.listener.TabListener;
import com.fenvibex.latviaphotoeditor.utils.EditorConstants;

public class CustomAdapter extends RecyclerView.Adapter {

    public Context context;

    private TabListener listener;

    /**
     * Row whose underline is shown. NO_POSITION matches no row, so no row is underlined until
     * setSelectedIndex is called.
     */
    private int selectedIndex = RecyclerView.NO_POSITION;

    public CustomAdapter(Context context, TabListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // The row count comes from adjustNames alone, and adjustIcons is read with the same
        // position, so it must have at least as many entries.
        return EditorConstants.adjustNames.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((CustomHolder) holder, position);
    }

    public void bindItem(CustomHolder holder, int position) {
        // Updated on every bind because a recycled holder otherwise keeps its old row.
        holder.position = position;
        if (selectedIndex == position) {
            holder.line.setVisibility(View.VISIBLE);
        } else {
            holder.line.setVisibility(View.GONE);
        }
        holder.image.setImageResource(EditorConstants.adjustIcons[position]);
        holder.nameView.setText(EditorConstants.adjustNames[position]);
    }

    public CustomHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_custom, parent, false);
        return new CustomHolder(view, listener);
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        // Rebinds every row so that the previously selected row hides its line and the new one
        // shows it.
        notifyDataSetChanged();
    }

    public static class CustomHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TabListener listener;

        public int position;
        public RelativeLayout container;
        public ImageView image;
        public View line;
        public TextView nameView;

        public CustomHolder(View convertView, TabListener listener) {
            super(convertView);
            this.listener = listener;
            container = convertView.findViewById(R.id.container);
            image = convertView.findViewById(R.id.gpuimage);
            line = convertView.findViewById(R.id.line);
            nameView = convertView.findViewById(R.id.name);
            // Only the icon takes clicks; taps on the name or the rest of the row are not
            // reported.
            image.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            listener.onSecondarySelected(position);
        }
    }

}
