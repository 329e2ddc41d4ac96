/*
 * Shows a MusicManager's entries as tiles a quarter of the screen wide. Each tile has an icon, a
 * name and a rounded background in the entry's colour. Tapping a tile's icon sends its MusicRes to
 * OnMusicListener, then setSelectPos moves the selection mark to that tile. The selected position
 * is a static field, so every instance shares it.
 */
package com.jalvomex.videoeffects.starvideo.stars.widgets.adapters;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobi.onlinemusic.resources.MusicManager;
import com.jalvomex.videoeffects.starvideo.stars.R;
import com.jalvomex.videoeffects.starvideo.stars.application.RightVideoApplication;

import e.a.a.b.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.resource.MusicRes;
import mobi.alriro.lib.sysutillib.ScreenInfoUtil;

public class MusicListAdapter extends RecyclerView.Adapter<MusicListAdapter.MyHolder> {

    private Context mContext;
    private MusicManager itemMananger;
    private OnMusicListener onMusicListener;
    private List<MyHolder> holders;
    /**
     * Starts at 0, so the first tile shows as selected before any tap.
     */
    public static int selectPos = 0;

    public MusicListAdapter(Context context, MusicManager itemMananger) {
        this.mContext = context;
        this.itemMananger = itemMananger;
        holders = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return itemMananger.getCount();
    }

    /**
     * Recycles the icon bitmap of every holder created so far and empties the list.
     */
    public void release() {
        for (MyHolder holder : holders) {
            BitmapUtil.recycleImageView(holder.item);
        }
        holders.clear();
    }

    public void setOnMusicListener(OnMusicListener onMusicListener) {
        this.onMusicListener = onMusicListener;
    }

    /**
     * Notifies the old position before overwriting it, so both tiles rebind: going from 1 to 4
     * refreshes tiles 1 and 4.
     */
    public void setSelectPos(int pos) {
        notifyItemChanged(selectPos);
        selectPos = pos;
        notifyItemChanged(selectPos);
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, final int position) {
        final MusicRes res = (MusicRes) itemMananger.getRes(position);
        holder.name.setText(res.getMusicName());
        holder.name.setTypeface(RightVideoApplication.TextFont);
        // Recycles the icon the reused holder held before showing this entry's bitmap.
        BitmapUtil.recycleImageView(holder.item);
        holder.item.setImageBitmap(res.getIconBitmap());
        // Both branches set the visibility, so a recycled holder never keeps a stale mark.
        if (selectPos == position) {
            holder.selected.setVisibility(View.VISIBLE);
        } else {
            holder.selected.setVisibility(View.INVISIBLE);
        }
        // Only the icon view takes the click, not the whole tile.
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, a tap neither reports anything nor changes the selection.
                if (onMusicListener != null) {
                    onMusicListener.onMusic(res);
                    setSelectPos(position);
                }
            }
        });

        // A new rounded rectangle is built on each bind, with 6 dp corners converted to pixels and
        // a fill in the entry's colour.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(ScreenInfoUtil.dip2px(mContext, 6));
        drawable.setColor(res.getColorIcon());
        holder.rlBg.setBackground(drawable);
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_music_item, null, true);
        // Each item is a quarter of ScreenInfoUtil.screenWidth wide. For example, 1080 gives 270.
        int width = (int) (ScreenInfoUtil.screenWidth(mContext) / 4.0f);
        view.setLayoutParams(new RecyclerView.LayoutParams(width, RecyclerView.LayoutParams.MATCH_PARENT));
        MyHolder holder = new MyHolder(view);
        // Kept so release() can recycle this holder's icon.
        holders.add(holder);
        return holder;
    }

    public interface OnMusicListener {
        void onMusic(MusicRes musicRes);
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private ImageView item;
        private ImageView selected;
        private TextView name;
        private RelativeLayout rlBg;

        public MyHolder(View view) {
            super(view);
            item = view.findViewById(R.id.music_item);
            selected = view.findViewById(R.id.music_selected);
            name = view.findViewById(R.id.music_name);
            rlBg = view.findViewById(R.id.rl_bg);
        }
    }
}
