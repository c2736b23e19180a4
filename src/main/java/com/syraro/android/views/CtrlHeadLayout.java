/*
 * Header bar that shows a friend's avatar and name, with a menu button. It starts invisible.
 * bindHeader fills it in and wires the menu button to post an event on the default EventBus rather
 * than call a listener directly.
 */
package com.syraro.android.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syraro.android.R;
import com.syraro.android.base.EventMessage;
import com.syraro.android.base.SuperBaseActivity;
import com.syraro.android.utils.ImageLoader;

import org.greenrobot.eventbus.EventBus;

public class CtrlHeadLayout extends RelativeLayout {

    ScaleImageLoadingButton titleView;
    ImageView avatarView, menuButton;

    private HeaderClickListener clickListener;

    public CtrlHeadLayout(@NonNull Context context) {
        this(context, null);
    }

    public CtrlHeadLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CtrlHeadLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CtrlHeadLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        View root = inflate(context, R.layout.layout_view_head, this);
        root.setBackgroundColor(Color.BLACK);

        titleView = root.findViewById(R.id.btn_ctrl_head_title);
        avatarView = root.findViewById(R.id.iv_ctrl_head_friend_avatar);
        menuButton = root.findViewById(R.id.iv_ctrl_menu_click);

        // Hidden from construction; nothing in this class makes it visible again.
        setVisibility(View.INVISIBLE);
    }

    SuperBaseActivity activity;

    public void bindHeader(final SuperBaseActivity activity, final String uid, String avatarUrl, final String nickname) {
        this.activity = activity;
        // The avatar is loaded through ImageLoader as the ImageView's background, not as its image
        // content.
        ImageLoader.getInstance().loadBackground(getContext(), avatarView, avatarUrl);
        titleView.setText(nickname);

        // Each call to bindHeader replaces the previous menu listener.
        menuButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Broadcast to every EventMessage subscriber; receivers pick out events by these
                // two codes, so changing the codes changes who reacts.
                EventBus.getDefault().post(new EventMessage(36864, 36867));
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public interface HeaderClickListener {

        void onClick(View v);
    }

    public void setViewClickListener(HeaderClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
