/*
 * Chat panel view that shows one conversation's messages, sends typed text, and offers close,
 * report and re-invite actions. bindChat supplies the activity and conversation id, and the report
 * and invite handlers call methods on that activity, so bindChat must run before those buttons are
 * tapped. Outgoing text is handed to BleController. Incoming messages arrive as EventMessage
 * events on the default EventBus and are appended to the list on the UI thread. A scroll listener
 * keeps scrollOffset current so that the PanelSwitchHelper built in bindChat shifts the list only
 * as far as the keyboard would cover it.
 */
package com.syraro.android.views;

import com.effective.android.panel.PanelSwitchHelper;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.lzy.okgo.OkGo;
import com.syraro.android.R;
import com.syraro.android.base.ApiError;
import com.syraro.android.base.EventMessage;
import com.syraro.android.base.SuperBaseActivity;
import com.syraro.android.models.ChatMessageInfo;
import com.syraro.android.models.InvitationLogModel;
import com.syraro.android.models.SignModel;
import com.syraro.android.models.UserCheckBean;
import com.syraro.android.net.ApiCallback;
import com.syraro.android.net.ApiEndpoints;
import com.syraro.android.ui.ctrl.ChatTextAdapter;
import com.syraro.android.ui.home.InvitationActivity;
import com.syraro.android.utils.BleController;

import java.util.List;
import java.util.Locale;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.effective.android.panel.interfaces.ContentScrollMeasurer;

public class ChatLayout extends RelativeLayout {

    private SuperBaseActivity activity;
    private String chatId;
    /**
     * Empty space in pixels between the bottom of the last visible message and the list's padded
     * bottom edge; it stays 0 until the list first scrolls.
     */
    private int scrollOffset = 0;

    private ScaleImageLoadingButton reportButton;
    private ScaleImageLoadingButton inviteButton;
    private ImageView closeButton;
    private EditText inputEdit;
    private TextView sendView;
    private RecyclerView messageList;

    private ChatViewListener viewClickListener;
    /**
     * Created in bindChat and null before that, which is why the close handler checks it.
     */
    public PanelSwitchHelper helper;

    public ChatLayout(@NonNull Context context) {
        this(context, null);
    }

    public ChatLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ChatLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        View root = inflate(context, R.layout.layout_view_chat, this);
        // Top padding of 10 design mm, converted to pixels by AutoSize so it scales with the
        // screen.
        setPadding(0, AutoSizeUtils.mm2px(context, 10), 0, 0);
        root.setBackgroundColor(Color.BLACK);

        reportButton = root.findViewById(R.id.btn_push_right);
        inviteButton = root.findViewById(R.id.btn_push_left);
        closeButton = root.findViewById(R.id.iv_close);
        inputEdit = root.findViewById(R.id.editTextMessage);
        sendView = root.findViewById(R.id.chatSendMessage);
        messageList = root.findViewById(R.id.messageList);

