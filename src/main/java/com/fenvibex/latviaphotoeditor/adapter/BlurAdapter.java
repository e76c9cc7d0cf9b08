/*
 * Lists one image row per entry of EditorConstants.frameDrawables and reports a tap on a row's
 * image through the listener's onTertiarySelected, passing the row position. The row at
 * selectedIndex shows its line view. setSelectedIndex stores a new index and rebinds every row so
 * that the line moves. Each holder keeps the position from its latest bind, so a recycled holder
 * reports its current row.
 */
package com.fenvibex.latviaphotoeditor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenvibex.latviaphotoeditor.R;
import com.fenvibex.latviaphotoeditor.listener.TabListener;
import com.fenvibex.latviaphotoeditor.utils.EditorConstants;

public class BlurAdapter extends RecyclerView.Adapter {

    public Context context;

    private TabListener listener;

    /**
     * NO_POSITION matches no row, so no row is underlined until a selection is set.
     */
    private int selectedIndex = RecyclerView.NO_POSITION;

    public BlurAdapter(Context context, TabListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // One row per drawable, so the list length follows the frameDrawables array.
        return EditorConstants.frameDrawables.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BlurHolder) holder, position);
    }

    public void bindItem(BlurHolder holder, int position) {
        // Rewritten on every bind because holders are recycled; a click reports this value, not
        // the row the holder was first made for.
        holder.position = position;
        if (selectedIndex == position) {
            holder.line.setVisibility(View.VISIBLE);
        } else {
            holder.line.setVisibility(View.GONE);
        }
        holder.image.setImageResource(EditorConstants.frameDrawables[position]);
    }

    public BlurHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_blur, parent, false);
        return new BlurHolder(view, listener);
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        // Rebinds every row, because both the old and the new selected row must change their line
        // visibility.
        notifyDataSetChanged();
    }

    public static class BlurHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TabListener listener;

        public int position;
        public RelativeLayout container;
        public ImageView image;
        public View line;

        public BlurHolder(View convertView, TabListener listener) {
            super(convertView);
            this.listener = listener;
            container = convertView.findViewById(R.id.container);
            image = convertView.findViewById(R.id.gpuimage);
            line = convertView.findViewById(R.id.line);
            // Only the image takes clicks; taps elsewhere in the row are not reported.
            image.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            listener.onTertiarySelected(position);
        }
    }

}
