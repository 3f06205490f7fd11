// Stand-in for the Alipay SDK's PayTask, a billing service no registry serves and that can't be
// reached here. pay() answers as the Alipay app would: cancelled (6001, unpaid) unless a test has
// called setNextResultStatus. Written from the app's calls.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static volatile String nextResultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /** Test-only: the resultStatus the next payment answers with ("9000" paid, "8000", "4000"...). */
    public static void setNextResultStatus(String status) {
        nextResultStatus = status;
    }

    /** Returns "resultStatus={..};memo={..};result={..}"; call it off the main thread. */
    public String pay(String orderInfo, boolean showLoading) {
        // showLoading is unused and nothing is shown; the Alipay SDK's pay() shows its loading
        // view when showLoading is true.
        String status = nextResultStatus;
        nextResultStatus = "6001";
        if ("9000".equals(status)) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        String memo = "6001".equals(status) ? "用户取消" : "8000".equals(status) ? "正在处理中" : "支付失败";
        return "resultStatus={" + status + "};memo={" + memo + "};result={}";
    }
}
