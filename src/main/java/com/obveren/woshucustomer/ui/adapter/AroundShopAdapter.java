/*
 * Binds nearby shop results to rows showing a thumbnail, the name, the address in brackets, a
 * description and a rounded distance label. Images load through Universal Image Loader with shared
 * options, and tapping a row opens ShopChatActivity with the whole shop bean as the shopInfo
 * extra. Views are kept in a ViewHolder stored as the row's tag, so recycled rows skip the
 * lookups.
 */
package com.obveren.woshucustomer.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.obveren.woshucustomer.R;
import com.obveren.woshucustomer.javabean.resultbean.ResultAroundBean;
import com.obveren.woshucustomer.ui.activity.shop.ShopChatActivity;
import com.obveren.woshucustomer.ui.view.OrderRoundImageView;

import java.util.List;

public class AroundShopAdapter extends BaseAdapter {
    private List<ResultAroundBean> shopInfos;
    private LayoutInflater inflater;
    private Context mContext;

    public AroundShopAdapter(Context mContext, List<ResultAroundBean> shopInfos) {
        this.mContext = mContext;
        this.shopInfos = shopInfos;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * The stub, empty-URI and failure images are all the large default shop icon; images are
     * cached in memory and on disc, and EXIF orientation is applied.
     */
    public DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .showStubImage(R.mipmap.ic_shop_default_large)
            .showImageForEmptyUri(R.mipmap.ic_shop_default_large)
            .showImageOnFail(R.mipmap.ic_shop_default_large)
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .considerExifParams(true)
            .displayer(new SimpleBitmapDisplayer())
            .build();

    @Override
    public int getCount() {
        return shopInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return shopInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ResultAroundBean shopInfo = shopInfos.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.main_shop_item, null);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.main_item);
            holder.redCircle = (ImageView) convertView.findViewById(R.id.red_circle_little);
            holder.tvShopName = (TextView) convertView.findViewById(R.id.shop_name);
            holder.tvShopAddress = (TextView) convertView.findViewById(R.id.shop_address);
            holder.tvShopDistance = (TextView) convertView.findViewById(R.id.shop_consume_time);
            holder.tvShopDesc = (TextView) convertView.findViewById(R.id.tv_shop_desc);
            holder.imageThumb = (OrderRoundImageView) convertView.findViewById(R.id.item_shop_thumb);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String imagePath = shopInfo.getImages();
        // A null or empty path shows the default icon, as set in the options above.
        ImageLoader.getInstance().displayImage(imagePath, holder.imageThumb, imageOptions);
        holder.tvShopName.setText(shopInfo.getShop_name());
        // The nearby value is parsed as whole meters; null or any text that is not an integer
        // throws NumberFormatException.
        int distance = Integer.parseInt(shopInfo.getNearby());
        // Distances of 1000 or more round up to the next tenth of a kilometer: 2345 gives hundred
        // 23 and shows <2.4km, and exactly 1000 shows <1.1km.
        if (distance / 1000 > 0) {
            int hundred = distance / 100;
            holder.tvShopDistance.setText("<" + ((hundred + 1) / 10.0) + "km");
        } else if (distance / 100 > 0) {
            int hundred = distance / 100;
            holder.tvShopDistance.setText("<" + ((hundred + 1) * 100) + "m");
        } else {
            holder.tvShopDistance.setText("<100m");
        }
        holder.tvShopDesc.setText(shopInfo.getInfo());
        holder.tvShopAddress.setText("(" + shopInfo.getAddress() + ")");
        // The listener captures the final shopInfo, so a recycled row always opens the shop it
        // currently shows.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {//查看店铺信息
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ShopChatActivity.class);
                intent.putExtra("shopInfo", shopInfo);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView tvShopName;
        TextView tvShopAddress;
        TextView tvShopDistance;
        TextView tvShopDesc;
        OrderRoundImageView imageThumb;
        RelativeLayout itemLayout;
        ImageView redCircle;

    }
}
