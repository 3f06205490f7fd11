/*
 * Robolectric tests for the user profile screen and the editors it opens for name, gender,
 * birthday, password, avatar and addresses, run against one server per class. Seeding helpers
 * write a user's data straight to the server, and profile() waits until the screen shows it. Each
 * editor is then built from the intent the profile started for a result, and returnTo feeds the
 * editor's result back as the system would. Checks cover views, toasts, the server's copy through
 * serverUser and the login_state preferences. drag() and wheel() move the three CityPicker wheels
 * by touch events.
 */
package com.obveren.woshucustomer;

import static com.obveren.woshucustomer.TestSupport.call;
import static com.obveren.woshucustomer.TestSupport.idleUntil;
import static com.obveren.woshucustomer.TestSupport.resId;
import static com.obveren.woshucustomer.TestSupport.serverUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import com.obveren.woshucustomer.dao.UserDao;
import com.obveren.woshucustomer.javabean.params.EditBirthBean;
import com.obveren.woshucustomer.javabean.params.EditGenderBean;
import com.obveren.woshucustomer.javabean.params.LoginBean;
import com.obveren.woshucustomer.javabean.params.NewAddressBean;
import com.obveren.woshucustomer.javabean.resultbean.AddressBean;
import com.obveren.woshucustomer.ui.activity.user.ForgetPassStepTwo;
import com.obveren.woshucustomer.ui.activity.user.ProfileEditAddressActivity;
import com.obveren.woshucustomer.ui.activity.user.ProfileEditBirthdayActivity;
import com.obveren.woshucustomer.ui.activity.user.ProfileEditGenderActivity;
import com.obveren.woshucustomer.ui.activity.user.ProfileEditNameActivity;
import com.obveren.woshucustomer.ui.activity.user.ProfileNewAddressActivity;
import com.obveren.woshucustomer.ui.activity.user.UserProfileActivity;
import com.obveren.woshucustomer.utils.FileUtils;
import com.obveren.woshucustomer.utils.cityutil.CityPicker;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The profile screen and the screens it opens, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @BeforeClass
    public static void server() {
        // Runs once per class; each test uses its own phone number because server data persists
        // between tests.
        TestSupport.startServer();
    }

    /** The profile screen, once the server's answer has filled it. */
    private static UserProfileActivity profile() {
        UserProfileActivity p = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        // The phone field stays empty until the server's user answer is shown, so a non-empty
        // value means the screen is filled.
        idleUntil(() -> p.tvUserPhone.getText().length() > 0);
        return p;
    }

    /** Hands a finished screen's result back to its caller, as the system does. */
    private static void returnTo(Activity caller, IntentForResult request, Activity done) {
        // Robolectric does not pass results between activities built separately. This delivers the
        // finished editor's result code and intent to the caller's onActivityResult for the
        // original request.
        shadowOf(caller).receiveResult(request.intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    private static String toast() {
        // Returns null when no toast was shown in the current test, which editName relies on.
        return ShadowToast.getTextOfLatestToast();
    }

    private static void setSex(String token, String sex) {
        // The tests use these sex codes: "2" shows 男, "1" shows 女 and "0" shows 保密. A successful
        // update answers with an empty string.
        EditGenderBean b = new EditGenderBean();
        b.set_t(token);
        b.setSex(sex);
        assertEquals("", call("passport/updatesex?_s=1", b));
    }

    private static void setBirthday(String token, String birthday) {
        EditBirthBean b = new EditBirthBean();
        b.set_t(token);
        b.setBirthday(birthday);
        assertEquals("", call("passport/updatebirthday?_s=1", b));
    }

    private static void addAddress(String token, String s, String c, String q, String street) {
        // The profile joins the four parts without separators, e.g. 广东省 + 深圳市 + 南山区 + 科技园1号 in
        // profileShowsServerData.
        NewAddressBean b = new NewAddressBean();
        b.set_t(token);
        b.setSheng(s);
        b.setCity(c);
        b.setQu(q);
        b.setAddress(street);
        assertEquals("", call("passport/addaddress?_s=1", b));
    }

    /** Drags a picker's wheel up by rows, slowly (no fling), as a finger does. */
    private static void drag(NumberPicker p, int rows) {
        // Events are 500 ms apart, so the release velocity is too low to fling. A NumberPicker
        // shows three rows, so a third of its height moves one row, and an upward drag moves to
        // later entries. Idling the main looper at the end lets the scroll settle and the
        // value-change listeners run before the caller checks.
        long t = SystemClock.uptimeMillis();
        float x = p.getWidth() / 2f, y = p.getHeight() / 2f;
        int row = p.getHeight() / 3;
        p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // past the touch slop first (no scrolling yet), then one row per move
        y -= 20;
        p.dispatchTouchEvent(MotionEvent.obtain(t, t += 500, MotionEvent.ACTION_MOVE, x, y, 0));
        for (int i = 0; i < rows; i++) {
            y -= row;
            p.dispatchTouchEvent(MotionEvent.obtain(t, t += 500, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        p.dispatchTouchEvent(MotionEvent.obtain(t, t += 500, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static NumberPicker wheel(CityPicker c, int i) {
        // Child 0 is the province wheel, 1 the city wheel and 2 the district wheel, as the picker
        // tests use them.
        return (NumberPicker) c.getChildAt(i);
    }

    @Test
    public void profileShowsServerData() {
        String token = TestSupport.loggedInUser("13500000001", "pw0001");
        setSex(token, "2");
        setBirthday(token, "1988-08-08");
        addAddress(token, "广东省", "深圳市", "南山区", "科技园1号");

        UserProfileActivity p = profile();
        // its own red header, no toolbar above it
        assertEquals(View.GONE, p.getToolbar().getVisibility());
        // Sex "2" shows as 男, and the address parts join into one line. useravatar is stored as an
        // empty string because the user has no picture.
        assertEquals("用户0001", p.tvUserName.getText().toString());
        assertEquals("13500000001", p.tvUserPhone.getText().toString());
        assertEquals("男", p.tvUserGender.getText().toString());
        assertEquals("1988-08-08", p.tvUserBirthday.getText().toString());
        assertEquals("广东省深圳市南山区科技园1号", p.tvUserAddress.getText().toString());
        assertEquals("用户0001", TestSupport.loginState().getString("username", null));
        assertEquals("", TestSupport.loginState().getString("useravatar", null));
    }

    @Test
    public void editName() {
        String token = TestSupport.loggedInUser("13500000002", "pw0002");
        UserProfileActivity p = profile();
        // The editor opens on the current name; the OK icon is ic_ok_able while the field holds
        // text.
        p.rlProfileNameLayout.performClick();
        IntentForResult request = shadowOf(p).getNextStartedActivityForResult();
        ProfileEditNameActivity e = Robolectric.buildActivity(ProfileEditNameActivity.class, request.intent).setup().get();
        assertEquals(View.VISIBLE, e.getToolbar().getVisibility());
        assertEquals("用户0002", e.etUserName.getText().toString());
        assertEquals(R.mipmap.ic_ok_able, resId(e.getToolbarRightMenu()));

        // Clearing the field greys the OK icon to ic_ok, and pressing it then does nothing, not
        // even a toast. Spaces alone enable OK, but saving them is refused with a toast.
        e.iconClear.performClick();
        assertEquals(R.mipmap.ic_ok, resId(e.getToolbarRightMenu()));
        e.getToolbarRightMenu().performClick();
        assertNull(toast());
        e.etUserName.setText("   ");
        e.getToolbarRightMenu().performClick();
        assertEquals("用户名不能为空", toast());
        // typed at the cursor, an inner space stays where it was typed
        e.etUserName.setText("");
        // Each key goes in at the cursor, so the inner space must survive any trimming done while
        // typing.
        for (String k : new String[]{"王", " ", "小", "明"}) {
            e.etUserName.getText().insert(e.etUserName.getSelectionStart(), k);
        }
        assertEquals("王 小明", e.etUserName.getText().toString());

        // Only leading and trailing spaces are removed on save; the trimmed name reaches the
        // profile, the server and login_state.
        e.etUserName.setText(" 王小明 ");
        e.getToolbarRightMenu().performClick();
        idleUntil(e::isFinishing);
        returnTo(p, request, e);
        assertEquals("王小明", p.tvUserName.getText().toString());
        assertEquals("王小明", serverUser(token).getUsername());
        assertEquals("王小明", TestSupport.loginState().getString("username", null));
    }

    @Test
    public void editGender() {
        String token = TestSupport.loggedInUser("13500000003", "pw0003");
        UserProfileActivity p = profile();
        // A new user's sex code is 0, shown as 保密, so neither row is ticked and OK is disabled.
        assertEquals("保密", p.tvUserGender.getText().toString());
        p.rlUserGenderLayout.performClick();
        IntentForResult request = shadowOf(p).getNextStartedActivityForResult();
        ProfileEditGenderActivity g = Robolectric.buildActivity(ProfileEditGenderActivity.class, request.intent).setup().get();
        assertEquals(View.GONE, g.maleSelected.getVisibility());
        assertEquals(View.GONE, g.femaleSelected.getVisibility());
        assertEquals(R.mipmap.ic_ok, resId(g.getToolbarRightMenu()));

        // The two rows act as a single choice: ticking female unticks male and enables OK. Female
        // is saved as code "1".
        g.rlMaleLayout.performClick();
        assertEquals(View.VISIBLE, g.maleSelected.getVisibility());
        g.rlFemaleLayout.performClick();
        assertEquals(View.GONE, g.maleSelected.getVisibility());
        assertEquals(View.VISIBLE, g.femaleSelected.getVisibility());
        assertEquals(R.mipmap.ic_ok_able, resId(g.getToolbarRightMenu()));
        g.getToolbarRightMenu().performClick();
        idleUntil(g::isFinishing);
        returnTo(p, request, g);
        assertEquals("女", p.tvUserGender.getText().toString());
        assertEquals("1", serverUser(token).getSex());
    }

    /** Sex codes both ways: the server's code shows as its label, and the label picked saves that code. */
    @Test
    public void sexCodesBothWays() {
        String token = TestSupport.loggedInUser("13500000004", "pw0004");
        // 女 is not a case here because editGender covers it.
        String[][] cases = {{"2", "男"}, {"0", "保密"}};
        for (String[] c : cases) {
            setSex(token, c[0]);
            UserProfileActivity p = profile();
            assertEquals(c[1], p.tvUserGender.getText().toString());
            // the label preselects its row, and saving it unchanged keeps the code
            p.rlUserGenderLayout.performClick();
            // The shown label ticks its matching row; 保密 ticks none.
            ProfileEditGenderActivity g = Robolectric.buildActivity(ProfileEditGenderActivity.class,
                    shadowOf(p).getNextStartedActivityForResult().intent).setup().get();
            assertEquals(c[1].equals("男"), g.maleSelected.getVisibility() == View.VISIBLE);
            assertEquals(c[1].equals("女"), g.femaleSelected.getVisibility() == View.VISIBLE);
            // The server is first switched to another code, so the later check proves the save
            // sent the shown code rather than leaving the value unchanged. The result's gender
            // extra is the label, empty for 保密.
            setSex(token, "0".equals(c[0]) ? "1" : "0");
            g.getToolbarRightMenu().performClick();
            idleUntil(g::isFinishing);
            assertEquals(c[0], serverUser(token).getSex());
            assertEquals("保密".equals(c[1]) ? "" : c[1], shadowOf(g).getResultIntent().getStringExtra("gender"));
        }
    }

    /** A request bean's fields go out through their getters, whatever their type; one without a getter is passed over. */
    @Test
    public void requestSendsEachFieldThatHasAGetter() {
        String token = TestSupport.loggedInUser("13500000009", "pw0009");
        // The int field sex goes out and is stored as the string "2".
        SexCode b = new SexCode();
        b._t = token;
        assertEquals("", call("passport/updatesex?_s=1", b));
        assertEquals("2", serverUser(token).getSex());
    }

    /**
     * Request bean used only by the test above, with package-private fields read through public
     * getters.
     */
    public static class SexCode {
        static final String KIND = "sex";
        String _t;
        int sex = 2;

        public String get_t() {
            return _t;
        }

        public int getSex() {
            return sex;
        }
    }

    @Test
    public void editBirthday() {
        String token = TestSupport.loggedInUser("13500000005", "pw0005");
        setBirthday(token, "1990-05-12");
        // The picker opens on the stored birthday, shown as year年month月day日 with a two-digit month
        // and day.
        UserProfileActivity p = profile();
        p.rlUserBirthdayLayout.performClick();
        IntentForResult request = shadowOf(p).getNextStartedActivityForResult();
        ProfileEditBirthdayActivity b = Robolectric.buildActivity(ProfileEditBirthdayActivity.class, request.intent).setup().get();
        assertEquals("1990年05月12日", b.tvBirthSelected.getText().toString());

        // DatePicker months count from 0, so month 2 is March. The label becomes 2001年03月09日 and
        // the saved value is 2001-03-09.
        b.datePicker.updateDate(2001, 2, 9);
        assertEquals("2001年03月09日", b.tvBirthSelected.getText().toString());
        b.getToolbarRightMenu().performClick();
        idleUntil(b::isFinishing);
        returnTo(p, request, b);
        assertEquals("2001-03-09", p.tvUserBirthday.getText().toString());
        assertEquals("2001-03-09", serverUser(token).getBirthday());
    }

    @Test
    public void changePassword() {
        String token = TestSupport.loggedInUser("13500000006", "old006");
        UserProfileActivity p = profile();
        p.rlProfileUserPassLayout.performClick();
        // Changing the password first opens a dialog for the current password. Empty input is
        // refused locally; a wrong password is refused by the server and starts nothing.
        Dialog d = ShadowDialog.getLatestDialog();
        EditText current = d.findViewById(R.id.et_original_pass);
        View ok = d.findViewById(R.id.btn_original_pass_ok);
        ok.performClick();
        assertEquals("请输入原始密码", toast());
        current.setText("nope");
        ok.performClick();
        idleUntil(() -> "原密码错误".equals(toast()));
        assertNull(shadowOf(p).getNextStartedActivity());

        // The right password closes the dialog and opens ForgetPassStepTwo with status 2.
        current.setText("old006");
        ok.performClick();
        idleUntil(() -> !d.isShowing());
        Intent next = shadowOf(p).getNextStartedActivity();
        assertEquals(ForgetPassStepTwo.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("status", 0));
        ForgetPassStepTwo two = Robolectric.buildActivity(ForgetPassStepTwo.class, next).setup().get();
        // The two new passwords must match before anything is sent.
        two.etPassNew.setText("new006");
        two.etPassAgain.setText("new007");
        two.btnPassSubmit.performClick();
        assertEquals("两次输入的密码不一致", toast());
        two.etPassAgain.setText("new006");
        two.btnPassSubmit.performClick();
        idleUntil(two::isFinishing);

        // Logging in checks the change on the server: the old password now fails and the new one
        // returns the same token as before.
        LoginBean login = new LoginBean();
        login.setPhone("13500000006");
        login.setPass("old006");
        assertEquals("FAILED:密码错误", call("passport/login?_s=1", login));
        login.setPass("new006");
        assertEquals(token, new UserDao().getTokenBean(call("passport/login?_s=1", login)).get_t());
    }

    @Test
    public void avatarFromCameraOrAlbumIsCroppedSavedAndUploaded() throws Exception {
        String token = TestSupport.loggedInUser("13500000007", "pw0007");
        // The avatar menu offers album and camera. Both end in the system crop screen, whose
        // bitmap becomes the avatar.
        UserProfileActivity p = profile();

        // album: the picked picture goes to the crop screen; a cancelled pick starts nothing
        p.userAvatar.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_album).performClick();
        // The album pick is started for a result, and its Uri goes straight into the CROP intent
        // as its data.
        IntentForResult pick = shadowOf(p).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(p).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        IntentForResult crop = shadowOf(p).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(picked, crop.intent.getData());
        p.userAvatar.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_album).performClick();
        // A cancelled pick starts no crop.
        shadowOf(p).receiveResult(shadowOf(p).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(p).getNextStartedActivityForResult());

        // camera: the phone's media store gives the file a content Uri, the camera writes that file
        MediaProvider media = Robolectric.setupContentProvider(MediaProvider.class, "media");
        // Registers MediaProvider under the "media" authority, so the camera path can get a
        // content Uri for its file.
        p.userAvatar.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera).performClick();
        // Before the camera starts, the photo file under WOSHU/pic, named after the phone number,
        // is handed to the provider exactly once.
        IntentForResult shot = shadowOf(p).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        File photo = new File(FileUtils.sdCardPath + "/WOSHU/pic/13500000007.png");
        assertEquals(Arrays.asList(photo), media.files);
        // Writes a picture into that file as the camera would, then returns RESULT_OK with no
        // data. The crop then works on the file's own file Uri.
        try (OutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(p).receiveResult(shot.intent, Activity.RESULT_OK, null);
        crop = shadowOf(p).getNextStartedActivityForResult();
        assertEquals(Uri.fromFile(photo), crop.intent.getData());

        // The crop returns its bitmap in the "data" extra. That bitmap becomes the avatar and is
        // written over the photo file, 200 × 200 and blue at the centre.
        Bitmap cropped = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(Color.BLUE);
        shadowOf(p).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        assertEquals(cropped, ((BitmapDrawable) p.userAvatar.getDrawable()).getBitmap());
        Bitmap saved = BitmapFactory.decodeFile(photo.getPath());
        assertEquals(200, saved.getWidth());
        assertEquals(Color.BLUE, saved.getPixel(100, 100));

        // The upload runs in the background. When it is done, useravatar holds a URL equal to the
        // server's images field, and the bytes behind that URL equal the saved file.
        idleUntil(() -> TestSupport.loginState().getString("useravatar", "").startsWith("http"));
        String url = TestSupport.loginState().getString("useravatar", null);
        assertEquals(url, serverUser(token).getImages());
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(Arrays.equals(Files.readAllBytes(photo.toPath()), in.readAllBytes()));
        }
        // a cancelled shot starts no crop
        p.userAvatar.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera).performClick();
        shadowOf(p).receiveResult(shadowOf(p).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(p).getNextStartedActivityForResult());
    }

    /** The phone's media store (a system app): scan_file gives a file a content Uri. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Files passed to call(), in order; the avatar test expects exactly one.
         */
        final List<File> files = new ArrayList<>();

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            files.add(new File(arg));
            Bundle b = new Bundle();
            b.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/" + (files.size() - 1)));
            return b;
        }

        @Override
        public boolean onCreate() {
            // Returning true marks the provider ready; the other operations are no-ops that the
            // tests never reach.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void addresses() {
        String token = TestSupport.loggedInUser("13500000008", "pw0008");
        UserProfileActivity p = profile();
        // A new user has no address, so the list screen shows the empty image and hides the list.
        assertEquals("", p.tvUserAddress.getText().toString());
        p.rlUserAddressLayout.performClick();
        IntentForResult request = shadowOf(p).getNextStartedActivityForResult();
        ActivityController<ProfileEditAddressActivity> listC =
                Robolectric.buildActivity(ProfileEditAddressActivity.class, request.intent).setup();
        ProfileEditAddressActivity list = listC.get();
        idleUntil(() -> list.emptyImage.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.mListView.getVisibility());

        // new (type 2): the region must be picked first
        list.btNewAddress.performClick();
        // Type 2 opens the editor for a new address. listC.pause() mirrors the list going behind
        // the editor, and resume() later makes it reload.
        Intent toNew = shadowOf(list).getNextStartedActivity();
        assertEquals(2, toNew.getIntExtra("type", 0));
        listC.pause();
        ProfileNewAddressActivity add = Robolectric.buildActivity(ProfileNewAddressActivity.class, toNew).setup().get();
        add.etDetailsAddress.setText("天河路1号");
        // Saving with a street but no region is refused; the region comes only from the city
        // picker.
        add.getToolbarRightMenu().performClick();
        assertEquals("请选择省市", toast());
        add.rlProvinceLayout.performClick();
        assertEquals(View.VISIBLE, add.llCityLayout.getVisibility());
        // Idling lets the opened picker lay out before it is dragged. Two rows on the province
        // wheel land on 广东省, which resets city and district to their first entries.
        shadowOf(Looper.getMainLooper()).idle();
        drag(wheel(add.cityPicker, 0), 2);
        assertEquals("广东省广州市天河区", add.etProvinceText.getText().toString());
        add.getToolbarRightMenu().performClick();
        idleUntil(add::isFinishing);
        assertEquals("新建成功", toast());
        // A second address goes in directly on the server.
        addAddress(token, "北京市", "北京市", "海淀区", "中关村2号");

        listC.resume();
        // After the reload, the first address created is the checked default and is listed first.
        idleUntil(() -> list.mListView.getVisibility() == View.VISIBLE && list.mListView.getChildCount() == 2);
        assertEquals("广东省广州市天河区 天河路1号", rowText(list, 0));
        assertTrue(radio(list, 0).isChecked());
        assertFalse(radio(list, 1).isChecked());

        // edit (type 1), prefilled
        list.mListView.getChildAt(0).findViewById(R.id.btn_edit_address).performClick();
        // Type 1 opens the same editor, prefilled with the row's region and street.
        Intent toEdit = shadowOf(list).getNextStartedActivity();
        assertEquals(1, toEdit.getIntExtra("type", 0));
        listC.pause();
        ProfileNewAddressActivity edit = Robolectric.buildActivity(ProfileNewAddressActivity.class, toEdit).setup().get();
        assertEquals("广东省广州市天河区", edit.etProvinceText.getText().toString());
        assertEquals("天河路1号", edit.etDetailsAddress.getText().toString());
        edit.etDetailsAddress.setText("天河路9号");
        edit.getToolbarRightMenu().performClick();
        idleUntil(edit::isFinishing);
        listC.resume();
        idleUntil(() -> "广东省广州市天河区 天河路9号".equals(rowText(list, 0)));

        // the second row's radio makes it the default, listed first
        radio(list, 1).performClick();
        // Checking row 1 makes it the default on the server; the reloaded list then puts it first
        // with its radio checked.
        idleUntil(() -> "北京市北京市海淀区 中关村2号".equals(rowText(list, 0)));
        assertEquals("设置成功", toast());
        assertTrue(radio(list, 0).isChecked());
        assertFalse(radio(list, 1).isChecked());

        // delete only after the confirm dialog's OK
        list.mListView.getChildAt(0).findViewById(R.id.btn_del_address).performClick();
        // The negative button cancels, so the server still holds both addresses.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, serverUser(token).getAddress_data().size());
        list.mListView.getChildAt(0).findViewById(R.id.btn_del_address).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定删除", confirm.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Only the positive button deletes; the remaining address is then the checked default.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> list.mListView.getChildCount() == 1 && "删除成功".equals(toast()));
        assertEquals("广东省广州市天河区 天河路9号", rowText(list, 0));
        assertTrue(radio(list, 0).isChecked());

        // leaving hands the checked address to the profile
        list.onBackPressed();
        // Back finishes the list with the checked address as its result. The profile joins the
        // address parts without the space the list rows use.
        returnTo(p, request, list);
        assertEquals("广东省广州市天河区天河路9号", p.tvUserAddress.getText().toString());

        // scrolled down, a row checked and back at once: that row's address goes back
        for (int i = 1; i <= 12; i++) {
            // Twelve more addresses make thirteen, more than fit on screen.
            addAddress(token, "北京市", "北京市", "海淀区", "中关村" + i + "号");
        }
        ProfileEditAddressActivity many = Robolectric.buildActivity(ProfileEditAddressActivity.class, request.intent).setup().get();
        // getCount() counts adapter entries, unlike getChildCount(), which counts only the rows on
        // screen.
        idleUntil(() -> many.mListView.getCount() == 13);
        many.mListView.setSelection(12);
        TestSupport.frame();
        assertTrue(many.mListView.getFirstVisiblePosition() > 0);
        // After scrolling, child indexes no longer equal adapter positions. The expected text is
        // therefore read from the very row that gets clicked.
        int shown = many.mListView.getChildCount() - 1;
        String chosen = rowText(many, shown);
        radio(many, shown).performClick();
        many.onBackPressed();
        AddressBean back = (AddressBean) shadowOf(many).getResultIntent().getSerializableExtra("addr");
        // The returned AddressBean's s_id, c_id and q_id joined, then a space and the street,
        // rebuild the row's text.
        assertEquals(chosen, back.getS_id() + back.getC_id() + back.getQ_id() + " " + back.getAddress());
    }

    private static String rowText(ProfileEditAddressActivity list, int i) {
        // The index counts on-screen rows only, so 0 is the first visible row; the result is null
        // when fewer rows are shown.
        View row = list.mListView.getChildAt(i);
        return row == null ? null : ((TextView) row.findViewById(R.id.tv_device_name)).getText().toString();
    }

    private static RadioButton radio(ProfileEditAddressActivity list, int i) {
        // Returns the rb_light radio of that on-screen row.
        return list.mListView.getChildAt(i).findViewById(R.id.rb_light);
    }

    /** CityPicker: starts on the first entry of each wheel; a province or city change resets the wheels after it. */
    @Test
    public void cityPickerSelectionAndNames() {
        Intent type2 = new Intent().putExtra("type", 2);
        // Type 2 opens an empty editor. The picker starts on each wheel's first entry, but the
        // region field stays empty until a wheel is moved.
        ProfileNewAddressActivity add = Robolectric.buildActivity(ProfileNewAddressActivity.class, type2).setup().get();
        add.rlProvinceLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CityPicker c = add.cityPicker;
        assertEquals("北京市北京市东城区", c.getCity_string());
        assertEquals("", add.etProvinceText.getText().toString());

        // Three rows down the district wheel from 东城区 lands on 海淀区, and the region field fills in.
        drag(wheel(c, 2), 3);
        assertEquals("海淀区", c.getCountry());
        assertEquals("北京市北京市海淀区", add.etProvinceText.getText().toString());
        // Moving the province resets city and district to that province's first entries, 广州市 and
        // 天河区.
        drag(wheel(c, 0), 2);
        assertEquals("广东省", c.getProvince());
        assertEquals("广州市", c.getCity());
        assertEquals("天河区", c.getCountry());
        // One row on the city wheel reaches 深圳市 and resets the district to its first entry, 南山区.
        // This city's district wheel holds five entries.
        drag(wheel(c, 1), 1);
        assertEquals("广东省深圳市南山区", c.getCity_string());
        assertEquals(5, wheel(c, 2).getDisplayedValues().length);
        // A nine-row drag on that five-entry wheel ends on 龙岗区, and the region field follows.
        drag(wheel(c, 2), 9);
        assertEquals("龙岗区", c.getCountry());
        assertEquals("广东省深圳市龙岗区", add.etProvinceText.getText().toString());
    }
}
