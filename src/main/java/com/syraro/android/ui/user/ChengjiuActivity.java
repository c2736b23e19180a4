/*
 * Shows the user's achievements in a three-column grid fetched from the v1/account/getmyach
 * endpoint. initView creates the adapter and attaches it to the RecyclerView before starting the
 * request, so the response callback always has an adapter to fill. Entries whose get field is
 * "yes" are drawn at full opacity and open a detail dialog when tapped. All other entries are
 * dimmed and ignore taps. The back arrow closes the screen.
 */
package com.syraro.android.ui.user;

import com.syraro.android.utils.DebugLog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.syraro.android.R;
import com.syraro.android.base.ApiError;
import com.syraro.android.base.SuperBaseActivity;
import com.syraro.android.models.ChengjiuModel;
import com.syraro.android.models.SignModel;
import com.syraro.android.net.ApiCallback;
import com.syraro.android.net.ApiEndpoints;
import com.syraro.android.utils.CommonUtils;
import com.syraro.android.utils.ImageLoader;

import java.util.List;

public class ChengjiuActivity extends SuperBaseActivity {

    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Grid cell binder for one achievement. It sets the name and the pic2x image, and uses the
     * cell's opacity to mark the get field.
     */
    private class AchAdapter extends BaseQuickAdapter<ChengjiuModel.DataBean.AchBean, BaseViewHolder>{

        public AchAdapter(int layoutResId, @Nullable List<ChengjiuModel.DataBean.AchBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, ChengjiuModel.DataBean.AchBean item) {
            helper.setText(R.id.tvAch, item.name);
            LinearLayout parent = helper.getView(R.id.llItem);
            // Only the exact string "yes" gives full opacity. Any other value, such as "Yes" or
            // "no", renders the whole llItem row at 50%.
            if (item.get.equals("yes")) {
                parent.setAlpha(1.0f);
            } else {
                parent.setAlpha(0.5f);
            }

            ImageLoader.getInstance().loadUrl(activity, helper.getView(R.id.ivImage), item.pic2x);
        }
    }

    AchAdapter achAdapter;

    private void loadAchievements() {
        // An empty parameter array is passed, so the endpoint receives no caller-supplied fields.
        final SignModel signModel = new SignModel(ApiEndpoints.getInstance().buildUrl("v1/account/getmyach"), false, false, new String[0]);
        DebugLog.d(signModel.toString());
        // Tagging with this ties the request to the activity, so it can be looked up or cancelled
        // by that tag.
        OkGo.<ChengjiuModel>post(signModel.url).tag(this)
                .upJson(signModel.params)
                .execute(new ApiCallback<ChengjiuModel>(signModel) {
                    @Override
                    public void onFailure(ApiError e) {
                         DebugLog.d(e.toString());
                    }

                    @Override
                    public void onResult(ChengjiuModel response) {
                        // Only code 0 replaces the grid contents. Any other code leaves the grid
                        // as it was, and failures are only logged.
                        if(response.code==0){
                            achAdapter.setNewInstance(response.data.ach);
                        }
                    }
                });
    }

    @OnClick({R.id.ivBack, R.id.footer})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            // The footer is bound for clicks but has no action here.
            case R.id.footer:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chengjiu;
    }

    @Override
    protected void initView() {
        tvTitle.setText(getString(R.string.title_chengjiu));
        // The adapter starts with no data. setNewInstance in the request callback supplies the
        // list later.
        achAdapter = new AchAdapter(R.layout.item_chengjiu, null);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        recyclerView.setAdapter(achAdapter);
        loadAchievements();
        achAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                ChengjiuModel.DataBean.AchBean item = achAdapter.getItem(position);
                // Taps on entries whose get is not "yes" are ignored, matching the dimmed look set
                // in convert.
                if (item.get.equals("yes")) {CommonUtils.showChengjiuDialog(activity, item);}
            }
        });
    }
}
