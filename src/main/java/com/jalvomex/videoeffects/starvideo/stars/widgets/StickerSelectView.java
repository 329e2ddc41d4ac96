/*
 * Inflates a sticker picker that pages through sticker grids with a tab strip, and passes click
 * listeners, additions and removals on to a StickerPagerAdapter. The host context must be a
 * FragmentActivityTemplate, because the adapter is built from its support fragment manager and the
 * cast happens during construction. The constructor inflates the layout, marks the tab strip once
 * per install, starts the native Giphy list and then builds the adapter. A listener given later
 * through setStickerOnClickListener is pushed into the live adapter. dispose releases the tab
 * strip and drops the adapter.
 */
package com.jalvomex.videoeffects.starvideo.stars.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.mobi.giphy.resources.GiphyAssetsManager;
import com.jalvomex.videoeffects.starvideo.stars.R;
import com.jalvomex.videoeffects.starvideo.stars.widgets.adapters.StickerPagerAdapter;

import mobi.alriro.lib.activity.FragmentActivityTemplate;
import mobi.alriro.lib.sysutillib.PreferencesUtil;

public class StickerSelectView extends FrameLayout {

    private Context mContext;
    private ViewPager mPager;
    private StickerPagerTabStrip tab;

    private ImageView stickerPathBtn;
    private StickerPagerAdapter mStickerAdapter;
    private StickerSelectGridFragment.OnStickerIconItemClickListener listener;

    private static final String SELECT_STICKER_KEY = "sticker_select_view_key";
    private static final int SELECT_STICKER_CODE = 7;

    private View backButton;

    public StickerSelectView( Context context) {
        super(context);
        iniView(context);
    }

    public StickerSelectView( Context context, AttributeSet attrs) {
        super(context, attrs);
        iniView(context);
    }

    private FragmentActivityTemplate getMyContext(){
        return (FragmentActivityTemplate) getContext();
    }

    private void iniView(final Context context){
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.view_selector_sticker,this,true);

        mPager = findViewById(R.id.pager);
        tab = findViewById(R.id.indicator);
        tab.setOverScrollMode(OVER_SCROLL_NEVER);

        // One-time preference flag: the first time this view is built, setDotsPosition gets the
        // indexes 3 to 7 and the code is saved, so later builds skip this call.
        if(PreferencesUtil.getInt(getContext(),"Tag", SELECT_STICKER_KEY)!=SELECT_STICKER_CODE){
            tab.setDotsPosition(3,4,5,6,7);
            PreferencesUtil.save(getContext(),"Tag", SELECT_STICKER_KEY, SELECT_STICKER_CODE);
        }

        mContext = context;

        backButton = findViewById(R.id.btn_selector_sticker_back);

        // Runs before setStickerAdapter, so the native list init call has already been made when
        // the adapter is created.
        GiphyAssetsManager.getInstance(mContext).initListFromNative();

        setStickerAdapter();
    }

    private void setStickerAdapter(){

        // An existing adapter is cleared and dropped before a new one replaces it on the pager.
        if(mStickerAdapter != null) {
            mStickerAdapter.clearAll();
            mStickerAdapter = null;
        }

        mStickerAdapter = new StickerPagerAdapter(getMyContext().getSupportFragmentManager(), getMyContext());
        // At construction the listener is still null; setStickerOnClickListener hands the real one
        // to this adapter later.
        mStickerAdapter.setOnStickerItemClickListener(listener);
        mPager.setAdapter(mStickerAdapter);

        tab.setViewPager(mPager);
        // The picker opens on page index 2.
        mPager.setCurrentItem(2);
    }

    /**
     * After this, mStickerAdapter is null until the view is built again.
     */
    public void dispose(){
        tab.release();
        if(mStickerAdapter != null) {
            mStickerAdapter.setOnStickerItemClickListener(null);
            mStickerAdapter.clearAll();
            mStickerAdapter = null;
        }
    }

    public void addDataDiySticker(){
        mStickerAdapter.addDataDiySticker();
    }

    public void addDataGiphySticker(){
        mStickerAdapter.notifyDataSetChanged();
    }

    public void setBackListener(OnClickListener v){
        backButton.setOnClickListener(v);
    }

    public void setStickerOnClickListener(StickerSelectGridFragment.OnStickerIconItemClickListener onItemClickListener){
        listener = onItemClickListener;
        if(mStickerAdapter != null) {
            mStickerAdapter.setOnStickerItemClickListener(listener);
        }
    }

    /**
     * Only pages 0 and 1 remove anything: page 1 removes from the DIY stickers and page 0 through
     * removeDataDiphySticker; on any other page the call does nothing.
     */
    public void removeDataDiySticker(int index){
        if(mPager.getCurrentItem() == 1) {
            mStickerAdapter.removeDataDiySticker(index);
            mStickerAdapter.notifyDataSetChanged();
        }

        if(mPager.getCurrentItem() == 0){
            mStickerAdapter.removeDataDiphySticker(index);
            mStickerAdapter.notifyDataSetChanged();
        }
    }

}
