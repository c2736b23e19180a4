/*
 * Base for fragments that inflate a subclass layout, bind its views with ButterKnife, join the
 * default EventBus, and put off data loading in lazyLoad until the fragment is visible and has a
 * view. lazyLoad runs from onViewCreated when the visibility hint is already set, or from
 * setUserVisibleHint once the view exists. On teardown it unbinds views, cancels OkGo requests
 * tagged with the fragment and unregisters from EventBus.
 */
package com.syraro.android.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dovar.dtoast.DToast;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.lzy.okgo.OkGo;
import com.syraro.android.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseFragment extends Fragment {
    protected String tag = getClass().getSimpleName();
    public View rootView;
    Unbinder unbinder;
    public FragmentActivity activity;
    /**
     * Only read in this class and never set to true here, so a subclass that wants lazyLoad to run
     * once must set it itself.
     */
    public boolean loaded = false;
    KProgressHUD progressHud;
    /**
     * True between onCreateView and onDestroyView; it keeps setUserVisibleHint from calling
     * lazyLoad before views are bound.
     */
    protected boolean viewCreated;

    public void dismissLoading() {
        if (progressHud != null) {
            progressHud.dismiss();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.i(tag, "isVisibleToUser: " + isVisibleToUser);
        // A hint that arrives before the view exists is handled later by onViewCreated.
        if (isVisibleToUser && !loaded && viewCreated) {
            lazyLoad();
        }
    }

    protected abstract void lazyLoad();

    protected abstract int getLayoutId();

    public void showLoading() {
        if (progressHud == null) {
            // The HUD is built once against the host activity and then reused; calling showLoading
            // before onAttach passes a null activity.
            progressHud = KProgressHUD.create(activity)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(true)
                    .setAnimationSpeed(2)
                    .show();
        } else {
            progressHud.show();
        }
    }

    public void showToastAsync(String text) {
        // Loading is dismissed even when the text is empty, so an empty text just ends the
        // spinner; the post to the UI thread lets background threads call this.
        dismissLoading();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                showTopToast(text);
            }
        });
    }

    public void showTopToast(String text) {
        try {
            View contentView = View.inflate(activity, R.layout.toast_success, null);
            // Shows the success layout near the top, offset 300 down; any exception is printed and
            // swallowed.
            DToast.make(activity).setView(contentView).setText(R.id.toastText, text).setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 300).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // The check keeps a recreated view from registering twice, because unregistering happens
        // only in onDestroy and not in onDestroyView.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        viewCreated = true;
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(tag, "onDestroy");
        OkGo.getInstance().cancelTag(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
        unbinder.unbind();
    }

    @Subscribe
    public void onEvent(EventMessage message) {
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Unlike setUserVisibleHint, this path does not check loaded.
        if (getUserVisibleHint()) {
            lazyLoad();
        }
    }
}
