// Stand-in for the WeChat pay SDK (a billing service; see WXAPIFactory). Written from the app's calls.
package com.tencent.mm.sdk.modelbase;

/** A request sent to the WeChat app. */
public abstract class BaseReq {
    public abstract int getType();
}
