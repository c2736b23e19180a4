/*
 * Holds the server base URL in a lazily created singleton and names every API path the app calls.
 * Each path is relative, so buildUrl can append it to the base. Callers reach baseUrl through
 * getInstance, because the constructor is what sets it. setHost later changes the host field and
 * the saved host preference in every build, and changes the base URL that buildUrl uses only in
 * debug builds.
 */
package com.syraro.android.net;

import com.syraro.android.App;
import com.syraro.android.utils.SpUtils;

public class ApiEndpoints {

    /**
     * Private, so instances come only from getInstance. baseUrl is chosen here from App.debug and
     * stays fixed until setHost is called.
     */
    private ApiEndpoints() {
        if (App.debug) {
            baseUrl = "http://203.0.113.10:6666/";
        } else {
            baseUrl = "http://203.0.113.10:6666/";
        }
    }

    /**
     * Volatile, so a thread that skips the lock in getInstance still sees a fully constructed
     * instance.
     */
    private static volatile ApiEndpoints instance;

    public static ApiEndpoints getInstance() {
        // Double-checked locking: the outer check avoids taking the lock once the instance exists,
        // and the inner check stops two racing threads from both constructing it.
        if (instance == null) {
            synchronized (ApiEndpoints.class) {
                if (instance == null) {
                    instance = new ApiEndpoints();
                }
            }
        }
        return instance;
    }

    // 默认Host
    public static final String DEFAULT_BASE_URL = "http://203.0.113.10:6666/";

    /**
     * Starts at the default URL and setHost updates it in every build, but buildUrl reads baseUrl,
     * not this field.
     */
    public String host = DEFAULT_BASE_URL;

    private String baseUrl;

    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Plain concatenation with no separator handling. Base URLs end in a slash and paths start
     * without one, so buildUrl(LOGIN) gives the base followed by v1/account/login.
     */
    public String buildUrl(String path) {
        return getBaseUrl() + path;
    }

    /**
     * Compares the base URL actually in use, so in release builds it stays true even after setHost
     * is given another host.
     */
    public boolean isDefaultHost(){
        return getBaseUrl().equals(ApiEndpoints.DEFAULT_BASE_URL);
    }

    public void setHost(String host) {
        this.host = host;
        // In debug builds host must be non-null, because isDefaultHost calls equals on baseUrl.
        baseUrl = App.debug ? host : DEFAULT_BASE_URL;
        // Saved under the key host even in release builds, where it leaves baseUrl unchanged.
        SpUtils.putString("host", host);
    }

    /***********API**************/
    //公用接口
    public static final String AUTO_LOGOFF = "v1/account/autologoff";//自动注销
    /**
     * Paths start with the API version segment and no leading slash. Add new ones in the same form
     * so buildUrl keeps exactly one slash between base and path.
     */
    public static final String BLUETOOTH_LOG_TRACK = "v1/bluetooth/logtrack";

    public static final String GET_CONFIG = "v1/system/getconfig";//获取项目配置文件
    public static final String FEEDBACK = "v1/system/feedback";//意见反馈
    /**
     * Mixed-case segments such as sendTxt, getSwitch and getMode go into the URL exactly as
     * written, so their case must be kept.
     */
    public static final String SEND_CHAT_TEXT = "v1/chat/sendTxt";
    public static final String GET_COUNTRY_CODE = "v1/system/getcountrycode";//国家区号、国际化手机号条件
    public static final String UPDATE_PROFILE = "v1/account/updateprofile";//更新个人信息
    public static final String GET_SYSTEM_MSG = "v1/system/getsystemmsg";//获取系统消息
    public static final String UPDATE_DEVICE = "v1/device/updatedevice";
    public static final String SET_MSG_READ = "v1/system/setmsgread";//设置消息为已读
    public static final String GET_MY_DEVICE = "v1/device/getmydevice";// 获取我的设备
    public static final String UPGRADE = "v1/system/upgrade";//版本更新
    public static final String UPDATE_DEVICE_NAME = "v1/system/updatedevicename";//设置设备名称
    public static final String UPDATE_SYSTEM = "v1/system/update";
    public static final String SET_USAGE_DATA = "v1/account/setusagedata";//bt 保存使用数据
    public static final String GET_USAGE_DATA = "v1/account/getusagedata";
    public static final String QUICK_LOGIN = "v1/account/quicklogin";//quicklogin
    public static final String GET_MY_ACHIEVEMENTS = "v1/account/getmyach";//获取我的成就达成数据
    public static final String SET_REJECT_INVITE_STATUS = "v1/account/setrejectinvitestatus";//幸运号-设置拒绝闯入
    public static final String GET_REJECT_INVITE_STATUS = "v1/account/getrejectinvitestatus";//幸运号-获取拒绝闯入
    public static final String EDIT_ACCOUNT = "v1/account/editaccount";
    public static final String GET_MY_INVITE_LOG = "v1/account/getmyinvitelog";//幸运号-获取邀请记录
    public static final String DELETE_INVITE_LOG = "v1/account/delsingleinvitelog";//幸运号-删除一条邀请记录
    public static final String GET_ACCOUNT_BY_INVITE_CODE = "v1/account/getaccountbyinvitecode";
    public static final String SAVE_CONN_STATUS = "v1/account/saveconnstatus";
    public static final String GET_CONN_STATUS = "v1/account/getconnstatus";//重连人员获取
    public static final String DELETE_CONN_STATUS = "v1/account/deleteconnstatus";//重连人员删除

