package com.obveren.woshucustomer.config;

/**
 * 常量类，保存常用信息
 * 
 */
public class ConstantValues {
	// 项目路径
	public static final String PROJECT_NAME = "/WOSHU/";
	// 拍照存放路径
	public static final String TAKE_PICTURE_PATH = PROJECT_NAME + "pic/";
	// Log文件存放路径
	public static final String LOGGER_FILE_PATH = PROJECT_NAME + "log/";
	// Log文件名
	public static final String LOGGER_FILE_NAME = "work.txt";
	// 用来保存token的键值
	public static final String TOKEN_VALUE = "token";
	// 用来保存用户头像
	public static final String USER_AVATAR = "useravatar";
	// 用来保存用户的vip等级
	public static final String USER_GRADE = "usergrade";
	// 用来保存用户昵称的键值
	public static final String USER_NAME = "username";
	// 用来保存用户id的键值
	public static final String USER_ID = "userid";
	// 用来保存应用程序内部的版本，用于判断服务器版本
	public static final String APP_INNER_CODE = "app_inner_code";
	// 用来保存上次更新时版本号
	public static final String APP_VERSION_CODE = "version_code";
	// 用来保存下载的APK文件时的key
	public static final String APP_DOWNLOAD_URL = "download_url";
	// 用来忽略服务器其它问题信息的键值
	public static final String APP_DOWNLOAD_IGNORE = "ignore";
	// 用来将用户的登录状态存入SharedPreferences的键值
	public static final String LOGIN_STATE = "is_login";
	// 将用户的登录状态存入SharedPreferences的XML文件名
	public static final String LOGIN_FILE_NAME = "login_state";
	// 将下载的APK文件保存的文件名
	public static final String APP_DOWNLOAD_FILE = "label";

}
