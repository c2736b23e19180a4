/*
 * Builds a shop entry screen with a title, a language-dependent shop button and a four-page
 * looping banner whose images also depend on the language. Four indicator dots follow the selected
 * page. initView reads the language into a field before it sets the banner adapter, because
 * BannerPagerAdapter.createItem reads that field when it builds each page. Tapping the shop button
 * opens the configured web URL in the app's web activity, and the back button finishes the screen.
 * openShop and canOpenTaobao check for installed apps; openShop sends view intents through
 * openUrl, which swallows any failure.
 */
package com.syraro.android.ui.shop;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.syraro.android.App;
import com.syraro.android.R;
import com.syraro.android.base.SuperBaseActivity;
import com.syraro.android.utils.CommonUtils;
import com.syraro.android.views.looppager.AutoPlayViewPager;
import com.syraro.android.views.looppager.LoopPagerAdapter;

import java.util.Arrays;
import java.util.List;

import com.syraro.android.utils.DebugLog;

public class GShopActivity extends SuperBaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_goShop)
    ImageView ivGoShop;
    @BindView(R.id.viewPager)
    AutoPlayViewPager viewPager;
    @BindView(R.id.indicator1)
    ImageView indicator1;
    @BindView(R.id.indicator2)
    ImageView indicator2;
    @BindView(R.id.indicator3)
    ImageView indicator3;
    @BindView(R.id.indicator4)
    ImageView indicator4;
    /**
     * Type codes that openShop compares against: 1 opens the configured web page, while 2 and 3
     * each open their app through a custom-scheme URI when its package is installed.
     */
    private final int taobaoType = 1;
    private final int tmallType = 2;
    private final int jdType = 3;
    /**
     * Set in initView and read by BannerPagerAdapter.createItem; equals is called on it directly,
     * so it must be non-null before either runs.
     */
    String language;
    /**
     * Modulus used by both onPageSelected and createItem; it matches the four indicator views and
     * the four-item list given to the adapter, and both branch sets assume remainders 0 to 3.
     */
    int pageCount = 4;

    /**
     * Sends an ACTION_VIEW intent for the parsed URI; any exception, such as when no activity
     * handles the scheme, is caught and printed, so the caller gets no sign that it failed.
     */
    public static void openUrl(Activity activity, String url) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            activity.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gshop;
    }

    @Override
    protected void initView() {
        tvTitle.setText(getString(R.string.start_shop));

        // Stored before the adapter is created below, so createItem sees the same value that chose
        // the button image.
        language = CommonUtils.getMyLanguage();

        // Exact string match: any other value, including a different casing, falls through to the
        // goshop_en default.
        if (language.equals("zh-CN")) {
            ivGoShop.setBackgroundResource(R.drawable.goshop_cn);
        } else if (language.equals("zh-TW")) {
            ivGoShop.setBackgroundResource(R.drawable.goshop_tw);
        } else if (language.equals("ja-JP")) {
            ivGoShop.setBackgroundResource(R.drawable.goshop_kr);
        } else if (language.equals("ru-RU")) {
            ivGoShop.setBackgroundResource(R.drawable.goshop_ru);
        } else {
            ivGoShop.setBackgroundResource(R.drawable.goshop_en);
        }

        // Only the list's size is read, so getCount returns 4; createItem picks images from the
        // position, not from the list's values.
        BannerPagerAdapter pagerAdapter = new BannerPagerAdapter(Arrays.asList(0, 1,2, 3));
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The position is reduced modulo 4 so larger positions from a looping adapter
                // still map to one dot; e.g. position 6 gives 2 and lights indicator3. Every
                // branch sets all four dots, so exactly one stays selected.
                if (position % pageCount == 0) {
                    indicator1.setImageResource(R.drawable.indicator_selected);
                    indicator2.setImageResource(R.drawable.indicator_unselected);
                    indicator3.setImageResource(R.drawable.indicator_unselected);
                    indicator4.setImageResource(R.drawable.indicator_unselected);
                } else if (position % pageCount == 1) {
                    indicator1.setImageResource(R.drawable.indicator_unselected);
                    indicator2.setImageResource(R.drawable.indicator_selected);
                    indicator3.setImageResource(R.drawable.indicator_unselected);
                    indicator4.setImageResource(R.drawable.indicator_unselected);
                } else if (position % pageCount == 2) {
                    indicator1.setImageResource(R.drawable.indicator_unselected);
                    indicator2.setImageResource(R.drawable.indicator_unselected);
                    indicator3.setImageResource(R.drawable.indicator_selected);
                    indicator4.setImageResource(R.drawable.indicator_unselected);
                } else {
                    indicator1.setImageResource(R.drawable.indicator_unselected);
                    indicator2.setImageResource(R.drawable.indicator_unselected);
                    indicator3.setImageResource(R.drawable.indicator_unselected);
                    indicator4.setImageResource(R.drawable.indicator_selected);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Selects item 3; the listener is registered before this call, so when it reports position
        // 3, 3 % 4 = 3 selects the last branch and highlights indicator4.
        viewPager.setCurrentItem(pageCount-1);
    }

    /**
     * Banner pages whose image depends on both the position modulo pageCount and the outer
     * activity's language field, which is why it is an inner class rather than a static one.
     */
    public class BannerPagerAdapter extends LoopPagerAdapter {
        private List<Integer> items;

        public BannerPagerAdapter(List<Integer> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            // A null list yields zero pages instead of a NullPointerException from size().
            if (items == null) {
                return 0;
            }

            return items.size();
        }

        @Override
        public View createItem(LayoutInflater inflater, int position) {
            // Inflated without a parent and returned unattached, so the caller decides where the
            // page view goes.
            View view = inflater.inflate(R.layout.item_shop_image, null, false);
            ImageView imageView =  view.findViewById(R.id.iv_image);
            // Each remainder picks a drawable per language, e.g. remainder 2 gives goshop_tip_7
            // for ru-RU and goshop_tip_5 for any unlisted language; remainder 1 shows goshop_tip_2
            // for every language.
            if (position % pageCount == 0) {
                if (language.equals("zh-CN")) {
                    imageView.setImageResource(R.drawable.goshop_tip_3);
                } else if (language.equals("zh-TW")) {
                    imageView.setImageResource(R.drawable.goshop_tip_3);
                } else if (language.equals("ja-JP")) {
                    imageView.setImageResource(R.drawable.goshop_tip_1);
                } else if (language.equals("ru-RU")) {
                    imageView.setImageResource(R.drawable.goshop_tip_1);
                } else {
                    imageView.setImageResource(R.drawable.goshop_tip_1);
                }
            } else if (position % pageCount == 1) {
                if (language.equals("zh-CN")) {
                    imageView.setImageResource(R.drawable.goshop_tip_2);
                } else if (language.equals("zh-TW")) {
                    imageView.setImageResource(R.drawable.goshop_tip_2);
                } else if (language.equals("ja-JP")) {
                    imageView.setImageResource(R.drawable.goshop_tip_2);
                } else if (language.equals("ru-RU")) {
                    imageView.setImageResource(R.drawable.goshop_tip_2);
                } else {
                    imageView.setImageResource(R.drawable.goshop_tip_2);
                }
            } else if (position % pageCount == 2) {
                if (language.equals("zh-CN")) {
                    imageView.setImageResource(R.drawable.goshop_tip_4);
                } else if (language.equals("zh-TW")) {
                    imageView.setImageResource(R.drawable.goshop_tip_4);
                } else if (language.equals("ja-JP")) {
                    imageView.setImageResource(R.drawable.goshop_tip_6);
                } else if (language.equals("ru-RU")) {
                    imageView.setImageResource(R.drawable.goshop_tip_7);
                } else {
                    imageView.setImageResource(R.drawable.goshop_tip_5);
                }
            } else {
                if (language.equals("zh-CN")) {
                    imageView.setImageResource(R.drawable.pic_shop3);
                } else if (language.equals("zh-TW")) {
                    imageView.setImageResource(R.drawable.pic_shop3);
                } else if (language.equals("ja-JP")) {
                    imageView.setImageResource(R.drawable.pic_shop5);
                } else if (language.equals("ru-RU")) {
                    imageView.setImageResource(R.drawable.pic_shop6);
                } else {
                    imageView.setImageResource(R.drawable.pic_shop4);
                }
            }

            return view;
        }
    }

    /**
     * Dispatches on the type codes above, and an unknown type does nothing. Type 1 needs the app
     * config to be loaded, otherwise nothing happens. Types 2 and 3 check the installed-package
     * list first and only write a log line when the app is missing.
     */
    public void openShop(int type) {
        if (type == taobaoType) {
              if (App.getInstance().getConfig() != null) {
                CommonUtils.startWebActivity(activity, App.getInstance().getConfig().taobaoUrl, false);
            }
        } else if (type == tmallType) {
            if (CommonUtils.isPkgInInstalledList(this, "com.tmall.wireless")) {
                openUrl(this, "tmall://page.tm/shop?shopId=185441148");
            } else {
                DebugLog.log("OPEN_SHOP", "您还没有安装天猫客户端！");
            }
        } else if (type == jdType) {
            if (CommonUtils.isPkgInInstalledList(this, "com.jingdong.app.mall")) {
                openUrl(this, "openapp.jdmobile://virtual?params=%7B%22sourceValue%22:%220_productDetail_97%22,%22des%22:%22productDetail%22,%22skuId%22:%22185441148%22,%22category%22:%22jump%22,%22sourceType%22:%22PCUBE_CHANNEL%22%7D");
            } else {
                DebugLog.log("OPEN_SHOP", "您还没有安装淘宝客户端！");
            }
        }
    }

    /**
     * Asks the package manager whether any activity can handle the custom-scheme shop URI;
     * resolveActivity returns null when nothing matches, which gives false.
     */
    public boolean canOpenTaobao() {
        Uri uri = Uri.parse("taobao://shop.m.taobao.com/shop/shop_index.htm?shop_id=427040503");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(getPackageManager());
        DebugLog.print("----" + componentName);
        return componentName != null;
    }

    /**
     * Both ids route here. The go-shop case opens the configured URL in the app's web activity and
     * does nothing if the config has not been loaded yet.
     */
    @OnClick({R.id.iv_back, R.id.iv_goShop})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_goShop:
                if (App.getInstance().getConfig() != null) {
                    CommonUtils.startWebActivity(activity, App.getInstance().getConfig().taobaoUrl, false);
                }
                break;
            default:
                break;
        }
    }
}
