/*
 * Handles push broadcasts: for the message-received action it parses the payload as JSON,
 * remembers the sender id, and posts a notification that opens MainActivity. Non-zero `from`
 * values accumulate in a string set stored under the key "hash" in the login preferences file, so
 * the set only grows here. onReceive stores the context in mContext before calling
 * showNitification, which needs it to build the intent and back stack. Payloads that fail to parse
 * are only printed and produce no notification.
 */
package com.obveren.woshucustomer.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.obveren.woshucustomer.R;
import com.obveren.woshucustomer.config.ConstantValues;
import com.obveren.woshucustomer.ui.activity.MainActivity;

import io.selrerix.android.manager.SelreRixManager;

import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

public class SelrerixMyReceiver extends BroadcastReceiver {

    private Context mContext;
    private SharedPreferences sharedPreferences;

    public SelrerixMyReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;
        // MODE_MULTI_PROCESS reloads the file when another process has changed it, so the stored
        // set is current at each broadcast.
        sharedPreferences = context.getSharedPreferences(ConstantValues.LOGIN_FILE_NAME,Context.MODE_MULTI_PROCESS);
        // 复制一份，否则修改后的集合不会被写入
        HashSet<String> pushedShopIds = new HashSet<String>(sharedPreferences.getStringSet("hash", new HashSet<String>()));
        if (SelreRixManager.MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
            String msg = intent.getStringExtra(SelreRixManager.MQTT_MSG);
            Log.e("推送的消息内容：",msg);
            try {
                JSONObject jsonObject = new JSONObject(msg);
                String title = jsonObject.optString("title");
                String to = jsonObject.optString("to");
                String from = jsonObject.optString("from");
                // A `from` of "0" is not recorded; any other value, including the empty string
                // optString gives for a missing key, is added, and a duplicate leaves the set
                // unchanged.
                if (!"0".equalsIgnoreCase(from)){
                    pushedShopIds.add(from);
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    edit.putStringSet("hash",pushedShopIds);
                    // commit writes the set synchronously, before the notification is posted.
                    edit.commit();
                }
                String body = jsonObject.optString("body");
                // Only the `body` text reaches the notification; MainActivity is the screen it
                // opens.
                showNitification(context,MainActivity.class,body);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void showNitification(Context context, Class activity, String msg) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent resultIntent = new Intent(mContext,activity);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);
		/* Adds the back stack for the Intent (but not the Intent itself) */
        stackBuilder.addParentStack(MainActivity.class);
		/* Adds the Intent that starts the Activity to the top of the stack */
        stackBuilder.addNextIntent(resultIntent);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent, updated in place rather than created anew.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        //通知消息(普通)
        Notification normalNoti = new NotificationCompat.Builder(context).setTicker("我熟").setAutoCancel(true).setContentTitle("我熟").setContentText(msg).setDefaults(Notification.DEFAULT_SOUND).setSmallIcon(R.mipmap.ic_launcher).setContentIntent(resultPendingIntent).build();
        // Casting the millisecond clock to int keeps its low 32 bits, so each notification gets
        // its own id and is added rather than replacing the last; two messages a second apart get
        // ids differing by 1000.
        int notufyId = (int) System.currentTimeMillis();
        manager.notify(notufyId, normalNoti);    }
}
