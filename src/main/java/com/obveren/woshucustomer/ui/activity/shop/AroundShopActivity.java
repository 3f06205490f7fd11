/*
 * Lists shops near the phone's current position page by page, with an optional header for a shop
 * that the caller passes in. Start-up runs in a fixed order: onCreate fills the header from the
 * "shop" extra, checks for Bluetooth LE and offers to turn Bluetooth on, then posts message 0. The
 * handler shows a network-failed image when offline and otherwise starts AMap location. The first
 * good fix stores coordinates in points, stops location and calls initView, which attaches the
 * adapter, requests page 0 and wires the listeners. Paging state in mPage and mHasMore is shared
 * by the request callback and the load-more listener.
 */
package com.obveren.woshucustomer.ui.activity.shop;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.melnykov.fab.ObservableScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obveren.woshucustomer.R;
import com.obveren.woshucustomer.config.ConstURL;
import com.obveren.woshucustomer.dao.ShopDao;
import com.obveren.woshucustomer.javabean.LocationPoints;
import com.obveren.woshucustomer.javabean.params.AroundBean;
import com.obveren.woshucustomer.javabean.resultbean.ResultAroundBean;
import com.obveren.woshucustomer.javabean.resultbean.ResultSearchShop;
import com.obveren.woshucustomer.manager.DialogManager;
import com.obveren.woshucustomer.ui.activity.BaseActivity;
import com.obveren.woshucustomer.ui.adapter.AroundShopAdapter;
import com.obveren.woshucustomer.ui.view.OrderRoundImageView;
import com.obveren.woshucustomer.ui.view.XRefreshLayout;
import com.obveren.woshucustomer.utils.HttpCommonUtils;
import com.obveren.woshucustomer.utils.LoggerUtils;
import com.obveren.woshucustomer.utils.NetworkHelper;
import com.obveren.woshucustomer.utils.listener.HttpDoneListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近小店
 */
public class AroundShopActivity extends BaseActivity {

    /**
     * These fields are assigned directly by the view injector during ButterKnife.inject in
     * onCreate, so they must stay accessible to it.
     */
    @InjectView(R.id.around_scrollview)
    public ObservableScrollView mScrollView;//滚动界面
    @InjectView(R.id.xrefresh_layout)
    public XRefreshLayout xRefreshLayout;//刷新
    @InjectView(R.id.around_listview)
    public ListView mListView;//附近小店列表
    @InjectView(R.id.flow_shop_layout)
    public LinearLayout llFlowLayout;//随着滚动显示的工具
    @InjectView(R.id.empty_around)
    public ImageView emptyAround;//空白视图

    /**
     * Visible only when a "shop" extra arrives; its height is also the scroll threshold for
     * showing llFlowLayout.
     */
    @InjectView(R.id.around_header_top)
    public RelativeLayout aroundHeaderTop;//蓝牙搜索到的商家


    @InjectView(R.id.around_shop_thumb)
    public OrderRoundImageView thumbImage;//商家头像
    @InjectView(R.id.tv_around_shop_name)
    public TextView tvShopName;//商家名称
    @InjectView(R.id.tv_around_address)
    public TextView tvShopAddr;//商家地址
    @InjectView(R.id.tv_around_shop_desc)
    public TextView tvShopDesc;//商家描述


    private int mHasMore = 0;//1代表还有更多信息,0代表没有更多信息
    /**
     * Index of the next page to request. It advances only after a page returns at least one shop,
     * so a failed or empty reply leaves the same index for the next request.
     */
    private int mPage = 0;
    private Intent mIntent;
    private ShopDao mShopDao = new ShopDao();//定义商家对象信息
    /**
     * Backing list shared with AroundShopAdapter; each page is appended here and the adapter is
     * then notified.
     */
    private List<ResultAroundBean> shopInfos = new ArrayList<ResultAroundBean>();
    private AroundShopAdapter aroundShopAdapter;

    /**
     * Handles message 0 from onCreate. Location, and with it the shop list, starts only when a
     * network is connected; otherwise the list is swapped for the network-failed image and this
     * handler does not retry.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (!NetworkHelper.isNetworkConnected(AroundShopActivity.this)) {
                        mListView.setVisibility(View.GONE);
                        emptyAround.setVisibility(View.VISIBLE);
                        emptyAround.setImageResource(R.mipmap.network_failed);
                    } else {
                        initLocation();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    //声明mLocationOption对象
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Set by the location listener and reused by the load-more listener for every later page
     * request.
     */
    private LocationPoints points;
    /**
     * Holds the shop from the "shop" intent extra, or null; it drives both the header contents and
     * the header click.
     */
    private ResultSearchShop searchShop;
    private BluetoothManager bluetoothManager;
    private BluetoothAdapter mBluetoothAdapter;


    @Override
    protected int setLayoutId() {
        return R.layout.shop_around;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);

