/*
 * Shows a vertical list of items fetched from one server endpoint, with each row loading two
 * images by URL, and broadcasts the tapped item over EventBus. The constructor inflates the
 * layout, wires the adapter and starts the request, and the response callback fills the adapter.
 * Attaching registers the view with the default EventBus. Detaching unregisters it and cancels any
 * request still tagged with this view.
 */
package com.syraro.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.syraro.android.R;
import com.syraro.android.base.ApiError;
import com.syraro.android.base.EventMessage;
import com.syraro.android.models.ActModel;
import com.syraro.android.models.SignModel;
import com.syraro.android.net.ApiCallback;
import com.syraro.android.net.ApiEndpoints;
import com.syraro.android.utils.ImageLoader;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RightActLayout extends RelativeLayout {
	RecyclerView recyclerView;
	ActAdapter adapter;

	public RightActLayout(@NonNull Context context) {
		this(context, null);
	}

	public RightActLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RightActLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		this(context, attrs, defStyleAttr, 0);
	}

	public RightActLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		View view = View.inflate(context, R.layout.view_right_act, this);
		recyclerView = view.findViewById(R.id.recycler_view);
		// 设置布局管理器
		recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
		// The adapter starts without data, so rows appear only once the request callback adds
		// them.
		adapter = new ActAdapter(R.layout.item_act, null);
		adapter.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
				// The parameter named adapter shadows the field, so the outer field is reached
				// through RightActLayout.this. The two codes and the tapped item go out as one
				// EventMessage.
				EventBus.getDefault().post(new EventMessage(20480, 20482, RightActLayout.this.adapter.getItem(position)));
			}
		});
		recyclerView.setAdapter(adapter);
		// The request starts at construction, before the view is attached to a window.
		getModeAct();

	}

	private void getModeAct() {
		SignModel signModel = new SignModel(ApiEndpoints.getInstance().buildUrl("v1/modeact/getModeAct"), false, false, new String[0]);
		// Tagged with this view so that onDetachedFromWindow can cancel the request by tag.
		OkGo.<ActModel>post(signModel.url).tag(this).upJson(signModel.params).execute(new ApiCallback<ActModel>(signModel) {
			@Override
			public void onFailure(ApiError apiError) {
			}

			@Override
			public void onResult(ActModel actModel) {
				// Only a response code of 0 adds rows; any other code leaves the list unchanged.
				if (actModel.code == 0) {
					// Reverses the response list in place, so rows show in the opposite order to
					// the server's, and appends them after any existing rows.
					Collections.reverse(actModel.data);
					adapter.addData(actModel.data);
				}
			}
		});
	}

	/**
	 * Binds each DataBean to item_act: hdPng loads into img_info and hdBiaoqian into img_tag, both
	 * through the shared ImageLoader.
	 */
	public class ActAdapter extends BaseQuickAdapter<ActModel.DataBean, BaseViewHolder> {

		public ActAdapter(int layoutResId, @Nullable List<ActModel.DataBean> data) {
			super(layoutResId, data);
		}

		@Override
		protected void convert(@NonNull BaseViewHolder helper, ActModel.DataBean item) {
			ImageView bgImg = helper.getView(R.id.img_tag);
			ImageView logoImg = helper.getView(R.id.img_info);
			ImageLoader.getInstance().loadUrl(getContext(), logoImg, item.hdPng);
			ImageLoader.getInstance().loadUrl(getContext(), bgImg, item.hdBiaoqian);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The isRegistered check keeps a re-attach from registering the same subscriber twice,
		// which EventBus rejects.
		if(!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		EventBus.getDefault().unregister(this);
		OkGo.getInstance().cancelTag(this);
	}

	@Subscribe
	public void onEvent(final EventMessage event) {
		// Handling is posted to the view's message queue so it runs on the UI thread, whichever
		// thread EventBus delivered the event on.
		post(new Runnable() {
			@Override
			public void run() {
				switch (event.code) {
					default:
						break;
				}
			}
		});

	}
}
