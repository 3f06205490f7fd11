/*
 * Shows the user's messages: unread ones passed in through the "msg" extra come first, then pages
 * of read messages are fetched from the server and appended to the same list. mPage counts pages
 * already loaded and mHasMore records whether the last page returned anything; a pull-up load asks
 * for page mPage only while mHasMore is 1. The list, an empty-state layout and a failure image
 * switch visibility depending on whether any messages are held.
 */
package com.obveren.woshucustomer.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.obveren.woshucustomer.R;
import com.obveren.woshucustomer.config.ConstURL;
import com.obveren.woshucustomer.dao.MsgDao;
import com.obveren.woshucustomer.javabean.MsgBean;
import com.obveren.woshucustomer.javabean.params.ParamsMsgBean;
import com.obveren.woshucustomer.javabean.resultbean.ResultMsgBean;
import com.obveren.woshucustomer.ui.adapter.MessageAdapter;
import com.obveren.woshucustomer.ui.view.XRefreshLayout;
import com.obveren.woshucustomer.utils.HttpCommonUtils;
import com.obveren.woshucustomer.utils.LoggerUtils;
import com.obveren.woshucustomer.utils.listener.HttpDoneListener;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseActivity {

    private Intent mIntent;
    private List<MsgBean> unreadMsg;
    @InjectView(R.id.msg_listview)
    public ListView mListView;
    private MessageAdapter messageAdapter;

    @InjectView(R.id.empty_message)
    public RelativeLayout emptyMessage;
    @InjectView(R.id.network_failed)
    public ImageView networkFailed;

    public XRefreshLayout xRefreshLayout;
    /**
     * Index of the next page to request; it rises only after a page returns data, so a failed
     * request leaves it at the same index.
     */
    private int mPage = 0;
    private int mHasMore = 0;
    private List<MsgBean> mMsgBeans = new ArrayList<>();
    private MsgDao msgDao = new MsgDao();

    @Override
    protected int setLayoutId() {
        return R.layout.main_message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        mIntent = getIntent();
        if (mIntent != null) {
            // The extra is cast to a list unchecked; a missing extra leaves unreadMsg null, which
            // initListView treats like an empty list.
            unreadMsg = (List<MsgBean>) mIntent.getSerializableExtra("msg");
        }
        setToolbarTitle("我的消息");
        getToolbar().setNavigationIcon(R.mipmap.ic_back_white);
        getToolbar().setBackgroundColor(getResources().getColor(R.color.theme_red));
        setToolbarTitleTextColor(getResources().getColor(R.color.white));

        xRefreshLayout = (XRefreshLayout) findViewById(R.id.xrefresh_layout);
        initListView();
    }

    private void initListView() {
        if (unreadMsg != null && unreadMsg.size() > 0) {
            mMsgBeans.addAll(unreadMsg);
        }
        messageAdapter = new MessageAdapter(MessageActivity.this,getToken(), mMsgBeans);
        mListView.setAdapter(messageAdapter);
        messageAdapter.notifyDataSetChanged();

        View footer = LayoutInflater.from(MessageActivity.this).inflate(R.layout.footer_msg_logo, null);
        mListView.addFooterView(footer);

        // The first request uses page 0, matching mPage's starting value, so a successful first
        // load moves mPage to 1.
        initReadedMsg(0);
        initEvent();
    }

    private void initEvent() {
        xRefreshLayout.setOnLoadListener(new XRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // With more pages the spinner stays until the response arrives; without, it is
                // stopped at once since no request is sent.
                if (mHasMore == 1) {
                    initReadedMsg(mPage);
                }
                if (mHasMore == 0) {
                    xRefreshLayout.setLoading(false);
                }
            }
        });
    }

    private void initReadedMsg(int page) {
        ParamsMsgBean messageBean = new ParamsMsgBean();
        messageBean.set_t(getToken());
        messageBean.setCon(String.valueOf(page));
        HttpCommonUtils.httpPut(this, ConstURL.HOME_READNEWS, messageBean, "已读消息", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object obj, String action) {
                LoggerUtils.out("mPage="+mPage);
                // Only later pages come from a pull-up load, so page 0 has no spinner to stop; the
                // check runs before mPage is incremented.
                if (mPage != 0) {
                    xRefreshLayout.setLoading(false);
                }

                ResultMsgBean resultMsgBean = msgDao.getUnreadMessages((String) obj);
                // Example: a page with 10 messages appends them, moves mPage from 1 to 2 and keeps
                // mHasMore at 1; an empty page sets mHasMore to 0, ending further requests.
                if (resultMsgBean != null && resultMsgBean.getData().size() > 0) {
                    mMsgBeans.addAll(resultMsgBean.getData());
                    mPage++;
                    mHasMore = 1;
                }else{
                    mHasMore = 0;
                }

                // Visibility depends on the whole list, so unread messages from the intent keep
                // the list shown even if the server returns nothing.
                if (mMsgBeans.size() > 0) {
                    mListView.setVisibility(View.VISIBLE);
                    emptyMessage.setVisibility(View.GONE);
                    messageAdapter.notifyDataSetChanged();
                } else {
                    mListView.setVisibility(View.GONE);
                    emptyMessage.setVisibility(View.VISIBLE);
                    networkFailed.setImageResource(R.mipmap.empty_msg);
                }
            }

            @Override
            public void requestFailed(int failedCode, String failedMessage, String action) {
                LoggerUtils.out(failedCode+","+failedMessage);
                xRefreshLayout.setLoading(false);
                // Code -1 swaps to the network-failure image; other codes keep the current view
                // and only show the toast.
                if (failedCode == -1) {
                    mListView.setVisibility(View.GONE);
                    emptyMessage.setVisibility(View.VISIBLE);
                    networkFailed.setImageResource(R.mipmap.network_failed);
                }
                showToast(failedMessage);
            }

            @Override
            public void requestEmpty(String message, String action) {

            }
        });
    }

}
