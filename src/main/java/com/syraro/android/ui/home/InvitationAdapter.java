/*
 * Fills each row of a list of invitation log entries with the invited account's small avatar and
 * nickname, using BaseQuickAdapter's own data list and the row layout id given to the constructor.
 */
package com.syraro.android.ui.home;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.syraro.android.R;
import com.syraro.android.models.InvitationLogModel;
import com.syraro.android.utils.ImageLoader;

import java.util.List;

public class InvitationAdapter extends BaseQuickAdapter<InvitationLogModel.InvitationLogInfo, BaseViewHolder> {

    public InvitationAdapter(int layoutResId, @Nullable List<InvitationLogModel.InvitationLogInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, InvitationLogModel.InvitationLogInfo item) {
        // Reads item.accountInfo twice without a null check, so an entry with no account throws
        // here while its row is being bound.
        ImageLoader.getInstance().loadBackground(getContext(), helper.getView(R.id.iv_avatar), item.accountInfo.smallAvatar);
        helper.setText(R.id.tvDeviceName, item.accountInfo.nickname);
    }
}
