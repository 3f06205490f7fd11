/*
 * Runs push setup on a background thread: the first onStartCommand of an instance starts
 * PushThread, which initialises the push client, drops every subscribed topic, resubscribes the
 * general topics, then subscribes a per-user topic when a user id is stored. The null check keeps
 * repeated start commands on one instance from launching a second setup. START_STICKY asks the
 * system to recreate the service after it is killed, and a new instance runs the thread again
 * because pushThread begins null.
 */
package com.obveren.woshucustomer.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.obveren.woshucustomer.config.ConstantValues;
import com.obveren.woshucustomer.utils.LoggerUtils;
import com.obveren.woshucustomer.utils.SelreRixUtils;

public class MyPushService extends Service {

    private PushThread pushThread = null;
    public SharedPreferences sharedPreferences;
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (pushThread == null) {
            Log.e("pushThread==null", "");
            pushThread = new PushThread();
            pushThread.start();
        }
        Log.e("重启服务成功！", "");
        return START_STICKY;
    }

    class PushThread extends Thread {
        @Override
        public void run() {
            //app初始化
            SelreRixUtils.selreRixStart(MyPushService.this.getApplicationContext());

            //获取订阅列表的话题
            SelreRixUtils.getTopicList(MyPushService.this.getApplicationContext());

            //取消你所有订阅的话题
            SelreRixUtils.unSubscribeTopic(MyPushService.this.getApplicationContext());

            //订阅你想订阅的话题
            SelreRixUtils.subscribeTopic(MyPushService.this.getApplicationContext());

            //获得用户的id
            sharedPreferences = getSharedPreferences(ConstantValues.LOGIN_FILE_NAME, Context.MODE_MULTI_PROCESS);
            String userid = sharedPreferences.getString(ConstantValues.USER_ID, "");
            LoggerUtils.out("用户id:"+userid);
            // The topic is "pass_" followed by the stored id, so id 1024 gives "pass_1024"; with
            // no stored id it would be just "pass_", which the next check keeps from being
            // subscribed.
            String topic = "pass_"+userid;

            if (userid != null && userid.length() != 0) {
                //订阅用户的id话题 pass_userid
                SelreRixUtils.subscribeUserIdTopic(MyPushService.this.getApplicationContext(),topic);
            }

            //获取订阅列表的话题
            SelreRixUtils.getTopicList(MyPushService.this.getApplicationContext());
        }
    }

    public MyPushService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
