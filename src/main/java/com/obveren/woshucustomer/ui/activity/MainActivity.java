/*
 * Drives the home screen: a list of shops the user has bought from, with a header card for the
 * shop the user is currently standing in. At creation it shows locally cached shops, wires the
 * list, the left sliding menu and the toolbar, checks for an app update and starts the push
 * service. Every onResume resets paging and reloads the profile, the unread messages and the first
 * page of shops, then starts a Bluetooth LE scan. The first iBeacon seen stops the scan and is
 * sent to the server, which returns the shop shown in the header. mPage, mHasMore and isFirst are
 * shared between the load-more listener and the HTTP callbacks and control paging.
 */
package com.obveren.woshucustomer.ui.activity;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obveren.woshucustomer.R;
import com.obveren.woshucustomer.config.ConstURL;
import com.obveren.woshucustomer.config.ConstantValues;
import com.obveren.woshucustomer.dao.MsgDao;
import com.obveren.woshucustomer.dao.ShopDao;
import com.obveren.woshucustomer.dao.UserDao;
import com.obveren.woshucustomer.javabean.MsgBean;
import com.obveren.woshucustomer.javabean.params.IBeaconBean;
import com.obveren.woshucustomer.javabean.params.ParamsToken;
import com.obveren.woshucustomer.javabean.params.ShopRecordBean;
import com.obveren.woshucustomer.javabean.resultbean.ResultAroundBean;
import com.obveren.woshucustomer.javabean.resultbean.ResultMsgBean;
import com.obveren.woshucustomer.javabean.resultbean.ResultSearchShop;
import com.obveren.woshucustomer.javabean.resultbean.ResultShopInfo;
import com.obveren.woshucustomer.javabean.resultbean.ResultUserBean;
import com.obveren.woshucustomer.javabean.resultbean.TokenBean;
import com.obveren.woshucustomer.manager.DialogManager;
import com.obveren.woshucustomer.manager.UpdateManager;
import com.obveren.woshucustomer.service.MyPushService;
import com.obveren.woshucustomer.ui.activity.shop.AroundShopActivity;
import com.obveren.woshucustomer.ui.activity.shop.ShopChatActivity;
import com.obveren.woshucustomer.ui.activity.user.UserProfileActivity;
import com.obveren.woshucustomer.ui.adapter.ShopAdapter;
import com.obveren.woshucustomer.ui.view.BottomFloatListView;
import com.obveren.woshucustomer.ui.view.CircleImageView;
import com.obveren.woshucustomer.ui.view.XRefreshLayout;
import com.obveren.woshucustomer.utils.AppUtils;
import com.obveren.woshucustomer.utils.HttpCommonUtils;
import com.obveren.woshucustomer.utils.IBeaconUtils;
import com.obveren.woshucustomer.utils.LoggerUtils;
import com.obveren.woshucustomer.utils.listener.HttpDoneListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    private BluetoothAdapter mBluetoothAdapter;

    /**
     * True between startLeScan and the next stop; onResume starts a search only when it is false,
     * and onPause stops the scan only when it is true.
     */
    private boolean mScanning = false;

    private ShopDao mShopDao = new ShopDao();

    //本地店铺数据
    private List<ResultShopInfo> shopInfos;

    //在线消费店铺数据
    private List<ResultShopInfo> remoteShopInfos = new ArrayList<ResultShopInfo>();

    /**
     * Index of the next page to request from the server; reset to 0 in onResume and advanced only
     * after a page that returned shops.
     */
    private int mPage = 0;

    /**
     * Set to 1 after a page returned shops and to 0 after an empty page; the load-more listener
     * requests another page only when it is 1. isFirst below becomes true once any shop response,
     * success or failure, has arrived, and is set to false while a load-more request is in flight.
     */
    private int mHasMore = 0;

    //第一次请求
    private boolean isFirst = false;

    //侧滑菜单
    private SlidingMenu slidingMenu;
    private View leftView;

    //侧滑左上角
    private CircleImageView leftUserAvatar;
    private TextView tvUserName;

    //用户总积分
    private TextView tvPointsTotal;

    //随机列表
    private ShopAdapter mShopAdapter;

    //ListView
    @InjectView(R.id.main_listview)
    public BottomFloatListView mListView;

    //ListView流布局
    @InjectView(R.id.flow_layout)
    public LinearLayout llFlowLayout;

    //ListView底布局
    @InjectView(R.id.bottom_view)
    public LinearLayout footerView;

    //搜索当前店铺iamgeview
    @InjectView(R.id.imagebtn_location_shop)
    public ImageButton imagebtnLocationShop;

    //ListView上下拉刷新
    @InjectView(R.id.xrefresh_layout)
    public XRefreshLayout xRefreshLayout;

    private RelativeLayout mainHeaderLayout;
    public ImageView locationShopThumb;

    private RelativeLayout headerTop;
    private LinearLayout llLcoationLabel;
    public LinearLayout emptyImage;
    public ImageView mainEmptyImage;
    public TextView tvShopName;
    public TextView tvShopDesc;
    private TextView tvLacationAddr;

    /**
     * Shop matched to the last detected beacon; it stays null until initSearchShopInfo parses one,
     * and it is what the header card and the location button hand on to the next screen.
     */
    private ResultSearchShop currentSearchShop;

    /**
     * 10 * 60 * 1000 = 600000 ms, so a scan that finds no beacon is stopped after ten minutes.
     */
    private static final long SCAN_PERIOD = 10 * 60 * 1000;

    @Override
    protected int setLayoutId() {
        return R.layout.main;
    }

    /**
     * Unread messages from the last successful initMessage call; it is passed to MessageActivity
     * only when it is non-empty.
     */
    private List<MsgBean> msgBeans;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before showHistroryData, which uses mListView, footerView and the other
        // injected views.
        ButterKnife.inject(this);
        setToolbarTitle("这家店我熟");
        getToolbar().setNavigationIcon(R.mipmap.ic_user_home);
        showRightMenu();
        getToolbarRightMenu().setImageResource(R.mipmap.ic_message_no);
        // Must run before the first onResume, because initUserInfo writes into the menu's name,
        // avatar and points views that this call looks up.
        initSlidingMenu();
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slidingMenu.toggle();
            }
        });
        getToolbarRightMenu().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, MessageActivity.class);
                // The cast requires the list's runtime type to be serializable for the extra to be
                // stored.
                if (msgBeans != null && msgBeans.size() > 0) {
                    intent.putExtra("msg", (Serializable) msgBeans);
                }
                startActivity(intent);
            }
        });
        getToolbar().setBackgroundColor(getResources().getColor(R.color.theme_red));
        setToolbarTitleTextColor(getResources().getColor(R.color.white));

        //展示本地数据
        showHistroryData();

        //App自动升级
        initVersionUpdate();

        //开启推送服务
        startMyService();
    }

    //启动推送服务
    private void startMyService() {
        Intent startServiceIntent = new Intent(this, MyPushService.class);
        startServiceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startService(startServiceIntent);
    }

    //获取用户消息,判断是否读取未读消息
    private void initMessage() {
        // Empties the old list before the request; the list is replaced only when the server
        // returns at least one message.
        if (msgBeans != null) {
            msgBeans.clear();
        }
        ParamsToken tokenBean = new ParamsToken();
        tokenBean.set_t(getToken());
        HttpCommonUtils.httpPut(MainActivity.this, ConstURL.HOME_READNEWSA,
                tokenBean, "未读消息", new HttpDoneListener() {
                    @Override
                    public void requestSuccess(Object obj, String action) {
                        LoggerUtils.out("未读消息返回的字符串:" + obj + "");
                        MsgDao msgDao = new MsgDao();
                        ResultMsgBean resultMsgBean = msgDao.getUnreadMessages((String) obj);
                        // A null result or an empty data list both show the no-message icon;
                        // otherwise the list is kept for the toolbar click and the unread icon is
                        // shown.
                        if (resultMsgBean == null || resultMsgBean.getData().size() <= 0) {
                            getToolbarRightMenu().setImageResource(R.mipmap.ic_message_no);
                        } else {
                            msgBeans = resultMsgBean.getData();
                            getToolbarRightMenu().setImageResource(R.mipmap.ic_message);
                        }
                    }

                    @Override
                    public void requestEmpty(String message, String action) {

                    }

                    @Override
                    public void requestFailed(int failedCode, String failedMessage, String action) {
                        LoggerUtils.out(failedCode + "," + failedMessage);
                    }
                }
        );
    }

    //获取本地店铺数据,展示随机列表
    private void showHistroryData() {
        //addListeView  header
        View headerView = LayoutInflater.from(this).inflate(R.layout.main_content_header, null);
        // These views belong to the list header inflated above, not to the activity layout, so
        // they are looked up on headerView.
        mainHeaderLayout = (RelativeLayout) headerView.findViewById(R.id.header_view);
        locationShopThumb = (ImageView) headerView.findViewById(R.id.location_shop_thumb);
        tvShopName = (TextView) headerView.findViewById(R.id.tv_shop_name);
        tvShopDesc = (TextView) headerView.findViewById(R.id.tv_shop_desc);
        headerTop = (RelativeLayout) headerView.findViewById(R.id.main_header_top);
        llLcoationLabel = (LinearLayout) headerView.findViewById(R.id.location_view);
        emptyImage = (LinearLayout) headerView.findViewById(R.id.empty_image);
        mainEmptyImage = (ImageView) headerView.findViewById(R.id.main_empty_image);
        tvLacationAddr = (TextView) headerView.findViewById(R.id.tv_location_address);
        // Reads the shops cached by an earlier successful first-page load (see updateAll in
        // processRemoteConsumeRecord).
        shopInfos = mShopDao.getShopInfos();
        LoggerUtils.out("本地获取的数据为：" + shopInfos.size() + "个");
        // Both branches attach an adapter and the header; an empty cache gets a fresh list and the
        // empty-shop image, while a non-empty cache hides that image and registers footerView as
        // the list's bottom bar.
        if (shopInfos == null || shopInfos.size() <= 0) {
            LoggerUtils.out("shopInfos值为空");
            shopInfos = new ArrayList<ResultShopInfo>();
            mShopAdapter = new ShopAdapter(this, shopInfos);
            mListView.setAdapter(mShopAdapter);
            mListView.addHeaderView(headerView);
            emptyImage.setVisibility(View.VISIBLE);
            mainEmptyImage.setImageResource(R.mipmap.empty_consume_shop);
            mShopAdapter.notifyDataSetChanged();
        } else {
            LoggerUtils.out("shopInfos值不为空");
            mShopAdapter = new ShopAdapter(this, shopInfos);
            mListView.setAdapter(mShopAdapter);
            mListView.addHeaderView(headerView);
            mListView.setBottomBar(footerView);
            emptyImage.setVisibility(View.GONE);
            mShopAdapter.notifyDataSetChanged();
        }
        // The current-shop card stays hidden until a beacon lookup returns a shop.
        mainHeaderLayout.setVisibility(View.GONE);
        initEvent();
    }

    private void processRemoteConsumeRecord(int page) {

        // The page number travels as a string in the con field, next to the user token.
        ShopRecordBean recordBean = new ShopRecordBean();
        recordBean.set_t(getToken());
        recordBean.setCon(String.valueOf(page));
        HttpCommonUtils.httpPut(MainActivity.this, ConstURL.HOME_INDEX, recordBean, "消费店铺", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object obj, String action) {
                LoggerUtils.out((String) obj);
                List<ResultShopInfo> infos = mShopDao.getShopsFromRemote((String) obj);

                //加载成功后将加载状态退出
                xRefreshLayout.setLoading(false);

                // Marks that a response has arrived, so the load-more listener may dismiss its
                // spinner on its own from now on.
                isFirst = true;
                LoggerUtils.out("mPage=" + mPage);

                // Pages are appended to remoteShopInfos. Page 0 also overwrites the local cache
                // and swaps in a new adapter over remoteShopInfos, which replaces the cached list
                // shown at start; later pages only refresh the same adapter. Example: with mPage =
                // 0 and 10 shops returned, the cache is rewritten, the list shows 10 rows, mPage
                // becomes 1 and mHasMore becomes 1.
                if (infos != null && infos.size() > 0) {
                    remoteShopInfos.addAll(infos);
                    emptyImage.setVisibility(View.GONE);
                    if (mPage == 0) {
                        mShopDao.updateAll(infos);
                        mShopAdapter = new ShopAdapter(MainActivity.this, remoteShopInfos);
                        mListView.setAdapter(mShopAdapter);
                        mShopAdapter.notifyDataSetChanged();
                    } else {
                        mShopAdapter.notifyDataSetChanged();
                    }
                    mPage++;
                    mHasMore = 1;
                } else {
                    LoggerUtils.out("从服务器获取的shopInfos为空");
                    // An empty page leaves mPage unchanged and stops further load-more requests
                    // until onResume starts over.
                    mHasMore = 0;
                }


            }

            @Override
            public void requestEmpty(String message, String action) {
            }

            @Override
            public void requestFailed(int failedCode, String failedMessage, String action) {
                // The empty-state image is touched only when there is no cached shop. A failedCode
                // of -1 makes the empty area visible with the network-failure image; any other
                // code only sets the empty-shop image without changing visibility.
                isFirst = true;
                xRefreshLayout.setLoading(false);
                if (shopInfos.size() == 0) {
                    mainEmptyImage.setImageResource(R.mipmap.empty_consume_shop);
                    if (failedCode == -1) {
                        emptyImage.setVisibility(View.VISIBLE);
                        mainEmptyImage.setImageResource(R.mipmap.network_failed);
                    }
                }
                LoggerUtils.out(failedMessage);
            }
        });
    }

    //事件处理
    private void initEvent() {

        //当前店铺点击
        mainHeaderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The card is visible only after currentSearchShop was parsed, so a click always
                // has a shop; only its merchant id is passed on.
                Intent intent = new Intent(MainActivity.this, ShopChatActivity.class);
                ResultAroundBean aroundBean = new ResultAroundBean();
                aroundBean.setMerchant_id(currentSearchShop.getMerchant_id());
                intent.putExtra("shopInfo", aroundBean);
                startActivity(intent);
            }
        });

        //滚动超过头部时显示悬浮布局
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            // Kept in the listener between calls, so a scroll event with no child reuses the last
            // computed value.
            int height;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                View firstChild = mListView.getChildAt(0);
                LoggerUtils.out("height:" + height + "");
                if (firstChild != null) {
                    int top = firstChild.getTop();
                    // Approximates how far the list has scrolled, measured from the header's top
                    // part. Example: firstVisibleItem 1, first child top -40 and headerTop height
                    // 200 give 40 + 0 + 200 = 240.
                    height = -top + (firstVisibleItem - 1) * firstChild.getHeight() + headerTop.getHeight();
                }
                // The flow layout appears once the scroll passes the header top minus the location
                // label. Example: 240 against 200 - 60 = 140 shows it, while a value of 100 hides
                // it.
                if (height > headerTop.getHeight() - llLcoationLabel.getHeight()) {
                    llFlowLayout.setVisibility(View.VISIBLE);
                } else {
                    llFlowLayout.setVisibility(View.GONE);
                }

            }
        });

        imagebtnLocationShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, AroundShopActivity.class);
                // currentSearchShop is null here until a beacon lookup has succeeded.
                intent.putExtra("shop", currentSearchShop);
                startActivity(intent);
            }
        });

        xRefreshLayout.setOnLoadListener(new XRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Requests the next page only while the last page had shops; isFirst is then false
                // until that request's callback sets it back.
                if (mHasMore == 1) {
                    isFirst = false;
                    processRemoteConsumeRecord(mPage);
                }
                // With nothing left to load, or before any request is in flight, the spinner is
                // dismissed at once if a response has already arrived; otherwise it stays until
                // processRemoteConsumeRecord's callback stops it.
                if (isFirst) {
                    xRefreshLayout.setLoading(false);
                }
            }
        });

    }

    //侧滑菜单
    private void initSlidingMenu() {
        leftView = LayoutInflater.from(this).inflate(
                R.layout.slidingmenu_left, null);
        slidingMenu = new SlidingMenu(this);
        slidingMenu.setMode(SlidingMenu.LEFT);
        // With TOUCHMODE_NONE the menu cannot be swiped open from the content, so it opens only
        // through the toolbar navigation icon's toggle.
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
        slidingMenu.setShadowDrawable(R.drawable.left_shadow);
        slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        // SLIDING_WINDOW attaches the menu to the whole window, so the toolbar slides along with
        // the content.
        slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_WINDOW);
        slidingMenu.setMenu(leftView);
        initLeftMenu(leftView);
    }

    private void initLeftMenu(View menuView) {

        RelativeLayout rlUserProfile = (RelativeLayout) menuView.findViewById(R.id.rl_user_profile);
        leftUserAvatar = (CircleImageView) menuView.findViewById(R.id.left_user_avatar);
        tvUserName = (TextView) menuView.findViewById(R.id.tv_left_username);
        tvPointsTotal = (TextView) menuView.findViewById(R.id.tv_points_total);


        RelativeLayout rlUserPaymentRecord = (RelativeLayout) menuView.findViewById(R.id.rl_user_payment_record);
        RelativeLayout rlUserInvite = (RelativeLayout) menuView.findViewById(R.id.rl_invite_friend);
        RelativeLayout rlUserComplain = (RelativeLayout) menuView.findViewById(R.id.rl_user_complain);

        // The four menu rows share this activity as click listener and are told apart by id in
        // onClick.
        rlUserProfile.setOnClickListener(this);

        rlUserPaymentRecord.setOnClickListener(this);
        rlUserInvite.setOnClickListener(this);
        rlUserComplain.setOnClickListener(this);

    }

    //检测版本升级
    private void initVersionUpdate() {

        UpdateManager updateManager = new UpdateManager(this);

        //获取已保存的网络版本号
        SharedPreferences preferences = getSharedPreferences(ConstantValues.APP_DOWNLOAD_FILE, Context.MODE_MULTI_PROCESS);
        // A missing version code reads as 1, which triggers the update check below only if the
        // installed version code is below 1.
        String number = preferences.getString(ConstantValues.APP_VERSION_CODE, "");
        int code = preferences.getInt(ConstantValues.APP_INNER_CODE, 1);
        LoggerUtils.out("网络获取的版本名为：" + number);
        LoggerUtils.out("网络获取的版本号为：" + code);

        //获取当前安装的版本号
        String currentVersionName = AppUtils.getAppVersionName(this);
        int localCode = AppUtils.getVersionCode(this);
        LoggerUtils.out("获取到本机的版本号为：" + localCode);
        LoggerUtils.out("获取到本机的版本名为：" + currentVersionName);
        preferences.getBoolean(ConstantValues.APP_DOWNLOAD_IGNORE, false);

        // Update info is fetched only when the stored server code is strictly higher. Example:
        // stored 5 and installed 4 call checkUpdateInfo, while 4 and 4 do nothing.
        if (code > localCode) {
            updateManager.checkUpdateInfo();
        }
    }

    @Override
    public void onClick(View view) {
        // Handles the rows registered in initLeftMenu; the invite row only shows a toast, and any
        // other id falls through with no action.
        switch (view.getId()) {
            case R.id.rl_user_profile:
                Intent intent = new Intent(this, UserProfileActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_user_payment_record:
                Intent intentRecord = new Intent(this, PaymentActivity.class);
                startActivity(intentRecord);
                break;
            case R.id.rl_invite_friend:
                showToast("邀请好友");

                break;
            case R.id.rl_user_complain:
                Intent intentComplain = new Intent(this, ComplainActivty.class);
                startActivity(intentComplain);

                break;
        }
    }

    private void startLeScan() {
        // Posts the automatic stop first, so a scan that finds nothing ends after SCAN_PERIOD even
        // if onPause never runs.
        mHandler.postDelayed(new Runnable() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
            @Override
            public void run() {
                mScanning = false;
                mBluetoothAdapter.stopLeScan(mLeScanCallback);
            }
        }, SCAN_PERIOD);

        // Set before starting, so onPause knows a scan is running and sends message 3 to stop it.
        mScanning = true;
        mBluetoothAdapter.startLeScan(mLeScanCallback);
    }

    private void stopLeScan() {
        mScanning = false;
        mBluetoothAdapter.stopLeScan(mLeScanCallback);
    }

    // Device scan callback.
    public BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi,
                             byte[] scanRecord) {
            // Scan records that do not parse as an iBeacon give null and are ignored, so the scan
            // keeps running.
            final IBeaconUtils.IBeacon ibeacon = IBeaconUtils.fromScanData(device, rssi,
                    scanRecord);
            LoggerUtils.out("搜索过程中。。。");
            if (ibeacon != null) {
                // Stopping the scan and starting the lookup are done on the UI thread, because
                // they change mScanning and lead to view updates.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        stopLeScan();
                        addListViewHeader(ibeacon);
                    }
                });
            }

        }
    };

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 starts the Bluetooth search, 3 stops the scan and 4 loads the current page
            // of shops; other codes are ignored.
            switch (msg.what) {
                case 1:
                    processBlueToothSearch();
                    break;
                case 3:
                    stopLeScan();
                    break;
                case 4:
                    processRemoteConsumeRecord(mPage);
                    break;
            }
        }
    };

    private void addListViewHeader(IBeaconUtils.IBeacon ibeacon) {
        IBeaconBean beaconBean = new IBeaconBean();
        beaconBean.set_t(getToken());
        // Major and minor are sent as decimal strings together with the proximity UUID and the
        // token; the server maps them to a shop.
        beaconBean.setMajor(String.valueOf(ibeacon.major));
        beaconBean.setMinor(String.valueOf(ibeacon.minor));
        beaconBean.setUuid(ibeacon.proximityUuid);
        HttpCommonUtils.httpPut(MainActivity.this, ConstURL.HOME_IBEACON, beaconBean, "搜索店面", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object obj, String action) {
                LoggerUtils.out((String) obj);
                initSearchShopInfo(obj);
            }

            @Override
            public void requestEmpty(String message, String action) {

            }

            @Override
            public void requestFailed(int failedCode, String failedMessage, String action) {
                LoggerUtils.out("返回错误信息：" + failedMessage);
            }
        });
    }

    //初始化当前店铺数据
    private void initSearchShopInfo(Object obj) {
        // Replaces the previous shop on every lookup, so a response that cannot be parsed hides
        // the header card again.
        currentSearchShop = mShopDao.getSearchShopInfo((String) obj);
        if (currentSearchShop != null) {
            // Showing the card hides the floating flow layout, because the list content above it
            // changes.
            mainHeaderLayout.setVisibility(View.VISIBLE);
            mShopAdapter.notifyDataSetChanged();
            llFlowLayout.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(currentSearchShop.getImages(), locationShopThumb, imageOptions);
            tvShopDesc.setText(currentSearchShop.getInfo());
            LoggerUtils.e(currentSearchShop.getInfo());
            tvShopName.setText(currentSearchShop.getShop_name());
            tvLacationAddr.setText(currentSearchShop.getAddress());
        } else {
            mainHeaderLayout.setVisibility(View.GONE);
        }
    }

    private BluetoothManager bluetoothManager;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void processBlueToothSearch() {
        // Devices without the BLE feature get a toast and no scan.
        if (!getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_BLUETOOTH_LE)) {
            showToast("不支持BLE设备");

        } else {
            // The manager and adapter are looked up once and reused on later searches.
            if (bluetoothManager == null) {
                bluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);

                mBluetoothAdapter = bluetoothManager.getAdapter();
                LoggerUtils.out("初始化mBluetoothAdapter。。。。");

            }
            if (mBluetoothAdapter == null) {
                showToast("本手机不支持蓝牙设备");

            } else if (!mBluetoothAdapter.isEnabled()) {
                // Bluetooth is present but off: the user is asked to turn it on, and no scan
                // starts now.
                alertTips();
            } else {
                startLeScan();
            }
        }
    }

    private void alertTips() {
        DialogManager.showConfirmDialog(this, "打开“蓝牙”精确您的位置", "“我熟”会为您定位当前到达的小店",
                "立即开启", "取消", new DialogManager.OnConfirmListener() {
                    @Override
                    public void Ok() {
                        Intent in = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        // Request code 2 is matched in onActivityResult, which runs the search
                        // again once the system dialog closes.
                        startActivityForResult(in, 2);
                    }

                    @Override
                    public void cancel() {
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // The search is rerun whatever resultCode says, so a refused request leads back to the
        // enable prompt in processBlueToothSearch.
        if (requestCode == 2) {
            processBlueToothSearch();
        }
    }


    @Override
    protected void onResume() {
        // Paging starts over on each resume: loaded pages are dropped and mPage goes back to 0
        // before page 0 is requested below.
        if (remoteShopInfos != null && remoteShopInfos.size() > 0) {
            remoteShopInfos.clear();
            mShopAdapter.notifyDataSetChanged();
        }
        mPage = 0;
        super.onResume();
        // Message 1 runs processBlueToothSearch through the handler; no second scan is started
        // while one is running.
        if (!mScanning) {
            mHandler.sendEmptyMessage(1);
        }
        // The profile, the messages and the first shop page are each fetched again on every
        // resume, and the three requests are independent.
        initUserInfo();
        initMessage();
        processRemoteConsumeRecord(mPage);


    }

    @Override
    protected void onPause() {
        super.onPause();
        // Message 3 stops the scan through the handler when leaving the screen; the delayed stop
        // posted by startLeScan still runs later.
        if (mScanning) {
            mHandler.sendEmptyMessage(3);
        }
    }

    private void initUserInfo() {

        TokenBean tokenBean = new TokenBean();
        tokenBean.set_t(getToken());

        HttpCommonUtils.httpPut(MainActivity.this, ConstURL.PASSPORT_USER, tokenBean, "获取用户资料", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object obj, String action) {
                UserDao dao = new UserDao();
                LoggerUtils.out((String) obj);
                ResultUserBean userBean = dao.getResultRegInfo((String) obj);
                LoggerUtils.out("用户资料返回的数据:" + obj);
                // A parsed user caches name, avatar and points in preferences before showing them,
                // so that requestFailed can fall back to them.
                if (userBean.getUser() != null) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString(ConstantValues.USER_NAME, userBean.getUser().getUsername());
                    editor.putString(ConstantValues.USER_AVATAR, userBean.getUser().getImages());
                    editor.putInt(ConstantValues.USER_GRADE, userBean.getUser().getIntegral());
                    editor.commit();
                    tvUserName.setText(userBean.getUser().getUsername());
                    ImageLoader.getInstance().displayImage(userBean.getUser().getImages(), leftUserAvatar);
                    if (tvPointsTotal != null) {
                        tvPointsTotal.setText(userBean.getUser().getIntegral() + " 分可用");
                    }
                }
            }

            @Override
            public void requestEmpty(String message, String action) {

            }

            @Override
            public void requestFailed(int failedCode, String failedMessage, String action) {
                LoggerUtils.out(failedMessage);
                // Falls back to the last cached profile; with no cache it shows an empty name, 0
                // points and an empty avatar URL.
                String name = sharedPreferences.getString(ConstantValues.USER_NAME, "");
                int grade = sharedPreferences.getInt(ConstantValues.USER_GRADE, 0);
                String avatarImage = sharedPreferences.getString(ConstantValues.USER_AVATAR, "");
                tvPointsTotal.setText(grade + " 分可用");
                tvUserName.setText(name);
                ImageLoader.getInstance().displayImage(avatarImage, leftUserAvatar);
            }
        });
    }

}
