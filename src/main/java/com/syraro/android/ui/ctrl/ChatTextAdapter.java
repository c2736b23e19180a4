/*
 * Binds each chat message's content text into the message button of the layout chosen for its item
 * type.
 */
package com.syraro.android.ui.ctrl;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.syraro.android.R;
import com.syraro.android.models.ChatMessageInfo;
import com.syraro.android.views.ScaleImageLoadingButton;

import java.util.List;

/**
 * Shows chat messages. Type 11 uses layout R.layout.item_chat_left_text and type 12 uses item_chat_text_right. Both
 * layouts need an sb_message_text ScaleImageLoadingButton, because convert casts to it.
 */
public class ChatTextAdapter
        extends BaseMultiItemQuickAdapter<ChatMessageInfo, BaseViewHolder> {

    public ChatTextAdapter(List<ChatMessageInfo> data) {
        super(data);
        // BaseMultiItemQuickAdapter picks the layout by each item's type, so only these two types
        // have a layout registered.
        addItemType(ChatMessageInfo.TEXT_LEFT, R.layout.item_chat_left_text);
        addItemType(ChatMessageInfo.TEXT_RIGHT, R.layout.item_chat_text_right);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder vh, ChatMessageInfo item) {
        // The switch has a case only for the two registered types, and any other type is left
        // unbound.
        switch (vh.getItemViewType()) {
            case ChatMessageInfo.TEXT_LEFT:
            case ChatMessageInfo.TEXT_RIGHT:
                ((ScaleImageLoadingButton) vh.getView(R.id.sb_message_text)).setText(item.content);
                break;
        }
    }
}
