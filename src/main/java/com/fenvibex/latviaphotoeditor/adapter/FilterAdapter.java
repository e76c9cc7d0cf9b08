/*
 * Lists one row per entry of EditorConstants.filterNames, each showing a filterColors image and
 * the filter name. A tap anywhere on the row container goes to the listener's onPrimarySelected
 * with that row's position. The row at selectedIndex shows its line view, and setSelectedIndex
 * moves the line by rebinding all rows. Holders keep the position from their latest bind so that
 * recycled views report the right row.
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

public class FilterAdapter extends RecyclerView.Adapter {

    public Context context;

    private TabListener listener;

    /**
     * Row whose underline is shown. NO_POSITION matches no row, so no row is underlined until
     * setSelectedIndex is called.
     */
    private int selectedIndex = RecyclerView.NO_POSITION;

    public FilterAdapter(Context context, TabListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // The row count comes from filterNames alone, and filterColors is read with the same
        // position, so it must have at least as many entries.
        return EditorConstants.filterNames.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((FilterHolder) holder, position);
    }

    public void bindItem(FilterHolder holder, int position) {
        // Rewritten on each bind because holders are reused for other rows.
        holder.position = position;
        if (selectedIndex == position) {
            holder.line.setVisibility(View.VISIBLE);
        } else {
            holder.line.setVisibility(View.GONE);
        }
        holder.image.setImageResource(EditorConstants.filterColors[position]);
        holder.nameView.setText(EditorConstants.filterNames[position]);
    }

    public FilterHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_filter, parent, false);
        return new FilterHolder(view, listener);
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        // Rebinds every row, because both the old and the new selection change their line
        // visibility.
        notifyDataSetChanged();
    }

    public static class FilterHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TabListener listener;

        public int position;
        public RelativeLayout container;
        public ImageView image;
        public View line;
        public TextView nameView;

        public FilterHolder(View convertView, TabListener listener) {
            super(convertView);
            this.listener = listener;
            container = convertView.findViewById(R.id.container);
            image = convertView.findViewById(R.id.gpuimage);
            line = convertView.findViewById(R.id.line);
            nameView = convertView.findViewById(R.id.name);
            // Unlike the other tab adapters, this one makes the whole row container clickable, not
            // only the image.
            container.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            listener.onPrimarySelected(position);
        }
    }

}
