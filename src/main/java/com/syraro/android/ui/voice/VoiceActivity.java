/*
 * Voice call screen: on setup it reads the signed-in account and posts an invite code to the
 * account lookup endpoint. When an account comes back, it passes the channel id, that account's
 * uid and its numeric invite code to the AudioLayout. The request is asynchronous, so the
 * Bluetooth text message at the end of initView goes out before the lookup result arrives.
 * requestPermission checks and requests a single runtime permission.
 */
package com.syraro.android.ui.voice;

import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.lzy.okgo.OkGo;
import com.syraro.android.App;
import com.syraro.android.R;
import com.syraro.android.base.ApiError;
import com.syraro.android.base.SuperBaseActivity;
import com.syraro.android.models.InvitationUserModel;
import com.syraro.android.models.SignModel;
import com.syraro.android.models.UserInfo;
import com.syraro.android.net.ApiCallback;
import com.syraro.android.net.ApiEndpoints;
import com.syraro.android.utils.BleController;
import com.syraro.android.views.AudioLayout;

import com.syraro.android.utils.DebugLog;

public class VoiceActivity extends SuperBaseActivity {
    private static final int REQUEST_CODE = 22;

    @BindView(R.id.audioLayout)
    AudioLayout audioLayout;

    UserInfo.AccountBean myAccount;
    UserInfo.AccountBean invitedAccount;

    String channelId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_voice;
    }

    @Override
    protected void initView() {
        myAccount = App.getInstance().getUserInfo().account;
        DebugLog.log(myAccount.toString());

        String url = ApiEndpoints.getInstance().buildUrl("v1/account/getaccountbyinvitecode");
        // The invite code sent depends on whether the current uid equals the fixed uid; every
        // other uid gets the second code.
        String inviteCode = App.getInstance().getUid().equals("6722685517927809024") ? "999231" : "805119";
        SignModel invitationSignData = new SignModel(url, false, false, "inviteCode", inviteCode);
        // tag(this) ties the request to this activity so OkGo can cancel it by tag; the callback
        // runs later with the parsed InvitationUserModel.
        OkGo.<InvitationUserModel>post(invitationSignData.url).tag(this).upJson(invitationSignData.params).execute(new ApiCallback<InvitationUserModel>(invitationSignData) {
            @Override
            public void onFailure(ApiError error) {
            }

            @Override
            public void onResult(InvitationUserModel model) {
                UserInfo.AccountBean accountBean = model.data;
                if (accountBean != null) {
                    invitedAccount = accountBean;
                    channelId = "6706573312706740225#6722685517927809024";
                    DebugLog.log("channelID:  " + channelId);
                    // Integer.valueOf throws NumberFormatException if inviteCode is not a decimal
                    // int, and channelId is set only on this path.
                    audioLayout.setCallInfo(VoiceActivity.this, channelId, invitedAccount.uid, Integer.valueOf(invitedAccount.inviteCode));
                } else {
                    // A null data field means no account matched, so the server's message is shown
                    // and the AudioLayout is left unconfigured.
                    showInfoDialog(getString(R.string.voice_call), model.message, getString(R.string.confirm));
                }
            }
        });

        BleController.getInstance().sendTxtMessage("ChatHardware", myAccount.uid, "test", "ChatHardwareProgress", "10", "HardwareConnectExt", "");
    }

    public boolean requestPermission(String permission, int requestCode) {
        // Returns true without prompting when the permission is already granted; otherwise it
        // starts the system request and returns false, and the outcome arrives in the activity's
        // permission result callback under requestCode.
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
            return false;
        } else {
            return true;
        }
    }
}
