/*
 * Robolectric tests that drive the customer app's home screen, and the screens it opens, against a
 * local server started once per class. Each test logs in its own phone number through
 * TestSupport.loggedInUser and seeds server data with TestSupport.call, for example payments and
 * read marks. It then builds an activity through its lifecycle and waits with idleUntil for
 * background answers before checking views, toasts, started intents and the login_state
 * preferences. Server data outlives each test, so tests keep apart by using distinct users rather
 * than by resetting it. The tall screen qualifier lets every list row lay out at once, which row()
 * and the child-index checks depend on.
 */
package com.obveren.woshucustomer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.obveren.woshucustomer.TestSupport.dragUp;
import static com.obveren.woshucustomer.TestSupport.frame;
import static com.obveren.woshucustomer.TestSupport.inner;
import static com.obveren.woshucustomer.TestSupport.navigateUp;
import static com.obveren.woshucustomer.TestSupport.next;
import static com.obveren.woshucustomer.TestSupport.resId;
import static com.obveren.woshucustomer.TestSupport.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obveren.woshucustomer.dao.MsgDao;
import com.obveren.woshucustomer.dao.ShopDao;
import com.obveren.woshucustomer.javabean.MsgBean;
import com.obveren.woshucustomer.javabean.params.EditMsgBean;
import com.obveren.woshucustomer.javabean.params.ParamsToken;
import com.obveren.woshucustomer.javabean.params.PayBean;
import com.obveren.woshucustomer.javabean.resultbean.ResultAroundBean;
import com.obveren.woshucustomer.javabean.resultbean.ResultSearchShop;
import com.obveren.woshucustomer.javabean.resultbean.ResultShopInfo;
import com.obveren.woshucustomer.service.MyPushService;
import com.obveren.woshucustomer.ui.activity.ComplainActivty;
import com.obveren.woshucustomer.ui.activity.MainActivity;
import com.obveren.woshucustomer.ui.activity.MessageActivity;
import com.obveren.woshucustomer.ui.activity.PaymentActivity;
import com.obveren.woshucustomer.ui.activity.SplashActivity;
import com.obveren.woshucustomer.ui.activity.shop.AroundShopActivity;
import com.obveren.woshucustomer.ui.activity.shop.ShopChatActivity;
import com.obveren.woshucustomer.ui.activity.user.UserProfileActivity;
import com.obveren.woshucustomer.utils.DateUtils;
import com.obveren.woshucustomer.utils.IBeaconUtils;
import com.obveren.woshucustomer.utils.SelreRixUtils;

import io.selrerix.android.manager.SelreRixManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Set;

