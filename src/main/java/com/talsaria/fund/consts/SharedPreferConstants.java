/*
 * Holds only the preferences store name PLATFORM and the string keys used inside that store. The
 * value type for each key is not defined here.
 */
package com.talsaria.fund.consts;

public class SharedPreferConstants {
    /**
     * sharedPrefer 其他常量
     */
    // sharedPrefer 的 name
    public static final String PLATFORM = "yh_android_new";
    // 基金详情左半部分
    public static final String FUND_LEFT_DATA = "fund_left_data";
    // 基金详情右半部分
    public static final String FUND_RIGHT_DATA = "fund_right_data";
    // 存储登录名 的key
    public static final String LOGIND_NAME = "LOGIND_NAME";
    /**
     * This key and the next one are upper-case and separate from the lower-case password and
     * account keys below.
     */
    public static final String LOGIND_SESSIONKEY = "LOGIND_SESSIONKEY";
    public static final String LOGIND_ACCOUNT_TYPE = "LOGIND_ACCOUNT_TYPE";
    // 存储登录账号和密码的 key
    public static final String LOGIND_PASSWORD = "logonpwd";
    /**
     * "logonno" and "logonno1" are different keys, so two account values can be stored side by
     * side.
     */
    public static final String LOGIND_ACCOUNT = "logonno";
    public static final String LOGIND_ACCOUNT1 = "logonno1";
    public static final String LOGIND_UNIACCID = "LOGIND_UNIACCID";
    // 游客登陆标识
    public static final String START_LOGIN = "start_login";
    // banner Activity上次使用的hight
    public static final String BANNER_HIGHT = "BANNER_HIGHT";
    // banner  数据
    public static final String BANNER_DATA ="BANNER_DATA";
    // 标记是否第一次启动app
    public static final String IS_START = "IS_START";
    // 手势密码
    public static final String GESTURE_PASSWORD = "GESTURE_PASSWORD";

    // 首页缓存过期时间
    public static final String BANNER_TIME = "banner";
    /**
     * Each "_time" key pairs with a data key: ASSET with ASSET_TIME, MAIN with MAIN_TIME, and
     * FUND_LEFT_DATA and FUND_RIGHT_DATA with their time keys. BANNER_TIME is "banner", which does
     * not collide with BANNER_DATA because keys are case-sensitive.
     */
    public static final String ASSET_TIME = "asset_time";
    public static final String FUND_LEFT_DATA_TIME = "fund_left_data_time";
    public static final String FUND_RIGHT_DATA_TIME = "fund_right_data_time";
    public static final String MAIN = "main";
    public static final String MAIN_TIME = "main_time";
    public static final String ASSET = "asset";
    public static final String LOGIN = "login";
    public static final String START_SPLASH = "start";

}
