/*
 * Shows the payment record page in a WebView: the record address with the URL-encoded login token
 * appended is loaded once onCreate has injected the view and styled the toolbar. Links clicked
 * inside the page load in the same WebView instead of leaving the app.
 */
package com.obveren.woshucustomer.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.obveren.woshucustomer.R;
import com.obveren.woshucustomer.utils.HttpCommonUtils;
import com.obveren.woshucustomer.utils.LoggerUtils;

/**
 *消费记录
 */

public class PaymentActivity extends BaseActivity{

    @InjectView(R.id.webview)
    public WebView mWebView;

    private String mUrl = "http://api.example/woshu/passport/payrecord"
            + "?_t=";

    private static String HTTP = "http://";
    private  static String HTTPS = "https://";

    @Override
    protected int setLayoutId() {
        return R.layout.left_payment_record;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        setToolbarTitle("消费记录");
        getToolbar().setNavigationIcon(R.mipmap.ic_back_white);
        getToolbar().setBackgroundColor(getResources().getColor(R.color.theme_red));
        setToolbarTitleTextColor(getResources().getColor(R.color.white));
        initView();
    }

    private void initView() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // The token is URL-encoded because it is appended as the value of the `_t` query
        // parameter, where characters such as + or & would otherwise change its meaning.
        String token = HttpCommonUtils.urlencode(getToken());
        if (mUrl.contains(HTTP) || mUrl.contains(HTTPS)) {
            mWebView.loadUrl(mUrl+token);
        }else{
            mWebView.loadUrl(HTTP+mUrl+token);
        }
        LoggerUtils.e("url:"+mUrl);
    }

}
