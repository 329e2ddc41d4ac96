/*
 * Supplies the sticker picker's ViewPager with one grid fragment per menu entry from
 * StickerMenuManager: page 0 is a Giphy grid, page 1 a DIY grid, and every later page a grid over
 * that entry's sticker group. Each page built by getItem is kept in fragmentList so clearAll can
 * free their bitmaps. The page the pager makes primary is remembered, so the add and remove calls
 * reach the grid now on screen. The click listener is stored and handed to each new page.
 */
package com.jalvomex.videoeffects.starvideo.stars.widgets.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mobi.giphy.mementos.GiphyType;
import com.mobi.giphy.resources.GiphyAssetsManager;
import com.jalvomex.videoeffects.starvideo.stars.application.RightVideoApplication;
import com.jalvomex.videoeffects.starvideo.stars.resources.DiyStickerAssetsManager;
import com.jalvomex.videoeffects.starvideo.stars.resources.StickerGroupRes;
import com.jalvomex.videoeffects.starvideo.stars.resources.StickerMenuManager;
import com.jalvomex.videoeffects.starvideo.stars.resources.VideoStickerManager;
import com.jalvomex.videoeffects.starvideo.stars.type.StickerTypeEnum;
import com.jalvomex.videoeffects.starvideo.stars.widgets.DiyStickerSelectGridFragment;
import com.jalvomex.videoeffects.starvideo.stars.widgets.GiphySelectGridFragment;
import com.jalvomex.videoeffects.starvideo.stars.widgets.StickerPagerTabStrip;
import com.jalvomex.videoeffects.starvideo.stars.widgets.StickerSelectGridFragment;

import java.util.ArrayList;
import java.util.List;

public class StickerPagerAdapter extends FragmentPagerAdapter implements StickerPagerTabStrip.IconTabProvider {

	/**
	 * Last fragment built by getItem; among existing pages, setOnStickerItemClickListener updates
	 * only this one.
	 */
	Fragment fragment;
	StickerSelectGridFragment.OnStickerIconItemClickListener listener;
	/**
	 * Set in setPrimaryItem and null until the pager first makes a page primary; while null, the
	 * add and remove methods do nothing.
	 */
	Fragment currentFragment;

	protected Context mContext;

	private FragmentManager mFragmentManager;

	private StickerMenuManager menuManager;

	/**
	 * Every fragment returned by getItem, in creation order, so clearAll can reach pages the pager
	 * no longer shows; clearAll sets it to null.
	 */
	private List<Fragment> fragmentList;

	/**
	 * Asks each created grid to release its bitmaps, then drops the list; getItem adds to this
	 * list, so it must not run again afterwards.
	 */
	public void clearAll() {
		if (fragmentList != null){
			for (Fragment fragment : fragmentList) {
				if (fragment instanceof DiyStickerSelectGridFragment){
					((DiyStickerSelectGridFragment) fragment).clearBitmapMemory();
				}else if (fragment instanceof StickerSelectGridFragment){
					((StickerSelectGridFragment) fragment).clearBitmapMemory();
				}else if (fragment instanceof GiphySelectGridFragment){
					((GiphySelectGridFragment) fragment).clearBitmapMemory();
				}
			}
		}
		fragmentList = null;
	}

	public StickerPagerAdapter(FragmentManager fm, Context mc) {
		super(fm);
		mContext = mc;
		mFragmentManager = fm;
		// The menu manager is fetched with the application context rather than the one passed in;
		// its count and entries fix the number of pages and their icons.
		menuManager = StickerMenuManager.getInstance(RightVideoApplication.context);
		fragmentList = new ArrayList<>();
	}

	@Override
	public int getCount() {
		return menuManager.getCount();
	}

	@Override
	public Bitmap getPageIconResBitmap(int position) {
		// The tab icon comes from the same menu entry whose position selects the page's grid.
		return menuManager.getRes(position).getIconBitmap();
	}

	@Override
	public Fragment getItem(int position) {
		if(position == 0){
			// The constructed manager is not kept; the Giphy grid gets the instance that
			// GiphyAssetsManager.getInstance returns for this context.
			new GiphyAssetsManager(mContext, GiphyType.GIPHY);
			fragment = new GiphySelectGridFragment();
			((GiphySelectGridFragment)fragment).initData(GiphyAssetsManager.getInstance(mContext));
			((GiphySelectGridFragment)fragment).setOnTemplateIconItemClickListener(listener);
		}else if (position == 1) {
			// A fresh DIY manager is built each time a DIY page is created.
			DiyStickerAssetsManager diyStickerAssetsManager = new DiyStickerAssetsManager(mContext, StickerTypeEnum.DIY);
			fragment = new DiyStickerSelectGridFragment();
			((DiyStickerSelectGridFragment)fragment).initData(diyStickerAssetsManager);
			((DiyStickerSelectGridFragment)fragment).setOnTemplateIconItemClickListener(listener);
		} else {
			// The menu must hold a StickerGroupRes at every position from 2 up, or this cast
			// throws ClassCastException.
			StickerGroupRes stickerGroupRes = (StickerGroupRes) menuManager.getRes(position);
			VideoStickerManager stickerManager = stickerGroupRes.getStickerManager();
			fragment = new StickerSelectGridFragment();
			((StickerSelectGridFragment) fragment).initData(stickerManager);
			((StickerSelectGridFragment) fragment).setOnTemplateIconItemClickListener(listener);
		}
		fragmentList.add(fragment);
		return fragment;
	}

	/**
	 * Pages created later get the stored listener in getItem. Of the existing pages, only the most
	 * recently created one is updated, and only when it is a DiyStickerSelectGridFragment or a
	 * StickerSelectGridFragment.
	 */
	public void setOnStickerItemClickListener(StickerSelectGridFragment.OnStickerIconItemClickListener listener) {
		this.listener = listener;
		if (fragment != null) {
			if (fragment instanceof DiyStickerSelectGridFragment) {
				((DiyStickerSelectGridFragment) fragment).setOnTemplateIconItemClickListener(listener);
			} else if (fragment instanceof StickerSelectGridFragment) {
				((StickerSelectGridFragment) fragment).setOnTemplateIconItemClickListener(listener);
			}
		}
	}

	/**
	 * Forwards the removal only when the visible page is a Giphy grid; otherwise nothing happens.
	 */
	public void removeDataDiphySticker(int position){
		if (getCurrentFragment() instanceof GiphySelectGridFragment) {
			((GiphySelectGridFragment) getCurrentFragment()).removeDataGiphySticker(position);
		}
	}

	public void removeDataDiySticker(int position){
		if (getCurrentFragment() instanceof DiyStickerSelectGridFragment) {
			((DiyStickerSelectGridFragment) getCurrentFragment()).removeDataDiySticker(position);
		}
	}

	/**
	 * Only a DIY grid can take a new sticker, and only while it is the visible page.
	 */
	public void addDataDiySticker(){
		if(getCurrentFragment() instanceof DiyStickerSelectGridFragment) {
			((DiyStickerSelectGridFragment) getCurrentFragment()).addDataDiySticker();
		}
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE: pages are always recreated on data change
		return -2;
	}

	public Fragment getCurrentFragment(){
		return currentFragment;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		// The pager calls this with the page it shows, and that page is what getCurrentFragment
		// returns.
		currentFragment = (Fragment) object;
		super.setPrimaryItem(container, position, object);
	}
}
