/*
 * Wires FindPhoneServicePasswordActivity to its layout. The two option rows get click listeners
 * that forward to sendMsn and callPhone. The pager gets one page listener that forwards selection
 * and scroll events. unbind nulls the activity fields and detaches exactly those listeners, and it
 * may run only once per binding.
 */
package com.altevia.gfb.main.etakeout.phoneauth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.altevia.gfb.R;
import com.altevia.gfb.main.etakeout.OptionsItemView;

public class FindPhoneServicePasswordActivity_ViewBinding<T extends FindPhoneServicePasswordActivity> implements Unbinder {
  protected T target;

  private View viewSendMsn;

  private View viewCallPhone;

  private View viewClecsPage;

  /**
   * Kept so unbind can remove this particular listener without touching any others on the pager.
   */
  private ViewPager.OnPageChangeListener clecsPageChangeListener;

  @UiThread
  public FindPhoneServicePasswordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rl_send_msn, "field 'mTivMsn' and method 'sendMsn'");
    target.mTivMsn = Utils.castView(view, R.id.rl_send_msn, "field 'mTivMsn'", OptionsItemView.class);
    viewSendMsn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.sendMsn();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_call_phone, "field 'mTivPhone' and method 'callPhone'");
    target.mTivPhone = Utils.castView(view, R.id.rl_call_phone, "field 'mTivPhone'", OptionsItemView.class);
    viewCallPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.callPhone(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.vp_clecs, "field 'mVpClecsPage', method 'onClecsPageChange', and method 'onClecsPageSelected'");
    target.mVpClecsPage = Utils.castView(view, R.id.vp_clecs, "field 'mVpClecsPage'", ViewPager.class);
    viewClecsPage = view;
    // A single listener covers both annotated pager methods: selection passes the position
    // through, and scrolling ignores its offsets.
    clecsPageChangeListener = new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageSelected(int position) {
        target.onClecsPageSelected(position);
      }

      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        target.onClecsPageChange();
      }

      // Scroll state changes are not forwarded to the activity.
      @Override
      public void onPageScrollStateChanged(int state) {
      }
    };
    ((ViewPager) view).addOnPageChangeListener(clecsPageChangeListener);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mTivMsn = null;
    target.mTivPhone = null;
    target.mVpClecsPage = null;

    viewSendMsn.setOnClickListener(null);
    viewSendMsn = null;
    viewCallPhone.setOnClickListener(null);
    viewCallPhone = null;
    ((ViewPager) viewClecsPage).removeOnPageChangeListener(clecsPageChangeListener);
    clecsPageChangeListener = null;
    viewClecsPage = null;

    this.target = null;
  }
}
