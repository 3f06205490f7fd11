/*
 * Shows and edits the logged-in user's profile. onCreate injects the views, attaches click
 * listeners and calls initData, which fetches the profile with the stored token and fills the
 * views through initView; initView also caches the name and avatar URL in shared preferences. Taps
 * open separate editor screens or dialogs under distinct request codes, and onActivityResult
 * routes each result by its code, writing edited values back into the labels. The avatar path
 * chains the camera or gallery into the crop screen, saves the cropped bitmap to picPath +
 * tempName and uploads that file on a background thread. exit clears local shop data, the login
 * flag and push topics, then returns to the guide screen.
 */
package com.obveren.woshucustomer.ui.activity.user;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.obveren.woshucustomer.R;
import com.obveren.woshucustomer.config.ConstURL;
import com.obveren.woshucustomer.config.ConstantValues;
import com.obveren.woshucustomer.dao.ShopDao;
import com.obveren.woshucustomer.dao.UserDao;
import com.obveren.woshucustomer.javabean.UserBean;
import com.obveren.woshucustomer.javabean.params.ModifyPassBean;
import com.obveren.woshucustomer.javabean.resultbean.AddressBean;
import com.obveren.woshucustomer.javabean.resultbean.ResultUserBean;
import com.obveren.woshucustomer.javabean.resultbean.TokenBean;
import com.obveren.woshucustomer.manager.DialogManager;
import com.obveren.woshucustomer.service.MyPushService;
import com.obveren.woshucustomer.ui.activity.BaseActivity;
import com.obveren.woshucustomer.ui.activity.GuideActivity;
import com.obveren.woshucustomer.ui.view.CircleImageView;
import com.obveren.woshucustomer.utils.FileUtils;
import com.obveren.woshucustomer.utils.HttpCommonUtils;
import com.obveren.woshucustomer.utils.LoggerUtils;
import com.obveren.woshucustomer.utils.SelreRixUtils;
import com.obveren.woshucustomer.utils.listener.HttpDoneListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 个人资料设置
 *
 */
public class UserProfileActivity extends BaseActivity implements OnClickListener {

    /**
     * The same placeholder icon shows while the avatar loads, for an empty URI and on failure.
     * Images are cached in memory and on disk, and stretched to fill the view exactly.
     */
    public DisplayImageOptions options = new DisplayImageOptions.Builder()
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .showStubImage(R.mipmap.ic_user_left)
            .showImageForEmptyUri(R.mipmap.ic_user_left)
            .showImageOnFail(R.mipmap.ic_user_left).cacheInMemory(true)
            .cacheOnDisc(true).considerExifParams(true)
            .displayer(new SimpleBitmapDisplayer())
            .build();

    /**
     * These are the request codes given to startActivityForResult. onActivityResult tells results
     * apart only by this value, so all seven must stay distinct.
     */
    private static final int REQUEST_CODE_EDIT_NAME = 0x03;
    private static final int REQUEST_CODE_EDIT_GENDER = 0x04;
    private static final int REQUEST_CODE_EDIT_BIRTH = 0x05;
    private static final int REQUEST_CODE_EDIT_ADDR = 0x06;
    private static final int REQUEST_SELECT_ALBUM = 0X01;
    private static final int REQUEST_TAKE_PICTURE = 0X00;
    private static final int REQUEST_CUTTING = 0X02;
    /**
     * Assigned by the generated injector during onCreate. They are null before that and again
     * after its reset.
     */
    @InjectView(R.id.user_profile_avatar)
    public CircleImageView userAvatar;
    @InjectView(R.id.tv_user_profile_name)
    public TextView tvUserName;
    @InjectView(R.id.rl_user_profile_name)
    public RelativeLayout rlProfileNameLayout;
    @InjectView(R.id.rl_user_profile_pass)
    public RelativeLayout rlProfileUserPassLayout;
    @InjectView(R.id.tv_user_profile_phone)
    public TextView tvUserPhone;
    @InjectView(R.id.rl_user_profile_phone)
    public RelativeLayout rlUserPhoneLayout;
    @InjectView(R.id.tv_user_profile_gender)
    public TextView tvUserGender;
    @InjectView(R.id.rl_user_profile_gender)
    public RelativeLayout rlUserGenderLayout;
    @InjectView(R.id.tv_user_profile_birthday)
    public TextView tvUserBirthday;
    @InjectView(R.id.rl_user_profile_birthday)
    public RelativeLayout rlUserBirthdayLayout;
    @InjectView(R.id.tv_user_profile_address)
    public TextView tvUserAddress;
    @InjectView(R.id.rl_user_profile_address)
    public RelativeLayout rlUserAddressLayout;
    @InjectView(R.id.btn_user_exit)
    public Button btnExit;
    @InjectView(R.id.imagebtn_profile_back)
    public ImageButton btnBack;