        setToolbarTitle("附近小店");
        getToolbar().setNavigationIcon(R.mipmap.ic_back_white);
        getToolbar().setBackgroundColor(getResources().getColor(R.color.theme_red));
        setToolbarTitleTextColor(getResources().getColor(R.color.white));

        mIntent = getIntent();
        if (mIntent != null) {
            // The extra is cast to ResultSearchShop, so callers must put that serializable type
            // under "shop".
            searchShop = (ResultSearchShop) mIntent.getSerializableExtra("shop");
            if (searchShop != null) {
                aroundHeaderTop.setVisibility(View.VISIBLE);//显示蓝牙搜索到的商家信息
                //加载蓝牙搜索到的商家相关信息
                ImageLoader.getInstance().displayImage(searchShop.getImages(), thumbImage, imageOptions);
                tvShopName.setText(searchShop.getShop_name());
                tvShopAddr.setText(searchShop.getAddress());
                tvShopDesc.setText(searchShop.getInfo());
            } else {
                aroundHeaderTop.setVisibility(View.GONE);//隐藏蓝牙搜索到的商家信息
            }
        }
        // The Bluetooth check only shows toasts or a dialog and does not block; location starts
        // right after it through message 0.
        processBlueToothSearch();
        mHandler.sendEmptyMessage(0);
    }

    /**
     * BluetoothManager exists from API 18, hence the target API annotation.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void processBlueToothSearch() {
        // A device without BLE gets a toast and no adapter lookup; otherwise the manager is
        // fetched once and cached in bluetoothManager.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            showToast("不支持BLE设备");
        } else {
            if (bluetoothManager == null) {
                bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
                mBluetoothAdapter = bluetoothManager.getAdapter();
                LoggerUtils.out("初始化mBluetoothAdapter。。。。");
            }
            // A null adapter means no Bluetooth hardware; an adapter that is present but switched
            // off leads to the enable prompt.
            if (mBluetoothAdapter == null) {
                showToast("本手机不支持蓝牙设备");
            } else if (!mBluetoothAdapter.isEnabled()) {//如果蓝牙设备没有打开提示用户开启
                alertTips();
            }
        }
    }

    /**
     * 弹出提示框，提示用户开启蓝牙
     */
    private void alertTips() {
        // Ok fires the system request to enable Bluetooth, and its result comes back to this
        // activity with request code 2; cancel leaves Bluetooth off while the location-based list
        // still loads.
        DialogManager.showConfirmDialog(this, "打开“蓝牙”精确您的位置", "“我熟”会为您定位当前到达的小店", "立即开启", "取消",
                new DialogManager.OnConfirmListener() {
                    @Override
                    public void Ok() {
                        // The request code is 2.
                        Intent in = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(in, 2);//请求开启蓝牙
                    }

                    @Override
                    public void cancel() {

                    }
                });

    }

    /**
     * Called from the location listener once points holds a fix. The adapter wraps the shared
     * shopInfos before the first request, so replies only need notifyDataSetChanged. initEvent
     * runs last, so load-more cannot fire before points is set.
     */
    private void initView(LocationPoints points) {
        aroundShopAdapter = new AroundShopAdapter(this, shopInfos);
        mListView.setAdapter(aroundShopAdapter);
        aroundShopAdapter.notifyDataSetChanged();

        // mPage is still 0 on this call, so this loads the first page.
        initAroundShops(points, mPage);

        initEvent();
    }

    /**
     * 获取附近小店
     */
    private void initAroundShops(LocationPoints points, int page) {
        // Request body: the token, latitude and longitude as decimal strings, and the page index
        // in the con field.
        AroundBean aroundBean = new AroundBean();
        aroundBean.set_t(getToken());
        aroundBean.setLa(String.valueOf(points.getLatitude()));
        aroundBean.setLo(String.valueOf(points.getLongitude()));
        aroundBean.setCon(String.valueOf(page));
        HttpCommonUtils.httpPut(this,
                ConstURL.HOME_NEARBY, aroundBean, "附近小店", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object obj, String action) {
                DialogManager.dimissDialog();
                List<ResultAroundBean> shops = mShopDao.getAroundShopsFromRemote((String) obj);
                // mPage is still 0 while the first page's reply is handled, so the load-more
                // spinner is cleared only for replies that a pull-up triggered.
                if (mPage != 0) {
                    xRefreshLayout.setLoading(false);
                }
                // Example: page 0 returns 10 shops, so shopInfos holds 10, mPage becomes 1 and
                // mHasMore becomes 1. If the pull-up for page 1 returns none, mHasMore drops to 0
                // and later pulls just stop the spinner.
                if (shops != null && shops.size() > 0) {
                    shopInfos.addAll(shops);
                    aroundShopAdapter.notifyDataSetChanged();
                    mPage++;
                    mHasMore = 1;
                } else {
                    DialogManager.dimissDialog();
                    mHasMore = 0;
                }
                // Visibility follows the accumulated list, not this page, so an empty later page
                // keeps the earlier shops on screen.
                if (shopInfos.size() == 0) {
                    emptyAround.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                } else {
                    emptyAround.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                }
            }

            // An empty-reply callback leaves the paging state and the views unchanged.
            @Override
            public void requestEmpty(String message, String action) {

            }

            @Override
            public void requestFailed(int failedCode, String failedMessage, String action) {
                DialogManager.dimissDialog();
                // Only failedCode -1 swaps the list for the network-failed image; other codes just
                // log and keep any loaded shops visible.
                if (failedCode == -1) {
                    mListView.setVisibility(View.GONE);
                    emptyAround.setVisibility(View.VISIBLE);
                    emptyAround.setImageResource(R.mipmap.network_failed);
                }
                if (mPage != 0) {
                    xRefreshLayout.setLoading(false);
                }
                LoggerUtils.out(failedMessage);
            }
        });
    }

    /**
     * 事件
     */
    private void initEvent() {
        aroundHeaderTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {// 跳转到店铺页面
                // The shop screen receives a ResultAroundBean that carries only the merchant id,
                // under "shopInfo".
                if (searchShop != null) {
                    Intent intent = new Intent(AroundShopActivity.this, ShopChatActivity.class);
                    ResultAroundBean aroundBean = new ResultAroundBean();
                    aroundBean.setMerchant_id(searchShop.getMerchant_id());
                    intent.putExtra("shopInfo", aroundBean);
                    startActivity(intent);
                }
            }
        });

        //滚动监听
        mScrollView.setOnScrollChangedListener(new ObservableScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt) {
                // Example: with a 200 px header, scrolling to t = 250 shows the floating bar and
                // scrolling to t = 150 hides it.
                if (t > aroundHeaderTop.getHeight()) {
                    llFlowLayout.setVisibility(View.VISIBLE);
                } else {
                    llFlowLayout.setVisibility(View.GONE);
                }
            }
        });

        //加载更多
        xRefreshLayout.setOnLoadListener(new XRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // mHasMore is 1 after any non-empty page, so the page index held in mPage is
                // requested with the stored points; when it is 0, the spinner is just cleared.
                if (mHasMore == 1) {
                    initAroundShops(points, mPage);
                }
                if (mHasMore == 0) {
                    xRefreshLayout.setLoading(false);
                }
            }
        });
    }

    //声明mLocationClient对象
    public AMapLocationClient mLocationClient = null;
    //声明定位回调监听器
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        // Polling every 2 s can call this repeatedly until a reply with error code 0 arrives;
        // failures are only logged and polling goes on.
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    //定位成功回调信息，设置相关消息
                    int locationType = amapLocation.getLocationType();//获取当前定位结果来源
                    double latitude = amapLocation.getLatitude();//获取纬度
                    double longitude = amapLocation.getLongitude();//获取经度

                    // points is created once and then overwritten, so page requests use the latest
                    // fix.
                    if (points == null) {
                        points = new LocationPoints();
                    }
                    points.setLatitude(amapLocation.getLatitude());
                    points.setLongitude(amapLocation.getLongitude());

                    LoggerUtils.out("经度:" + amapLocation.getLatitude());
                    LoggerUtils.out("纬度:" + amapLocation.getLongitude());
                    // Stopping here ends the 2-second polling, so initView runs for this fix and
                    // is not re-run by later updates.
                    mLocationClient.stopLocation();
                    initView(points);
                } else {
                    //显示错误信息ErrCode是错误码，errInfo是错误信息
                    Log.e("AmapError", "location Error, ErrCode:"
                            + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());
                }
            }
        }
    };

    /**
     * 初始化定位
     */
    public void initLocation() {
        // The client is created once and reused; the listener and a new option object are set on
        // every call.
        if (mLocationClient == null) {
            //初始化定位
            mLocationClient = new AMapLocationClient(getApplicationContext());
        }
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);

        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setNeedAddress(true);//设置是否返回地址信息
        // Continuous mode with a 2000 ms interval; the listener stops it after the first good fix.
        mLocationOption.setOnceLocation(false);//设置是否只定位一次
        mLocationOption.setWifiActiveScan(true);//设置是否强制刷新WIFI
        mLocationOption.setMockEnable(false);//设置是否允许模拟位置
        mLocationOption.setInterval(2000);//设置定位间隔,单位毫秒

        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    @Override
    protected void onDestroy() {
        // Location keeps polling until a fix; leaving the screen ends it.
        if (mLocationClient != null) {
            // mLocationClient is created only in initLocation, which runs only after the network
            // check passes, so it can be null here.
            mLocationClient.stopLocation();
        }
        super.onDestroy();
    }
}
