/*
 * Drives the shop screen and the in-app web page under Robolectric. Each test logs a fresh account
 * in through the splash screen and opens every later screen with the Intent the screen before it
 * started. It then checks views, loaded URLs, and what the simulated toy and the chat server
 * receive. Every activity built by open is kept in opened, so close can drain the main looper and
 * then pause, stop and destroy it. loadPage replays by hand the callbacks a WebView makes while
 * loading, and play advances the looper clock in small slices so timed toy writes run in order.
 */
package com.syraro.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.clj.fastble.BleManager;
import com.clj.fastble.SimulatedToy;
import com.google.gson.Gson;
import com.syraro.android.App;
import com.syraro.android.Harness;
import com.syraro.android.R;
import com.syraro.android.models.UserInfo;
import com.syraro.android.ui.ctrl.CtrlActivityV2;
import com.syraro.android.ui.home.MainActivity;
import com.syraro.android.ui.home.SplashActivity;
import com.syraro.android.ui.other.WebJsActivity;
import com.syraro.android.ui.shop.GShopActivity;
import com.syraro.android.utils.BleController;
import com.syraro.android.utils.SpUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/** The shop screen and the web pages, opened with the Intents the app sends. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    /**
     * Turns the partner's account map into a UserInfo.AccountBean by a JSON round trip, so the
     * remote-session Intent carries the same bean type the app reads.
     */
    private final Gson gson = new Gson();
    /**
     * Account map of the user login signed in; set at the end of login and read by
     * pageLinksShockTheToyAndClose for its uid.
     */
    private Map<String, Object> me;
    /**
     * Every controller created by open, in creation order; close tears each one down after the
     * test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void close() {
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife's click debounce re-arm for the next test
        // A test that fails halfway still leaves the screens it opened in this list, so they are
        // destroyed too.
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * setup() takes the activity through create, start, resume and visible, so the returned screen
     * is already laid out and clickable. Registering the controller here is what lets close
     * destroy it later.
     */
    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** A new account, logged in on the server stand-in and stored as the login screen does; the splash loads the config and opens the home screen. */
    private MainActivity login() {
        // The server's base URL returned here is also the prefix the tests compare loaded page
        // URLs against.
        Harness.startServer();
        // Disconnects toys and drops chat listeners so the new login starts without links left by
        // an earlier test.
        BleManager.getInstance().disconnectAllDevice();
        Harness.forgetChatListeners();
        // 10000000 plus a value from 0 to 89999998 always gives an eight-digit suffix, so each run
        // registers a different number.
        Map<String, Object> me = Harness.server.createAccount("86", "137" + (10000000 + (int) (Math.random() * 89999999)), "x", "Shopper");
        Harness.signIn(me);
        // Stored before the splash is created, so the flag is already present when it starts.
        SpUtils.putString("agreement", "yes");
        SplashActivity splash = open(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        // peekNextStartedActivity does not consume the Intent, so getNextStartedActivity on the
        // next line still returns it.
        assertTrue(Harness.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null));
        MainActivity main = open(MainActivity.class, shadowOf(splash).getNextStartedActivity());
        this.me = me;
        return main;
    }

    /** Does what the WebView does with the page it was told to load: fetches it, reports progress and title; returns the page's links. */
    private static List<String> loadPage(WebJsActivity web) throws Exception {
        WebView view = web.findViewById(R.id.webView);
        View bar = web.findViewById(R.id.progressBar);
        // The page is then fetched for real from this URL with java.net.URL, and its HTML drives
        // the title and links.
        String url = shadowOf(view).getLastLoadedUrl();
        shadowOf(view).getWebViewClient().onPageStarted(view, url, null);
        // The asserts pin the bar rule: progress 10 must show it and progress 100 must hide it.
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 10);
        assertEquals(View.VISIBLE, bar.getVisibility());
        String html;
        try (InputStream in = new URL(url).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Without DOTALL the title must sit on one line, and the greedy group runs to the last
        // closing tag on that line.
        Matcher title = Pattern.compile("<title>(.*)</title>").matcher(html);
        assertTrue(title.find());
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, title.group(1));
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 100);
        assertEquals(View.GONE, bar.getVisibility());
        List<String> links = new ArrayList<>();
        // Links come back in document order, so callers index them: on these pages 0 is ios:shock
        // and 1 is ios:close.
        Matcher href = Pattern.compile("href=\"([^\"]*)\"").matcher(html);
        while (href.find()) {
            links.add(href.group(1));
        }
        return links;
    }

    /** Lets the given seconds pass on the main looper's clock, a second in five steps, so that the toy's writes keep their order. */
    private static void play(int seconds) throws InterruptedException {
        // Each step moves the looper clock 200 ms, and the 40 ms real sleep lets background
        // threads write in between. For example, play(5) makes 25 steps: 5 s of clock and about 1
        // s of wall time.
        for (int i = 0; i < seconds * 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(40);
        }
    }

    private static int image(ImageView view) {
        // The drawable's source resource id, so indicator images can be compared with R.drawable
        // ids.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void bannerPlaysAndGoShopOpensTheShopPage() throws Exception {
        MainActivity main = login();
        GShopActivity shop = open(GShopActivity.class, new Intent(main, GShopActivity.class));
        assertEquals(shop.getString(R.string.start_shop), ((TextView) shop.findViewById(R.id.tv_title)).getText().toString());
        androidx.viewpager.widget.ViewPager pager = shop.findViewById(R.id.viewPager);
        int[] dots = {R.id.indicator1, R.id.indicator2, R.id.indicator3, R.id.indicator4};
        // Starts from whatever page the pager shows and checks three pages in a row. After each
        // check, 3 s of clock must move the banner on by one with wrap-around, so a start at 3
        // expects 0 next.
        for (int step = 0, page = pager.getCurrentItem(); step < 3; step++, page = (page + 1) % 4) {
            assertEquals(page, pager.getCurrentItem());
            for (int i = 0; i < 4; i++) {
                assertEquals(i == page ? R.drawable.indicator_selected : R.drawable.indicator_unselected, image(shop.findViewById(dots[i])));
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        }

        shop.findViewById(R.id.iv_goShop).performClick();
        // Consumes the started Intent, so it is opened exactly as the shop sent it.
        Intent intent = shadowOf(shop).getNextStartedActivity();
        assertEquals(WebJsActivity.class.getName(), intent.getComponent().getClassName());
        WebJsActivity web = open(WebJsActivity.class, intent);
        assertEquals(Harness.startServer() + "shop", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        // The shop page must offer exactly these two links, in this order.
        assertEquals(List.of("ios:shock", "ios:close"), loadPage(web));
        assertEquals("Shop", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, web.findViewById(R.id.rl_back_layout).getVisibility());
        web.findViewById(R.id.iv_back).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void pageLinksShockTheToyAndClose() throws Exception {
        MainActivity main = login();
        // A second account, used only as the partner who sends the activity.
        Map<String, Object> partner = Harness.server.createAccount("86", "136" + (10000000 + (int) (Math.random() * 89999999)), "x", "Partner");
        Harness.connectToy();
        assertTrue(BleController.getInstance().isConnected());

        // I hold the toy in a remote session (as InvitationActivity opens it); the partner plays an h5 activity
        String myUid = (String) me.get("uid"), partnerUid = (String) partner.get("uid");
        // Partner bean, EXTRA_INT 2 and the "partnerUid#myUid" string are passed as they stand.
        Intent remote = new Intent(main, CtrlActivityV2.class)
                .putExtra("EXTRA_OBJECT", gson.fromJson(gson.toJson(partner), UserInfo.AccountBean.class))
                .putExtra("EXTRA_INT", 2).putExtra("EXTRA_STRING", partnerUid + "#" + myUid);
        CtrlActivityV2 ctrl = open(CtrlActivityV2.class, remote);
        // A condition that never holds makes waitFor run out its full 1000 timeout, giving the
        // session time to settle.
        Harness.waitFor(() -> false, 1000);
        String page = "web/act.html?side=recv";  // a bare link: the page falls back to the app's own host
        // The script is sent Base64-encoded as the activity's "code" field.
        String script = "{\"isLoop\":false,\"maxTime\":2,\"1\":{\"strength\":40},\"2\":{\"strength\":80}}";
        Harness.server.sendChat(partnerUid, myUid, "act", Map.of("ChatStatus", "sendActivityVibration", "activityVibrationInfo",
                gson.toJson(Map.of("id", "2", "name", "Fireworks", "faqifangType", "h5", "jieshoufangType", "h5",
                        "hdFaqifang", page.replace("recv", "send"), "hdJieshoufang", page,
                        "code", Base64.getEncoder().encodeToString(script.getBytes(StandardCharsets.UTF_8))))));
        assertTrue(Harness.waitFor(() -> shadowOf(ctrl).peekNextStartedActivity() != null));
        WebJsActivity web = open(WebJsActivity.class, shadowOf(ctrl).getNextStartedActivity());
        // The loaded URL is the base URL plus "website", not the link text sent in the chat.
        assertEquals(Harness.startServer() + "website", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        // This page shows no back bar, only the close button.
        assertEquals(View.GONE, web.findViewById(R.id.rl_back_layout).getVisibility());
        assertEquals(View.VISIBLE, web.findViewById(R.id.iv_close_web).getVisibility());
        List<String> links = loadPage(web);
        assertEquals("Activity", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        // the received activity plays its script once; then the toy is back at 0
        play(5);
        // Draining the partner's chat and the toy's writes here means the checks below count only
        // what ios:shock causes.
        Harness.server.takeChat(partnerUid);
        SimulatedToy.written.clear();

        // ios:shock: the toy plays the activity's script again (40 then 80 on the 35-100 scale, then back to 0) and the partner is told
        WebView view = web.findViewById(R.id.webView);
        // Returning true means the app handles the ios: link itself instead of letting the WebView
        // load it.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, links.get(0)));
        play(5);
        // Each level maps onto the 35-100 scale: 35 + 40*65/100 = 61 and 35 + 80*65/100 = 87, then
        // 0 ends the script.
        assertEquals("[[9, 61], [9, 87], [9, 0]]", SimulatedToy.written.stream().map(Arrays::toString).collect(Collectors.toList()).toString());
        List<Map<String, Object>> told = Harness.server.takeChat(partnerUid);
        // Exactly one chat message must reach the partner per shock.
        assertEquals(1, told.size());
        assertEquals("sendActivityVibration", ((Map<?, ?>) told.get(0).get("ext")).get("ChatStatus"));

        // ios:close closes the page
        assertFalse(web.isFinishing());
        // The link must finish the page at once, with no looper idling in between.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, links.get(1)));
        assertTrue(web.isFinishing());
    }
}