    public static final String TRACK = "v1/system/track";//统计
    public final static String GET_KF = "v1/system/getkf";    /** 获取客服账号  **/
    public static final String APP_TRACK = "v1/system/apptrack";    /** App内部事件  **/
    public static final String TRACK_USE_MODE = "v1/system/trackusemode";            /** 统计模式使用时长  **/
    public static final String TRACK_BLUETOOTH = "v1/system/trackbluetooth";    /** App蓝牙包发送记录  **/

    //登录注册
    public static final String CHECK_IS_REGISTER = "v1/account/checkisregister";//检测是否已经注册
    public static final String SEND_REG_SMS = "v1/account/sendregsms";//发送注册短信
    public static final String CHECK_CODE_BEFORE_REG = "v1/account/checkcodebeforereg";//注册前检查验证码
    public static final String REGISTER = "v1/account/register";//注册
    public static final String LOGIN = "v1/account/login";//登录
    public static final String THIRD_REGISTER = "v1/account/third";
    public static final String THIRD_REGISTER_V1 = "v1/account/thirdregisterv1";//第三方登录
    /**
     * The constant name and its path segment differ here, as THIRD_LOGIN maps to thirdregister, so
     * match server calls by path, not by name.
     */
    public static final String THIRD_LOGIN = "v1/account/thirdregister";
    public static final String LOGOUT = "v1/account/logout";//退出登录
    public static final String SEND_FORGOT_PASSWORD_SMS = "v1/account/sendforgotpasswordsms";//忘记密码发送短信
    public static final String RESET_PASSWORD = "v1/account/resetpassword";//忘记密码重置密码

    //设备
    public static final String BIND_DEVICE = "v1/device/binddevice";//绑定设备
    public static final String GET_DEVICE_USE_DATA = "v1/device/getdeviceusedata";//获取设备使用情况数据
    public static final String GET_DEVICES_BY_UID = "v1/device/getdevicesbyuid";//获取已绑定的设备列表

    public static final String GET_SWITCH = "v1/system/getSwitch";//开关列表

    /** 统计**/
    public static final String TRACK_POPUP = "v1/popup/track"; /** 弹窗统计  **/

    public static final String GET_MODE = "v1/mode/getMode";            /** 模式列表 **/
    public static final String GET_MODE_ACT = "v1/modeact/getModeAct";
    public static final String GET_POPUP = "v1/popup/getPopup"; /** 弹窗广告  **/
    public static final String TRACK_MODE_ACT = "v1/modeact/track"; /** 模式统计  **/
    public static final String CHECK_MOBILE = "v1/account/chkmobile";

    /*************邮箱登录****************/
    public static final String CHECK_EMAIL_IS_REGISTER = "v1/email/checkisregister";//检测是否已经注册
    /**
     * The email group mirrors the phone account group segment for segment, under v1/email instead
     * of v1/account.
     */
    public static final String SEND_EMAIL_REG_SMS = "v1/email/sendregsms";//发送注册短信
    public static final String CHECK_EMAIL_CODE_BEFORE_REG = "v1/email/checkcodebeforereg";//注册前检查验证码
    public static final String EMAIL_REGISTER = "v1/email/register";//注册
    public static final String EMAIL_LOGIN = "v1/email/login";//登录
    public static final String SEND_EMAIL_FORGOT_PASSWORD_SMS = "v1/email/sendforgotpasswordsms";//忘记密码发送短信
    public static final String RESET_EMAIL_PASSWORD = "v1/email/resetpassword";//忘记密码重置密码

    //  账号注销

    public static final String SEND_LOGOFF_SMS = "v1/account/sendlogoffsms";

    /** 根据短信成功码注销  **/
    public static final String SUBMIT_LOGOFF = "v1/account/submitlogoff";

    public static final String GET_ACCOUNT_INFO = "v1/account/getaccountinfo";

    public static final String ACHIEVEMENT_1 = "v1/account/chengjiu1";

    /**
     * The numeric suffix is part of the path string, so ACHIEVEMENT_1 and ACHIEVEMENT_25 reach
     * different URLs.
     */
    public static final String ACHIEVEMENT_25 = "v1/account/chengjiu25";
}
