/*
 * Connects ChengjiuActivity's views to its fields and routes clicks on ivBack and footer to
 * onViewClicked, then undoes all of it in unbind. The one-argument constructor searches the
 * activity window's decor view, while the two-argument one accepts any root view. unbind may run
 * only once; a second call throws IllegalStateException.
 */
package com.syraro.android.ui.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syraro.android.R;

public class ChengjiuActivity_ViewBinding implements Unbinder {
  private ChengjiuActivity target;

  private View viewIvBack;

  private View viewFooter;

  @UiThread
  public ChengjiuActivity_ViewBinding(ChengjiuActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChengjiuActivity_ViewBinding(final ChengjiuActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout. The description string names
    // the field and method for that error message.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // DebouncingOnClickListener passes each click on through doClick. The back arrow and the
    // footer therefore both reach the same onViewClicked switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.footer, "method 'onViewClicked'");
    viewFooter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChengjiuActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first so that a repeated unbind hits the check above.
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.recyclerView = null;

    // The listeners are removed because each one holds the activity. After this the views no
    // longer point back at it.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewFooter.setOnClickListener(null);
    viewFooter = null;
  }
}
