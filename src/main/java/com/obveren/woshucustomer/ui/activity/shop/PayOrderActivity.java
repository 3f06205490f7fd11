/*
 * Shows a payment screen for one shop, where the amount is typed on an in-page numeric keypad
 * instead of the system keyboard, and then hands the amount to the submit screen. onCreate reads
 * the shop and an optional offer from the starting intent, fills the header, then wires the click
 * handlers and the keypad grid. Keypad edits follow one pattern: copy the trimmed text into a new
 * StringBuilder, change it, write it back with setText and move the cursor to the end. A
 * TextWatcher on the amount field reacts to each such write. The option toggle state travels with
 * the amount when Pay is tapped.
 */
package com.obveren.woshucustomer.ui.activity.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obveren.woshucustomer.R;
import com.obveren.woshucustomer.javabean.NewsBean;
import com.obveren.woshucustomer.javabean.ShopInfo;
import com.obveren.woshucustomer.ui.activity.BaseActivity;
import com.obveren.woshucustomer.ui.view.OrderRoundImageView;

public class PayOrderActivity extends BaseActivity implements View.OnClickListener{

    @InjectView(R.id.shop_thumb_image)
    public OrderRoundImageView shopThumbImage;

    private Intent mIntent;

    @InjectView(R.id.tv_shop_pay_name)
    public TextView tvShopName;
    @InjectView(R.id.tv_shop_pay_desc)
    public TextView tvShopDesc;
    @InjectView(R.id.tv_shop_pay_address)
    public TextView tvShopAddr;

    @InjectView(R.id.imageview_pay_check)
    public ImageView imageviewRadiobtn;

    @InjectView(R.id.rl_select_radiobtn)
    public RelativeLayout rlPayLayout;

    @InjectView(R.id.et_input_pay_money)
    public EditText etInputMoney;

    @InjectView(R.id.gridview)
    public GridView mGridView;

    @InjectView(R.id.btn_dot)
    public Button btnDot;

    @InjectView(R.id.btn_zero)
    public Button btnZero;

    @InjectView(R.id.ll_keyboard_invisible)
    public LinearLayout llKeyboardVisible;

    @InjectView(R.id.imagebtn_pay_del)
    public ImageButton imageBtnDel;

    @InjectView(R.id.btn_pay)
    public Button btnPay;

    @InjectView(R.id.keyboard_layout)
    public LinearLayout llKayboardLayout;


    /**
     * Flipped by each tap on rlPayLayout and sent as the isSelected extra; it starts true, so the
     * first tap switches the image to radio_btn_pay and the flag to false.
     */
    private boolean isChecked = true;

    private ShopInfo mShopInfo;
    private NewsBean sBean;

    private String moneyNumbers;

    @Override
    protected int setLayoutId() {
        return R.layout.shop_pay_order;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding comes after super.onCreate and before initView, initEvent and initKeyboard,
        // because all three dereference the injected fields.
        ButterKnife.inject(this);
        mIntent = getIntent();
        if(mIntent!=null){
            mShopInfo = (ShopInfo) mIntent.getSerializableExtra("shop_info");
            sBean = (NewsBean) mIntent.getSerializableExtra("special");
        }

        setToolbarTitle("买单");
        getToolbar().setNavigationIcon(R.mipmap.ic_back_white);
        getToolbar().setBackgroundColor(getResources().getColor(R.color.theme_red));
        setToolbarTitleTextColor(getResources().getColor(R.color.white));
        // initView reads mShopInfo without a null check, so the starting intent has to carry a
        // ShopInfo under shop_info.
        initView();

        initEvent();
        initKeyboard();
    }