        // The guard avoids the exception EventBus throws when the same subscriber registers twice;
        // the matching unregister is in onDetachedFromWindow.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        // Recomputes scrollOffset after every scroll from the last attached child, which is the
        // lowest visible row in a vertical, non-reversed LinearLayoutManager.
        messageList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    View itemView;
                    int childCount = recyclerView.getChildCount();
                    if (childCount > 0) {
                        itemView = recyclerView.getChildAt(childCount - 1);
                        int lastItemBottom = itemView.getBottom();
                        // Example: a list height of 1200, bottom padding of 20 and a last row
                        // bottom of 900 give an offset of 280 px of free space below the messages.
                        scrollOffset = messageList.getHeight() - messageList.getPaddingBottom() - lastItemBottom;
                    }
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides rather than removes the view, so it stays attached, keeps its EventBus
                // registration and keeps its conversation until it is detached.
                setVisibility(INVISIBLE);
                if (helper != null) {
                    // Returns the panel helper to its idle state so the keyboard or panel does not
                    // stay open behind the hidden view.
                    helper.resetState();
                }
                if (viewClickListener != null)
                    viewClickListener.onClick(v);
            }
        });

        reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks for confirmation first; the report request is sent only from the dialog's
                // confirm button.
                activity.showTitleDialog(activity.getString(R.string.btn_chat_report_title),
                        activity.getString(R.string.btn_chat_report_tip),
                        activity.getString(R.string.btn_confirm), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Builds the signed feedback request with fixed content and type
                                // fields; neither chatId nor any message text is included.
                                SignModel check = new SignModel(ApiEndpoints.getInstance().buildUrl("v1/system/feedback"),
                                        false, false,
                                        "content", "聊天举报",  "type", "1");
                                OkGo.<UserCheckBean>post(check.url).tag(this)
                                        .upJson(check.params).execute(new ApiCallback<UserCheckBean>(check) {
                                    @Override
                                    public void onFailure(ApiError error) {

                                    }

                                    @Override
                                    public void onResult(UserCheckBean model) {
                                        // Success is shown only through this dialog; the response
                                        // body is not read.
                                        activity.showInfoDialog(activity.getString(R.string.dialog_confirm),
                                                activity.getString(R.string.invite_report_tip_2),
                                                activity.getString(R.string.btn_confirm));
                                    }
                                });
                            }
                        });
            }
        });

        sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank input is ignored. The list is not updated here: messages, including ones
                // flagged isSelf, are appended when onEvent receives them.
                if (!TextUtils.isEmpty(inputEdit.getText())) {
                    BleController.getInstance().sendChatMessage("ChatMessage",
                            chatId, inputEdit.getText().toString());
                    // Input is cleared right after the text is handed to BleController.
                    inputEdit.setText("");
                }
            }
        });

        inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.showTitleDialog(activity.getString(R.string.btn_chat_reconnect_title),
                        activity.getString(R.string.chat_reconnect_tip_des),
                        activity.getString(R.string.btn_confirm), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The loading state stays until one of the callbacks below calls
                                // showText.
                                inviteButton.showLoading();
                                // Fetches the user's invite log with no extra parameters; onResult
                                // matches the entries against chatId.
                                SignModel query = new SignModel(ApiEndpoints.getInstance().buildUrl("v1/account/getmyinvitelog"),
                                        false, false);
                                OkGo.<InvitationLogModel>post(query.url).tag(this)
                                        .upJson(query.params).execute(new ApiCallback<InvitationLogModel>(query) {
                                    @Override
                                    public void onFailure(ApiError error) {
                                        // Restores the button label so it can be tapped again
                                        // after a failed lookup.
                                        inviteButton.showText();
                                        activity.showTopToastSafelyAsync(error.message);
                                    }

                                    @Override
                                    public void onResult(InvitationLogModel model) {
                                        // Every invite-log entry whose account uid equals chatId
                                        // gets its own delete request. Each one that succeeds
                                        // sends the disconnect message and finishes the activity.
                                        // With no such entry the button just leaves loading.
                                        boolean found = false;
                                        for (int i = 0; i < model.data.size(); i ++) {
                                            if (model.data.get(i).accountInfo.uid.equals(chatId)) {
                                                found = true;
                                                SignModel del = new SignModel(ApiEndpoints.getInstance().buildUrl("v1/account/delsingleinvitelog"),
                                                        false, false, "inviteId", model.data.get(i).id);
                                                OkGo.<UserCheckBean>post(del.url).tag(this)
                                                        .upJson(del.params).execute(new ApiCallback<UserCheckBean>(del) {
                                                    @Override
                                                    public void onFailure(ApiError error) {
                                                        inviteButton.showText();
                                                        activity.showTopToastSafelyAsync(error.message);
                                                    }

                                                    @Override
                                                    public void onResult(UserCheckBean model) {
                                                        inviteButton.showText();
                                                        // The tip text is always taken from the
                                                        // Chinese-locale resources, not the device locale,
                                                        // before it is sent to the peer.
                                                        String tip = InvitationActivity.getLocalizedResources(activity, Locale.CHINA)
                                                                .getString(R.string.dialog_chat_tip);
                                                        BleController.getInstance().sendChatMessage("VoiceInviterDisconnect", chatId, tip);
                                                        // Finishing the activity detaches this view, which
                                                        // then deletes the conversation in
                                                        // onDetachedFromWindow.
                                                        activity.finish();
                                                    }
                                                });
                                            }
                                        }
                                        // Runs straight after the loop. found records whether any
                                        // delete request was started, and those requests restore
                                        // the button themselves when they answer.
                                        if (!found) {
                                            inviteButton.showText();
                                        }
                                    }
                                });
                            }
                        });
            }
        });
    }

    /**
     * Returns null until bindChat has run.
     */
    public PanelSwitchHelper getHelper() {
        return helper;
    }

    /**
     * Null until the setup posted by bindChat finds a stored conversation; onEvent checks it
     * before adding messages.
     */
    ChatTextAdapter chatAdapter;

    /**
     * Stores the activity and conversation id, builds the keyboard and panel helper, and loads
     * stored messages. A second call replaces the helper and, if a conversation is found, the
     * adapter.
     */
    public void bindChat(final SuperBaseActivity activity, final String chatId) {
        this.activity = activity;
        this.chatId = chatId;

        helper = new PanelSwitchHelper.Builder(activity)
                .logTrack(false)
                .addContentScrollMeasurer(new ContentScrollMeasurer() {
                    @Override
                    public int getScrollDistance(int keyboardHeight) {
                        // Example: with a 700 px keyboard and a scrollOffset of 280, the list
                        // scrolls by 420, so only the part of the keyboard that would hide
                        // messages moves them. With an offset of 0 the full keyboard height is
                        // used.
                        return keyboardHeight - scrollOffset;
                    }

                    @Override
                    public int getScrollViewId() {
                        // Only the message list is shifted by the helper, not the whole layout.
                        return R.id.messageList;
                    }
                })
                .build(false);

        // Deferred with post, so the list is set up after the current message has been handled
        // rather than inside bindChat.
        messageList.post(new Runnable() {
            @Override
            public void run() {
                EMConversation conversation = EMClient.getInstance().chatManager().getConversation(chatId);
                // With no stored conversation the list gets no layout manager or adapter and
                // chatAdapter stays null, so later incoming messages are not shown, though the
                // listener is still told of them.
                if (conversation == null) return;

                List<EMMessage> chatMessages = conversation.getAllMessages();
                messageList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
                // BleController converts the stored messages into the adapter's item list.
                chatAdapter = new ChatTextAdapter(BleController.getInstance().toChatMessageList(chatMessages));
                messageList.setAdapter(chatAdapter);
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        if (chatId != null) {
            // Deletes the stored conversation for chatId through the chat manager, so its history
            // is not kept after the view goes away; this is skipped when bindChat never ran.
            EMClient.getInstance().chatManager().deleteConversation(chatId, true);
        }
    }

    /**
     * Subscribed with EventBus's default thread mode, so the handler runs on the posting thread;
     * post moves the work onto the UI thread before any view is touched.
     */
    @Subscribe
    public void onEvent(final EventMessage event) {
        post(new Runnable() {
            @Override
            public void run() {
                // incoming chat message event
                if (event.code == 28672 &&
                        event.arg == 28680 && chatId != null) {
                    // The payload is cast without a type check, so events with these two codes
                    // must carry a ChatMessageInfo.
                    ChatMessageInfo message = (ChatMessageInfo) event.payload;
                    // Only messages from the other side reach onMessage; the user's own messages
                    // are still added to the list below.
                    if (!message.isSelf && viewClickListener != null)
                        viewClickListener.onMessage(message.content);
                    if (chatAdapter != null) {
                        chatAdapter.addData(message);
                        scrollToBottom();
                    }
                }
            }
        });
    }

    public void setViewClickListener(ChatViewListener viewClickListener) {
        this.viewClickListener = viewClickListener;
    }

    /**
     * Callbacks for the host: onMessage is called for each incoming message not sent by this user,
     * and onClick for a click on the close button.
     */
    public interface ChatViewListener {

        void onMessage(String content);

        void onClick(View v);
    }

    /**
     * Posted so it runs after the adapter has handled the insertion; callers must make sure
     * chatAdapter is non-null, as onEvent does.
     */
    private void scrollToBottom() {
        post(new Runnable() {
            @Override
            public void run() {
                // Scrolls to the last index, itemCount - 1; after an insertion the count is at
                // least 1, so the index is not negative.
                messageList.scrollToPosition(chatAdapter.getItemCount() - 1);
            }
        });
    }
}
