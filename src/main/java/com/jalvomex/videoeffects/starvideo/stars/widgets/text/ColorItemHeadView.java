/*
 * Tabbed panel of four pages for text, border, shadow and label settings, hosted as fragments in a
 * ViewPager under a dot-tab strip. The adapter builds each page lazily from the listener and
 * sticker held here, and every page is handed selectListener, whose callback moves the strip's dot
 * to the given position. Construction clears the fragments left in the activity's FragmentManager
 * before the new adapter is set. release() later tears the pages and the pager down.
 */
package com.jalvomex.videoeffects.starvideo.stars.widgets.text;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.jalvomex.videoeffects.starvideo.stars.R;
import com.jalvomex.videoeffects.starvideo.stars.application.RightVideoApplication;
import com.jalvomex.videoeffects.starvideo.stars.widgets.AnimTextStyleView;
import com.jalvomex.videoeffects.starvideo.stars.widgets.GalleryTabStrip;
import com.jalvomex.videoeffects.starvideo.stars.widgets.text.fragment.BorderFragment;
import com.jalvomex.videoeffects.starvideo.stars.widgets.text.fragment.LabelFragment;
import com.jalvomex.videoeffects.starvideo.stars.widgets.text.fragment.ShadowFragment;
import com.jalvomex.videoeffects.starvideo.stars.widgets.text.fragment.TextFragment;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.animtext.AnimTextSticker;
import mobi.alriro.lib.activity.FragmentActivityTemplate;

public class ColorItemHeadView extends BaseLayout {
    private GalleryTabStrip tab;
    private ViewPager pager;
    private FragmentPagerAdapter adapter;
    private OnItemValumeChangeSelectListener selectListener;
    private List<String> folderList;
    /**
     * Cache of created pages indexed by position; getItem fills it.
     */
    private Fragment[] galleryFragmentSet;
    private AnimTextSticker textSticker;
    private AnimTextStyleView.AnimTextStyleListener listener;

    public ColorItemHeadView(Context context) {
        super(context);
        iniView();
    }

    private void iniView() {
        ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_color_item_head, this, true);

        pager = findViewById(R.id.view_pager);
        tab = findViewById(R.id.indicator);
        tab.setTypeface(RightVideoApplication.TextFont, Typeface.NORMAL);
        // Only position is used here; isSelected is ignored.
        selectListener = (position, isSelected) -> {
            if(tab != null) {
                tab.setDotsPosition(position);
            }
        };
        folderList = new ArrayList<>();
        galleryFragmentSet = new Fragment[4];
        // Each add inserts at index 0, so the final order is reversed (text, border, basic_shadow,
        // label), which matches positions 0 to 3 in getItem.
        folderList.add(0, getContext().getString(R.string.label));
        folderList.add(0, getContext().getString(R.string.basic_shadow));
        folderList.add(0, getContext().getString(R.string.border));
        folderList.add(0, getContext().getString(R.string.text));
        // The context must be a FragmentActivityTemplate, since its support FragmentManager hosts
        // the pages.
        FragmentManager fm = ((FragmentActivityTemplate) getContext()).getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Removes the fragments fm already holds, at once, before the new adapter looks up its
        // pages: the added ones, and the pages that an earlier panel's release() left detached
        // under the pager's tags, which the new adapter would otherwise reattach with the earlier
        // text. This is skipped when fm.getFragments() returns null.
        List<Fragment> fragmentList = fm.getFragments();
        if(fragmentList != null) {
            for(Fragment f : fragmentList) {
                ft.remove(f);
            }
            for(int i = 0; i < galleryFragmentSet.length; i++) {
                Fragment page = fm.findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + i);
                if(page != null && page.isDetached()) {
                    ft.remove(page);
                }
            }
            ft.commitNow();
        }
        adapter = new TabPageIndicatorAdapter(fm);
        // A limit of 4 covers the three pages beside the current one, so all four stay created
        // once they are built.
        pager.setOffscreenPageLimit(4);
        pager.setAdapter(adapter);
        tab.setViewPager(pager);
        tab.setSelectShowDot(true);
    }

    @Override
    public void release() {
        // Calls onDestroy directly on each cached page and then drops the cache.
        if(galleryFragmentSet != null) {
            for(int i = 0; i < galleryFragmentSet.length; i++) {
                if(galleryFragmentSet[i] != null) {
                    galleryFragmentSet[i].onDestroy();
                    galleryFragmentSet[i] = null;
                }
            }
            galleryFragmentSet = null;
        }
        if(folderList != null) {
            folderList = null;
        }
        if(pager != null) {
            // Clearing the adapter lets the pager destroy its current items before the reference
            // is dropped. Nothing here rebuilds these fields, so a released panel is replaced by
            // constructing a new one.
            pager.setAdapter(null);
            pager = null;
        }
        if(textSticker != null) {
            textSticker = null;
        }
        if(listener != null) {
            listener = null;
        }
    }

    class TabPageIndicatorAdapter extends FragmentPagerAdapter {
        private FragmentTransaction mCurTransaction;
        public TabPageIndicatorAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Keeps the text after the last '/': "a/Border" gives "Border". With no slash,
            // lastIndexOf returns -1 and the whole string is kept.
            String title = folderList.get(position);
            int pos = title.lastIndexOf("/");
            return title.substring(pos + 1, title.length());
        }

        @Override
        public Fragment getItem(int position) {
            // Each page is created once and receives listener and textSticker as they are at that
            // moment; setters called later do not reach pages already built.
            if(galleryFragmentSet[position] == null) {
                Fragment f;
                if(position == 0) {
                    f = TextFragment.newInstance(listener, textSticker, position, selectListener);
                } else if(position == 1) {
                    f = BorderFragment.newInstance(listener, textSticker, position, selectListener);
                } else if(position == 2) {
                    f = ShadowFragment.newInstance(listener, textSticker, position, selectListener);
                } else {
                    f = LabelFragment.newInstance(listener, textSticker, position, selectListener);
                }
                galleryFragmentSet[position] = f;
                return f;
            }
            return galleryFragmentSet[position];
        }
        @Override
        public int getCount() {
            return folderList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as removed on notifyDataSetChanged
            // and ask getItem again, which returns the cached fragment.
            return POSITION_NONE;
        }
    }
    public void setBaseTextEditListener(AnimTextStyleView.AnimTextStyleListener listener) {
        this.listener = listener;
    }
    /**
     * Reaches the pages only if called before they are created.
     */
    public void setTextSticker(AnimTextSticker mSelectedStick) {
        this.textSticker = mSelectedStick;
    }
    public ColorItemHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iniView();
    }

    /**
     * Callback handed to each page; the implementation in this class moves the tab strip's dot.
     */
    public interface OnItemValumeChangeSelectListener {
        void onItemValumeChage(int position, boolean isSelected);
    }
}
