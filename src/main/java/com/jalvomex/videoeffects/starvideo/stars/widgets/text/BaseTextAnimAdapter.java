/*
 * Adapter for a grid of square animation icons, one per AnimTextRes, that tracks a single selected
 * position. Binding shows either the selected or the normal icon, and a tap moves the selection,
 * rebinds the old and new cells and reports the resource to the listener. Created holders are kept
 * so that release() can recycle their bitmaps when the panel goes away.
 */
package com.jalvomex.videoeffects.starvideo.stars.widgets.text;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvomex.videoeffects.starvideo.stars.R;

import e.a.a.b.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.animtext.AnimTextSticker;
import mobi.alriro.animtext.resources.AnimTextRes;
import mobi.alriro.lib.sysutillib.ScreenInfoUtil;

public class BaseTextAnimAdapter extends RecyclerView.Adapter{
    private Context context;

    private List<MyHolder> holderList;

    /**
     * -1 means nothing is selected; a tap, setSelectedPos or setSelectedSticker changes it.
     */
    private int selectedPos = -1;

    private List<AnimTextRes> transResList;
    private int itemSize;

    public BaseTextAnimAdapter(Context context, List<AnimTextRes> resList) {
        this.context = context;
        holderList = new ArrayList<>();
        transResList = resList;
        // One sixth of ScreenInfoUtil.screenWidth(context), matching the six-column grid that BaseTextAnimView sets up.
        itemSize = ScreenInfoUtil.screenWidth(context)/6;
    }

    /**
     * Rows of icons times itemSize, at five items per row and never fewer than one row: 12 items
     * give 12/5 = 2 rows, while 3 items give 0, which is raised to 1.
     */
    public int getHeight(){
        int h = getItemCount()/5;
        int height = (h==0?1:h)*itemSize;
        return height;
    }

    @Override
    public int getItemCount() {
        return transResList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
        MyHolder myHolder = ((MyHolder) holder);
        // Holders are reused across positions, so the cell's previous bitmap is recycled before
        // the new one is set.
        BitmapUtil.recycleImageView(myHolder.item);

        final AnimTextRes tranRes = transResList.get(i);

        if (selectedPos == i) {
            myHolder.item.setImageBitmap(tranRes.getSelectedIcon());
        } else {
            myHolder.item.setImageBitmap(tranRes.getIconBitmap());
        }
        myHolder.itemView.setTag(tranRes);
        myHolder.itemView.setOnClickListener(v -> {
            // With no listener set, a tap does nothing, not even moving the highlight.
            if (listener != null) {
                int temp = selectedPos;
                selectedPos = i;
                // Both the previous and the new cell are rebound so that only one of them shows
                // the selected icon.
                notifyItemChanged(temp);
                notifyItemChanged(i);
                listener.onSelectAnim(tranRes);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i){
        View itemView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_text_anim_item, null, true);
        itemView.setLayoutParams(new RecyclerView.LayoutParams(itemSize, itemSize));
        MyHolder myHolder = new MyHolder(itemView);
        // Every created holder is kept until release(), so release() can run BitmapUtil.recycleImageView on each icon.
        holderList.add(myHolder);
        return myHolder;
    }

    public void release() {
        for (MyHolder h : holderList) {
            BitmapUtil.recycleImageView(h.item);
        }
        holderList.clear();

    }


    /**
     * The argument is ignored; the call only rebinds every item.
     */
    public void setIsVipPRo(boolean isVipPRo) {
        notifyDataSetChanged();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private ImageView item;

        public MyHolder(View v) {
            super(v);
            item = ((ImageView) v.findViewById(R.id.img_anim_icon));
        }
    }

    BaseTextAnimAdapterListener listener;

    public void setListener(BaseTextAnimAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * Called with the tapped resource after the selection has already moved.
     */
    public interface BaseTextAnimAdapterListener {
        void onSelectAnim(AnimTextRes tranRes);
    }

    /**
     * Rebinds the old cell and, unless the new value is -1, the new one.
     */
    public void setSelectedPos(int selectedPos) {
        int temp = this.selectedPos;
        this.selectedPos = selectedPos;
        notifyItemChanged(temp);
        if (this.selectedPos != -1) {
            notifyItemChanged(selectedPos);
        }
    }

    /**
     * Selects the resource whose animation class equals the class of the sticker's current
     * animation. With several matches the last one wins, and with none the earlier selection
     * stays; every item is then rebound.
     */
    public void setSelectedSticker(AnimTextSticker textSticker) {
        for (int i = 0; i < transResList.size(); i++) {
            if (textSticker.getAnimText().getClass() == transResList.get(i).getAnimClass()) {
                selectedPos = i;
            }
        }
        notifyDataSetChanged();
    }
}
