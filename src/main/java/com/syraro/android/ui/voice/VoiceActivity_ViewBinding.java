/*
 * ButterKnife binding for VoiceActivity. The constructor looks up the required AudioLayout in the
 * given root view, which defaults to the window's decor view, and assigns it to the activity's
 * field; unbind clears that field again.
 */
package com.syraro.android.ui.voice;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syraro.android.R;
import com.syraro.android.views.AudioLayout;

public class VoiceActivity_ViewBinding implements Unbinder {
   private VoiceActivity target;

   @UiThread
   public VoiceActivity_ViewBinding(VoiceActivity target) {
      this(target, target.getWindow().getDecorView());
   }

   @UiThread
   public VoiceActivity_ViewBinding(VoiceActivity target, View source) {
      this.target = target;
      target.audioLayout = Utils.findRequiredViewAsType(source, R.id.audioLayout, "field 'audioLayout'", AudioLayout.class);
   }

   @Override
   @CallSuper
   public void unbind() {
      VoiceActivity target = this.target;
      // unbind may run only once, because a second call finds target already null and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      target.audioLayout = null;
   }
}
