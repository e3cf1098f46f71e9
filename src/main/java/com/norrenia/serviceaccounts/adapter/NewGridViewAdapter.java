/*
 * Grid adapter for media the user has picked. Items are added through addTail and capped at
 * mMaxNumber. The grid draws one more cell than there are items while the cap is not reached, and
 * that last cell shows the add icon instead of a picture.
 */
package com.norrenia.serviceaccounts.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;
import com.norrenia.core.common_components.img.pictureSelector.GlideEngine;
import com.norrenia.core.utils.Util;
import com.norrenia.serviceaccounts.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选好的图片或视频，未到上限时末尾多一个加号格
 */
public class NewGridViewAdapter extends BaseAdapter {

    private final Context mContext;
    private final ArrayList<LocalMedia> mItems = new ArrayList<>();
    /**
     * Cap on kept items and on cells. Changing it does not trim items already held.
     */
    private int mMaxNumber = 9;

    public NewGridViewAdapter(Context context) {
        mContext = context;
    }

    public void setMaxNumber(int maxNumber) {
        mMaxNumber = maxNumber;
    }

    /** 加到末尾，超出上限的不要 */
    public void addTail(List<LocalMedia> medias) {
        // Media are taken in order until the cap is reached. With 7 held, a cap of 9 and 4 new
        // items, the first 2 are kept. Nothing is notified here, so the grid changes only after
        // notifyDataSetChanged.
        for (LocalMedia media : medias) {
            if (mItems.size() < mMaxNumber) {
                mItems.add(media);
            }
        }
    }

    public int getSize() {
        return mItems.size();
    }

    public ArrayList<LocalMedia> getAllItems() {
        // Returns the adapter's own list, not a copy, so changes by the caller alter what the grid
        // shows.
        return mItems;
    }

    @Override
    public int getCount() {
        // With a cap of 9: 3 items give 4 cells, the last being the add cell; 9 items give 9 cells
        // and no add cell.
        return mItems.size() < mMaxNumber ? mItems.size() + 1 : mItems.size();
    }

    @Override
    public Object getItem(int position) {
        // The add cell has no item and returns null.
        return position < mItems.size() ? mItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are cast straight to ImageView, so this grid must only be given views
        // made by this method.
        ImageView image = (ImageView) convertView;
        if (image == null) {
            image = new ImageView(mContext);
            // New cells fill the column width and are 100dp high.
            image.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.dp2px(mContext, 100)));
        }
        if (position < mItems.size()) {
            // Loads from the media's real path.
            GlideEngine.createGlideEngine().loadGridImage(mContext, mItems.get(position).getRealPath(), image);
        } else {
            // 复用的格子可能还在加载图片
            Glide.with(mContext).clear(image);
            // Covers the extra last cell, whose position equals the item count.
            image.setImageResource(R.drawable.sa_add_media);
        }
        return image;
    }
}