/** The home screen and what it opens, against the server stand-in (phones 1360000xxxx). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class HomeTest {

    /**
     * Application of the current test; used for system services, colors, preference files and
     * broadcasts.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() {
        // Runs once before any test of the class, so every test shares one server and the data it
        // builds up.
        TestSupport.startServer();
    }

    /** A completed payment at a merchant: 10 cents, all in points. */
    private static void pay(String token, String mid) {
        // A price of 10 is covered entirely by 10 points with 0 money. TestSupport.call reports a
        // server error as text starting with "FAILED", which the assertion rejects. Each payment
        // links the user to the merchant, giving a shop row on the home list, and adds one
        // message, as the message test counts.
        PayBean p = new PayBean();
        p.set_t(token);
        p.setMid(mid);
        p.setPrice("10");
        p.setMoney("0");
        p.setPay("0");
        p.setPoints("10");
        p.setFollow("0");
        assertFalse(TestSupport.call("pay/create?_s=1", p).startsWith("FAILED"));
    }

    /** The shown shop row with that name, or null. */
    private static View row(ListView list, String name) {
        // Lays out the list first so its children exist. Only rows currently on screen are
        // searched, so a row scrolled out of view also gives null.
        frame();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.shop_name);
            if (t != null && name.contentEquals(t.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void shopListShowsCacheThenPagesAndOpensShop() {
        String token = TestSupport.loggedInUser("13600000001", "pass01");
        // Six merchants with one payment each: with pages of five, page 0 holds five shops and
        // page 1 holds the sixth.
        for (String mid : new String[]{"101", "102", "103", "104", "105", "106"}) {
            pay(token, mid);
        }
        ShopDao dao = new ShopDao();
        // Writes a single old shop into the local cache before the activity exists, so create()
        // has something to show before any server answer.
        dao.updateAll(dao.getShopsFromRemote("[{\"merchant_id\":\"9\",\"shop_name\":\"旧店\",\"addtime\":\"0\"}]"));
        // Only create() runs here, not start or resume, so no page request has been answered when
        // the cache is checked.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).create();
        MainActivity a = c.get();
        // the cache shows before any answer
        assertEquals(1, inner(a.mListView).getCount());
        assertEquals("旧店", ((ResultShopInfo) inner(a.mListView).getItem(0)).getShop_name());
        // Resuming sends the page 0 request; its answer replaces both the adapter contents and the
        // cache.
        c.start().resume().visible();
        // page 0 (5 shops, newest first) replaces the list and the cache
        TestSupport.idleUntil(() -> inner(a.mListView).getCount() == 5);
        // The cache now holds exactly page 0, newest shop first, so the old shop written above is
        // gone.
        List<ResultShopInfo> cached = dao.getShopInfos();
        assertEquals(5, cached.size());
        assertEquals("好邻居洗衣", cached.get(0).getShop_name());
        // The payment at this shop happened seconds ago, so its consume time is under a minute and
        // shows as "刚刚" (see twoDateDistanceSteps).
        View row = row(a.mListView, "小李水果店");
        assertEquals("(南山区高新南一道8号)", ((TextView) row.findViewById(R.id.shop_address)).getText().toString());
        assertEquals("当季鲜果，产地直供", ((TextView) row.findViewById(R.id.tv_shop_desc)).getText().toString());
        assertEquals("刚刚", ((TextView) row.findViewById(R.id.shop_consume_time)).getText().toString());
        // The click target is the row's main_item, not the row itself. The chat screen receives
        // the shop as a ResultAroundBean for merchant 102.
        row.findViewById(R.id.main_item).performClick();
        Intent chat = next(a, ShopChatActivity.class);
        assertEquals("102", ((ResultAroundBean) chat.getSerializableExtra("shopInfo")).getMerchant_id());

        // page 1 brings the sixth shop; page 2 is empty; after that a drag asks for nothing
        dragUp(a.xRefreshLayout);
        // Waiting for a sixth row shows that page 1 was appended rather than replacing page 0.
        TestSupport.idleUntil(() -> inner(a.mListView).getCount() == 6);
        assertTrue(row(a.mListView, "老王面馆") != null);
        // The second drag adds the loading footer at once; the footer stays until the empty page 2
        // answer comes back.
        dragUp(a.xRefreshLayout);
        assertEquals(1, a.mListView.getFooterViewsCount());
        TestSupport.idleUntil(() -> a.mListView.getFooterViewsCount() == 0);
        // After an empty page nothing more is asked for: the drag adds no footer and the count
        // stays at six.
        dragUp(a.xRefreshLayout);
        assertEquals(0, a.mListView.getFooterViewsCount());
        assertEquals(6, inner(a.mListView).getCount());

        // back on the screen: page 0 again, not appended
        c.pause().resume();
        // Resuming reloads page 0 and replaces the list, so the count falls back from six to five
        // instead of growing.
        TestSupport.idleUntil(() -> inner(a.mListView).getCount() == 5);
        // One more layout pass confirms that no late answer appended rows after the reload.
        frame();
        assertEquals(5, inner(a.mListView).getCount());
    }

    @Test
    public void emptyListAndOfflineFallBackToArtAndCachedUser() {
        // This user has no payments, so page 0 comes back empty.
        TestSupport.loggedInUser("13600000002", "pass02");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the drag's loading row goes once page 0 has come back (empty)
        dragUp(a.xRefreshLayout);
        // Unlike the offline case below, the footer here waits for the empty answer before it
        // goes.
        TestSupport.idleUntil(() -> a.mListView.getFooterViewsCount() == 0);
        assertEquals(View.VISIBLE, a.emptyImage.getVisibility());
        assertEquals(R.mipmap.empty_consume_shop, resId(a.mainEmptyImage));
        // Every new user in these tests starts with 1000 points, shown in the side menu.
        TestSupport.idleUntil(() -> "1000 分可用".equals(text(a, R.id.tv_points_total)));

        // System properties last for the whole JVM, hence the finally block. While the property is
        // set, server calls fail and page 0 ends in the network-failed art.
        System.setProperty("stubserver.offline", "true");
        try {
            MainActivity b = Robolectric.buildActivity(MainActivity.class).setup().get();
            TestSupport.idleUntil(() -> resId(b.mainEmptyImage) == R.mipmap.network_failed);
            // after the failed page 0 a drag's loading row goes at once
            dragUp(b.xRefreshLayout);
            // Page 0 has already failed, so the footer is gone within the drag itself, with no
            // idling.
            assertEquals(0, b.mListView.getFooterViewsCount());
            assertEquals(View.VISIBLE, b.emptyImage.getVisibility());
            // The points and name still show while offline, read from the login state stored by
            // the first activity of this test.
            TestSupport.idleUntil(() -> "1000 分可用".equals(text(b, R.id.tv_points_total)));
            assertEquals("用户0002", text(b, R.id.tv_left_username));
        } finally {
            System.clearProperty("stubserver.offline");
        }
    }

    @Test
    public void sideMenuShowsUserAndOpensItsRows() {
        TestSupport.loggedInUser("13600000003", "pass03");
        // The drawer starts closed, so the profile row is not shown until navigateUp opens it.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        View profile = a.findViewById(R.id.rl_user_profile);
        assertFalse(profile.isShown());
        navigateUp(a);
        assertTrue(profile.isShown());
        // The name arrives from the server after setup. Once it shows, the grade and name have
        // also been written to login_state, with the grade equal to the 1000 points.
        TestSupport.idleUntil(() -> "用户0003".equals(text(a, R.id.tv_left_username)));
        assertEquals("1000 分可用", text(a, R.id.tv_points_total));
        assertEquals(1000, TestSupport.loginState().getInt("usergrade", 0));
        assertEquals("用户0003", TestSupport.loginState().getString("username", null));

        // Robolectric only records started activities and does not run them, so the same drawer
        // stays in place between clicks.
        profile.performClick();
        next(a, UserProfileActivity.class);
        a.findViewById(R.id.rl_user_payment_record).performClick();
        next(a, PaymentActivity.class);
        a.findViewById(R.id.rl_user_complain).performClick();
        next(a, ComplainActivty.class);
        // Inviting a friend opens no screen and only shows a toast. showedToast below searches
        // every toast of the test, not just the latest, so the BLE warning shown during setup is
        // still found.
        a.findViewById(R.id.rl_invite_friend).performClick();
        assertEquals("邀请好友", ShadowToast.getTextOfLatestToast());
        // no Bluetooth LE on this device
        assertTrue(ShadowToast.showedToast("不支持BLE设备"));
    }

    @Test
    public void messagesShowUnreadThenReadPagesAndMarkRead() {
        // Two messages screens come first: one with no extra, then one with only the welcome
        // message. After that, eleven payments build a read history to page through.
        String token = TestSupport.loggedInUser("13600000004", "pass04");
        ParamsToken t = new ParamsToken();
        t.set_t(token);
        // no read messages yet: the empty art
        MessageActivity empty = Robolectric.buildActivity(MessageActivity.class).setup().get();
        // With no msg extra and nothing read on the server, the screen shows the empty art.
        TestSupport.idleUntil(() -> empty.emptyMessage.getVisibility() == View.VISIBLE);
        assertEquals(R.mipmap.empty_msg, resId(empty.networkFailed));
        // only the unread welcome: a drag finds nothing more, its loading row goes
        List<MsgBean> welcome = new MsgDao().getUnreadMessages(TestSupport.call("home/readnewsa?_s=1", t)).getData();
        // MsgDao parses the readnewsa answer, which for a new user holds only the welcome message.
        // The list is copied into an ArrayList because the extra must be Serializable.
        MessageActivity one = Robolectric.buildActivity(MessageActivity.class,
                new Intent().putExtra("msg", new ArrayList<>(welcome))).setup().get();
        dragUp(one.xRefreshLayout);
        // The list keeps one footer of its own, so a footer count of 1 means the loading row has
        // been removed.
        TestSupport.idleUntil(() -> one.mListView.getFooterViewsCount() == 1);

        // 11 payments: 12 messages; all read but the newest
        for (int i = 0; i < 11; i++) {
            pay(token, "101");
        }
        List<MsgBean> unread = new MsgDao().getUnreadMessages(TestSupport.call("home/readnewsa?_s=1", t)).getData();
        // Index 0 of the unread answer is the newest, so subList(1, …) leaves exactly that one
        // unread. Each of the others is marked read by its id through readapi.
        for (MsgBean m : unread.subList(1, unread.size())) {
            EditMsgBean e = new EditMsgBean();
            e.set_t(token);
            e.setNewsid(m.getId());
            TestSupport.call("home/readapi?_s=1", e);
        }

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The toolbar's right icon turns into ic_message once the unread check answers. Clicking
        // it hands the single unread message to MessageActivity.
        TestSupport.idleUntil(() -> resId(main.getToolbarRightMenu()) == R.mipmap.ic_message);
        main.getToolbarRightMenu().performClick();
        Intent open = next(main, MessageActivity.class);
        assertEquals(1, ((List<?>) open.getSerializableExtra("msg")).size());

        MessageActivity m = Robolectric.buildActivity(MessageActivity.class, open).setup().get();
        // The adapter count includes the footer: 1 unread + a first page of 10 read + 1 footer =
        // 12.
        TestSupport.idleUntil(() -> m.mListView.getAdapter().getCount() == 1 + 10 + 1);
        // a refused page ends its loading row, so the next drag asks again
        TestSupport.loginState().edit().putString("token", "stale").commit();
        // A stale token makes the server refuse the page, so the toast appears and the loading row
        // is removed. No page was used up, so the next drag with the real token asks for the same
        // page again.
        dragUp(m.xRefreshLayout);
        TestSupport.idleUntil(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, m.mListView.getFooterViewsCount());
        TestSupport.loginState().edit().putString("token", token).commit();
        dragUp(m.xRefreshLayout);
        // the loading row counts too: wait until it is gone
        TestSupport.idleUntil(() -> m.mListView.getAdapter().getCount() == 1 + 11 + 1
                && m.mListView.getFooterViewsCount() == 1);
        // This drag gets an empty page back; the footer count returns to 1 once its loading row
        // goes.
        dragUp(m.xRefreshLayout);
        TestSupport.idleUntil(() -> m.mListView.getFooterViewsCount() == 1);
        // After the empty page no request is made, so the footer count and the 13 entries stay as
        // they are.
        dragUp(m.xRefreshLayout);
        assertEquals(1, m.mListView.getFooterViewsCount());
        assertEquals(13, m.mListView.getAdapter().getCount());

        // the unread row: dark, then read on the server and greyed
        frame();
        // Row 0 is the unread message, drawn in gray_53. Clicking its msg_item marks it read on
        // the server, after which the row redraws in gray_95 and the unread answer is empty.
        TextView first = m.mListView.getChildAt(0).findViewById(R.id.tv_msg_text);
        assertEquals(unread.get(0).getContent(), first.getText().toString());
        assertEquals(app.getColor(R.color.gray_53), first.getCurrentTextColor());
        m.mListView.getChildAt(0).findViewById(R.id.msg_item).performClick();
        TestSupport.idleUntil(() -> "已设置为已读消息".equals(ShadowToast.getTextOfLatestToast()));
        frame();
        first = m.mListView.getChildAt(0).findViewById(R.id.tv_msg_text);
        assertEquals(app.getColor(R.color.gray_95), first.getCurrentTextColor());
        assertTrue(new MsgDao().getUnreadMessages(TestSupport.call("home/readnewsa?_s=1", t)).getData().isEmpty());
    }

    /** An advertisement: flags, then Apple's iBeacon manufacturer data. */
    private static byte[] iBeacon(int major, int minor) {
        // Builds a 30-byte record: a 9-byte header, the 16-byte UUID at offsets 9 to 24, major at
        // 25–26 and minor at 27–28, both big-endian, then one fixed last byte. For major 10001:
        // r[25] = 10001 >> 8 = 39 and r[26] = 10001 & 0xff = 17, since 39 × 256 + 17 = 10001. The
        // byte casts keep only the low eight bits, so values above 0xffff lose their high bits.
        byte[] r = new byte[30];
        byte[] head = {0x02, 0x01, 0x06, 0x1a, (byte) 0xff, 0x4c, 0x00, 0x02, 0x15};
        System.arraycopy(head, 0, r, 0, head.length);
        byte[] uuid = {0x6a, 0x1e, 0x0b, 0x2c, 0x4d, 0x3f, 0x4e, (byte) 0x8a, (byte) 0x9b, 0x7c, 0x0d, 0x1e, 0x2f, 0x3a, 0x4b, 0x5c};
        System.arraycopy(uuid, 0, r, 9, 16);
        r[25] = (byte) (major >> 8);
        r[26] = (byte) major;
        r[27] = (byte) (minor >> 8);
        r[28] = (byte) minor;
        r[29] = (byte) 0xc5;
        return r;
    }

    @Test
    public void beaconShowsCurrentShopOnceBluetoothIsOn() {
        TestSupport.loggedInUser("13600000005", "pass05");
        // BLE is reported present but switched off, so MainActivity asks to turn Bluetooth on
        // instead of scanning.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter bt = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(bt).setEnabled(false);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("打开“蓝牙”精确您的位置", shadowOf(ask).getTitle().toString());
        // Confirming starts the system enable request for a result. The adapter is switched on
        // before that result is handed back, so the activity then starts its LE scan.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        frame();
        ShadowActivity.IntentForResult turnOn = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, turnOn.intent.getAction());
        shadowOf(bt).setEnabled(true);
        shadowOf(a).receiveResult(turnOn.intent, Activity.RESULT_OK, null);

        // getSingleLeScanCallback requires exactly one registered scan.
        BluetoothAdapter.LeScanCallback scan = shadowOf(bt).getSingleLeScanCallback();
        byte[] other = {0x02, 0x01, 0x06, 0x03, 0x03, (byte) 0xaa, (byte) 0xfe};
        // A record that is not an iBeacon is ignored and the scan keeps running, so one callback
        // stays registered.
        scan.onLeScan(bt.getRemoteDevice("00:11:22:33:44:55"), -70, other);
        assertEquals(1, shadowOf(bt).getLeScanCallbacks().size());
        // The iBeacon with major 10001 and minor 1 stops the scan. The shop the server ties to it,
        // merchant 101, fills the header row that holds tvShopName.
        scan.onLeScan(bt.getRemoteDevice("00:11:22:33:44:56"), -60, iBeacon(10001, 1));
        assertTrue(shadowOf(bt).getLeScanCallbacks().isEmpty());
        View header = (View) a.tvShopName.getParent();
        TestSupport.idleUntil(() -> header.getVisibility() == View.VISIBLE);
        assertEquals("老王面馆", a.tvShopName.getText().toString());
        assertEquals("手工拉面，牛肉汤每日现熬", a.tvShopDesc.getText().toString());

        // Both the header and the location button pass merchant 101, but as different bean types
        // in different extras.
        header.performClick();
        assertEquals("101", ((ResultAroundBean) next(a, ShopChatActivity.class).getSerializableExtra("shopInfo")).getMerchant_id());
        a.imagebtnLocationShop.performClick();
        assertEquals("101", ((ResultSearchShop) next(a, AroundShopActivity.class).getSerializableExtra("shop")).getMerchant_id());
    }

    @Test
    public void newerServerVersionIsDownloadedAndInstalled() throws Exception {
        TestSupport.loggedInUser("13600000006", "pass06");
        // the splash saves the server's version (code 2 > installed 1)
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The splash stores the server's version code in the "label" preferences. MainActivity
        // compares it with the installed code and offers the update.
        TestSupport.idleUntil(() -> app.getSharedPreferences("label", Context.MODE_MULTI_PROCESS).getInt("app_inner_code", 0) == 2);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The dialog title carries the server's version name. Confirming downloads the package in
        // the background, hence the wait for a started activity.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本 1.1", shadowOf(ask).getTitle().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        // "PK" is the ZIP signature that every APK file starts with, so the downloaded file is a
        // real package.
        Intent install = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        byte[] apk = java.nio.file.Files.readAllBytes(new File(install.getData().getPath()).toPath());
        assertEquals("PK", new String(apk, 0, 2, StandardCharsets.US_ASCII));
    }

    private static Intent push(String from, String body) {
        // Builds the broadcast a push delivers: topic "woshu" and a JSON body whose "from" is the
        // sending merchant id, "0" here for a system message. The from and body values go into the
        // JSON unescaped, so they must not contain quotes or backslashes.
        return new Intent(SelreRixManager.MESSAGE_RECEIVED_ACTION)
                .putExtra(SelreRixManager.MQTT_TOPIC, "woshu")
                .putExtra(SelreRixManager.MQTT_MSG, "{\"title\":\"我熟\",\"to\":\"1\",\"from\":\"" + from + "\",\"body\":\"" + body + "\"}");
    }

    @Test
    public void pushSubscribesNotifiesAndDotsTheShopOnce() throws Exception {
        String token = TestSupport.loggedInUser("13600000007", "pass07");
        // The stored userid names the user's own topic, pass_ followed by that id.
        String userId = TestSupport.loginState().getString("userid", null);
        // One payment at 101 gives the list the single shop row that later gets the dot.
        pay(token, "101");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        // Robolectric records started services without running them, so the test builds
        // MyPushService from the recorded intent and starts it. The service then subscribes to the
        // shared topic and the user's own topic.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(MyPushService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(MyPushService.class, service).create().startCommand(0, 1);
        TestSupport.idleUntil(() -> SelreRixUtils.getTopicList(app).containsAll(Arrays.asList("woshu", "pass_" + userId)));
        TestSupport.idleUntil(() -> inner(a.mListView).getCount() == 1);

        // Both pushes raise a notification, but only the merchant sender's id goes into the "hash"
        // set; the system message from "0" adds nothing.
        app.sendBroadcast(push("0", "系统维护通知"));
        app.sendBroadcast(push("101", "老王面馆：新品上市"));
        frame();
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(2, shown.size());
        assertTrue(shown.stream().anyMatch(n -> "老王面馆：新品上市".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))));
        Set<String> hash = TestSupport.loginState().getStringSet("hash", null);
        assertEquals(1, hash.size());
        assertTrue(hash.contains("101"));

        // the next list shows the dot, the one after does not
        for (int visibility : new int[]{View.VISIBLE, View.GONE}) {
            // Each pause and resume reloads the list with a new adapter, so a change of adapter
            // object marks the reload. The first reload shows the dot and drops 101 from the set;
            // the second shows none.
            ListAdapter before = a.mListView.getAdapter();
            c.pause().resume();
            TestSupport.idleUntil(() -> a.mListView.getAdapter() != before);
            assertEquals(visibility, row(a.mListView, "老王面馆").findViewById(R.id.red_circle_little).getVisibility());
        }
        // the shown dot is gone from the stored file too, so a restart does not show it again
        File prefs = new File(app.getDataDir(), "shared_prefs/login_state.xml");
        // Members of a string set are written as string elements in the XML file, so their absence
        // means 101 left the set on disk.
        assertFalse(new String(java.nio.file.Files.readAllBytes(prefs.toPath()), StandardCharsets.UTF_8).contains("<string>101</string>"));
    }

    @Test
    public void complaintIsCheckedThenSent() {
        TestSupport.loggedInUser("13600000008", "pass08");
        ComplainActivty a = Robolectric.buildActivity(ComplainActivty.class).setup().get();
        // Checks run in order and stop at the first failure: empty text, then empty contact, then
        // a contact that is not a valid phone number. Only then is the complaint sent.
        a.btnComplainSubmit.performClick();
        assertEquals("请输入您的宝贵意见", ShadowToast.getTextOfLatestToast());
        a.etComplainTetxt.setText("收银台排队太久");
        a.btnComplainSubmit.performClick();
        assertEquals("请留下您的联系方式", ShadowToast.getTextOfLatestToast());
        a.etContactStyle.setText("12345");
        a.btnComplainSubmit.performClick();
        assertEquals("请填写正确的电话号码", ShadowToast.getTextOfLatestToast());
        // After three refused submits nothing was sent, so the screen is still open.
        assertFalse(a.isFinishing());
        a.etContactStyle.setText("13600000008");
        a.btnComplainSubmit.performClick();
        // Sending is asynchronous; the screen finishes once the server accepts, and the success
        // toast is then the latest.
        TestSupport.idleUntil(a::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paymentRecordsPageLoadsTheUsersRecords() {
        String token = TestSupport.loggedInUser("13600000009", "pass09");
        PaymentActivity a = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        // The page loaded is the server's pay record page, with the session token passed as _t in
        // the query.
        assertEquals("http://api.example/woshu/passport/payrecord?_t=" + token, shadowOf(a.mWebView).getLastLoadedUrl());
    }

    @Test
    public void iBeaconIsReadOnlyFromIBeaconRecords() {
        // Major 0xc351 reads big-endian as 195 × 256 + 81 = 50001, and minor 0x0102 as 1 × 256 + 2
        // = 258.
        IBeaconUtils.IBeacon b = IBeaconUtils.fromScanData(null, -60, iBeacon(0xc351, 0x0102));
        assertEquals("6a1e0b2c-4d3f-4e8a-9b7c-0d1e2f3a4b5c", b.proximityUuid);
        assertEquals(50001, b.major);
        assertEquals(258, b.minor);
        // Eddystone service data, another Apple record, a cut iBeacon record
        assertNull(IBeaconUtils.fromScanData(null, -60, new byte[]{0x02, 0x01, 0x06, 0x03, 0x03, (byte) 0xaa, (byte) 0xfe}));
        // Changing one byte inside the Apple header makes it another record type, which must give
        // null.
        byte[] apple = iBeacon(1, 1);
        apple[7] = 0x10;
        assertNull(IBeaconUtils.fromScanData(null, -60, apple));
        // Cut to 27 bytes, the record ends after the major and loses the minor, so it is rejected
        // rather than read past its end.
        assertNull(IBeaconUtils.fromScanData(null, -60, Arrays.copyOf(iBeacon(1, 1), 27)));
    }

    @Test
    public void twoDateDistanceSteps() {
        // Each case is an age in milliseconds subtracted from now and passed as a millisecond
        // timestamp string. Every age sits at least 30 seconds from a unit boundary, so time
        // passing during the loop cannot move a case across one. Counts round down: 90 s gives 1
        // minute, 59.5 minutes gives 59, a day less a minute gives 23 hours, and 30 days less an
        // hour gives 29 days.
        long now = System.currentTimeMillis();
        long min = 60000, hour = 60 * min, day = 24 * hour;
        String[][] cases = {
                {"30000", "刚刚"}, {"90000", "1分钟前"}, {String.valueOf(59 * min + 30000), "59分钟前"},
                {String.valueOf(hour + 30000), "1小时前"}, {String.valueOf(day - min), "23小时前"},
                {String.valueOf(day + min), "1天前"}, {String.valueOf(30 * day - hour), "29天前"},
        };
        for (String[] c : cases) {
            assertEquals(c[1], DateUtils.twoDateDistance(String.valueOf(now - Long.parseLong(c[0]))));
        }
        // At 31 days the plain yyyy-MM-dd date in the default time zone is shown instead of a
        // count.
        long old = now - 31 * day;
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(old)), DateUtils.twoDateDistance(String.valueOf(old)));
    }
}
