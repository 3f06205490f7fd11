/*
 * Drives the shopping and paying screens end to end under Robolectric, against a test server that
 * TestSupport starts once for the whole class and that holds users, shops, points and records.
 * Each test logs in its own user, so points spent in one test never change the balance another
 * test expects. Helpers build activities from the intents the screens themselves send:
 * PayOrderActivity collects an amount, PaySubmitActivity works out the points deduction and the
 * way to pay, and PayDoneActivity or WXPayEntryActivity shows the result. Asynchronous work is
 * awaited with idleUntil rather than fixed sleeps.
 */
package com.obveren.woshucustomer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.obveren.woshucustomer.TestSupport.dragUp;
import static com.obveren.woshucustomer.TestSupport.inner;
import static com.obveren.woshucustomer.TestSupport.navigateUp;
import static com.obveren.woshucustomer.TestSupport.resId;
import static com.obveren.woshucustomer.TestSupport.text;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.amap.api.location.AMapLocationClient;
import com.google.gson.Gson;
import com.obveren.woshucustomer.javabean.NewsBean;
import com.obveren.woshucustomer.javabean.PayResult;
import com.obveren.woshucustomer.javabean.ShopInfo;
import com.obveren.woshucustomer.javabean.params.ShopRecordBean;
import com.obveren.woshucustomer.javabean.params.PayBean;
import com.obveren.woshucustomer.javabean.resultbean.ResultAroundBean;
import com.obveren.woshucustomer.javabean.resultbean.ResultSearchShop;
import com.obveren.woshucustomer.ui.activity.shop.AroundShopActivity;
import com.obveren.woshucustomer.ui.activity.shop.PayDoneActivity;
import com.obveren.woshucustomer.ui.activity.shop.PayOrderActivity;
import com.obveren.woshucustomer.ui.activity.shop.PaySubmitActivity;
import com.obveren.woshucustomer.ui.activity.shop.ShopChatActivity;
import com.obveren.woshucustomer.ui.adapter.AroundShopAdapter;
import com.obveren.woshucustomer.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Nearby shops, shop chat, the amount keypad and paying by points, Alipay or WeChat,
 * through the app's own screens against the server stand-in (phones 1340000xxxx).
 */
@RunWith(RobolectricTestRunner.class)
public class ShopPayTest {

    /**
     * Shop 101 as the server knows it, parsed by a default Gson, which is lenient and so accepts
     * the single quotes and unquoted names; its integral of '2' is the multiplier that the pay
     * screens show as 2倍积分.
     */
    private static final String SHOP_101 = "{merchant_id:'101',shop_name:'老王面馆',address:'南山区科技园南路12号',"
            + "phone:'0755-26000101',images:'',integral:'2'}";

