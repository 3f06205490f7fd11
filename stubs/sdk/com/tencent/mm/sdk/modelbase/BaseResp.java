// Stand-in for the WeChat pay SDK (a billing service; see WXAPIFactory). Written from the app's calls.
package com.tencent.mm.sdk.modelbase;

/** The WeChat app's answer to a request: errCode 0 done, -1 failed, -2 cancelled. */
public abstract class BaseResp {
    public int errCode;

    public abstract int getType();
}
