/*
 * Shows a RecyclerView list of music entries from MusicInfoProvider, with one header row ahead of
 * them, so adapter position p maps to resList index p - 1. The header row and each music row send
 * clicks to one OnItemClickListener. The header uses the no-argument onClick. A music row uses
 * onClick(res, position) and then update(position), which moves the selection mark. selectedPos
 * holds the adapter position of the marked row and is -1 before any music click.
 */
package com.jalvomex.videoeffects.starvideo.stars.widgets.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mobi.onlinemusic.widgets.adapter.MusicInfoProvider;
import com.jalvomex.videoeffects.starvideo.stars.R;
import com.jalvomex.videoeffects.starvideo.stars.application.RightVideoApplication;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

import mobi.alriro.ffplayerlib.resource.MusicRes;
import mobi.alriro.lib.sysutillib.ScreenInfoUtil;

public class LibraryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Music entries read once in the constructor. When this is null the list shows no rows at all,
     * not even the header.
     */
    private List<MusicRes> resList;
    private Context context;
    private SimpleDateFormat formatter;

    private static final int NORMAL_HOLDER = 1;
    private static final int HEAD_HOLDER = 0;

    private OnItemClickListener listener;
    private int selectedPos = -1;

    public LibraryAdapter(Context context) {
        this.context = context;
        resList = new MusicInfoProvider(context).getList();
        // Formats durations as minutes and seconds. With the GMT zone, a value of 125000 is read
        // as 125000 ms after the epoch and prints as 02:05, with no local offset shifting it.
        formatter = new SimpleDateFormat("mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
    }

    @Override
    public int getItemViewType(int position) {
        // Only adapter position 0 is the header. The constant serves both as that position and as
        // the view type.
        if (position == HEAD_HOLDER) {
            return HEAD_HOLDER;
        }
        return NORMAL_HOLDER;
    }

    @Override
    public int getItemCount() {
        if (resList != null) {
            // One extra row for the header: 5 entries give 6 rows.
            return resList.size() + 1;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof Holder) {
            if (resList == null) {
                return;
            }
            // Position 0 never reaches here because it binds a HeadHolder, so position - 1 is in
            // range: position 3 shows resList.get(2).
            final MusicRes res = resList.get(position - 1);
            Holder holderNew = (Holder) holder;
            holderNew.name.setText(res.getMusicName());
            holderNew.time.setText(formatter.format(res.getMusicTotalTime()));
            // The filled point marks the row whose position equals selectedPos. Every other row
            // gets the plain point, which also resets recycled views.
            if (selectedPos == position && position != HEAD_HOLDER) {
                holderNew.selected.setImageResource(R.mipmap.img_mymusic_point_pressed);
            } else {
                holderNew.selected.setImageResource(R.mipmap.img_mymusic_point);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The listener is told first, then the selection moves. With no listener
                        // set, a click neither notifies anyone nor changes the selection.
                        listener.onClick(res, position);
                        update(position);
                    }
                }
            });
        } else {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick();
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == NORMAL_HOLDER) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_library_item, null, true);
            return new Holder(view);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.layout_item_scan, null, true);
            // The header height is fixed at 74 dp converted to pixels, and the header spans the
            // full width.
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, ScreenInfoUtil.dip2px(context, 74)));

            return new HeadHolder(view);
        }
    }

    class HeadHolder extends RecyclerView.ViewHolder {

        public HeadHolder(@NonNull View itemView) {
            super(itemView);

        }
    }

    class Holder extends RecyclerView.ViewHolder {
        private ImageView selected;
        private TextView name;
        private TextView time;

        Holder(@NonNull View itemView) {
            super(itemView);
            selected = itemView.findViewById(R.id.img_selected_music);
            name = itemView.findViewById(R.id.txt_music_name);
            time = itemView.findViewById(R.id.txt_music_time);
            // Both texts use the application-wide font.
            name.setTypeface(RightVideoApplication.TextFont);
            time.setTypeface(RightVideoApplication.TextFont);
        }
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onClick();
        void onClick(MusicRes musicRes, int position);
    }

    /**
     * Redraws the previously marked row and the new one, so only those two rebind. For example,
     * moving from 2 to 5 refreshes rows 2 and 5.
     */
    public void update(int position) {
        int pre = selectedPos;
        selectedPos = position;
        notifyItemChanged(pre);
        notifyItemChanged(selectedPos);

    }
}
