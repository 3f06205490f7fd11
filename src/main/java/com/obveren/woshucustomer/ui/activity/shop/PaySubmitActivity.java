/*
 * Shows a shop's checkout screen, works out how much of the bill the user's points cover, and
 * submits payment by points only, Alipay or WeChat. onCreate reads the shop, amount and follow
 * flag from the Intent and starts the user-profile request. Its success stores the point balance
 * and calls initView, which fills in the amounts and only then wires the submit button. On submit,
 * pay builds one PayBean and hands it to payGrade, alipay or weixinPay, each of which PUTs it to
 * the same order endpoint. Alipay then continues through mHandler, which runs PayTask on a worker
 * thread and posts the result back.
 */
package com.obveren.woshucustomer.ui.activity.shop;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alipay.sdk.app.PayTask;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.obveren.woshucustomer.R;
import com.obveren.woshucustomer.config.ConstURL;
import com.obveren.woshucustomer.config.ConstantValues;
import com.obveren.woshucustomer.dao.ShopDao;
import com.obveren.woshucustomer.dao.UserDao;
import com.obveren.woshucustomer.javabean.PayResult;
import com.obveren.woshucustomer.javabean.ShopInfo;
import com.obveren.woshucustomer.javabean.params.PayBean;
import com.obveren.woshucustomer.javabean.resultbean.ResultOrderBean;
import com.obveren.woshucustomer.javabean.resultbean.ResultUserBean;
import com.obveren.woshucustomer.javabean.resultbean.ResultWeixinBean;
import com.obveren.woshucustomer.javabean.resultbean.TokenBean;
import com.obveren.woshucustomer.manager.DialogManager;
import com.obveren.woshucustomer.ui.activity.BaseActivity;
import com.obveren.woshucustomer.ui.view.OrderRoundImageView;
import com.obveren.woshucustomer.utils.HttpCommonUtils;
import com.obveren.woshucustomer.utils.LoggerUtils;
import com.obveren.woshucustomer.utils.StringUtils;
import com.obveren.woshucustomer.utils.listener.HttpDoneListener;
import com.obveren.woshucustomer.wxapi.WXPayEntryActivity;

/**
 * 买单页面，选择支付方式并提交支付
 */
