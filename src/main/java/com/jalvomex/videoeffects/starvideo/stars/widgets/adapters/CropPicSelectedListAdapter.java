/*
 * Shows the chosen picture parts as thumbnails with their durations, followed by one extra
 * add-picture row, and reports taps to an OnItemClickListener. Rows below picPartList.size() bind
 * a PicPart, and the last row is the add button. seletPos holds the single highlighted row, or -1
 * for none. The click, long-click and delete handlers share it: they clear or move it and call
 * notifyItemChanged on the affected rows before telling the listener. The caller owns the list, so
 * it changes picPartList before calling addData or removeData, which only notify.
 */
package com.jalvomex.videoeffects.starvideo.stars.widgets.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvomex.videoeffects.starvideo.stars.R;
import com.jalvomex.videoeffects.starvideo.stars.application.RightVideoApplication;
import com.jalvomex.videoeffects.starvideo.stars.utils.IconBitmapPool;
import com.jalvomex.videoeffects.starvideo.stars.widgets.CircleImageView;

import e.a.a.b.BitmapUtil;
import e.a.a.b.OnBitmapCropListener;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

import mobi.alriro.ffplayerlib.part.PicPart;
import mobi.alriro.lib.sysutillib.ScreenInfoUtil;

public class CropPicSelectedListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private IconBitmapPool iconBitmapPool;
    private List<PicPart> picPartList;
    /**
     * View-type codes: PART_HOLDER is used for every picture row and ADD_PART_HOLDER for the
     * single trailing add row.
     */
    private static int PART_HOLDER = 1;
    private static int ADD_PART_HOLDER = 2;
    /**
     * Index of the highlighted row, or -1 when none; bind shows imageMask only on this row.
     */
    private int seletPos = -1;
    private SimpleDateFormat formatter;

    private OnItemClickListener itemClickListener;


    public CropPicSelectedListAdapter(Context mContext, List<PicPart> picPartList) {
        this.mContext = mContext;
        // The pattern prints minutes, seconds and milliseconds; the UTC zone keeps a local offset
        // such as half an hour from shifting the printed minutes.
        formatter = new SimpleDateFormat("mm:ss.S");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        iconBitmapPool = IconBitmapPool.getSingleton();
        this.picPartList = picPartList;


    }

    /**
     * Only notifies, so the PicPart must already be in picPartList at location, or the row count
     * and the data will disagree.
     */
    public void addData(int location) {
        notifyItemInserted(location);
    }


    /**
     * DateFormat.format treats a Number as milliseconds since the epoch, so the value is read as
     * milliseconds: 65000 prints "01:05.0" and 1500 prints "00:01.500", because a single S prints
     * the whole millisecond count.
     */
    public String formatterTime(double sec) {
        return formatter.format(sec);
    }


    @Override
    public int getItemCount() {
        // One row per part plus the add row, so an empty list still shows the add button.
        return picPartList.size() + 1;
    }


    @Override
    public int getItemViewType(int position) {
        // The last row, at index picPartList.size(), is always the add row.
        if (position == getItemCount() - 1) {
            return ADD_PART_HOLDER;
        }
        return PART_HOLDER;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof SelectedListHolder) {
            final SelectedListHolder partHolder = (SelectedListHolder) holder;
            // A null entry leaves the reused row showing its previous content and listeners.
            if (picPartList.get(position) != null) {
                // Only the first row gets a 10dp left margin; other rows are reset to 0 because a
                // holder may be reused from the first position.
                if (position == 0) {
                    ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).leftMargin =
                            ScreenInfoUtil.dip2px(mContext, 10.0F);
                } else {
                    ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).leftMargin = 0;
                }

                // When the pool caches bitmaps, the old image is only detached because the pool
                // still holds it; otherwise the view goes through BitmapUtil.recycleImageView
                // before a new image is requested.
                if (iconBitmapPool.isCache()) {
                    partHolder.icon.setImageBitmap(null);
                } else {
                    BitmapUtil.recycleImageView(partHolder.icon);
                }

                // Requests a thumbnail sized 100 on low-end phones and 190 otherwise; the callback
                // skips null or recycled bitmaps, so a bitmap already freed when it arrives is
                // never set.
                iconBitmapPool.getBitmap(mContext, picPartList.get(position).getUri(), new OnBitmapCropListener() {
                    @Override
                    public void onBitmapCropFinish(Bitmap bitmap) {
                        if (bitmap != null && !bitmap.isRecycled()) {
                            partHolder.icon.setImageBitmap(bitmap);
                        }
                    }
                }, RightVideoApplication.isLowPhone ? 100 : 190);

                partHolder.position = position;
                if (partHolder.icon != null) {
                    // These listeners capture position from this bind, which is why removeData
                    // rebinds the rows after the removed one.
                    partHolder.icon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (itemClickListener != null) {
                                // Tapping a new row moves the highlight: the old row and this row
                                // are rebound so their masks update, then the listener is told.
                                // Tapping the highlighted row again only repeats the callback.
                                if (position != seletPos) {
                                    int oldSeletPos = seletPos;
                                    seletPos = position;
                                    if (oldSeletPos >= 0) {
                                        notifyItemChanged(oldSeletPos);
                                    }
                                    notifyItemChanged(position);
                                    itemClickListener.onItemClickSelected(position);
                                } else {
                                    itemClickListener.onItemClickSelected(position);
                                }
                            }
                        }
                    });


                    partHolder.icon.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            int oldSeletPos;
                            // A long press first clears any highlight and reports
                            // onItemClickNoSelected, then reports the long click with the holder,
                            // then vibrates for 100 ms.
                            if (itemClickListener != null && seletPos >= 0) {
                                oldSeletPos = seletPos;
                                seletPos = -1;
                                notifyItemChanged(oldSeletPos);
                                itemClickListener.onItemClickNoSelected();
                            }

                            if (itemClickListener != null) {
                                itemClickListener.onItemLongClick(partHolder, position);
                            }

                            // 手机震动一下
                            Vibrator vibrator = (Vibrator) mContext.getSystemService(mContext.VIBRATOR_SERVICE);
                            vibrator.vibrate(100);
                            // Returning false leaves the long press unconsumed, so the view may
                            // still deliver a click when the finger lifts.
                            return false;
                        }
                    });
                }

                partHolder.timeTxt.setText(formatterTime(picPartList.get(position).getLengthInTime()));

                if (position == seletPos) {
                    partHolder.imageMask.setVisibility(View.VISIBLE);
                } else {
                    partHolder.imageMask.setVisibility(View.GONE);
                }

                if (partHolder.delete != null) {
                    partHolder.delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Delete clears the highlight the same way a long press does, before
                            // onDelButtonClick gets the row index.
                            if (itemClickListener != null && seletPos >= 0) {
                                int deletePos = seletPos;
                                seletPos = -1;
                                notifyItemChanged(deletePos);
                                itemClickListener.onItemClickNoSelected();
                            }
                            if (itemClickListener != null) {
                                itemClickListener.onDelButtonClick(position);
                            }

                        }
                    });
                }
            }


        } else if (holder instanceof AddPartHolder) {
            AddPartHolder addPartHolder = (AddPartHolder) holder;
            addPartHolder.btnAddPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onAddPicClick();
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Views are inflated without a parent; SelectedListHolder sets its own layout params,
        // which the margin code in bind casts to RecyclerView.LayoutParams.
        if (viewType == PART_HOLDER) {

            View itemView = View.inflate(mContext, R.layout.view_crop_pic_selected_item, null);

            return new SelectedListHolder(itemView);
        } else if (viewType == ADD_PART_HOLDER) {
            View addView = View.inflate(mContext, R.layout.item_add_pic_list, null);
            return new AddPartHolder(addView);
        }
        return null;
    }


    /**
     * Holds one picture row's views; position records the index the row was last bound to.
     */
    public static class SelectedListHolder extends RecyclerView.ViewHolder {
        private CircleImageView icon;
        public ImageView imageGary;
        public int position;
        private ImageView imageMask;
        private TextView timeTxt;
        private ImageView delete;

        public SelectedListHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.bg_icon_image);
            // Clips the icon's corners to a 4dp radius.
            icon.setClipOutLines(true);
            icon.setClipRadius(ScreenInfoUtil.dip2px(itemView.getContext(), 4.0F));
            // Every item gets a fixed size: width 75 and height 80, passed through ScreenInfoUtil.dip2px.
            int width = ScreenInfoUtil.dip2px(itemView.getContext(), 75.0F);
            int with = ScreenInfoUtil.dip2px(itemView.getContext(), 80.0F);
            itemView.setLayoutParams(new RecyclerView.LayoutParams(width, with));
            delete = itemView.findViewById(R.id.item_delete);
            imageMask = itemView.findViewById(R.id.image_mask);
            imageGary = itemView.findViewById(R.id.image_gray);
            timeTxt = itemView.findViewById(R.id.item_time_txt);
        }

    }


    public static class AddPartHolder extends RecyclerView.ViewHolder {
        private ImageView btnAddPic;


        public AddPartHolder(View itemView) {
            super(itemView);
            btnAddPic = itemView.findViewById(R.id.btn_crop_pic_add);

        }

    }


    /**
     * The caller must already have removed the part from picPartList. Rows from position onward
     * are rebound so their click listeners capture the shifted indices; with 3 parts left and
     * position 1, rows 1 to 3 are refreshed, the last of them being the add row.
     */
    public void removeData(int position) {
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, picPartList.size());
    }


    /**
     * Every position passed here is an adapter index, which equals the index into picPartList.
     */
    public interface OnItemClickListener {
        void onItemLongClick(SelectedListHolder partHolder, int position);

        void onDelButtonClick(int position);

        void onAddPicClick();

        void onItemClickSelected(int position);

        void onItemClickNoSelected();
    }

    /**
     * Only sets the field, so the caller must refresh the affected rows for the mask to change;
     * pass -1 for no selection.
     */
    public void setSeletPos(int seletPos) {
        this.seletPos = seletPos;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

}
