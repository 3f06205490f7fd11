/*
 * Collects complaint text and a contact phone number, checks them in order, and sends them with
 * the login token to the proposal endpoint. ButterKnife.inject must run in onCreate before the
 * click listener is attached, since it fills the view fields. A loading dialog covers the request;
 * success closes the screen and failure shows the server message.
 */
package com.obveren.woshucustomer.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.obveren.woshucustomer.R;
import com.obveren.woshucustomer.config.ConstURL;
import com.obveren.woshucustomer.javabean.params.ProposalBean;
import com.obveren.woshucustomer.manager.DialogManager;
import com.obveren.woshucustomer.utils.HttpCommonUtils;
import com.obveren.woshucustomer.utils.ValidateUtils;
import com.obveren.woshucustomer.utils.listener.HttpDoneListener;

/**
 *客户端投诉界面
 */

public class ComplainActivty extends BaseActivity{
    @InjectView(R.id.et_complain_text)
    public EditText etComplainTetxt;
    @InjectView(R.id.et_complain_contact_style)
    public EditText etContactStyle;
    @InjectView(R.id.btn_complain_submit)
    public Button btnComplainSubmit;

    @Override
    protected int setLayoutId() {
        return R.layout.left_complain;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        setToolbarTitle("建议与投诉");
        getToolbar().setNavigationIcon(R.mipmap.ic_back_black);

        btnComplainSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * Checks stop at the first failure: empty text, then empty contact, then a contact that
     * ValidateUtils.isMobileNO rejects; input is trimmed first, so a field of only spaces counts
     * as empty.
     */
    private void submit() {
        if ("".equalsIgnoreCase(etComplainTetxt.getText().toString().trim())){
            showToast("请输入您的宝贵意见");
        }else if ("".equalsIgnoreCase(etContactStyle.getText().toString().trim())){
            showToast("请留下您的联系方式");
        }else{
            String content = etComplainTetxt.getText().toString().trim();
            String phone = etContactStyle.getText().toString().trim();
            if (!ValidateUtils.isMobileNO(phone)){
                showToast("请填写正确的电话号码");
            }else{
                ProposalBean proposalBean = new ProposalBean();
                proposalBean.set_t(getToken());
                proposalBean.setContent(content);
                proposalBean.setPhone(phone);
                // The dialog is shown before the request starts and is dismissed in both the
                // success and failure callbacks.
                DialogManager.showLoading(ComplainActivty.this);
                HttpCommonUtils.httpPut(this, ConstURL.PASSPORT_PROPOSAL, proposalBean, "投诉建议", new HttpDoneListener() {
                    @Override
                    public void requestSuccess(Object obj, String action) {
                        DialogManager.dimissDialog();    //取消加载框显示
                        showToast("提交成功");
                        // The screen closes only after the server accepted the submission; on
                        // failure the input stays for another try.
                        finishCurrentActivity();
                    }

                    @Override
                    public void requestFailed(int failedCode, String failedMessage, String action) {
                        DialogManager.dimissDialog();    //取消加载框显示
                        showToast(failedMessage);
                    }

                    @Override
                    public void requestEmpty(String message, String action) {

                    }
                });
            }
        }

    }
}
