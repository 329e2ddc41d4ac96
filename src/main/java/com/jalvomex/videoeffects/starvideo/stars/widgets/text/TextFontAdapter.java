/*
 * Fills a RecyclerView with one row per typeface of InstaTextView.getTfList, labelled with the
 * name of FontManager's resource at the same index, so the two lists must line up index for index.
 * One index is kept as the selection and drawn with a tinted background. A tap stores the tapped
 * index through setSelection and then hands it to the listener.
 */
package com.jalvomex.videoeffects.starvideo.stars.widgets.text;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvomex.videoeffects.starvideo.stars.R;

import mobi.alriro.lib.instatextview.resource.manager.FontManager;
import mobi.alriro.lib.instatextview.textview.InstaTextView;

/**
 * Font grid of BaseTextFontView: one item per InstaTextView.getTfList() typeface, in that order,
 * showing the font's name written in it. A tap selects the item and reports its position.
 */
public class TextFontAdapter extends RecyclerView.Adapter<TextFontAdapter.MyHolder> {
    private Context context;
    /**
     * -1 means no font is selected, so no row is tinted until setSelection or a tap.
     */
    private int selectionItem = -1;
    private OnItemPositionListener listener;

    public TextFontAdapter(Context context) {
        this.context = context;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(context).inflate(R.layout.item_text_font, parent, false));
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        holder.name.setTypeface(InstaTextView.getTfList().get(position));
        holder.name.setText(FontManager.getInstance().getRes(position).getName());
        // Translucent tint for the selected row; 0 leaves every other row transparent.
        holder.name.setBackgroundColor(position == selectionItem ? 0x33ff00ca : 0);
        holder.itemView.setOnClickListener(v -> {
            // The selection is stored before the listener runs, so the listener also sees the new
            // index through getSelectionItem.
            setSelection(holder.getAdapterPosition());
            if (listener != null) {
                listener.onItemPosition(selectionItem);
            }
        });
    }

    @Override
    public int getItemCount() {
        return InstaTextView.getTfList().size();
    }

    public void setSelection(int position) {
        selectionItem = position;
        // The whole list is rebound, so both the previously selected row and the new one redraw.
        notifyDataSetChanged();
    }

    public int getSelectionItem() {
        return selectionItem;
    }

    public void setOnItemPositionListener(OnItemPositionListener listener) {
        this.listener = listener;
    }

    public interface OnItemPositionListener {
        void onItemPosition(int position);
    }

    static class MyHolder extends RecyclerView.ViewHolder {
        private TextView name;

        MyHolder(View v) {
            super(v);
            name = v.findViewById(R.id.text_font);
        }
    }
}
