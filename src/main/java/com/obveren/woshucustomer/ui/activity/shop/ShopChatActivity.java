/*
 * Shows a chat-style screen for one shop, chosen by a ResultAroundBean passed in the "shopInfo"
 * extra. Each onResume sends a PUT for the shop's details and messages. On success it titles the
 * toolbar and stores the shop info, image path and messages, then rebuilds the list. The three
 * bottom panels react to taps: two append generated messages to the same list, and the pay panel
 * opens PayOrderActivity with the stored shop and privilege beans. mShopInfo stays null until a
 * load succeeds, and that is what guards the panels.
 */
package com.obveren.woshucustomer.ui.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.obveren.woshucustomer.R;
import com.obveren.woshucustomer.config.ConstURL;
import com.obveren.woshucustomer.dao.ShopDao;
import com.obveren.woshucustomer.javabean.NewsBean;
import com.obveren.woshucustomer.javabean.ShopInfo;
import com.obveren.woshucustomer.javabean.params.ShopChatBean;
import com.obveren.woshucustomer.javabean.resultbean.ResultAroundBean;
import com.obveren.woshucustomer.javabean.resultbean.ResultShopChat;
import com.obveren.woshucustomer.manager.DialogManager;
import com.obveren.woshucustomer.ui.activity.BaseActivity;
import com.obveren.woshucustomer.ui.adapter.ShopChatAdapter;
import com.obveren.woshucustomer.utils.HttpCommonUtils;
import com.obveren.woshucustomer.utils.LoggerUtils;
import com.obveren.woshucustomer.utils.listener.HttpDoneListener;

import java.util.ArrayList;
import java.util.List;

