package com.syraro.android.models;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Chat list entry whose item type tells a multi-type adapter which layout to use.
 */
public class ChatMessageInfo implements MultiItemEntity{
    public String content;
    public boolean isSelf;
    private int itemType;
    public static final int TEXT_LEFT = 11;
    public static final int TEXT_RIGHT = 12;
    public static final int IMG = 21;

    /**
     * Not checked against the constants below; any int is accepted.
     */
    public ChatMessageInfo(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