    /**
     * picPath + tempName is the single avatar file shared by takePicture, onActivityResult,
     * saveAvatar2File and uploadAvatar. tempName starts as a fixed name and is replaced once the
     * profile loads; for example, phone 12345 gives "12345.png".
     */
    private String picPath = ConstantValues.TAKE_PICTURE_PATH;
    private String tempName = "10010.png";

    @Override
    protected int setLayoutId() {
        return R.layout.user_profile;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the listener calls below, because the view fields are still null until
        // injection.
        ButterKnife.inject(this);
        rlProfileNameLayout.setOnClickListener(this);
        rlUserGenderLayout.setOnClickListener(this);
        rlUserAddressLayout.setOnClickListener(this);
        rlUserBirthdayLayout.setOnClickListener(this);
        rlProfileUserPassLayout.setOnClickListener(this);
        userAvatar.setOnClickListener(this);
        btnBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finishCurrentActivity();
            }
        });
        btnExit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                exit();
            }
        });
        // Called last, so the views and listeners already exist when the response fills them.
        initData();
    }

    /**
     * Sends the token in a PUT request to the user endpoint behind a loading dialog. On success
     * the JSON string is parsed into a ResultUserBean and passed to initView. On failure the
     * server message is shown and the screen closes, since there is no profile to display.
     */
    private void initData() {
        TokenBean tokenBean = new TokenBean();
        tokenBean.set_t(getToken());
        DialogManager.showLoading(this);
        HttpCommonUtils.httpPut(this, ConstURL.PASSPORT_USER, tokenBean, "获取用户资料", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object obj, String action) {
                DialogManager.dimissDialog();
                UserDao dao = new UserDao();
                // The success payload is cast to String both here and for parsing, so the listener
                // must deliver the raw response text.
                LoggerUtils.out((String) obj);
                ResultUserBean userBean = dao.getResultRegInfo((String) obj);
                initView(userBean);
            }

            @Override
            public void requestEmpty(String message, String action) {

            }

            @Override
            public void requestFailed(int failedCode, String failedMessage, String action) {
                DialogManager.dimissDialog();
                showToast(failedMessage);
                finishCurrentActivity();
            }
        });
    }

    private void initView(ResultUserBean user) {
        UserBean userBean = user.getUser();
        ImageLoader.getInstance().displayImage(userBean.getImages(), userAvatar, options);
        tvUserName.setText(userBean.getUsername());
        String phone = userBean.getPhone();
        // From this point on, both camera shots and saved avatars use this phone-based name under
        // picPath.
        tempName = phone + ".png";
        if (phone != null) {
            tvUserPhone.setText(phone);
        }
        String gender = userBean.getSex();
        // Sex code "2" shows 男 and "1" shows 女. Any other value, including null, shows 保密; calling
        // equalsIgnoreCase on the literal means a null code does not throw.
        if ("2".equalsIgnoreCase(gender)) {
            tvUserGender.setText("男");
        } else if ("1".equalsIgnoreCase(gender)) {
            tvUserGender.setText("女");
        } else {
            tvUserGender.setText("保密");
        }
        tvUserBirthday.setText(userBean.getBirthday());
        // Only the first address entry is shown. Its four parts are concatenated with no
        // separator, so parts "A", "B", "C" and "Road 1" display as "ABCRoad 1".
        if (userBean.getAddress_data().size() > 0) {
            AddressBean addressBean = userBean.getAddress_data().get(0);
            String address = addressBean.getS_id() + addressBean.getC_id()
                    + addressBean.getQ_id() + addressBean.getAddress();
            if (address != null) {
                tvUserAddress.setText(address);
            }
        }
        // Caches the name and avatar URL under shared-preference keys. commit writes synchronously
        // before initView returns.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(ConstantValues.USER_NAME, userBean.getUsername());
        editor.putString(ConstantValues.USER_AVATAR, userBean.getImages());
        editor.commit();
    }

    /**
     * 清除数据
     */
    private void exit() {
        // Local shop records are deleted and the login flag is set false before the push cleanup
        // and navigation, so the logged-out state is stored first.
        ShopDao shopDao = new ShopDao();
        shopDao.deleteAll();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(ConstantValues.LOGIN_STATE, false);
        editor.commit();

        SelreRixUtils.getTopicList(getApplicationContext());
        // The unsubscribe topic is "pass_" plus the stored user id. For example, user id 42 gives
        // "pass_42".
        String user_id = sharedPreferences.getString(ConstantValues.USER_ID, "");
        String userIdTopic = "pass" + "_" + user_id;
        SelreRixUtils.unSubscribeAllTopic(UserProfileActivity.this, userIdTopic);
        SelreRixUtils.getTopicList(getApplicationContext());
        // Stops the push service, so the next login's start subscribes again.
        stopService(new Intent(this, MyPushService.class));
        Intent intent = new Intent(this, GuideActivity.class);
        startActivity(intent);
        finishAllActivity();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Each editor gets the label's current trimmed text as its starting value, and its result
        // comes back to onActivityResult under its own request code. The address editor gets no
        // starting value.
        switch (v.getId()) {
            case R.id.user_profile_avatar:
                alertAvatarDialog();
                break;
            case R.id.rl_user_profile_name:
                String name = tvUserName.getText().toString().trim();
                intent = new Intent(this, ProfileEditNameActivity.class);
                intent.putExtra("name", name);
                startActivityForResult(intent, REQUEST_CODE_EDIT_NAME);
                break;
            case R.id.rl_user_profile_gender:
                String gender = tvUserGender.getText().toString().trim();
                intent = new Intent(this, ProfileEditGenderActivity.class);
                intent.putExtra("gender", gender);
                startActivityForResult(intent, REQUEST_CODE_EDIT_GENDER);
                break;
            case R.id.rl_user_profile_birthday:
                intent = new Intent(this, ProfileEditBirthdayActivity.class);
                String birth = tvUserBirthday.getText().toString().trim();
                intent.putExtra("birth", birth);
                startActivityForResult(intent, REQUEST_CODE_EDIT_BIRTH);
                break;
            case R.id.rl_user_profile_address:
                intent = new Intent(this, ProfileEditAddressActivity.class);
                startActivityForResult(intent, REQUEST_CODE_EDIT_ADDR);
                break;
            case R.id.rl_user_profile_pass:
                modifyPass();
                break;
            default:
                break;
        }
    }

    /**
     * 更换头像提示框
     */
    private void alertAvatarDialog() {
        // The chooser cannot be closed by touching outside it, so one of its three choices must
        // end it. Camera and album each launch their intent first and then dismiss the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View alertView = LayoutInflater.from(this).inflate(R.layout.store_picture_choose_alert, null);
        builder.setView(alertView);
        final Dialog dialog = builder.create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);

        TextView tvCamera = (TextView) alertView.findViewById(R.id.tv_camera);
        TextView tvAlbum = (TextView) alertView.findViewById(R.id.tv_album);
        TextView tvCancel = (TextView) alertView.findViewById(R.id.tv_cancel);

        tvCamera.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                takePicture();
                dialog.dismiss();
            }
        });
        tvAlbum.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFromAlbum();
                dialog.dismiss();
            }
        });
        tvCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    private void selectFromAlbum() {
        // Picks from external image storage. The chosen image's URI comes back in data.getData()
        // under REQUEST_SELECT_ALBUM.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, REQUEST_SELECT_ALBUM);
    }

    private void takePicture() {
        // Makes sure the directory and file exist, then tells the camera to write its photo to
        // sdCardPath + picPath + tempName. The result carries only a result code, which
        // onActivityResult checks.
        FileUtils.creatDirection(picPath);
        FileUtils.getFile(picPath + tempName);
        LoggerUtils.e("tempName:" + tempName);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(FileUtils.sdCardPath + picPath, tempName)));
        startActivityForResult(intent, REQUEST_TAKE_PICTURE);
    }

    /**
     * 修改密码
     */
    private void modifyPass() {
        // Asks for the current password. Blank input is refused with a toast. Otherwise the token
        // and password go to the update endpoint; on success the dialog closes and
        // ForgetPassStepTwo opens with status 2 and the token. On failure the dialog stays open
        // and shows the server message.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog alertDialog = builder.create();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_pass, null);
        alertDialog.setView(getLayoutInflater().inflate(R.layout.dialog_pass, null));
        alertDialog.getWindow().setGravity(Gravity.CENTER);
        alertDialog.show();
        // The window content is replaced after show(), so the listeners below must go on this view
        // instance, not on the separate inflation passed to setView.
        alertDialog.getWindow().setContentView(view);
        final EditText editOriginalPass = (EditText) view.findViewById(R.id.et_original_pass);
        Button btCommit = (Button) view.findViewById(R.id.btn_original_pass_ok);
        Button btCancel = (Button) view.findViewById(R.id.btn_original_pass_dimiss);

        btCommit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String originalPass = editOriginalPass.getText().toString().trim();
                // The input is trimmed first, so a password made only of spaces counts as empty.
                if (originalPass.length() <= 0) {
                    showToast("请输入原始密码");
                } else {
                    // 提交原始密码到服务器，成功跳转验证码输入界面
                    ModifyPassBean passBean = new ModifyPassBean();
                    passBean.set_t(getToken());
                    passBean.setPass(originalPass);
                    HttpCommonUtils.httpPut(UserProfileActivity.this, ConstURL.PASSPORT_UPDATEPASS, passBean, "更新密码", new HttpDoneListener() {
                        @Override
                        public void requestSuccess(Object obj, String action) {
                            alertDialog.dismiss();
                            Intent intent = new Intent(UserProfileActivity.this, ForgetPassStepTwo.class);
                            intent.putExtra("status", 2);
                            intent.putExtra("_t", getToken());
                            startActivity(intent);
                        }

                        @Override
                        public void requestEmpty(String message, String action) {

                        }

                        @Override
                        public void requestFailed(int failedCode, String failedMessage, String action) {
                            showToast(failedMessage);
                        }
                    });
                }
            }
        });
        btCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch handles the avatar pipeline, where camera and gallery each hand a URI to the
        // crop screen and the crop result goes to setPic2View. The block below it handles the
        // profile editors.
        switch (requestCode) {
            // Only the result code is checked here. With EXTRA_OUTPUT the camera writes into the
            // file named in takePicture, so the photo is read from that file.
            case REQUEST_TAKE_PICTURE:
                if (resultCode != RESULT_OK) {
                    break;
                }
                File temp = FileUtils.getFile(picPath + tempName);
                startPhotoZoom(Uri.fromFile(temp));
                break;
            case REQUEST_SELECT_ALBUM:
                // A cancelled gallery pick may return null data, in which case nothing further
                // happens.
                if (data != null) {
                    startPhotoZoom(data.getData());
                } else {
                    return;
                }
                break;
            case REQUEST_CUTTING:
                // The crop screen returns the bitmap inside the result extras, because
                // startPhotoZoom asked for return-data.
                if (data != null) {
                    setPic2View(data);
                }
                break;
            default:
                break;
        }

        // Editor results are applied only with RESULT_OK and non-null data, so a cancelled editor
        // leaves its label unchanged. An empty or null gender or birthday is ignored, while the
        // name is applied exactly as returned.
        if (data != null) {
            if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_EDIT_NAME) {
                String name = data.getStringExtra("name");
                tvUserName.setText(name);
            }
            if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_EDIT_GENDER) {
                String gender = data.getStringExtra("gender");
                if (!"".equalsIgnoreCase(gender) && gender != null) {
                    tvUserGender.setText(gender);
                }
            }
            if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_EDIT_BIRTH) {
                String birth = data.getStringExtra("birth");
                if (!"".equalsIgnoreCase(birth) && birth != null) {
                    tvUserBirthday.setText(birth);
                }
            }
            if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_EDIT_ADDR) {
                // The edited address comes back as a Serializable under "addr". Its parts are
                // joined the same way as in initView.
                AddressBean bean = (AddressBean) data.getSerializableExtra("addr");
                String address = bean.getS_id() + bean.getC_id() + bean.getQ_id() + bean.getAddress();
                if (address != null) {
                    tvUserAddress.setText(address);
                }
            }
        }
    }

    /**
     * The image URI is sent to the system crop action, and its result arrives under
     * REQUEST_CUTTING. return-data makes the 200 by 200 square crop come back as a bitmap in the
     * result extras rather than as a file.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        //下面这个用来确定X:Y值 若X:Y不成比例 切图会有拉伸
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        //这个用来确定裁剪图片的大小
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUEST_CUTTING);
    }

    /**
     * The cropped bitmap is shown at once, before the save and upload, so the view changes even if
     * the upload later fails.
     */
    private void setPic2View(Intent data) {
        if (data != null) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                Bitmap myBitmap = extras.getParcelable("data");
                userAvatar.setImageBitmap(myBitmap);
                // The save must come before the upload, because the upload reads the picture back
                // from picPath + tempName, not from the bitmap. A failed save uploads nothing.
                if (saveAvatar2File(myBitmap)) {
                    uploadAvatar(myBitmap);
                }
            }
        }
    }

    /**
     * 上传头像
     *
     * @param bitmap
     */
    private void uploadAvatar(final Bitmap bitmap) {

        // The upload runs on a new thread. On success the returned user is parsed and only its new
        // avatar URL is stored in preferences; if parsing gives null, the cached URL is kept.
        new Thread(new Runnable() {
            @Override
            public void run() {
                LoggerUtils.out("上传头像");
                HttpCommonUtils.uploadAvatar(getToken(), FileUtils.getFile(picPath + tempName).getAbsolutePath(),
                        "http://shop.example/woshu/passport/uploadavatara?_s=1", new HttpDoneListener() {
                            @Override
                            public void requestSuccess(Object obj, String action) {
                                UserDao dao = new UserDao();
                                UserBean userBean = dao.getUserInfoAfterUploadAvatar((String) obj);
                                LoggerUtils.out("上传头像返回的数据：" + obj);
                                if (userBean != null) {
                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                    editor.putString(ConstantValues.USER_AVATAR, userBean.getImages());
                                    editor.commit();
                                }

                            }

                            @Override
                            public void requestEmpty(String message, String action) {

                            }

                            @Override
                            public void requestFailed(int failedCode, String failedMessage, String action) {
                                Toast.makeText(UserProfileActivity.this, failedMessage, Toast.LENGTH_SHORT).show();
                                LoggerUtils.out("上传头像返回的错误信息：" + failedMessage);
                            }
                        });
            }
        }).start();

    }

    /**
     * Creates the directory if needed and writes the bitmap as PNG to picPath + tempName. PNG is
     * lossless, so the quality value of 100 has no effect. Try-with-resources closes the stream on
     * both paths. An IOException returns false, so setPic2View skips the upload.
     */
    private boolean saveAvatar2File(Bitmap bitmap) {
        FileUtils.creatDirection(picPath);
        File imageFile = FileUtils.getFile(picPath + tempName);
        try (FileOutputStream fOut = new FileOutputStream(imageFile)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;

    }
}
