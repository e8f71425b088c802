/*
 * Connects QuestionForCreditAct's timer label, submit button and list to the views with those ids.
 * Clicks on the submit and change buttons go through DebouncingOnClickListener to its onClick. A
 * missing view makes construction fail through the required-view lookup. unbind clears the three
 * fields and both click listeners, and a second call throws IllegalStateException.
 */
package com.altevia.gfb.main.etakeout.ci.ciquestion;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.altevia.gfb.R;

public class QuestionForCreditAct_ViewBinding<T extends QuestionForCreditAct> implements Unbinder {
  protected T target;

  /**
   * The two clickable views are kept so unbind can detach their listeners; btn_change has no field
   * on the target.
   */
  private View viewBtnFeedCommit;

  private View viewBtnChange;

  @UiThread
  public QuestionForCreditAct_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvTimer = Utils.findRequiredViewAsType(source, R.id.tv_timer, "field 'tvTimer'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_feed_commit, "field 'btnFeedCommit' and method 'onClick'");
    target.btnFeedCommit = Utils.castView(view, R.id.btn_feed_commit, "field 'btnFeedCommit'", Button.class);
    viewBtnFeedCommit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.lvQuestion = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lvQuestion'", ListView.class);
    view = Utils.findRequiredView(source, R.id.btn_change, "method 'onClick'");
    viewBtnChange = view;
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
    T target = this.target;
    // target is nulled at the end of unbind, so this check stops a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTimer = null;
    target.btnFeedCommit = null;
    target.lvQuestion = null;

    viewBtnFeedCommit.setOnClickListener(null);
    viewBtnFeedCommit = null;
    viewBtnChange.setOnClickListener(null);
    viewBtnChange = null;

    this.target = null;
  }
}
