/*
 * Lists messages as text rows and lets the user mark an unread one as read. A message of type 0 is
 * drawn in one gray and responds to clicks; a click sends a PUT with the message id and the token.
 * On success the adapter sets the local type to 1 and calls notifyDataSetChanged, so the row is
 * redrawn in the other gray and its clicks stop doing anything. Rows are inflated once and reused,
 * but their views are looked up on every bind.
 */
package com.obveren.woshucustomer.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obveren.woshucustomer.R;
import com.obveren.woshucustomer.config.ConstURL;
import com.obveren.woshucustomer.javabean.MsgBean;
import com.obveren.woshucustomer.javabean.params.EditMsgBean;
import com.obveren.woshucustomer.manager.DialogManager;
import com.obveren.woshucustomer.utils.HttpCommonUtils;
import com.obveren.woshucustomer.utils.listener.HttpDoneListener;

import java.util.List;

public class MessageAdapter extends BaseAdapter
{
    private Context mContext;
    private String token;
    private List<MsgBean> msgBeans;
    private LayoutInflater mInflater;

    public MessageAdapter(Context mContext, String token, List<MsgBean> msgBeans)
    {
        this.mContext = mContext;
        this.token = token;
        this.msgBeans = msgBeans;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return msgBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return msgBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final MsgBean msgBean = msgBeans.get(position);
        if (convertView==null)
        {
            convertView = mInflater.inflate(R.layout.msg_item, null);
        }
        TextView tvText = (TextView) convertView.findViewById(R.id.tv_msg_text);
        LinearLayout msgItem = (LinearLayout) convertView.findViewById(R.id.msg_item);
        // The color is set in both branches because a recycled row keeps the color of the message
        // it showed before.
        if(msgBean.getType()==0){
            tvText.setTextColor(mContext.getResources().getColor(R.color.gray_53));
        }else{
            tvText.setTextColor(mContext.getResources().getColor(R.color.gray_95));
        }
        tvText.setText(msgBean.getContent());
        msgItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Messages of any other type ignore the click, so a read message sends no further
                // request.
                if(msgBean.getType()==0){
                    processMsgStatus(msgBean,position);
                }
            }
        });
        return convertView;
    }

    /**
     * Shows a loading dialog that each of the three callbacks dismisses. On failure or an empty
     * result the type stays 0, so the user can tap again to retry.
     */
    private void processMsgStatus(final MsgBean msgBean, final int position) {
        DialogManager.showLoading(mContext);
        EditMsgBean editMsgBean = new EditMsgBean();
        editMsgBean.setNewsid(msgBean.getId());
        editMsgBean.set_t(token);
        HttpCommonUtils.httpPut(mContext, ConstURL.HOME_READAPI, editMsgBean, "修改为已读消息", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object obj, String action) {
                DialogManager.dimissDialog();
                Toast.makeText(mContext, "已设置为已读消息", Toast.LENGTH_SHORT).show();
                // Changes the element at the captured position and then redraws; the adapter holds
                // the caller's list, not a copy, so the caller sees the new type as well.
                msgBeans.get(position).setType(1);//通知页面刷新,为本地点击事件所设置的状态
                notifyDataSetChanged();
            }

            @Override
            public void requestEmpty(String message, String action) {
                DialogManager.dimissDialog();
            }

            @Override
            public void requestFailed(int failedCode, String failedMessage, String action) {
                DialogManager.dimissDialog();

            }
        });

    }

}
