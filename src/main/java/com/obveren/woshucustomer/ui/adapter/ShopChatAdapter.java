/*
 * Shows a shop's chat entries as rows of text, each next to the same shop thumbnail passed to the
 * constructor. The text comes from each NewsBean's info, and the image loads through Universal
 * Image Loader with the normal default shop icon as the stub, empty-URI and failure image. Rows
 * are reused, but their views are looked up on every bind.
 */
package com.obveren.woshucustomer.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.obveren.woshucustomer.R;
import com.obveren.woshucustomer.javabean.NewsBean;
import com.obveren.woshucustomer.ui.view.OrderRoundImageView;

import java.util.List;

public class ShopChatAdapter extends BaseAdapter {
    private List<NewsBean> chatInfo;
    /**
     * Image path used for every row, whatever the entry.
     */
    private String shopThumb;
    private Context mContext;
    private LayoutInflater mInflater;

    public ShopChatAdapter(String shopThumb, List<NewsBean> chatInfo, Context mContext) {
        this.shopThumb = shopThumb;
        this.chatInfo = chatInfo;
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
    }
    public DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .showStubImage(R.mipmap.ic_shop_default_normal)
            .showImageForEmptyUri(R.mipmap.ic_shop_default_normal)
            .showImageOnFail(R.mipmap.ic_shop_default_normal)
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .considerExifParams(true)
            .displayer(new SimpleBitmapDisplayer())
            .build();
    @Override
    public int getCount() {
        return chatInfo.size();
    }

    @Override
    public Object getItem(int position) {
        return chatInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final NewsBean newsBean = chatInfo.get(position);
        if (convertView==null)
        {
            convertView = mInflater.inflate(R.layout.shop_chat_item, null);
        }
        TextView tvChatText = (TextView) convertView.findViewById(R.id.tv_chat_text);
        OrderRoundImageView thumbImageView = (OrderRoundImageView) convertView.findViewById(R.id.chat_user_image);
        tvChatText.setText(newsBean.getInfo());
        // Loading the same path for each row lets the memory cache serve it after the first load,
        // and each bind replaces any image a recycled view still held.
        ImageLoader.getInstance().displayImage(shopThumb,thumbImageView,imageOptions);
        return convertView;
    }


}
