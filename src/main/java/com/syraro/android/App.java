/*
 * Holds process-wide state: a static handle to the single Application instance, the list of open
 * activities, the signed-in user cached from preferences, the server config and the main screen.
 * onCreate must run before any static accessor, because getContext and getAppResources read the
 * instance it stores. Activities join and leave the list through addActivity and removeActivity,
 * and the finish helpers then walk that list. The user is read lazily from SpUtils under
 * "USER_INFO" and written back on every set, so isLoggedIn and getUid both go through that one
 * cache.
 */
package com.syraro.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import com.syraro.android.models.ConfigModel;
import com.syraro.android.models.UserInfo;
import com.syraro.android.net.ApiEndpoints;
import com.syraro.android.ui.home.MainActivity;
import com.syraro.android.utils.LocaleUtils;
import com.syraro.android.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: keeps the open screens, the signed-in user and the server config. With
 * debug set, the app talks to the host saved under "host" (ApiEndpoints.setHost) instead of the
 * default one.
 */
public class App extends Application {

    /**
     * Reads the JVM system property app.debug; it is true only when that property equals "true",
     * ignoring case, and false when the property is unset.
     */
    public static boolean debug = Boolean.getBoolean("app.debug");

    private static App instance;
    /**
     * Static, so it outlives any one activity; it holds strong references, so an activity stays
     * listed until removeActivity is called with it.
     */
    private static final List<Activity> activities = new ArrayList<>();

    public boolean floatingViewEnabled;
    private UserInfo userInfo;
    private ConfigModel.ConfigBean config;
    private MainActivity mainActivity;
    private long lastUpdateTime;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The empty default means no saved host; only a non-empty value with debug on replaces the
        // endpoint host.
        String host = SpUtils.getString("host", "");
        if (debug && !host.isEmpty()) {
            ApiEndpoints.getInstance().setHost(host);
        }
    }

    public static App getInstance() {
        return instance;
    }

    public static Context getContext() {
        // Throws NullPointerException if called before onCreate has stored instance.
        return instance.getApplicationContext();
    }

    public static Resources getAppResources() {
        return instance.getResources();
    }

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** Finishes every open screen but the given one. */
    public static void finishOtherActivities(Activity keep) {
        // Walks a copy, so the loop is not broken if the list changes while screens are finishing,
        // for example through removeActivity.
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity != keep) {
                activity.finish();
            }
        }
    }

    public static void finishActivitiesOfClass(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activities)) {
            // isInstance also matches subclasses of cls.
            if (cls.isInstance(activity)) {
                activity.finish();
            }
        }
    }

    public static void restartApp(Context context) {
        LocaleUtils.restartApp(context);
    }

    public UserInfo getUserInfo() {
        // Loaded once from preferences; when nothing is stored the result stays null and the
        // lookup is tried again on the next call.
        if (userInfo == null) {
            userInfo = SpUtils.getObject("USER_INFO", UserInfo.class);
        }
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        // Passing null removes the stored key (see SpUtils.put), so clearing the user also clears
        // it on disk.
        SpUtils.put("USER_INFO", userInfo);
    }

    public boolean isLoggedIn() {
        UserInfo user = getUserInfo();
        // Needs both a token and an account; a stored user missing either counts as logged out.
        return user != null && user.token != null && user.account != null;
    }

    public String getUid() {
        UserInfo user = getUserInfo();
        // Returns an empty string rather than null when there is no user or account; uid itself
        // may still be null.
        return user == null || user.account == null ? "" : user.account.uid;
    }

    public ConfigModel.ConfigBean getConfig() {
        return config;
    }

    public void setConfig(ConfigModel.ConfigBean config) {
        this.config = config;
    }

    public MainActivity getMainActivity() {
        return mainActivity;
    }

    public void setMainActivity(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    /** Marks the start of a use span (a device connected). */
    public void updateLastTime() {
        // Wall-clock time in milliseconds, so it jumps if the device clock is changed.
        lastUpdateTime = System.currentTimeMillis();
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }
}
