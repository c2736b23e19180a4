/*
 * Binds a list of avatar entries from the config model into a RecyclerView, one cell per entry,
 * using whichever item layout the caller passes in.
 */
package com.syraro.android.ui.user;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.syraro.android.R;
import com.syraro.android.models.ConfigModel;
import com.syraro.android.utils.ImageLoader;

import java.util.List;

public class AvatarAdapter extends BaseQuickAdapter<ConfigModel.ConfigBean.AvatarUrlBean, BaseViewHolder> {
    public AvatarAdapter(int layoutResId, @Nullable List<ConfigModel.ConfigBean.AvatarUrlBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, ConfigModel.ConfigBean.AvatarUrlBean item) {
        // Each cell loads the entry's big URL into the ivAvatar view through the shared
        // ImageLoader, using the adapter's own context.
        ImageLoader.getInstance().loadBackground(getContext(), helper.getView(R.id.ivAvatar), item.big);
    }
}
