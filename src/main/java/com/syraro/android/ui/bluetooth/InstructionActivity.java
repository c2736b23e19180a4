/*
 * Shows a product's instruction manual as a vertical list of numbered JPEG pages taken from the
 * app's assets. initView picks an asset folder and a page count from the product type in the
 * launch intent, and for one product also from the UI language. It then builds the page URLs and
 * hands them to an adapter that loads each one into an image view.
 */
package com.syraro.android.ui.bluetooth;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.syraro.android.R;
import com.syraro.android.base.SuperBaseActivity;
import com.syraro.android.utils.CommonUtils;
import com.syraro.android.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import com.syraro.android.utils.DebugLog;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class InstructionActivity extends SuperBaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    String productType;

    @Override
    protected void initView() {
        // The extra must be non-null, because the layout choice below compares productType outside
        // the try.
        productType = getIntent().getStringExtra("EXTRA_STRING");
        DebugLog.e(productType);
        tvTitle.setText(getString(R.string.bluetooth_sub_instruction));
        try {
            // Unknown product types keep the field defaults, so they list 16 pages from the asset
            // root.
            if(productType.equals("Pink_Punch")){
                String myLanguage = CommonUtils.getMyLanguage();
                if (myLanguage.equals("zh-CN")) {
                    imageBaseUrl = "file:///android_asset/instructions/zh/";
                    imageCount = 16;
                }else if (myLanguage.equals("zh-TW")) {
                    imageBaseUrl = "file:///android_asset/instructions/tw/";
                    imageCount = 16;
                }else if (myLanguage.equals("ja-JP")) {
                    imageBaseUrl = "file:///android_asset/instructions/us/";
                    imageCount = 16;
                }else {
                    imageBaseUrl = "file:///android_asset/instructions/us/";
                    imageCount = 16;
                }
            }else if (productType.equals("SyraRo_Peachu")) {
                imageBaseUrl = "file:///android_asset/instructions/taozi_zh/";
                imageCount = 16;
            }else if (productType.equals("SyraRo_DreamBunny")) {
                imageBaseUrl = "file:///android_asset/instructions/tuzi_zh/";
                imageCount = 7;
            }else if (productType.equals("SyraRo_Peacaron")) {
                imageBaseUrl = "file:///android_asset/instructions/peacaron_zh/";
                imageCount = 18;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));

        // The Peacaron manual uses its own item layout; both layouts must contain ivImage for
        // convert to find.
        if(productType.equals("SyraRo_Peacaron")) {
            recyclerView.setAdapter(new InstructionAdapter(R.layout.instruction_item_peacaron, buildImageUrls(imageBaseUrl)));
        }else {
            recyclerView.setAdapter(new InstructionAdapter(R.layout.instruction_item, buildImageUrls(imageBaseUrl)));
        }
    }

    /**
     * Field initialisers run before initView, so these defaults hold until a matching branch
     * overrides them.
     */
    int imageCount = 16;
    private String imageBaseUrl = "file:///android_asset/";
    /**
     * Reads imageCount from the field rather than a parameter, so it must run after the count is
     * chosen; with tuzi_zh and 7 it yields 0.jpg through 6.jpg.
     */
    private List<String> buildImageUrls(String base) {
        List<String> result = new ArrayList<>();
        for (int i = 0; i < imageCount; i++) {
            result.add(base + i + ".jpg");
        }
        return result;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_instruction;
    }

    @OnClick({R.id.ivBack})
    public void onClick() {
        finish();
    }

    private class InstructionAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        public InstructionAdapter(int layoutResId, @Nullable List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(@NotNull BaseViewHolder helper, String item) {
            // Called for each row as views are recycled, so every bind loads the image for that
            // row's URL again.
            ImageView view = helper.getView(R.id.ivImage);
            ImageLoader.getInstance().loadUrl(activity, view, item);
        }
    }
}
