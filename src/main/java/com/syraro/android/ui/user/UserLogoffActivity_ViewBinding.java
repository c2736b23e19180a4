/*
 * Connects UserLogoffActivity's layout to the activity's fields by id and type checks, and gives
 * each clickable view a debouncing listener. Every listener passes the view to the target's
 * onClick, whose switch decides the action by view id. Each clicked view is also kept here,
 * because unbind needs those references to detach the listeners. unbind clears the activity's
 * fields and these references, and a second call throws.
 */
package com.syraro.android.ui.user;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syraro.android.R;
import com.syraro.android.views.PassWordLayout;

public class UserLogoffActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; a null value means unbind has already run.
   */
  private UserLogoffActivity target;

  /**
   * These references exist so unbind can remove each listener, even from views the activity never
   * stores.
   */
  private View viewIvBack;

  private View viewTvSendMsgTime;

  private View viewTvSendLogoff;

  /**
   * tvSubmit and btnNext have no activity field, only a listener.
   */
  private View viewTvSubmit;

  private View viewBtnNext;

  @UiThread
  public UserLogoffActivity_ViewBinding(UserLogoffActivity target) {
    // Searches the whole window from the decor view, so the activity's content view must be set
    // before this runs or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserLogoffActivity_ViewBinding(final UserLogoffActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, naming the field and method from this string
    // in the error.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.llFirstPage = Utils.findRequiredViewAsType(source, R.id.llFirstPage, "field 'llFirstPage'", LinearLayout.class);
    target.llSMSPage = Utils.findRequiredViewAsType(source, R.id.llSMSPage, "field 'llSMSPage'", LinearLayout.class);
    target.tvUserText = Utils.findRequiredViewAsType(source, R.id.tvUserText, "field 'tvUserText'", TextView.class);
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    // codeLayout must be a PassWordLayout in the layout; any other type fails this cast.
    target.codeLayout = Utils.findRequiredViewAsType(source, R.id.codeLayout, "field 'codeLayout'", PassWordLayout.class);
    target.tvSendMsgOk = Utils.findRequiredViewAsType(source, R.id.tvSendMsgOk, "field 'tvSendMsgOk'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvSendMsgTime, "field 'tvSendMsgTime' and method 'onClick'");
    target.tvSendMsgTime = Utils.castView(view, R.id.tvSendMsgTime, "field 'tvSendMsgTime'", TextView.class);
    viewTvSendMsgTime = view;
    // Debouncing drops a second tap while the first is still being handled, so a double tap cannot
    // start two SMS requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSendLogoff, "field 'tvSendLogoff' and method 'onClick'");
    target.tvSendLogoff = Utils.castView(view, R.id.tvSendLogoff, "field 'tvSendLogoff'", TextView.class);
    viewTvSendLogoff = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Listener only: tvSubmit is found and wired to onClick, but no field on the activity receives
    // it.
    view = Utils.findRequiredView(source, R.id.tvSubmit, "method 'onClick'");
    viewTvSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnNext, "method 'onClick'");
    viewBtnNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserLogoffActivity target = this.target;
    // Guards against a second call, which would otherwise hit the already-null references below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.llFirstPage = null;
    target.llSMSPage = null;
    target.tvUserText = null;
    target.checkbox = null;
    target.codeLayout = null;
    target.tvSendMsgOk = null;
    // After this, the activity's countdown callbacks see null here, which their null checks rely
    // on.
    target.tvSendMsgTime = null;
    target.tvSendLogoff = null;

    // Detaching the listeners removes the views' references to the anonymous listeners, which
    // capture the activity.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvSendMsgTime.setOnClickListener(null);
    viewTvSendMsgTime = null;
    viewTvSendLogoff.setOnClickListener(null);
    viewTvSendLogoff = null;
    viewTvSubmit.setOnClickListener(null);
    viewTvSubmit = null;
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
  }
}
