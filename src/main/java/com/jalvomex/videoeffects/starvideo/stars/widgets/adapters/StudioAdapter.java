/*
 * Shows saved media items in cells about half the screen wide. Each VideoItemInfo entry gets a
 * thumbnail, its added date and its duration, and any other entry becomes a slot for the native ad
 * view given to setAdView. Tapping a thumbnail makes it the single selected item, tracked in
 * seletPos, and the old and new rows are rebound so only the selected one shows its mask and
 * button layout. Play, share and confirmed delete taps go with their item to the
 * StudioAdapterListener.
 */
package com.jalvomex.videoeffects.starvideo.stars.widgets.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvomex.videoeffects.starvideo.stars.R;
import com.jalvomex.videoeffects.starvideo.stars.application.RightVideoApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import mobi.alriro.ffplayerlib.c.ThumbnailLoader;
import mobi.alriro.ffplayerlib.core.VideoItemInfo;
import mobi.alriro.ffplayerlib.player.FFPlayerContext;
import mobi.alriro.lib.sysutillib.ScreenInfoUtil;

public class StudioAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private List<Object> objectList;
	private Context context;
	/**
	 * Formats the added time in the device's default time zone.
	 */
	private SimpleDateFormat dateFormat;
	/**
	 * Shows a duration in milliseconds as minutes and seconds; the GMT zone keeps a zone offset
	 * from shifting it. For example, 125000 ms gives 02:05.
	 */
	private SimpleDateFormat formatter;
	private StudioAdapterListener listener;
	private View nativeAdView;
	private int iconSize;
	/**
	 * Position of the selected item, or -1 when none is selected.
	 */
	private int seletPos = -1;
	public StudioAdapter(Context context, List<Object> list) {
		this.context = context;
		// A null list becomes an empty one; a given list is used as it is, not copied.
		if (list != null) {
			objectList = list;
		} else {
			objectList = new ArrayList<>();
		}
		dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
		formatter = new SimpleDateFormat("mm:ss");
		formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
		// Cell width is the screen width less 30dp, halved; for example, 1080 px at density 3
		// gives (1080 - 90) / 2 = 495 px.
		iconSize = (ScreenInfoUtil.screenWidth(context) - ScreenInfoUtil.dip2px(context, 30.0F)) / 2;
	}


	@Override
	public int getItemCount() {
		return objectList.size();
	}

	@Override
	public int getItemViewType(int position) {
		// Type 2, a blank FillHolder, is chosen only for positions at or past the list's end;
		// every listed entry, media or ad, uses type 1.
		if (position >= objectList.size()) {
			return 2;
		}
		return 1;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		if (holder instanceof MediaHolder) {
			final MediaHolder mediaHolder = (MediaHolder) holder;
			if (objectList.get(position) instanceof VideoItemInfo) {
				mediaHolder.showMedia();
				final VideoItemInfo info = (VideoItemInfo) objectList.get(position);
				if (info != null) {
					// Clearing the image stops the previous row's thumbnail from showing while the
					// new one loads. The tag marks which item this holder now shows, for the check
					// in the load callback.
					mediaHolder.iconImage.setImageBitmap(null);
					mediaHolder.iconImage.setTag(info);
					// Only videos get a loaded thumbnail and a share button; other items keep the
					// cleared image.
					if (info.isVideo()){
						mediaHolder.shareBtn.setVisibility(View.VISIBLE);
							ThumbnailLoader.getInstance().loadThumbnail(FFPlayerContext.context, info.getPath(), new ThumbnailLoader.OnThumbnailLoadListener() {
								@Override
								public void onBitmapCropFinish(Bitmap bitmap, boolean moveToPxo) {
									// A recycled bitmap would throw when drawn, so it is skipped, as is a
									// late one for a holder since rebound to another row.
									if (bitmap != null && !bitmap.isRecycled() && mediaHolder.iconImage.getTag() == info){
										mediaHolder.iconImage.setImageBitmap(bitmap);
									}
								}
							});
					} else {
						mediaHolder.shareBtn.setVisibility(View.GONE);
					}
					String s = dateFormat.format(info.getAddedTime());
					mediaHolder.timeText.setText(s);
					s = formatter.format(info.getDuration());
					mediaHolder.totalTime.setText(s);
					mediaHolder.iconImage.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// Tapping the selected item again changes nothing. Otherwise the old
							// row is refreshed to drop its highlight and the new one to show it;
							// for example, moving from 2 to 5 rebinds rows 2 and 5.
							if (seletPos != position){
								int preSelectPos = seletPos;
								seletPos = position;
								notifyItemChanged(preSelectPos);
								notifyItemChanged(position);
							}
						}
					});

					mediaHolder.playBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							if (listener != null) {
								listener.onPlayBtnClick(info);
							}
						}
					});
					mediaHolder.shareBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							if (listener != null) {
								listener.onShareBtnClick(info);
							}
						}
					});
					mediaHolder.delBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// Deletion waits for the dialog's yes button; the no button just
							// closes it.
							new AlertDialog.Builder(context)
									.setMessage(R.string.studio_dialog_title)
									.setPositiveButton(R.string.studio_dialog_yes, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialogInterface, int i) {
											if (listener != null) {
												// The position is the one captured at bind time; the
												// selection is cleared only when a listener handles
												// the delete.
												listener.onDelBtnClick(info, position);
												seletPos = -1;
											}
										}
									})
									.setNegativeButton(R.string.studio_dialog_no, null)
									.show();
						}
					});

					// Every bind sets both states, so a reused holder never keeps another row's
					// highlight.
					if (position == seletPos){
						mediaHolder.imgMask.setSelected(true);
						mediaHolder.selectedLayout.setVisibility(View.VISIBLE);
					}else {
						mediaHolder.imgMask.setSelected(false);
						mediaHolder.selectedLayout.setVisibility(View.GONE);
					}
				}
			} else {
				mediaHolder.showAD();
				// A view can have only one parent, so the ad view is first taken out of whatever
				// holder shows it now, which clears every child of that parent. With no ad view
				// set, the slot stays empty.
				if (nativeAdView != null) {
					ViewGroup viewGroup = (ViewGroup)nativeAdView.getParent();
					if (viewGroup !=null){
						viewGroup.removeAllViews();
					}
					mediaHolder.adView.addView(nativeAdView);
				}
			}
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == 1) {
			// Inflating with no parent drops the layout root's sizes, so MediaHolder sets them
			// itself.
			View view = View.inflate(context, R.layout.studio_list_item, null);
			MediaHolder holder = new MediaHolder(view);
			return holder;
		} else {
			View view = new View(context);
			FillHolder holder = new FillHolder(view);
			return holder;
		}
	}

	public void setAdView(View nativeAdView) {
		this.nativeAdView = nativeAdView;
	}

	public class MediaHolder extends RecyclerView.ViewHolder {
		public RelativeLayout mediaLayout;
		public RelativeLayout textLayout;
		public FrameLayout adView;
		public RelativeLayout selectedLayout;
		public ImageView iconImage;
		public ImageView imgMask;
		public TextView timeText;
		public TextView totalTime;
		public ImageView shareBtn;
		public ImageView delBtn;
		public ImageView playBtn;
		public MediaHolder(View itemView) {
			super(itemView);
			// Cells are iconSize wide and five quarters as tall; for example, 495 by 618 px after
			// integer division.
			itemView.setLayoutParams(new RecyclerView.LayoutParams(iconSize, iconSize * 5 / 4));
			mediaLayout = itemView.findViewById(R.id.studio_media_layout);
			textLayout = itemView.findViewById(R.id.studio_text_layout);
			adView = itemView.findViewById(R.id.studio_ad_view);
			selectedLayout = itemView.findViewById(R.id.studio_selected_layout);
			iconImage = itemView.findViewById(R.id.img_studio_icon);
			imgMask = itemView.findViewById(R.id.img_studio_mask);
			// The media area, and the selected overlay, icon and mask over it, are all iconSize
			// squares; a single RelativeLayout params object is shared by those three views.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(iconSize, iconSize);
			mediaLayout.setLayoutParams(layoutParams);
			RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
			selectedLayout.setLayoutParams(iconParams);
			iconImage.setLayoutParams(iconParams);
			imgMask.setLayoutParams(iconParams);
			timeText = itemView.findViewById(R.id.studio_time_text);
			timeText.setTypeface(RightVideoApplication.TextFont);
			totalTime= itemView.findViewById(R.id.video_time_text);
			playBtn = itemView.findViewById(R.id.btn_studio_play);
			delBtn = itemView.findViewById(R.id.btn_studio_delete);
			shareBtn = itemView.findViewById(R.id.btn_studio_share);
		}

		public void showMedia() {
			mediaLayout.setVisibility(View.VISIBLE);
			textLayout.setVisibility(View.VISIBLE);
			adView.setVisibility(View.GONE);
		}

		public void showAD() {
			mediaLayout.setVisibility(View.GONE);
			textLayout.setVisibility(View.GONE);
			adView.setVisibility(View.VISIBLE);
		}

	}

	public class FillHolder extends RecyclerView.ViewHolder {
		public FillHolder(View itemView) {
			super(itemView);
			// Blank cell half the screen wide and 90dp high.
			int width = ScreenInfoUtil.screenWidth(context) / 2;
			itemView.setLayoutParams(new RecyclerView.LayoutParams(width,ScreenInfoUtil.dip2px(context, 90.0F)));
		}
	}

	public void setListener(StudioAdapterListener listener) {
		this.listener = listener;
	}

	/**
	 * Callbacks for the three buttons of a media item; each receives the item bound to that row.
	 */
	public interface StudioAdapterListener {
		void onPlayBtnClick(VideoItemInfo info);
		void onDelBtnClick(VideoItemInfo info, int pos);
		void onShareBtnClick(VideoItemInfo info);
	}
}
