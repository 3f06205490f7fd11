// Stand-in for the WeChat pay SDK, a billing service no registry serves and that can't be reached
// here. sendReq plays the WeChat app: it starts "<package>.wxapi.WXPayEntryActivity" with the pay
// result in the intent's extras. The result is cancelled (errCode -2, unpaid) unless a test has
// called setNextPayResult. Written from the app's calls.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
    private static final String EXTRA_ERR_CODE = "wxapi_pay_err_code";
    private static volatile int nextPayResult = -2;

    /** Test-only: the errCode the next payment answers with (0 paid, -1 failed, -2 cancelled). */
    public static void setNextPayResult(int errCode) {
        nextPayResult = errCode;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new Api(context);
    }

    private static class Api implements IWXAPI {
        private final Context context;

        Api(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            // Always true, with the appId unused; the SDK's registerApp registers the app with
            // WeChat and can return false.
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            // Only the type is checked; the SDK's sendReq also returns false when the request's
            // checkArgs fails.
            if (req.getType() != 5) {
                return false;
            }
            Intent intent = new Intent().setClassName(context.getPackageName(),
                    context.getPackageName() + ".wxapi.WXPayEntryActivity");
            intent.putExtra(EXTRA_ERR_CODE, nextPayResult);
            nextPayResult = -2;
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                return false;
            }
            PayResp resp = new PayResp();
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -2);
            handler.onResp(resp);
            return true;
        }
    }
}
