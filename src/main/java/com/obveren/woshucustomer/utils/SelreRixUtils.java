/*
 * Wraps the push manager for starting it and managing topic subscriptions. All users share the
 * common topic, and logged-in users add their own topic. On logout, the user topic and then every
 * remaining topic are dropped, leaving no subscriptions.
 */
package com.obveren.woshucustomer.utils;

import android.content.Context;

import io.selrerix.android.manager.SelreRixManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送：启动、订阅和取消订阅话题
 */
public class SelreRixUtils {
    // 所有用户都订阅的公共话题
    private static final String COMMON_TOPIC = "woshu";

    public static void selreRixStart(Context context) {
        SelreRixManager.getInstance(context).start();
    }

    /**
     * 当前订阅的话题
     */
    public static List<String> getTopicList(Context context) {
        List<String> topics = SelreRixManager.getInstance(context).getTopicList();
        // Logged on every call, so each query shows up in the debug log.
        LoggerUtils.out("订阅的话题:" + topics);
        return topics;
    }

    /**
     * 订阅公共话题
     */
    public static void subscribeTopic(Context context) {
        SelreRixManager.getInstance(context).subscribe(COMMON_TOPIC);
    }

    /**
     * 取消所有已订阅的话题
     */
    public static void unSubscribeTopic(Context context) {
        SelreRixManager manager = SelreRixManager.getInstance(context);
        // A copy of the list is iterated, so unsubscribing cannot change the list the loop walks.
        for (String topic : new ArrayList<String>(manager.getTopicList())) {
            manager.unsubscribe(topic);
        }
    }

    /**
     * 订阅用户自己的话题 "pass_" + 用户id
     */
    public static void subscribeUserIdTopic(Context context, String userIdTopic) {
        SelreRixManager.getInstance(context).subscribe(userIdTopic);
    }

    /**
     * 退出登录时取消用户话题和其它所有话题
     */
    public static void unSubscribeAllTopic(Context context, String userIdTopic) {
        // The user topic is dropped first. The sweep that follows then removes whatever else is
        // still subscribed, the common topic included.
        SelreRixManager.getInstance(context).unsubscribe(userIdTopic);
        unSubscribeTopic(context);
    }
}