public class ShopChatActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Public so the generated binder can assign it during ButterKnife.inject.
     */
    @InjectView(R.id.ll_pay_layout)public LinearLayout llPayLayout;
    @InjectView(R.id.ll_special_layout)public LinearLayout llSpecialLayout;
    @InjectView(R.id.ll_shopinfo_layout)public LinearLayout llShopInfoLayout;
    @InjectView(R.id.btn_chat_pay)public Button btnPay;
    @InjectView(R.id.btn_chat_special)public Button btnSpecial;
    @InjectView(R.id.btn_chat_shopinfo)public Button btnShopInfo;
    @InjectView(R.id.chat_listview)public ListView mListView;
    private Intent mIntent;
    private ResultAroundBean aroundBean;
    private ShopDao mShopDao=new ShopDao();
    private  String imagePath;
    private List<NewsBean> mNewsBeans;
    /**
     * Holds the last message whose type is neither 0, 2 nor 3; it decides whether privilege text
     * is added and is forwarded to the pay screen.
     */
    private NewsBean specialBean;
    private ShopInfo mShopInfo;
    private ShopChatAdapter shopChatAdapter;
    /**
     * Backing list shared with the adapter; click handlers append to it in place, so it is never
     * reassigned.
     */
    private List<NewsBean> showLists=new ArrayList<>();
    @Override
    protected int setLayoutId() {
        return R.layout.shop_chat;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the annotated view fields; the listener calls below dereference them, so they must
        // run after this.
        ButterKnife.inject(this);
        mIntent = getIntent();
        if (mIntent!=null){
            // If the extra is absent, aroundBean stays null and initView never sends a request.
            aroundBean = (ResultAroundBean) mIntent.getSerializableExtra("shopInfo");
        }
        getToolbar().setNavigationIcon( R.mipmap.ic_back_white);
        setToolbarTitle("");
        getToolbar().setBackgroundColor(getResources().getColor(R.color.theme_red));
        setToolbarTitleTextColor(getResources().getColor(R.color.white));
        llSpecialLayout.setOnClickListener(this);
        llShopInfoLayout.setOnClickListener(this);
        llPayLayout.setOnClickListener(this);
    }

    /**
     * Runs on every resume, so returning to the screen reloads shop data and rebuilds the list
     * from the server's messages.
     */
    private void initView() {
        if (aroundBean!=null){
            DialogManager.showLoading(this);
            ShopChatBean chatBean=new ShopChatBean();
            chatBean.setMerchant_id(aroundBean.getMerchant_id());
            chatBean.set_t(getToken());
            // Success parses the JSON string through ShopDao; an empty result only toasts; a
            // failure toasts and closes the activity.
            HttpCommonUtils.httpPut(this, ConstURL.HOME_SHOP, chatBean, " 店铺聊天", new HttpDoneListener() {
                @Override
                public void requestSuccess(Object obj, String action) {
                    LoggerUtils.out((String) obj);
                    ResultShopChat shopChat = mShopDao.getChatShopInfo((String) obj);
                    // Title reads as shop name followed by the address in parentheses.
                    setToolbarTitle(shopChat.getShop().getShop_name()+"("+shopChat.getShop().getAddress()+")");
                    mShopInfo = shopChat.getShop();
                    imagePath = shopChat.getShop().getImages();
                    mNewsBeans = shopChat.getNews();
                    DialogManager.dimissDialog();
                    // Called after mShopInfo, imagePath and mNewsBeans are set, because it reads
                    // them.
                    initChatRecord();
                }

                @Override
                public void requestEmpty(String message, String action) {
                    DialogManager.dimissDialog();
                    showToast(message);
                }

                @Override
                public void requestFailed(int failedCode, String failedMessage, String action) {
                    LoggerUtils.out(failedMessage);
                    DialogManager.dimissDialog();
                    showToast(failedMessage);
                    finishCurrentActivity();
                }
            });
        }
    }

    /**
     * Splits messages by type: 0 (shop) and 2 or 3 (user) are shown, and any other type becomes
     * specialBean, the last one winning. For types [0, 1, 2], two rows are shown and the type-1
     * message becomes specialBean.
     */
    private void initChatRecord() {
        // Reset first because this runs on each reload; otherwise rows and a stale privilege would
        // carry over.
        showLists.clear();
        specialBean = null;
        if (mNewsBeans!=null&& mNewsBeans.size()>0){
            for (NewsBean newsBean:mNewsBeans){
                int type = newsBean.getType();
                if (type==0){
                   //店家发送的
                    showLists.add(newsBean);
                }else if(type==2||type==3){
                    //我发送的
                    showLists.add(newsBean);
                }else {
                    //特权
                    specialBean = newsBean;
                }
            }

        }
        // A new adapter is created on each load, using the shop image path with the rebuilt list.
        shopChatAdapter = new ShopChatAdapter(imagePath, showLists, this);
        mListView.setAdapter(shopChatAdapter);
        if (showLists!=null&&showLists.size()>0){
            // Scroll to the newest row; skipped when the list is empty to avoid position -1.
            mListView.setSelection(showLists.size()-1);
        }
        shopChatAdapter.notifyDataSetChanged();
    }

    /**
     * The shop info and privilege panels read mShopInfo, so they do nothing until a successful
     * load has set it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_shopinfo_layout:
                //店家信息
                if (mShopInfo==null){
                    break;
                }
                // Appended only locally; the next resume's rebuild drops it.
                NewsBean bean=new NewsBean();
                bean.setInfo("感谢您的关注!\n小店地址："+mShopInfo.getAddress()+"\n联系电话："+mShopInfo.getPhone()+"\n期待您的光临~");
                showLists.add(bean);
                shopChatAdapter.notifyDataSetChanged();
                mListView.setSelection(showLists.size()-1);
                break;
            case R.id.ll_special_layout:
                //特权
                // 0: 熟店  1 支付数  2 支付倍数
                if (mShopInfo==null){
                    break;
                }
                NewsBean sBean=new NewsBean();
                // getIntegral must be a decimal integer string, or parseInt throws
                // NumberFormatException.
                int integral = Integer.parseInt(mShopInfo.getIntegral());
                // Without a privilege message, only the points rate is described. With one,
                // regular-customer perks are added. integral 0 means none, 1 means plain points,
                // and above 1 is a multiplier, so 3 yields the "3 times points" text.
                if (specialBean==null){
                    if (integral==0){
                        sBean.setInfo("抱歉，您暂时没有积分优惠和特权。多多光顾，优惠特权都会有哦~");
                    }else if(integral==1){
                        sBean.setInfo("您可享受支付获积分！消费时积分可直接抵现。");
                    }else {
                        sBean.setInfo("您可享受支付获"+integral+"倍积分！消费时积分可直接抵现。");
                    }
                }else{
                    if (integral==0){
                        sBean.setInfo("您是小店熟客，可享受熟客特权：上门接送；3公里送货上门。");
                    }else if(integral==1){
                        sBean.setInfo("您可享受支付获积分。更有熟客特权：上门接送;3公里送货上门。");
                    }else{
                        sBean.setInfo("您可享受支付获"+integral+"倍积分。更有熟客特权：上门接送;3公里送货上门。");
                    }
                }
               showLists.add(sBean);
               shopChatAdapter.notifyDataSetChanged();
                mListView.setSelection(showLists.size()-1);
                break;
            case R.id.ll_pay_layout:
             //支付订单页面
                Intent intent=new Intent(this,PayOrderActivity.class);
                // Not guarded by the load check, so tapping before data arrives passes null for
                // both extras.
                intent.putExtra("special",specialBean);
                intent.putExtra("shop_info",mShopInfo);
                startActivity(intent);
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here instead of in onCreate refreshes the data each time the activity comes back
        // to the foreground.
        initView();
    }
}