    @BeforeClass
    public static void server() {
        // Runs once before any test, so every test shares one server and its state.
        TestSupport.startServer();
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static <T> T bean(Class<T> type, String json) {
        return new Gson().fromJson(json, type);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /**
     * Builds a fresh row view from the adapter that inner returns, not the list's visible child,
     * so rows beyond the screen can be read; position is counted in that adapter, not in the list
     * with its header and footer.
     */
    private static String rowText(ListView list, int position, int id) {
        return ((TextView) inner(list).getView(position, null, list).findViewById(id)).getText().toString();
    }

    /** The platform's last known fix, which the AMap stand-in reports. */
    private static void fix(double la, double lo) {
        // Without the fine-location grant the platform shadow would not hand out the last known
        // location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(la);
        l.setLongitude(lo);
        // A current timestamp keeps the fix from looking stale to whatever reads it.
        l.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
    }

    /** Drags up over the list, as a user asking for more; waits until the page has come back. */
    private static void loadMore(AroundShopActivity a) {
        // While a page is loading the list carries exactly one footer; the wait below ends when
        // that footer is removed again, which is how the end of the load is detected.
        dragUp(a.xRefreshLayout);
        assertEquals(1, a.mListView.getFooterViewsCount());
        TestSupport.idleUntil(() -> a.mListView.getFooterViewsCount() == 0);
    }

    private static Intent nextStarted(Activity a) {
        // The start can come from a callback after network work, so this waits with a peek, which
        // leaves the intent queued, and only then takes it.
        TestSupport.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    private static void key(PayOrderActivity o, char k) {
        // Digits 1 to 9 are the keypad grid's positions 0 to 8, so '5' clicks position 4; '0' and
        // '.' have their own buttons, and any other character, the cases use '<', presses delete.
        if (k >= '1' && k <= '9') {
            o.mGridView.performItemClick(null, k - '1', k - '1');
        } else {
            click(o, k == '0' ? R.id.btn_zero : k == '.' ? R.id.btn_dot : R.id.imagebtn_pay_del);
        }
    }

    private static PayOrderActivity payOrder(NewsBean special) {
        Intent in = new Intent(app(), PayOrderActivity.class)
                .putExtra("shop_info", bean(ShopInfo.class, SHOP_101)).putExtra("special", special);
        // setup runs create, start and resume, so the screen is fully shown before keys are
        // pressed.
        return Robolectric.buildActivity(PayOrderActivity.class, in).setup().get();
    }

    /** PaySubmitActivity as PayOrderActivity starts it, once it has the user's points. */
    private static PaySubmitActivity paySubmit(Intent in) {
        PaySubmitActivity s = Robolectric.buildActivity(PaySubmitActivity.class, in).setup().get();
        // An empty due text means the points have not arrived yet, and tests that read the amounts
        // would otherwise race the request.
        TestSupport.idleUntil(() -> s.tvRealityPay.getText().length() > 0);
        return s;
    }

    private static PaySubmitActivity paySubmit(String money) {
        // isSelected false stands for the regular-customer toggle turned off, as
        // payOrderTakesTheAmountAndOpensPaySubmit produces it.
        return paySubmit(new Intent(app(), PaySubmitActivity.class)
                .putExtra("shop_info", bean(ShopInfo.class, SHOP_101)).putExtra("money", money).putExtra("isSelected", false));
    }

    @Test
    public void nearbyShopsPageFromTheFirstFixAndOpenTheirShops() {
        TestSupport.loggedInUser("13400000001", "secret1");
        // A fix right at shop 101 is what makes the first row show the smallest distance step,
        // <100m.
        fix(22.5405, 113.9512); // at 老王面馆's door
        Intent in = new Intent(app(), AroundShopActivity.class).putExtra("shop",
                bean(ResultSearchShop.class, "{merchant_id:'102',shop_name:'小李水果店',address:'高新南一道8号',info:'鲜果'}"));
        AroundShopActivity a = Robolectric.buildActivity(AroundShopActivity.class, in).setup().get();
        // The shop passed in the intent fills the header above the list; without one the header is
        // hidden, as the next test checks.
        assertEquals(View.VISIBLE, a.aroundHeaderTop.getVisibility());
        assertEquals("小李水果店", a.tvShopName.getText().toString());

        // The first page is expected to hold five shops; the wait covers both the location fix and
        // the list request.
        TestSupport.idleUntil(() -> a.mListView.getAdapter() != null && inner(a.mListView).getCount() == 5);
        assertEquals("老王面馆", rowText(a.mListView, 0, R.id.shop_name));
        assertEquals("<100m", rowText(a.mListView, 0, R.id.shop_consume_time));
        loadMore(a); // page 1: the sixth shop
        assertEquals(6, inner(a.mListView).getCount());
        // A page that comes back empty leaves the list as it was and does not switch to the empty
        // art.
        loadMore(a); // page 2: none, the list stays
        assertEquals(6, inner(a.mListView).getCount());
        assertEquals(View.GONE, a.emptyAround.getVisibility());

        // The click goes to the row's main_item view, which is where the adapter attaches the
        // handler that opens the chat.
        inner(a.mListView).getView(5, null, a.mListView).findViewById(R.id.main_item).performClick();
        Intent row = shadowOf(a).getNextStartedActivity();
        assertEquals(ShopChatActivity.class.getName(), row.getComponent().getClassName());
        assertEquals(((ResultAroundBean) inner(a.mListView).getItem(5)).getMerchant_id(),
                ((ResultAroundBean) row.getSerializableExtra("shopInfo")).getMerchant_id());
        // The header opens the chat for the shop from the intent, 102, which need not be in the
        // list at all.
        a.aroundHeaderTop.performClick();
        Intent header = shadowOf(a).getNextStartedActivity();
        assertEquals(ShopChatActivity.class.getName(), header.getComponent().getClassName());
        assertEquals("102", ((ResultAroundBean) header.getSerializableExtra("shopInfo")).getMerchant_id());
    }

    @Test
    public void nearbyShopsShowEmptyArtWithNoneAndFailureArtWithNoNetwork() {
        TestSupport.loggedInUser("13400000002", "secret2");
        // no fix yet: the client asks again every 2 s until the screen is left
        ActivityController<AroundShopActivity> waiting = Robolectric.buildActivity(AroundShopActivity.class).setup();
        // Lets the first location request go out before the screen is torn down.
        shadowOf(Looper.getMainLooper()).idle();
        AMapLocationClient client = waiting.get().mLocationClient;
        // Destroying the screen must stop the client; a fresh listener then counts any further
        // request across 5 s, more than two periods of 2 s, and none may arrive.
        waiting.pause().stop().destroy();
        int[] asks = {0};
        client.setLocationListener(l -> asks[0]++);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(0, asks[0]);

        // Beijing's centre is far from every shop on the server, so the list comes back empty.
        fix(39.9042, 116.4074); // far from every shop
        AroundShopActivity a = Robolectric.buildActivity(AroundShopActivity.class).setup().get();
        assertEquals(View.GONE, a.aroundHeaderTop.getVisibility());
        TestSupport.idleUntil(() -> a.emptyAround.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.mListView.getVisibility());
        assertEquals(R.mipmap.empty_consume_shop, resId(a.emptyAround));

        // A null active network reads as no connection, so the screen shows the failure art at
        // once and never makes a location client.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AroundShopActivity off = Robolectric.buildActivity(AroundShopActivity.class).setup().get();
        shadowOf(off.getMainLooper()).idle();
        assertEquals(View.VISIBLE, off.emptyAround.getVisibility());
        assertEquals(View.GONE, off.mListView.getVisibility());
        assertEquals(R.mipmap.network_failed, resId(off.emptyAround));
        assertNull(off.mLocationClient); // no location, so no request
    }

    @Test
    public void distanceIsShownAsTheNextStepAboveIt() {
        // Each distance rounds up to the next step: 99 gives <100m, 350 gives <400m and 1234 gives
        // <1.3km; the metres string is the assertion message, so a failure names its case.
        String[] metres = {"99", "350", "1234"};
        String[] shown = {"<100m", "<400m", "<1.3km"};
        List<ResultAroundBean> shops = new ArrayList<>();
        for (String m : metres) {
            shops.add(bean(ResultAroundBean.class, "{merchant_id:'1',shop_name:'店',nearby:'" + m + "'}"));
        }
        AroundShopAdapter adapter = new AroundShopAdapter(app(), shops);
        for (int i = 0; i < metres.length; i++) {
            TextView distance = adapter.getView(i, null, null).findViewById(R.id.shop_consume_time);
            assertEquals(metres[i], shown[i], distance.getText().toString());
        }
    }

    @Test
    public void shopChatShowsRowsInfoPrivilegeAndOpensPayOrder() {
        String token = TestSupport.loggedInUser("13400000003", "secret3");
        // opened without a shop: the panels have nothing to show
        ShopChatActivity none = Robolectric.buildActivity(ShopChatActivity.class).setup().get();
        // Without a shop neither panel click may create an adapter or throw.
        click(none, R.id.ll_shopinfo_layout);
        click(none, R.id.ll_special_layout);
        assertNull(none.mListView.getAdapter());

        ResultAroundBean shop = new ResultAroundBean();
        shop.setMerchant_id("101");
        ActivityController<ShopChatActivity> ctl = Robolectric.buildActivity(ShopChatActivity.class,
                new Intent(app(), ShopChatActivity.class).putExtra("shopInfo", shop)).setup();
        ShopChatActivity c = ctl.get();
        TestSupport.idleUntil(() -> c.mListView.getAdapter() != null);
        assertEquals("老王面馆(南山区科技园南路12号)", text(c, R.id.toolbar_title));
        // Only the announcements, type 0, appear on first load; the privilege and info panels add
        // their rows only when clicked.
        assertEquals(2, c.mListView.getAdapter().getCount()); // the shop's announcements (type 0)
        click(c, R.id.ll_special_layout);
        // Clicking a panel appends its row after the two announcements, so the privilege lands at
        // index 2 and the shop info after it at index 3.
        assertEquals("您可享受支付获2倍积分！消费时积分可直接抵现。", ((NewsBean) c.mListView.getAdapter().getItem(2)).getInfo());
        click(c, R.id.ll_shopinfo_layout);
        assertEquals("感谢您的关注!\n小店地址：南山区科技园南路12号\n联系电话：0755-26000101\n期待您的光临~",
                ((NewsBean) c.mListView.getAdapter().getItem(3)).getInfo());

        // a payment there as a regular customer: the own row (type 2) and the privilege (type 1)
        PayBean pay = new PayBean();
        pay.set_t(token);
        pay.setMid("101");
        pay.setPrice("500.00");
        pay.setMoney("0.00");
        pay.setPay("0");
        pay.setPoints("500");
        pay.setFollow("1");
        // Creates the payment directly on the server with follow set to 1, so the user becomes a
        // regular customer of shop 101 without going through the screens.
        TestSupport.call("pay/create?_s=1", pay);
        // Pausing and resuming reloads the rows, which replaces the list: the expected count of 3
        // is the two announcements plus the user's own payment row.
        ctl.pause().resume();
        TestSupport.idleUntil(() -> c.mListView.getAdapter().getCount() == 3);
        assertTrue(((NewsBean) c.mListView.getAdapter().getItem(2)).getInfo().startsWith("买单5.00元"));
        click(c, R.id.ll_special_layout);
        // As a regular customer the privilege text gains the extra perks, unlike the plain text
        // shown earlier.
        assertEquals("您可享受支付获2倍积分。更有熟客特权：上门接送;3公里送货上门。",
                ((NewsBean) c.mListView.getAdapter().getItem(3)).getInfo());

        click(c, R.id.ll_pay_layout);
        Intent next = shadowOf(c).getNextStartedActivity();
        assertEquals(PayOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("101", ((ShopInfo) next.getSerializableExtra("shop_info")).getMerchant_id());
        // The special extra carries the regular-customer privilege into PayOrderActivity, where it
        // is added to the offer description.
        assertEquals("熟客特权：加面免费；3公里送餐上门", ((NewsBean) next.getSerializableExtra("special")).getInfo());
    }

    @Test
    public void payOrderTakesTheAmountAndOpensPaySubmit() {
        PayOrderActivity o = payOrder(bean(NewsBean.class, "{type:1,info:'熟客特权：加面免费'}"));
        assertEquals("您可以享受以下优惠\n·获赠2倍积分\n·熟客特权：加面免费", o.tvShopDesc.getText().toString());
        // With no amount entered, paying shows a toast and starts nothing.
        click(o, R.id.btn_pay);
        assertEquals("请输入消费金额", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(o).getNextStartedActivity());

        for (char k : "12.5".toCharArray()) {
            key(o, k);
        }
        // The row toggles the regular-customer choice; it starts selected, so one click sends
        // isSelected false.
        click(o, R.id.rl_select_radiobtn); // not a regular customer after all
        click(o, R.id.btn_pay);
        Intent next = shadowOf(o).getNextStartedActivity();
        assertEquals(PaySubmitActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("12.5", next.getStringExtra("money"));
        assertFalse(next.getBooleanExtra("isSelected", true));
        assertEquals("101", ((ShopInfo) next.getSerializableExtra("shop_info")).getMerchant_id());
    }

    @Test
    public void keypadRules() {
        PayOrderActivity o = payOrder(null);
        assertEquals("您可以享受以下优惠\n·获赠2倍积分", o.tvShopDesc.getText().toString());
        // Each case is the keys pressed and the amount expected. '.' first is ignored; a leading
        // '0' accepts only '.' or turns '05' into '0.5'; a second dot is dropped, so 1.2.3 gives
        // 1.23; '<' deletes the last character, and '05<<' stops at '0' rather than emptying the
        // field.
        String[][] cases = {
                {".", ""}, // no dot first
                {"0", "0"}, {"00", "0"}, // no "00"
                {"05", "0.5"}, {"0.0", "0.0"},
                {"1.2.3", "1.23"}, // one dot
                {"12<", "1"}, {"<", ""}, {"05<<", "0"},
        };
        for (String[] c : cases) {
            // Clearing between cases keeps one case's leftovers from changing the next.
            o.etInputMoney.setText("");
            for (char k : c[0].toCharArray()) {
                key(o, k);
            }
            assertEquals(c[0], c[1], o.etInputMoney.getText().toString());
        }
    }

    @Test
    public void payingByPointsCompletesAndLeavingClosesTheFlow() {
        // The user starts with 1000 points, and 100 points are worth one yuan, so 8.5 costs 850
        // points and leaves 150, which the server balance below confirms.
        String token = TestSupport.loggedInUser("13400000004", "secret4"); // 1000 points
        PayOrderActivity o = payOrder(null);
        for (char k : "8.5".toCharArray()) {
            key(o, k);
        }
        click(o, R.id.btn_pay);
        PaySubmitActivity s = paySubmit(shadowOf(o).getNextStartedActivity());
        assertEquals("8.50元", s.tvConsumeMoney.getText().toString());
        assertEquals("-8.5(850分)", s.tvWithdraw.getText().toString());
        assertEquals("0元", s.tvRealityPay.getText().toString());
        assertEquals("0分", s.tvObtain.getText().toString());

        // With nothing left to pay the submit needs no payment method and goes straight to the
        // done screen.
        click(s, R.id.btn_pay_submit); // points cover it: no way to pay needed
        Intent done = nextStarted(s);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(PayDoneActivity.class.getName(), done.getComponent().getClassName());
        assertEquals(150, TestSupport.serverUser(token).getIntegral());
        ShopRecordBean page = new ShopRecordBean();
        page.set_t(token);
        page.setCon("0");
        // The shop appears in the user's consumption record after the points payment.
        assertTrue(TestSupport.call("home/index?_s=1", page).contains("\"merchant_id\":\"101\""));

        // Setting the stored points to -1 first proves that the done screen fetches and stores the
        // new balance itself, rather than finding it left over.
        TestSupport.loginState().edit().putInt("usergrade", -1).commit();
        PayDoneActivity d = Robolectric.buildActivity(PayDoneActivity.class, done).setup().get();
        assertEquals("￥8.5", d.tvPayDoneMoney.getText().toString());
        TestSupport.idleUntil(() -> TestSupport.loginState().getInt("usergrade", -1) == 150);
        d.onBackPressed();
        // Back on the done screen finishes the whole flow, the submit and order screens included.
        assertTrue(d.isFinishing() && s.isFinishing() && o.isFinishing());
    }

    @Test
    public void paySubmitWaitsForThePointsAndTakesNoAmountAsZero() {
        TestSupport.loggedInUser("13400000008", "secret8");
        Intent in = new Intent(app(), PaySubmitActivity.class).putExtra("shop_info", bean(ShopInfo.class, SHOP_101));
        // While this property is set the points request is expected to end in a toast; the finally
        // clears it so later tests reach the server normally.
        System.setProperty("stubserver.offline", "true");
        try {
            PaySubmitActivity s = Robolectric.buildActivity(PaySubmitActivity.class, in).setup().get();
            TestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            // With no points known the submit must not even show a progress dialog.
            click(s, R.id.btn_pay_submit); // no points known: nothing is sent
            assertNull(ShadowDialog.getLatestDialog());
        } finally {
            System.clearProperty("stubserver.offline");
        }
        // An intent without money is read as zero once the server answers again.
        assertEquals("0.00元", paySubmit(in).tvConsumeMoney.getText().toString());
    }

    @Test
    public void deductionAndEarnedPoints() {
        TestSupport.loggedInUser("13400000005", "secret5"); // 1000 points, shop multiplier 2
        // With 1000 points the deduction is capped at 10.0 for an amount of 25, leaving 15.0 due;
        // the expected 45 equals 15 due times the multiplier 2 plus the 15 named in brackets. An
        // amount of 3.5 is covered in full by 350 points, so nothing is due or earned.
        String[][] cases = { // amount, deduction, due, earned
                {"25", "-10.0(1000分)", "15.0元", "45分（我熟送您15分)"},
                {"3.5", "-3.5(350分)", "0元", "0分"},
        };
        for (String[] c : cases) {
            // A fresh submit screen per case; the amount is the assertion message so a failure
            // names its case.
            PaySubmitActivity s = paySubmit(c[0]);
            assertEquals(c[0], c[1], s.tvWithdraw.getText().toString());
            assertEquals(c[0], c[2], s.tvRealityPay.getText().toString());
            assertEquals(c[0], c[3], s.tvObtain.getText().toString());
            assertEquals("2倍积分", s.tvCoupon.getText().toString());
        }
    }

    @Test
    public void payingByAlipay() {
        TestSupport.loggedInUser("13400000006", "secret6");
        PaySubmitActivity s = paySubmit("25");
        click(s, R.id.btn_pay_submit); // no way to pay chosen: nothing is sent
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(s).getNextStartedActivity());

        click(s, R.id.rl_alipay_layout);
        assertTrue(s.radiobtnAlipay.isChecked());
        // With no result status set the next PayTask reports an unpaid outcome, which must show
        // failure and stay on the screen.
        click(s, R.id.btn_pay_submit); // unpaid
        TestSupport.idleUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // Status 8000 is Alipay's still-confirming result: it shows a toast but opens no done
        // screen.
        PayTask.setNextResultStatus("8000");
        click(s, R.id.btn_pay_submit);
        TestSupport.idleUntil(() -> "支付结果确认中".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(s).getNextStartedActivity());
        PayTask.setNextResultStatus("9000");
        click(s, R.id.btn_pay_submit);
        Intent done = nextStarted(s);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(PayDoneActivity.class.getName(), done.getComponent().getClassName());
        // The done screen receives the amount entered, not the amount left after points.
        assertEquals("25", done.getStringExtra("original"));
    }

    @Test
    public void payResultParsing() {
        // Fields may come in any order; braces that are present but empty give an empty string,
        // and a field that is absent gives null.
        PayResult paid = new PayResult("resultStatus={9000};memo={};result={out_trade_no=\"1\"&success=\"true\"}");
        assertEquals("9000", paid.getResultStatus());
        assertEquals("out_trade_no=\"1\"&success=\"true\"", paid.getResult());
        PayResult cancelled = new PayResult("memo={用户取消};resultStatus={6001};result={}");
        assertEquals("6001", cancelled.getResultStatus());
        assertEquals("", cancelled.getResult());
        PayResult bare = new PayResult("resultStatus={4000}");
        assertEquals("4000", bare.getResultStatus());
        assertNull(bare.getResult());
    }

    @Test
    public void payingByWeChat() {
        TestSupport.loggedInUser("13400000007", "secret7"); // 1000 points
        PaySubmitActivity s = paySubmit("25");
        click(s, R.id.rl_weixin_pay);
        // Choosing WeChat clears the Alipay choice, so at most one method is ever checked.
        assertTrue(s.radiobtnWeixin.isChecked() && !s.radiobtnAlipay.isChecked());

        // -2 is WeChat's user-cancelled code and -1 its general error; each result must show its
        // own toast and close the entry screen.
        int[] results = {-2, -1}; // unpaid (cancelled), then failed
        String[] toasts = {"取消支付", "支付失败，请重新支付"};
        for (int i = 0; i < results.length; i++) {
            WXAPIFactory.setNextPayResult(results[i]);
            click(s, R.id.btn_pay_submit);
            // Submitting starts the entry screen with the result, which is then built here as
            // WeChat's return would start it.
            WXPayEntryActivity w = Robolectric.buildActivity(WXPayEntryActivity.class, nextStarted(s)).setup().get();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            assertTrue(w.isFinishing());
        }
        WXAPIFactory.setNextPayResult(0);
        click(s, R.id.btn_pay_submit);
        Intent entry = nextStarted(s);
        assertEquals(WXPayEntryActivity.class.getName(), entry.getComponent().getClassName());
        // Reset so that the wait below sees the balance that the entry screen stores after a
        // successful payment.
        TestSupport.loginState().edit().putInt("usergrade", -1).commit();
        WXPayEntryActivity w = Robolectric.buildActivity(WXPayEntryActivity.class, entry).setup().get();
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals("￥25.0", w.tvPayDoneMoney.getText().toString());
        TestSupport.idleUntil(() -> TestSupport.loginState().getInt("usergrade", -1) == 1000);
        // Navigating up from the result closes both the entry screen and the submit screen behind
        // it.
        navigateUp(w);
        assertTrue(w.isFinishing() && s.isFinishing());
        // the app was restarted while paying: the amount is gone, the result still lands
        WXPayEntryActivity.originalmoney = null;
        Robolectric.buildActivity(WXPayEntryActivity.class, entry).setup();
    }
}
