/*
 * Binds the user's shops to rows with the name, address, description, thumbnail, an elapsed-time
 * text built from addtime, and a red dot for shops whose merchant id is in a string set stored
 * under key hash in shared preferences. The set is read once, in the constructor. Binding a row
 * for a listed shop shows the dot, removes that id from the set and writes the set back, so the
 * dot appears only on the first bind. Tapping a row opens ShopChatActivity with a ResultAroundBean
 * that carries only the merchant id.
 */
package com.obveren.woshucustomer.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.obveren.woshucustomer.config.ConstantValues;
import com.obveren.woshucustomer.javabean.resultbean.ResultAroundBean;
import com.obveren.woshucustomer.javabean.resultbean.ResultShopInfo;
import com.obveren.woshucustomer.ui.activity.shop.ShopChatActivity;
import com.obveren.woshucustomer.ui.view.OrderRoundImageView;
import com.obveren.woshucustomer.utils.DateUtils;

import java.util.HashSet;
import java.util.List;

public class ShopAdapter extends BaseAdapter {
    private List<ResultShopInfo> shopInfos;
    private LayoutInflater inflater;
    private Context mContext;
    private SharedPreferences sharedPreferences;
    /**
     * Merchant ids still to be marked with a red dot; null when the preference has never been
     * written, which the check in getView allows for.
     */
    private HashSet pushedShopIds;
    private SharedPreferences.Editor editor;
    public ShopAdapter(Context mContext, List<ResultShopInfo> shopInfos) {
        this.mContext = mContext;
        this.shopInfos = shopInfos;
        inflater = LayoutInflater.from(mContext);
        // MODE_MULTI_PROCESS lets a getSharedPreferences call pick up changes written by other
        // processes, but it is called only here, so changes made after construction are not seen.
        sharedPreferences = mContext.getSharedPreferences(ConstantValues.LOGIN_FILE_NAME, Context.MODE_MULTI_PROCESS);
        // The stored set is cast to HashSet; the removals below work on a copy, never on this
        // instance.
        pushedShopIds = (HashSet) sharedPreferences.getStringSet("hash",null);
        editor = sharedPreferences.edit();
    }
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
        final ResultShopInfo info = shopInfos.get(position);
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.main_shop_item, null);
            viewHolder.shopName = (TextView) convertView.findViewById(R.id.shop_name);
            viewHolder.shopAddress = (TextView) convertView.findViewById(R.id.shop_address);
            viewHolder.consumeTime = (TextView) convertView.findViewById(R.id.shop_consume_time);
            viewHolder.shopDesc = (TextView) convertView.findViewById(R.id.tv_shop_desc);
            viewHolder.shopThumb = (OrderRoundImageView) convertView.findViewById(R.id.item_shop_thumb);
            viewHolder.circleImage = (ImageView) convertView.findViewById(R.id.red_circle_little);
            viewHolder.mainItem = (RelativeLayout) convertView.findViewById(R.id.main_item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.shopName.setText(info.getShop_name());
        viewHolder.shopAddress.setText("(" + info.getAddress() + ")");
        viewHolder.shopDesc.setText(info.getInfo());
        ImageLoader.getInstance().displayImage(info.getImages(), viewHolder.shopThumb, imageOptions);
        // Showing the dot also uses it up: the id is removed and the set committed, and commit
        // writes before it returns, so the next bind of this shop, even after scrolling, takes the
        // else branch.
        if (pushedShopIds!=null&&pushedShopIds.contains(info.getMerchant_id())) {
            viewHolder.circleImage.setVisibility(View.VISIBLE);
            // A copy, since the store writes only a set that differs from the one it handed out.
            pushedShopIds = new HashSet(pushedShopIds);
            pushedShopIds.remove(info.getMerchant_id());
            editor.putStringSet("hash",pushedShopIds);
            editor.commit();
        }else{
            // GONE also clears a dot left over on a recycled row.
            viewHolder.circleImage.setVisibility(View.GONE);
        }
        // Appending three zeros to the addtime string multiplies its value by 1000, so 123 becomes
        // 123000, before DateUtils turns it into the elapsed-time text.
        String addTime = info.getAddtime() + "000";
        viewHolder.consumeTime.setText(DateUtils.twoDateDistance(addTime));
        viewHolder.mainItem.setOnClickListener(new View.OnClickListener() {//查看店铺信息
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ShopChatActivity.class);
                // Only merchant_id is set, so ShopChatActivity gets a shopInfo bean with every
                // other field unset, unlike the full bean AroundShopAdapter sends under the same
                // key.
                ResultAroundBean aroundBean = new ResultAroundBean();
                aroundBean.setMerchant_id(info.getMerchant_id());
                intent.putExtra("shopInfo", aroundBean);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView shopName;
        TextView shopAddress;
        TextView shopDesc;
        TextView consumeTime;
        ImageView circleImage;
        RelativeLayout mainItem;
        OrderRoundImageView shopThumb;

    }
}
