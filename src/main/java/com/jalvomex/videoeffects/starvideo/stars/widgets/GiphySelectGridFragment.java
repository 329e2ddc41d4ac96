/*
 * Fills a 5-column grid with a search cell followed by the GIFs held by the GiphyAssetsManager
 * given to initData, and sends taps to the shared sticker listener. initData must be called before
 * the view is created, because the adapter reads the manager for its count and icons. Adapter
 * position p maps to manager index p - 1, with the search cell at 0. A delete tap only reports the
 * adapter position: the owner then calls removeDataGiphySticker, which removes index position - 1
 * and refreshes the grid.
 */
package com.jalvomex.videoeffects.starvideo.stars.widgets;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvomex.videoeffects.starvideo.stars.R;
import com.mobi.giphy.resources.GiphyAssetsManager;

import java.util.ArrayList;
import java.util.List;

import e.a.a.b.BitmapUtil;

import mobi.alriro.lib.sysutillib.ScreenInfoUtil;

/**
 * The GIF page of the sticker picker: a search button (GiphyActivity), then the GIFs picked there
 * before, each with a delete button. Positions count the search button as 0.
 */
public class GiphySelectGridFragment extends Fragment {
    private GiphyAssetsManager giphyManager;
    private StickerSelectGridFragment.OnStickerIconItemClickListener listener;
    private GiphyAdapter adapter;

    public void initData(GiphyAssetsManager giphyManager) {
        this.giphyManager = giphyManager;
    }

    public void setOnTemplateIconItemClickListener(StickerSelectGridFragment.OnStickerIconItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sticker_select_grid, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.sticker_recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
        adapter = new GiphyAdapter(getContext());
        recyclerView.setAdapter(adapter);
        return view;
    }

    /** Deletes the GIF at an adapter position and its file. */
    public void removeDataGiphySticker(int position) {
        // Adapter position 3 is manager index 2, because the search cell takes position 0.
        giphyManager.removeRes(position - 1);
        if (adapter != null) {
            // A full refresh is needed because every later cell shifts back by one and its click
            // handlers captured the old position; rebinding gives them the new one.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Frees the icons shown and drops the page, so that a picker opened later builds its pages
     * anew instead of finding this one (whose view stays in the closed picker).
     */
    public void clearBitmapMemory() {
        if (adapter != null) {
            adapter.clearAll();
            // With the adapter nulled, a later call skips clearAll, and removeDataGiphySticker
            // then updates only the manager.
            adapter = null;
        }
        if (isAdded()) {
            // commitNowAllowingStateLoss removes the fragment at once and does not throw when the
            // state was already saved.
            getParentFragmentManager().beginTransaction().remove(this).commitNowAllowingStateLoss();
        }
    }

    private class GiphyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final Context context;
        private final int height;
        /**
         * Every icon view created by this adapter, kept so clearAll can free their bitmaps; it
         * grows only when new holders are created.
         */
        private final List<ImageView> icons = new ArrayList<>();

        GiphyAdapter(Context context) {
            this.context = context;
            // Each cell is 74 dp tall, converted to pixels once here.
            height = ScreenInfoUtil.dip2px(context, 74);
        }

        @Override
        public int getItemCount() {
            // One more than the GIF count for the search cell, so with no GIFs the grid shows only
            // the search cell.
            return giphyManager.getCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Type 0 is the search layout and type 1 the icon layout; onCreateViewHolder relies on
            // these two values.
            return position == 0 ? 0 : 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(viewType == 0
                    ? R.layout.view_giphy_search_item : R.layout.view_diy_sticker_icon_item, parent, false);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            if (viewType == 1) {
                icons.add(view.findViewById(R.id.img_icon));
            }
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (position == 0) {
                holder.itemView.findViewById(R.id.FrameLayout1).setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onGiphySearchClick();
                    }
                });
                return;
            }
            ImageView icon = holder.itemView.findViewById(R.id.img_icon);
            // A reused holder may still show an older GIF's bitmap, so it is freed before the new
            // one is set.
            BitmapUtil.recycleImageView(icon);
            icon.setImageBitmap(giphyManager.getRes(position - 1).getIconBitmap());
            holder.itemView.findViewById(R.id.fl_icon).setOnClickListener(v -> {
                if (listener != null) {
                    listener.onTemplateIconItemClick(giphyManager.getRes(position - 1));
                }
            });
            holder.itemView.findViewById(R.id.btn_del_item).setOnClickListener(v -> {
                if (listener != null) {
                    // Passes the adapter position, not the manager index; removeDataGiphySticker
                    // subtracts the one.
                    listener.onItemDelBtnClick(position);
                }
            });
        }

        void clearAll() {
            for (ImageView icon : icons) {
                BitmapUtil.recycleImageView(icon);
            }
            icons.clear();
        }
    }
}
