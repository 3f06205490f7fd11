// Stand-in for the WeChat pay SDK (a billing service; see WXAPIFactory). Written from the app's calls.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    /** Hands the request to WeChat, which answers by starting the app's .wxapi entry activity. */
    boolean sendReq(BaseReq req);

    /** Passes the answer an entry activity's intent carries to handler.onResp. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
