/*
 * Lists four transitions (none, fade, black, white) for the part given to the constructor in a
 * horizontal list. A tap writes the choice into the part at once, moves the highlight and asks the
 * listener to preview it. The constructor records the part's transition and loads each icon from
 * assets "trans/<name>.png". setOnDoneListener compares the current transition with the recorded
 * one and stores the answer read by isChangeTrans, so it must be called first; release detaches
 * the adapter and recycles the icons.
 */
package com.jalvomex.videoeffects.starvideo.stars.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvomex.videoeffects.starvideo.stars.R;
import com.jalvomex.videoeffects.starvideo.stars.application.RightVideoApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import mobi.alriro.ffplayerlib.core.VideoProject;
import mobi.alriro.ffplayerlib.part.VideoPart;
import mobi.alriro.lib.resource.WBRes;

/**
 * Transition panel of a part: the transitions into it from the part before. A tap gives the part
 * that transition ("none" takes it away) and asks the owner to preview it.
 */
public class TransitionsView extends FrameLayout {
    /**
     * "none" exists only in this panel; the part stores null for it.
     */
    private static final String NONE = "none";
    /**
     * NAMES and TITLES match by index, and their order is the order of the list.
     */
    private static final String[] NAMES = {NONE, "fade", "black", "white"};
    private static final int[] TITLES = {R.string.trans_none, R.string.trans_fade, R.string.trans_black, R.string.trans_white};
    private final VideoPart videoPart;
    private final String oriTransition;
    private final List<WBRes> resList = new ArrayList<>();
    /**
     * Icon bitmaps in NAMES order, loaded once and freed only by release.
     */
    private final List<Bitmap> icons = new ArrayList<>();
    private RecyclerView recyclerView;
    private TransitionsListener listener;
    private boolean changeTrans;

    public TransitionsView(Context context, VideoPart videoPart, VideoProject project) {
        super(context);
        this.videoPart = videoPart;
        // Recorded so setOnDoneListener can tell whether the transition changed; null when the
        // part had none.
        oriTransition = videoPart.getTransition();
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_transitions, this, true);
        ((TextView) findViewById(R.id.txt_transition)).setTypeface(RightVideoApplication.TextFont);
        for (String name : NAMES) {
            WBRes res = new WBRes();
            res.setContext(getContext());
            res.setName(name);
            res.setIconType(WBRes.LocationType.ASSERT);
            res.setIconFileName("trans/" + name + ".png");
            resList.add(res);
            // Loading each icon once here lets binding reuse the bitmaps instead of reading assets
            // again.
            icons.add(res.getIconBitmap());
        }
        recyclerView = findViewById(R.id.trans_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(new TransAdapter());
    }

    private String getSelectedName() {
        // Treats a stored null as "none", so the "none" item is highlighted when the part has no
        // transition.
        return videoPart.getTransition() == null ? NONE : videoPart.getTransition();
    }

    private class TransAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_transition, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final WBRes res = resList.get(position);
            ImageView icon = holder.itemView.findViewById(R.id.trans_icon);
            TextView name = holder.itemView.findViewById(R.id.trans_name);
            icon.setImageBitmap(icons.get(position));
            name.setText(TITLES[position]);
            name.setTypeface(RightVideoApplication.TextFont);
            // Only the item matching the part's current transition gets the highlight background.
            if (res.getName().equals(getSelectedName())) {
                icon.setBackgroundResource(R.drawable.shape_part_select_bg);
            } else {
                icon.setBackground(null);
            }
            holder.itemView.setOnClickListener(v -> {
                // Choosing "none" stores null, so an original null and a pick of "none" compare
                // equal in setOnDoneListener.
                videoPart.setTransition(NONE.equals(res.getName()) ? null : res.getName());
                // A full refresh moves the highlight off the previously chosen item.
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onPreviewTransition(res);
                }
            });
        }

        @Override
        public int getItemCount() {
            return resList.size();
        }
    }

    public VideoPart getVideoPart() {
        return videoPart;
    }

    public void setListener(TransitionsListener listener) {
        this.listener = listener;
    }

    /** The panel is done: notes whether the part's transition changed since it opened. */
    public void setOnDoneListener() {
        // Objects.equals handles null on either side, e.g. null before and "fade" now gives true.
        changeTrans = !Objects.equals(oriTransition, videoPart.getTransition());
    }

    public boolean isChangeTrans() {
        return changeTrans;
    }

    public void release() {
        // The adapter is detached first, so no bound item keeps showing a bitmap that is about to
        // be recycled.
        recyclerView.setAdapter(null);
        for (Bitmap icon : icons) {
            if (icon != null && !icon.isRecycled()) {
                icon.recycle();
            }
        }
        icons.clear();
    }

    public interface TransitionsListener {
        void onPreviewTransition(WBRes res);
    }
}
