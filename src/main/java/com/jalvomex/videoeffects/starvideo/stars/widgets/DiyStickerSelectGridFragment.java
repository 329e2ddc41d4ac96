package com.jalvomex.videoeffects.starvideo.stars.widgets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvomex.videoeffects.starvideo.stars.R;
import com.jalvomex.videoeffects.starvideo.stars.resources.DiyStickerAssetsManager;
import com.jalvomex.videoeffects.starvideo.stars.widgets.adapters.DiyStickerSelectAdapter;

/**
 * The DIY page of the sticker picker: an add button (cut a sticker out of a photo), then the
 * stickers made so far, each with a delete button.
 */
public class DiyStickerSelectGridFragment extends Fragment {
    private DiyStickerAssetsManager stickerManager;
    private StickerSelectGridFragment.OnStickerIconItemClickListener listener;
    private DiyStickerSelectAdapter adapter;

    public void initData(DiyStickerAssetsManager stickerManager) {
        this.stickerManager = stickerManager;
    }

    public void setOnTemplateIconItemClickListener(StickerSelectGridFragment.OnStickerIconItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sticker_select_grid, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.sticker_recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
        adapter = new DiyStickerSelectAdapter(getContext(), stickerManager);
        adapter.setOnItemClickListener(new DiyStickerSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (listener != null) {
                    listener.onTemplateIconItemClick(stickerManager.getRes(position - 1));
                }
            }

            @Override
            public void onItemDelBtnClick(int position) {
                if (listener != null) {
                    listener.onItemDelBtnClick(position);
                }
            }

            @Override
            public void onItemAddClick() {
                if (listener != null) {
                    listener.onItemAddClick();
                }
            }
        });
        recyclerView.setAdapter(adapter);
        return view;
    }

    /** Takes an adapter position (the add button is 0); deletes that sticker and its file. */
    public void removeDataDiySticker(int position) {
        adapter.removeData(position);
    }

    /** Lists the sticker just cut out (StickerSwap.resList[0]) first. */
    public void addDataDiySticker() {
        stickerManager.addRes();
        if (adapter != null) {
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
            adapter = null;
        }
        if (isAdded()) {
            getParentFragmentManager().beginTransaction().remove(this).commitNowAllowingStateLoss();
        }
    }
}