    private void initEvent() {
        btnDot.setOnClickListener(this);
        btnZero.setOnClickListener(this);
        btnPay.setOnClickListener(this);
        imageBtnDel.setOnClickListener(this);
        llKeyboardVisible.setOnClickListener(this);
        rlPayLayout.setOnClickListener(this);

        // Show the custom keypad and keep the system keyboard hidden
        etInputMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llKayboardLayout.setVisibility(View.VISIBLE);
                llKayboardLayout.setAnimation(AnimationUtils.loadAnimation(PayOrderActivity.this, R.anim.slide_bottom_to_top));
                InputMethodManager manager = ((InputMethodManager) PayOrderActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE));
                if (manager != null){
                    manager.hideSoftInputFromWindow(etInputMoney.getWindowToken(), 0);
                }

            }
        });


        etInputMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Any non-blank text is drawn at size 30; blank text falls back to size 14.
                if(isHasValue(etInputMoney)){
                    etInputMoney.setTextSize(30);
                    etInputMoney.setTextColor(getResources().getColor(R.color.gray_53));
                    String money = getStringFromEdit(etInputMoney).toString();
                    // A leading zero followed by digits becomes a decimal, e.g. "05" -> "0.5"
                    if(money.length()>1) {
                        if (!money.contains(".")) {
                            if (money.substring(0, 1).equalsIgnoreCase("0")) {
                                // This setText re-enters afterTextChanged; the second pass finds a
                                // dot and stops, so the rewrite happens once.
                                etInputMoney.setText(new StringBuilder().append("0.").append(money.substring(1)));
                            }
                        }
                    }
                }else{
                    etInputMoney.setTextSize(14);
                }
            }
        });

    }

    /**
     * The description always names the integral multiplier. The offer text from sBean is added as
     * an extra line only when sBean exists and its info is non-empty; otherwise only the heading
     * and the points line are shown.
     */
    private void initView() {
        ImageLoader.getInstance().
                displayImage(mShopInfo.getImages(),shopThumbImage,
                        imageOptions);
        tvShopName.setText(mShopInfo.getShop_name());
        tvShopAddr.setText("("+mShopInfo.getAddress()+")");
        if(sBean!=null){
            String special = sBean.getInfo();
            if(special==null||"".equalsIgnoreCase(special)){
                tvShopDesc.setText("您可以享受以下优惠\n·获赠"+mShopInfo.getIntegral()+"倍积分\n");
            }else{
                tvShopDesc.setText("您可以享受以下优惠\n·获赠"+mShopInfo.getIntegral()+"倍积分\n·"+sBean.getInfo());
            }
        }else
            tvShopDesc.setText("您可以享受以下优惠\n·获赠"+mShopInfo.getIntegral()+"倍积分");

    }

    private void initKeyboard() {

        // The grid holds only digits 1 to 9; zero and the decimal point are separate buttons with
        // extra rules in onClick.
        final String[] numbers = new String[]{"1","2","3","4","5","6","7","8","9"};
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                R.layout.gridview_item,
                R.id.tv_gridview_numbers,
                numbers);

        mGridView.setAdapter(adapter);

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                StringBuilder builder = getStringFromEdit(etInputMoney);
                // position indexes numbers directly, so the grid order must match the array. A tap
                // appends the digit without any check: for example, "0" plus a tap on 5 gives
                // "05", which the watcher turns into "0.5".
                builder.append(numbers[position]);
                etInputMoney.setText(builder.toString());
                setEditTextCursorToEnd(etInputMoney);
            }
        });
    }

    /**
     * 判断是否有值
     * @param editText
     * @return
     */
    private boolean isHasValue(EditText editText){
        // Blank means empty after trim, so text of only spaces counts as no value.
        if(editText.getText().toString().trim() == null ||
                editText.getText().toString().trim().equalsIgnoreCase("")){
            return false;
        }else
            return true;
    }

    /**
     * Returns a new builder holding a trimmed copy, so callers can edit it freely; the field
     * changes only when they call setText.
     */
    private StringBuilder getStringFromEdit(EditText editText){
        StringBuilder builder = new StringBuilder();
        builder.append(editText.getText().toString().trim());
        return builder;
    }

    private void setEditTextCursorToEnd(EditText editText){
        // Uses the trimmed length, which matches the field. Each caller has just written trimmed
        // text, and the length is read after any watcher rewrite, e.g. "05" becomes "0.5" and the
        // cursor goes to 3.
        editText.setSelection(editText.getText().toString().trim().length());
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.rl_select_radiobtn:
                if(isChecked){
                    imageviewRadiobtn.setImageResource(R.mipmap.radio_btn_pay);
                    isChecked = false;
                }else{
                    imageviewRadiobtn.setImageResource(R.mipmap.radio_btn_pay_cheked);
                    isChecked = true;
                }
                break;
            // A dot is added only to non-blank text that has none. So blank text stays blank, "12"
            // becomes "12.", and "12.5" is left unchanged.
            case R.id.btn_dot://小数点
                if(isHasValue(etInputMoney)){
                    StringBuilder builder = getStringFromEdit(etInputMoney);
                    if(!builder.toString().contains(".")){
                        builder.append(".");
                        etInputMoney.setText(builder.toString());
                        setEditTextCursorToEnd(etInputMoney);
                    }
                }
                break;
            case R.id.btn_zero://0
                if(isHasValue(etInputMoney)){
                    StringBuilder builder = getStringFromEdit(etInputMoney);
                    // A lone "0" is left unchanged, so the amount cannot start with "00". Blank
                    // text becomes "0", and any other text gets a trailing zero, e.g. "0.5"
                    // becomes "0.50".
                    if(builder.toString().length()==1 && builder.toString().equalsIgnoreCase("0")){

                    }else{
                        builder.append("0");
                        etInputMoney.setText(builder.toString());
                        setEditTextCursorToEnd(etInputMoney);
                    }
                }else{
                    etInputMoney.setText("0");
                    setEditTextCursorToEnd(etInputMoney);
                }
                break;
            case R.id.ll_keyboard_invisible:
                // Only hides the keypad; tapping the amount field shows it again.
                llKayboardLayout.setVisibility(View.GONE);
                break;
            case R.id.imagebtn_pay_del:
                if(isHasValue(etInputMoney)){
                    StringBuilder builder = getStringFromEdit(etInputMoney);
                    String temp = builder.toString();
                    // Removes the last character of the trimmed text, e.g. "12.5" becomes "12.".
                    // Blank text is skipped, so the index is never -1.
                    builder.deleteCharAt(temp.length()-1);
                    etInputMoney.setText(builder.toString());
                    setEditTextCursorToEnd(etInputMoney);
                }
                break;
            case R.id.btn_pay:
                // Only a blank field is refused, with a toast. Otherwise the trimmed string is
                // passed exactly as typed, so it may end in a dot, such as "12.".
                if("".equalsIgnoreCase(etInputMoney.getText().toString().trim())){
                    showToast("请输入消费金额");
                }else{
                    String money = etInputMoney.getText().toString().trim();
                    Intent intent = new Intent(this,PaySubmitActivity.class);
                    intent.putExtra("shop_info",mShopInfo);
                    intent.putExtra("money",money);
                    intent.putExtra("isSelected",isChecked);
                    startActivity(intent);
                }
                break;
        }
    }
}
