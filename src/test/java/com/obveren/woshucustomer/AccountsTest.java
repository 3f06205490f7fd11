/*
 * Robolectric tests for the account flows. They drive the guide, login, registration,
 * forgotten-password, profile and push-service screens against a stub server, then check toasts,
 * the stored login state, subscribed topics and the next activity started. Every server answer is
 * awaited with TestSupport.idleUntil before asserting. Each test uses its own phone number,
 * because server state lasts for the whole class.
 */
package com.obveren.woshucustomer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.obveren.woshucustomer.TestSupport.next;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obveren.woshucustomer.dao.ShopDao;
import com.obveren.woshucustomer.dao.UserDao;
import com.obveren.woshucustomer.javabean.params.LoginBean;
import com.obveren.woshucustomer.javabean.params.RegisterBean;
import com.obveren.woshucustomer.javabean.params.SendCodeBean;
import com.obveren.woshucustomer.javabean.resultbean.TokenBean;
import com.obveren.woshucustomer.service.MyPushService;
import com.obveren.woshucustomer.ui.activity.GuideActivity;
import com.obveren.woshucustomer.ui.activity.MainActivity;
import com.obveren.woshucustomer.ui.activity.user.ForgetPassStepOne;
import com.obveren.woshucustomer.ui.activity.user.ForgetPassStepTwo;
import com.obveren.woshucustomer.ui.activity.user.LoginActivity;
import com.obveren.woshucustomer.ui.activity.user.RegisterActivity;
import com.obveren.woshucustomer.ui.activity.user.RegisterDoneActivity;
import com.obveren.woshucustomer.ui.activity.user.UserProfileActivity;
import com.obveren.woshucustomer.utils.SelreRixUtils;
import com.obveren.woshucustomer.utils.ValidateUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import stubs.server.StubServer;

