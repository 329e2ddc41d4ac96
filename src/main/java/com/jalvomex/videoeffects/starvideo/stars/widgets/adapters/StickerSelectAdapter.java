/*
 * Lists the icons of one VideoStickerManager in a RecyclerView, each row 66dp high, and reports
 * taps through an AdapterView.OnItemClickListener. Every holder created is kept in holderList so
 * clearAll can hand all their images to the recycle call at once.
 */
package com.jalvomex.videoeffects.starvideo.stars.widgets.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvomex.videoeffects.starvideo.stars.R;
import com.jalvomex.videoeffects.starvideo.stars.resources.VideoStickerManager;

import e.a.a.b.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.sysutillib.ScreenInfoUtil;
import mobi.alriro.lib.view.image.BorderImageView;

public class StickerSelectAdapter extends RecyclerView.Adapter<StickerSelectAdapter.SelectViewHolder> {

	private List<SelectViewHolder> holderList = new ArrayList<>();

	AdapterView.OnItemClickListener listener;

	private Context context;

	private VideoStickerManager stickrAssetsManager;

	/**
	 * Row height in pixels from 66dp, for example 198 px at a density of 3; each SelectViewHolder
	 * reads it.
	 */
	int actualHeight;

	public StickerSelectAdapter(Context context, VideoStickerManager sam) {
		this.context = context;
		this.stickrAssetsManager = sam;
		actualHeight = ScreenInfoUtil.dip2px(context, 66.0F);
	}

	/**
	 * holderList is null afterwards, so onCreateViewHolder would fail on its add; this ends the
	 * adapter's use.
	 */
	public void clearAll() {
		for (int i = 0; i <holderList.size(); i++) {
			BitmapUtil.recycleImageView(holderList.get(i).img_icon);
		}
		holderList.clear();
		holderList = null;

	}

	@Override
	public int getItemCount() {
		int cnt = 0;
		// With no manager, the list is empty.
		if (stickrAssetsManager != null){
			cnt = stickrAssetsManager.getCount();
		}
		return cnt;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener){
		this.listener = listener;
	}

	@Override
	public SelectViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		LayoutInflater layoutInflater = LayoutInflater.from(context);

		View holderView = layoutInflater.inflate(R.layout.view_template_icon_item, viewGroup, false);

		SelectViewHolder holder = new SelectViewHolder(holderView);
		holderList.add(holder);
		return holder;
	}

	@Override
	public void onBindViewHolder(SelectViewHolder selectViewHolder, final int position) {
		// A reused holder still carries the icon of the row it showed before, and that image goes
		// to recycleImageView first.
		BitmapUtil.recycleImageView(selectViewHolder.img_icon);
		Bitmap sticker = stickrAssetsManager.getRes(position).getIconBitmap();
		selectViewHolder.img_icon.setImageBitmap(sticker);
		// The tap handler is attached only if a listener is already set at bind time; rows bound
		// earlier get one only when rebound. The position is passed as both position and id, with
		// no parent view.
		if (listener != null) {
			selectViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					listener.onItemClick(null, view, position, position);
				}
			});
		}
	}

	public class SelectViewHolder extends RecyclerView.ViewHolder {


		public BorderImageView img_icon;

		public View frameLayout;

		public SelectViewHolder(final View itemView) {
			super(itemView);
			frameLayout = itemView.findViewById(R.id.FrameLayout1);
			img_icon = itemView.findViewById(R.id.img_icon);

			// Rows fill the width at actualHeight, replacing the inflated layout's own size.
			itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, actualHeight));
		}
	}


}
