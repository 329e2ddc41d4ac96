package com.jalvomex.videoeffects.starvideo.stars.widgets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvomex.videoeffects.starvideo.stars.R;
import com.jalvomex.videoeffects.starvideo.stars.resources.VideoStickerManager;
import com.jalvomex.videoeffects.starvideo.stars.widgets.adapters.StickerSelectAdapter;

import mobi.alriro.lib.resource.WBRes;

/**
 * A page of the sticker picker: the stickers of one pack in a grid. A tap hands the sticker's
 * resource to the listener.
 */
public class StickerSelectGridFragment extends Fragment {
    private VideoStickerManager stickerManager;
    private OnStickerIconItemClickListener listener;
    private StickerSelectAdapter adapter;

    public interface OnStickerIconItemClickListener {
        void onItemAddClick();

        void onTemplateIconItemClick(WBRes res);

        void onGiphySearchClick();

        void onItemDelBtnClick(int position);
    }

    public void initData(VideoStickerManager stickerManager) {
        this.stickerManager = stickerManager;
    }

    public void setOnTemplateIconItemClickListener(OnStickerIconItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sticker_select_grid, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.sticker_recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
        adapter = new StickerSelectAdapter(getContext(), stickerManager);
        adapter.setOnItemClickListener((parent, v, position, id) -> {
            if (listener != null) {
                listener.onTemplateIconItemClick(stickerManager.getRes(position));
            }
        });
        recyclerView.setAdapter(adapter);
        return view;
    }

    /**
     * Frees the icons shown and drops the page, so that a picker opened later builds its pages
     * anew instead of finding this one (whose view stays in the closed picker).
     */
    public void clearBitmapMemory() {
        if (adapter != null) {
            adapter.clearAll();
            adapter = null;
        }
        if (isAdded()) {
            getParentFragmentManager().beginTransaction().remove(this).commitNowAllowingStateLoss();
        }
    }
}