/** Accounts: guide, login, registration, forgotten password, logout. Phones 1370000xxxx. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    @BeforeClass
    public static void server() {
        // Started once for all tests, so accounts and codes created by one test are still there
        // for the next.
        TestSupport.startServer();
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() runs the activity through create, start, resume and visible, so its views and
        // listeners are ready.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Clicks and waits until a toast with that text shows (the server's answer lands as one). */
    private static void clickUntilToast(Activity a, int id, String toast) {
        // The reset stops a toast left over from an earlier step with the same text from ending
        // the wait early.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        TestSupport.idleUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void guideOpensLoginAndRegister() {
        GuideActivity guide = start(GuideActivity.class, null);
        guide.findViewById(R.id.btn_guide_login).performClick();
        // next is given the activity each button should open.
        next(guide, LoginActivity.class);
        guide.findViewById(R.id.btn_guide_register).performClick();
        next(guide, RegisterActivity.class);
    }

    @Test
    public void loginChecksInputThenRefusesWrongPassThenStoresState() {
        String token = TestSupport.loggedInUser("13700000001", "pass01");
        // The stored state is cleared after creating the user, so the values checked below must
        // have been written by this login.
        TestSupport.loginState().edit().clear().commit();
        GuideActivity guide = start(GuideActivity.class, null);
        LoginActivity login = start(LoginActivity.class, null);

        clickUntilToast(login, R.id.btn_user_login, "请输入电话号码");
        type(login, R.id.et_user_login_phone, "13700000001");
        clickUntilToast(login, R.id.btn_user_login, "请输入密码");
        // Ten digits fail the mobile check, which gives the third toast.
        type(login, R.id.et_user_login_phone, "1370000000");
        type(login, R.id.et_user_login_pass, "pass01");
        clickUntilToast(login, R.id.btn_user_login, "请输入正确的手机账号");
        // No dialog appearing means none of the three failed checks reached the network.
        assertNull("nothing sent before the checks pass", ShadowDialog.getLatestDialog());

        type(login, R.id.et_user_login_phone, "13700000001");
        type(login, R.id.et_user_login_pass, "wrong");
        clickUntilToast(login, R.id.btn_user_login, "密码错误");
        // A refused password must leave the stored login flag unset.
        assertFalse(TestSupport.loginState().getBoolean("is_login", false));

        type(login, R.id.et_user_login_pass, "pass01");
        login.findViewById(R.id.btn_user_login).performClick();
        SharedPreferences state = TestSupport.loginState();
        TestSupport.idleUntil(() -> state.getBoolean("is_login", false));
        assertEquals(token, state.getString("token", null));
        assertEquals("用户0001", state.getString("username", null));
        // The new account has an empty avatar and grade 1000, as stored by the login.
        assertEquals("", state.getString("useravatar", null));
        assertEquals(1000, state.getInt("usergrade", -1));
        assertNotEquals("", state.getString("userid", ""));
        next(login, MainActivity.class);
        // The guide was opened first so the test can check that login also finishes it.
        assertTrue(login.isFinishing() && guide.isFinishing());
    }

    @Test
    public void registerStepOneSendsCodeChecksItAndHandsOnToken() {
        RegisterActivity reg = start(RegisterActivity.class, null);
        type(reg, R.id.et_user_register_phone, "13700000002");
        clickUntilToast(reg, R.id.btn_send_code, "验证码发送成功");
        // A successful send starts the countdown at 60s.
        assertEquals("60s", ((Button) reg.findViewById(R.id.btn_send_code)).getText().toString());

        type(reg, R.id.et_user_register_code, "x");
        // The code "x" is refused by the server, and the user stays on this screen.
        clickUntilToast(reg, R.id.btn_register_next, "验证码错误");
        String code = StubServer.lastCode("13700000002");
        type(reg, R.id.et_user_register_code, code);
        reg.findViewById(R.id.btn_register_next).performClick();
        // Waiting for finish means the real code was accepted.
        TestSupport.idleUntil(reg::isFinishing);
        Intent done = next(reg, RegisterDoneActivity.class);
        String token = TestSupport.loginState().getString("token", null);
        assertFalse(token.isEmpty());
        // The token saved to the login state is the same one handed to step two.
        assertEquals(token, done.getStringExtra("token"));
    }

    @Test
    public void registerStepTwoChecksInputAndLogsIn() {
        SendCodeBean send = new SendCodeBean();
        send.setPhone("13700000003");
        // Steps one and two of registration are done through direct server calls, so this test
        // covers only the second screen.
        TestSupport.call("passport/sendcode?_s=1", send);
        RegisterBean check = new RegisterBean();
        check.setPhone("13700000003");
        check.setCode(StubServer.lastCode("13700000003"));
        String token = new UserDao().getTokenBean(TestSupport.call("passport/register?_s=1", check)).get_t();
        RegisterDoneActivity done = start(RegisterDoneActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RegisterDoneActivity.class).putExtra("token", token));

        clickUntilToast(done, R.id.btn_register_done_next, "请输入姓名");
        // The name goes into the field with the phone-named id on this screen.
        type(done, R.id.et_register_done_phone, "小王");
        type(done, R.id.et_register_done_pass, " ");
        // A password of only a blank is refused the same way as an empty one.
        clickUntilToast(done, R.id.btn_register_done_next, "请输入密码");
        type(done, R.id.et_register_done_pass, "pass03");
        done.findViewById(R.id.btn_register_done_next).performClick();
        SharedPreferences state = TestSupport.loginState();
        TestSupport.idleUntil(() -> state.getBoolean("is_login", false));
        assertEquals("小王", state.getString("username", null));
        next(done, MainActivity.class);
        assertTrue(done.isFinishing());
        String login = login("13700000003", "pass03");
        // A fresh server login with the new password confirms that registration really set it.
        assertFalse(login.startsWith("FAILED:"));
        // the push service subscribes the new account's own topic
        String topic = "pass_" + new UserDao().getResultRegInfo(login).getUser().getId();
        // flags 0 and startId 1 for the service's first start.
        Robolectric.buildService(MyPushService.class).create().startCommand(0, 1);
        TestSupport.idleUntil(() -> topics().containsAll(Arrays.asList("woshu", topic)));
    }

    @Test
    public void forgottenPasswordResetsIt() {
        TestSupport.loggedInUser("13700000004", "old04");
        LoginActivity login = start(LoginActivity.class, null);
        login.findViewById(R.id.btn_forget_pass).performClick();
        // The Intent for step one is taken from the start request made by the login screen.
        ForgetPassStepOne one = start(ForgetPassStepOne.class, next(login, ForgetPassStepOne.class));
        type(one, R.id.et_user_forgetpass_phone, "13700000004");
        clickUntilToast(one, R.id.btn_send_code_forgetpassr, "验证码发送成功");
        type(one, R.id.et_user_forgetpass_code, StubServer.lastCode("13700000004"));
        one.findViewById(R.id.btn_forgetpassr_next).performClick();
        TestSupport.idleUntil(() -> shadowOf(one).peekNextStartedActivity() != null);
        Intent toTwo = next(one, ForgetPassStepTwo.class);
        // Step one passes status 1 to step two after the code is verified.
        assertEquals(1, toTwo.getIntExtra("status", 0));

        ForgetPassStepTwo two = start(ForgetPassStepTwo.class, toTwo);
        type(two, R.id.et_forget_two_pass_new, "new04");
        type(two, R.id.et_pass_again, "new05");
        clickUntilToast(two, R.id.btn_pass_submit, "两次输入的密码不一致");
        type(two, R.id.et_pass_again, "new04");
        two.findViewById(R.id.btn_pass_submit).performClick();
        TestSupport.idleUntil(() -> two.isFinishing() && one.isFinishing());
        // Both reset screens close, and login stays open for the check below.
        assertFalse(login.isFinishing());

        type(login, R.id.et_user_login_phone, "13700000004");
        type(login, R.id.et_user_login_pass, "old04");
        // The old password is refused, which shows the reset took effect.
        clickUntilToast(login, R.id.btn_user_login, "密码错误");
        type(login, R.id.et_user_login_pass, "new04");
        login.findViewById(R.id.btn_user_login).performClick();
        TestSupport.idleUntil(login::isFinishing);
        next(login, MainActivity.class);
    }

    @Test
    public void logoutClearsStateAndTopicsAndReturnsToGuideThenLoginSubscribesAgain() {
        TestSupport.loggedInUser("13700000005", "pass05");
        String topic = "pass_" + TestSupport.loginState().getString("userid", "");
        ServiceController<MyPushService> push = Robolectric.buildService(MyPushService.class).create().startCommand(0, 1);
        TestSupport.idleUntil(() -> topics().containsAll(Arrays.asList("woshu", topic)));
        ShopDao shops = new ShopDao();
        // One shop is stored so that the logout's clearing of local shop data can be seen.
        shops.updateAll(shops.getShopsFromRemote("[{\"merchant_id\":\"1\",\"shop_name\":\"店\"}]"));
        assertEquals(1, shops.getShopInfos().size());

        UserProfileActivity profile = start(UserProfileActivity.class, null);
        TextView phone = profile.findViewById(R.id.tv_user_profile_phone);
        // The wait for the phone text makes sure the profile finished loading before logout is
        // pressed.
        TestSupport.idleUntil(() -> "13700000005".equals(phone.getText().toString()));
        profile.findViewById(R.id.btn_user_exit).performClick();

        assertEquals(0, shops.getShopInfos().size());
        // The default true means this only passes if logout writes false explicitly; simply
        // clearing the preferences would not be enough.
        assertFalse(TestSupport.loginState().getBoolean("is_login", true));
        assertTrue(topics().isEmpty());
        next(profile, GuideActivity.class);
        assertTrue(profile.isFinishing());

        // the system ends a stopped service; a running one would get the next login's start
        if (shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService() != null) {
            push.destroy();
            push = Robolectric.buildService(MyPushService.class).create();
        }
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.et_user_login_phone, "13700000005");
        type(login, R.id.et_user_login_pass, "pass05");
        login.findViewById(R.id.btn_user_login).performClick();
        TestSupport.idleUntil(login::isFinishing);
        // startId 2 marks this as a second start of the same service.
        push.startCommand(0, 2);
        TestSupport.idleUntil(() -> topics().containsAll(Arrays.asList("woshu", topic)));
    }

    private static List<String> topics() {
        return SelreRixUtils.getTopicList(RuntimeEnvironment.getApplication());
    }

    /** The send-code button stays inert for the 60 s count, then is live again. */
    @Test
    public void countdownHoldsTheSendButton() {
        RegisterActivity reg = start(RegisterActivity.class, null);
        Button send = reg.findViewById(R.id.btn_send_code);
        type(reg, R.id.et_user_register_phone, "13700000006");
        clickUntilToast(reg, R.id.btn_send_code, "验证码发送成功");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59s", send.getText().toString());
        assertFalse(send.isClickable());
        // performClick returns false only when no click listener is set, so the button has no
        // handler during the count.
        assertFalse(send.performClick());

        // With the 1 s already passed, 60 s in total have gone by, and the label and clickability
        // are back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals("获取验证码", send.getText().toString());
        assertTrue(send.isClickable());
        clickUntilToast(reg, R.id.btn_send_code, "验证码发送成功");
        assertEquals("60s", send.getText().toString());
    }

    @Test
    public void isMobileNO() {
        assertTrue(ValidateUtils.isMobileNO("13700000000"));
        assertTrue(ValidateUtils.isMobileNO("19912345678"));
        assertFalse(ValidateUtils.isMobileNO(""));
        assertFalse(ValidateUtils.isMobileNO("1370000000"));
        assertFalse(ValidateUtils.isMobileNO("137000000001"));
        // The second digit 2 falls outside 3-9. The following cases cover a wrong first digit, a
        // letter and a plus sign.
        assertFalse(ValidateUtils.isMobileNO("12700000000"));
        assertFalse(ValidateUtils.isMobileNO("23700000000"));
        assertFalse(ValidateUtils.isMobileNO("1370000000a"));
        assertFalse(ValidateUtils.isMobileNO("+8613700000"));
    }

    @Test
    public void tokenParsing() {
        UserDao dao = new UserDao();
        TokenBean bean = dao.getTokenBean("{\"_t\":\"abc\",\"pass\":\"\"}");
        assertEquals("abc", bean.get_t());
        assertEquals("", bean.getPass());
        bean = dao.getTokenBean("{}");
        // Missing fields come back as "", and empty input gives null.
        assertEquals("", bean.get_t());
        assertEquals("", bean.getPass());
        assertNull(dao.getTokenBean(""));
    }

    private static String login(String phone, String pass) {
        LoginBean bean = new LoginBean();
        bean.setPhone(phone);
        bean.setPass(pass);
        // Posts straight to the stub server with no screen involved, and returns the raw response
        // text.
        return TestSupport.call("passport/login?_s=1", bean);
    }
}