public class PaySubmitActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * 商铺图片
	 */
	@InjectView(R.id.shop_submit_thumb)
	public OrderRoundImageView shopThumb;
	/**
	 * 商铺名称
	 */
	@InjectView(R.id.tv_submit_shop_name)
	public TextView tvShopName;
	/**
	 * 商铺地址
	 */
	@InjectView(R.id.tv_pay_submit_address)
	public TextView tvShopAddress;
	/**
	 * 消费金额
	 */
	@InjectView(R.id.tv_shop_submit_consume_money)
	public  TextView tvConsumeMoney;
	/**
	 * 抵扣金额（使用几分抵扣多少钱）
	 */
	@InjectView(R.id.tv_withdraw)
	public TextView tvWithdraw;
	/**
	 * 获得积分
	 */
	@InjectView(R.id.tv_obtain_grade)
	public TextView tvObtain;
	/**
	 * 积分倍数
	 */
	@InjectView(R.id.tv_coupon)
	public TextView tvCoupon;
	/**
	 * 实际支付 
	 */
	@InjectView(R.id.tv_reality_pay)
	public TextView tvRealityPay;
	/**
	 * 支付宝选择框
	 */
	@InjectView(R.id.rl_alipay_layout)
	RelativeLayout rlAlipayLayout;
	/**
	 * 微信支付选择框
	 */
	@InjectView(R.id.rl_weixin_pay)
	RelativeLayout rlWeinPayLayout;
	/**
	 * 支付宝按钮
	 */
	@InjectView(R.id.radiobtn_alipay)
	public RadioButton radiobtnAlipay;
	/**
	 * 微信按钮
	 */
	@InjectView(R.id.radiobtn_weixin)
	public RadioButton radiobtnWeixin;
	/**
	 * 提交按钮
	 */
	@InjectView(R.id.btn_pay_submit)
	public Button btnSubmitPay;
	/**
	 * 上一个页面传递过来的信息 
	 */
	private Intent mIntent;
	/**
	 * 商铺信息
	 */
	private ShopInfo mShopInfo;
	/**
	 * 原始金额
	 */
	private String originalMoney;
	/**
	 * 积分支付
	 */
	private int payGrade;
	/**
	 * 用户积分
	 */
	private int grade;
	/**
	 * 实际支付
	 */
	private double actualPayment;
	/**
	 * 用户是否处于关注状态
	 */
	private boolean isOldCustomer;
	
	/**
	 * Becomes true once either payment row is tapped and is never reset; without it a non-zero
	 * bill cannot be submitted.
	 */
	private boolean isSelected=false;
	/**
	 * Parses the order-creation responses for both the Alipay and the WeChat paths.
	 */
	private ShopDao shopDao=new ShopDao();
	@Override
	protected int setLayoutId() {
		return R.layout.shop_pay_submit;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before the row listeners below are set, because the injected fields are null
		// until then.
		ButterKnife.inject(this);	
		mIntent=getIntent();
		// Missing extras leave mShopInfo null, originalMoney null (initView turns that into "0")
		// and isOldCustomer false.
		if(mIntent!=null){
			mIntent=getIntent();
			mShopInfo=(ShopInfo) mIntent.getSerializableExtra("shop_info");
			originalMoney = mIntent.getStringExtra("money");
			// The extra named "isSelected" fills isOldCustomer, not the isSelected field; it later
			// becomes the follow flag sent with the order.
			isOldCustomer=mIntent.getBooleanExtra("isSelected", false);
		}		
		setToolbarTitle("买单");
		getToolbar().setNavigationIcon(R.mipmap.ic_back_white);
		getToolbar().setBackgroundColor(getResources().getColor(R.color.theme_red));
		setToolbarTitleTextColor(getResources().getColor(R.color.white));
		// Asynchronous: initView, and with it the submit listener, runs only if this request
		// succeeds.
		initGrade();
		rlAlipayLayout.setOnClickListener(this);
		rlWeinPayLayout.setOnClickListener(this);
	}
	private void initView(){
		// Reads back the balance that initGrade's callback just stored, defaulting to 0 points.
		grade = sharedPreferences.getInt(ConstantValues.USER_GRADE, 0);
		if(mShopInfo!=null){
			ImageLoader.getInstance().displayImage(mShopInfo.getImages(), shopThumb, imageOptions);
			tvShopName.setText(mShopInfo.getShop_name());
			tvShopAddress.setText("("+mShopInfo.getAddress()+")");
			// Without this, Double.parseDouble below would throw on a missing amount.
			if(originalMoney==null){
				tvConsumeMoney.setText("0");
				originalMoney="0";
			}
			String consumeMoney=StringUtils.format2(Double.parseDouble(originalMoney));
			tvConsumeMoney.setText(consumeMoney+"元");
			/*******积分   **********/
			double original=Double.parseDouble(consumeMoney);//原价
			// Every 100 points are worth one unit of money, so 250 points give 2.5.
			double withdraw=(double)grade/100;//积分价值
			actualPayment=Double.parseDouble(StringUtils.format2(original-withdraw));
			tvCoupon.setText(mShopInfo.getIntegral()+"倍积分");
			// Example: bill 10.00, 250 points, so actualPayment is 7.5. All points are used, and
			// with an integral of "2" the points earned are (int)(2*7.5)+(int)7.5 = 15+7 = 22.
			if(actualPayment>0){
				payGrade=grade;
				tvWithdraw.setText("-"+withdraw+"("+grade+"分)");
				tvRealityPay.setText(actualPayment+"元");
				// getIntegral must hold a whole number, or parseInt throws and the button is never
				// wired.
				int times=Integer.parseInt(mShopInfo.getIntegral());
				int total=(int)(times*actualPayment)+(int)actualPayment;
				tvObtain.setText(total+"分（我熟送您"+(int)actualPayment+"分)");
			}else{
				// When the points cover the whole bill, only the bill's worth is spent. Example:
				// bill 2.00 and 500 points give actualPayment -3, so payGrade becomes 200 and
				// actualPayment is clamped to 0.
				payGrade=(int)Math.round(original*100);
				actualPayment=0;
				tvWithdraw.setText("-"+original+"("+payGrade+"分)");
				tvRealityPay.setText("0元");
				tvObtain.setText("0分");
			}	
			LoggerUtils.out("积分支付为："+payGrade);
			// Submitting waits for the user's points, which the amounts above are worked out from.
			btnSubmitPay.setOnClickListener(this);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_alipay_layout://选择支付宝
			radiobtnAlipay.setChecked(true);
			radiobtnWeixin.setChecked(false);
			isSelected=true;
			break;
		case R.id.rl_weixin_pay://选择微信
			radiobtnAlipay.setChecked(false);
			radiobtnWeixin.setChecked(true);
			isSelected=true;
			break;
		case R.id.btn_pay_submit:	//提交
			// A bill fully covered by points is submitted as points-only without needing a payment
			// row; otherwise nothing happens until a row has been tapped and its radio button is
			// checked.
			if(actualPayment==0){
				pay(0);
			}else{
				if(isSelected){
					if(radiobtnAlipay.isChecked()){
						pay(1);
					}else if(radiobtnWeixin.isChecked()){
						pay(2);
					}
				}
			}		
			break;
		default:
			break;
		}
	}

	/**
	 * @Method initGrade
	 * 获取用户积分等详情
	 */
	private void initGrade(){
		// Sends the login token to fetch the user profile, so the point balance is current before
		// any amounts are shown.
		TokenBean tokenBean=new TokenBean();
		tokenBean.set_t(getToken());
		HttpCommonUtils.httpPut(this, ConstURL.PASSPORT_USER, tokenBean, 
				"获取用户资料", new HttpDoneListener() {
					
					@Override
					public void requestSuccess(Object obj, String action) {
						UserDao dao=new UserDao();
						LoggerUtils.out((String)obj);
						ResultUserBean userBean=dao.getResultRegInfo((String)obj);		
						SharedPreferences.Editor editor=sharedPreferences.edit();
						// Stores the balance in shared preferences, where initView reads it from.
						editor.putInt(ConstantValues.USER_GRADE, userBean.getUser().getIntegral());
						editor.commit();
						initView();
					}
					
					@Override
					public void requestFailed(int failedCode, String failedMessage,String action) {
						LoggerUtils.out(failedMessage);
						// On failure, initView never runs, so the submit button stays without a
						// listener.
						showToast(failedMessage);
					}
					@Override
					public void requestEmpty(String message, String action) {
						
					}
				});
	}
	
	/**
	 * @param payWay 支付方式
	 * 支付
	 */
	private void pay(int payWay){
		// Carries the merchant, both amounts, the payment way, the points used and the follow
		// flag. The same bean goes to whichever payment path is chosen.
		PayBean payBean=new PayBean();
		payBean.set_t(getToken());
		payBean.setMid(mShopInfo.getMerchant_id());
		double origMoney=Double.parseDouble(originalMoney);
		// Amounts are scaled by 100 before formatting, so a bill of 10.00 becomes 1000 and 7.5
		// becomes 750.
		payBean.setPrice(StringUtils.format2(origMoney*100));//原始金额
		LoggerUtils.out("原始金额："+origMoney);
		payBean.setMoney(StringUtils.format2(actualPayment*100));//实际支付
		// 0 means points only, 1 Alipay, 2 WeChat; the same number picks the path below.
		payBean.setPay(String.valueOf(payWay));
		payBean.setPoints(String.valueOf(payGrade));//积分支付
		if(isOldCustomer){
			payBean.setFollow("1");
		}else{
			payBean.setFollow("0");
		}
		if(payWay==1){//支付宝支付
			alipay(payBean);
		}else if(payWay==2){//微信支付
			weixinPay(payBean);
		}else{
			payGrade(payBean);
		}
	}
	
	/**
	 * @param payBean 请求参数
	 * 积分支付
	 */
	private void payGrade(PayBean payBean){
		// The loading dialog stays up until either callback dismisses it.
		DialogManager.showLoading(this);
		HttpCommonUtils.httpPut(this, ConstURL.PAY_CREATE, payBean, "weixinpay", new HttpDoneListener() {
			@Override
			public void requestSuccess(Object obj, String action) {
				LoggerUtils.out("支付obj返回:"+obj);
				DialogManager.dimissDialog();
				showToast("支付成功");
				// Success goes straight to PayDoneActivity with the original amount, because no
				// third-party payment step follows.
				Intent intent=new Intent(PaySubmitActivity.this,PayDoneActivity.class);
				intent.putExtra("original", originalMoney);
				startActivity(intent);
			}
			@Override
			public void requestFailed(int failedCode, String failedMessage, String action) {
				DialogManager.dimissDialog();
				showToast(failedMessage);
			}
			@Override
			public void requestEmpty(String message, String action) {
					
			}
		});
	}
	/**
	 * @param payBean 支付所需参数
	 * 微信支付
	 */
	private void weixinPay(PayBean payBean){
		DialogManager.showLoading(this);
		HttpCommonUtils.httpPut(this, ConstURL.PAY_CREATE, payBean, "weixinpay", new HttpDoneListener() {
			
			@Override
			public void requestSuccess(Object obj, String action) {
				LoggerUtils.out("支付obj返回:"+obj);
				// The response fields are copied one for one into the WeChat PayReq that sendReq
				// hands to the WeChat app.
				ResultWeixinBean resultBean=shopDao.getOrderFromWeixinPay((String)obj);
			      IWXAPI msgApi = WXAPIFactory.createWXAPI(PaySubmitActivity.this,  null);
			      PayReq request = new PayReq();
			      request.appId =resultBean.getAppid();
			      request.partnerId = resultBean.getPartnerid();
			      request.prepayId= resultBean.getPrepayid();
			      request.packageValue = resultBean.getPackageValue();
			      request.nonceStr= resultBean.getNoncestr();
			      request.timeStamp= resultBean.getTimestamp();
			      request.sign= resultBean.getSign();
			      msgApi.registerApp("YOUR_WECHAT_APP_ID");
			      msgApi.sendReq(request);
			      // WXPayEntryActivity is not started from here, so the original amount is left in
			      // its static field.
			      WXPayEntryActivity.originalmoney=originalMoney;
				DialogManager.dimissDialog();
			}
			
			@Override
			public void requestFailed(int failedCode, String failedMessage, String action) {
				DialogManager.dimissDialog();
				showToast(failedMessage);
			}
			
			@Override
			public void requestEmpty(String message, String action) {
				
			}
		});
	}
	/**
	 * @param payBean 支付所需参数
	 * 支付宝支付
	 */
	private void alipay(PayBean payBean){
		DialogManager.showLoading(this);
		HttpCommonUtils.httpPut(this, ConstURL.PAY_CREATE, payBean, "alipay", new HttpDoneListener() {
			
			@Override
			public void requestSuccess(Object obj, String action) {
					// The dialog is closed before the order string is parsed, since the Alipay
					// step that follows shows its own screen.
					DialogManager.dimissDialog();
					ResultOrderBean orderBean=shopDao.getOrder((String)obj);
					final String orderResult=orderBean.getAlipay();					
					LoggerUtils.out("支付subject返回:"+orderResult);
					// Posts the order string to mHandler instead of calling PayTask here, because
					// the START_PAY_FLAG case moves the call onto its own thread.
					Message msg = new Message();
					msg.what = START_PAY_FLAG;
					msg.obj =orderResult;
					mHandler.sendMessage(msg);	
			}
			@Override
			public void requestFailed(int failedCode, String failedMessage, String action) {
				DialogManager.dimissDialog();
				showToast(failedMessage);
			}
			@Override
			public void requestEmpty(String message, String action) {
				
			}
		});
	}
	/**
	 * 支付宝支付的消息处理：发起支付与支付结果
	 */
	private Handler mHandler = new Handler() {
		// Created as a field without a Looper argument, so it runs on the thread that builds the
		// activity. Both message kinds are handled there, and Toasts and startActivity are only
		// called here.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);

				// Result statuses are compared as strings, so a null status takes the failure
				// branch.
				payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(PaySubmitActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
					Intent intent=new Intent(PaySubmitActivity.this,PayDoneActivity.class);
					intent.putExtra("original", originalMoney);
					// Passes the original amount to PayDoneActivity under the same "original" key
					// as the points-only path.
					startActivity(intent);
					
				} else {
					// "8000"代表支付结果确认中
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(PaySubmitActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

					} else {
						// 其他值为支付失败
						Toast.makeText(PaySubmitActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

					}
				}
				break;
			}
			case START_PAY_FLAG: {//开始支付宝支付
				// PayTask.pay blocks until the user finishes in the Alipay flow, so it runs on a
				// new thread, and its result comes back as an SDK_PAY_FLAG message.
				final String orderResult=(String) msg.obj;
				Runnable payRunnable = new Runnable() {
					@Override
					public void run() {
						// 构造PayTask 对象
						PayTask alipay = new PayTask(PaySubmitActivity.this);
						// 调用支付接口，获取支付结果
						String result = alipay.pay(orderResult, true);
						LoggerUtils.out("支付返回的字符串："+result);
						Message msg = new Message();
						msg.what = SDK_PAY_FLAG;
						msg.obj = result;
						mHandler.sendMessage(msg);
					}
				};
				
				// A fresh thread is started for each submit; nothing stops a second tap from
				// starting another.
				Thread payThread = new Thread(payRunnable);
				payThread.start();
			}
			// START_PAY_FLAG reaches here with no break of its own, which only leads to the empty
			// default.
			default:
				break;
			}
		};
	};
	/**
	 * The what code for the message that brings PayTask's result back to mHandler; it must differ
	 * from START_PAY_FLAG, because handleMessage switches on it.
	 */
	private static final int SDK_PAY_FLAG = 1; // 支付宝的调用标志
	/**
	 * The what code alipay uses to ask mHandler to start the Alipay payment with the order string
	 * in msg.obj.
	 */
	private static final int START_PAY_FLAG = 2;// 支付宝的调用标志
}
