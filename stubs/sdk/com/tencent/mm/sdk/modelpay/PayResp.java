// Stand-in for the WeChat pay SDK (a billing service; see WXAPIFactory). Written from the app's calls.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

/** The answer to a PayReq. */
public class PayResp extends BaseResp {
    /**
     * Only errCode reaches the handler here; the SDK's PayResp also carries fields such as
     * prepayId and extData.
     */
    @Override
    public int getType() {
        return 5;
    }
}
