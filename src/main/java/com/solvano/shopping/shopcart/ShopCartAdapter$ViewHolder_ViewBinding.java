/*
 * Wires a shop-cart row's views into the fields of a ShopCartAdapter.ViewHolder and sends their
 * clicks to that holder's onClick. The constructor looks each view up by id under the row root.
 * Where the field has a narrower type it casts the view, and it keeps every clickable view in a
 * private field. unbind later clears the holder's fields and detaches those listeners.
 * Construction must happen before any holder field is read, and unbind may run only once per
 * instance, since a second call throws.
 */
package com.solvano.shopping.shopcart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvano.lib.view.SwipeItemLayout;
import com.solvano.shopping.R;

public class ShopCartAdapter$ViewHolder_ViewBinding<T extends ShopCartAdapter.ViewHolder> implements Unbinder {
  /**
   * Holder being filled in; unbind sets it to null, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Clickable views are kept here, apart from the holder's fields, so unbind can detach their
   * listeners, including those for tv_subtract and tv_add, which have no holder field.
   */
  private View viewChkSelect;

  private View viewTitleCheckbox;

  private View viewSwipeDelete;

  private View viewSubtract;

  private View viewGoodsType;

  private View viewTitle;

  private View viewEditGoodsCount;

  private View viewRightText;

  private View viewAdd;

  /**
   * Must run on the UI thread; if a required id is missing from source, Utils throws, and the
   * message names the field or method given in the description string.
   */
  @UiThread
  public ShopCartAdapter$ViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    target.swipeItemLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeItemLayout'", SwipeItemLayout.class);
    View view;
    // The same View object goes both into the holder field and into this handle, so clearing the
    // holder field in unbind does not lose the reference needed to drop its listener.
    view = Utils.findRequiredView(source, R.id.swipe_delete, "field 'swipeDelete' and method 'onClick'");
    target.swipeDelete = view;
    viewSwipeDelete = view;
    // DebouncingOnClickListener ignores a click that follows another before its reset has been
    // posted back to the main thread, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.chk_select, "field 'chkSelect' and method 'onClick'");
    // The view is kept uncast for listener cleanup and cast to CheckBox only for the holder field.
    target.chkSelect = Utils.castView(view, R.id.chk_select, "field 'chkSelect'", CheckBox.class);
    viewChkSelect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.goodsImg = Utils.findRequiredViewAsType(source, R.id.riv_goods_img, "field 'goodsImg'", ImageView.class);
    target.goodsName = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'goodsName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_goods_type, "field 'goodsType' and method 'onClick'");
    target.goodsType = Utils.castView(view, R.id.tv_goods_type, "field 'goodsType'", TextView.class);
    viewGoodsType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.goodsPrice = Utils.findRequiredViewAsType(source, R.id.tv_goods_price, "field 'goodsPrice'", TextView.class);
    target.goodsCount = Utils.findRequiredViewAsType(source, R.id.tv_goods_count, "field 'goodsCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.et_goods_count, "field 'editGoodsCount' and method 'onClick'");
    target.editGoodsCount = Utils.castView(view, R.id.et_goods_count, "field 'editGoodsCount'", EditText.class);
    viewEditGoodsCount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // layoutEdit stays a plain View; the adapter only toggles its visibility.
    target.layoutEdit = Utils.findRequiredView(source, R.id.layout_edit, "field 'layoutEdit'");
    target.goodsOut = Utils.findRequiredViewAsType(source, R.id.tv_goods_out, "field 'goodsOut'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_top_title, "field 'mTitleView' and method 'onClick'");
    target.mTitleView = view;
    viewTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTitleFullCut = Utils.findRequiredViewAsType(source, R.id.tv_full_cut, "field 'mTitleFullCut'", TextView.class);
    target.mTitleContent = Utils.findRequiredViewAsType(source, R.id.tv_title_content, "field 'mTitleContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_right_text, "field 'mTitleRigthText' and method 'onClick'");
    target.mTitleRigthText = Utils.castView(view, R.id.tv_right_text, "field 'mTitleRigthText'", TextView.class);
    viewRightText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_title, "field 'mTitleCheckbox' and method 'onClick'");
    target.mTitleCheckbox = Utils.castView(view, R.id.cb_title, "field 'mTitleCheckbox'", CheckBox.class);
    viewTitleCheckbox = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // tv_subtract and tv_add bind only the click method, so their effect reaches the holder
    // through the shared onClick, which branches on view id.
    view = Utils.findRequiredView(source, R.id.tv_subtract, "method 'onClick'");
    viewSubtract = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add, "method 'onClick'");
    viewAdd = view;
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
    // Calling unbind twice is a state error rather than a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every holder field lets the row's views be released even if the holder object
    // outlives them.
    target.swipeItemLayout = null;
    target.swipeDelete = null;
    target.chkSelect = null;
    target.goodsImg = null;
    target.goodsName = null;
    target.goodsType = null;
    target.goodsPrice = null;
    target.goodsCount = null;
    target.editGoodsCount = null;
    target.layoutEdit = null;
    target.goodsOut = null;
    target.mTitleView = null;
    target.mTitleFullCut = null;
    target.mTitleContent = null;
    target.mTitleRigthText = null;
    target.mTitleCheckbox = null;

    // Each of the nine listeners is removed before its handle is dropped; the anonymous listeners
    // capture target, so leaving them attached would keep the holder reachable from its views.
    viewSwipeDelete.setOnClickListener(null);
    viewSwipeDelete = null;
    viewChkSelect.setOnClickListener(null);
    viewChkSelect = null;
    viewGoodsType.setOnClickListener(null);
    viewGoodsType = null;
    viewEditGoodsCount.setOnClickListener(null);
    viewEditGoodsCount = null;
    viewTitle.setOnClickListener(null);
    viewTitle = null;
    viewRightText.setOnClickListener(null);
    viewRightText = null;
    viewTitleCheckbox.setOnClickListener(null);
    viewTitleCheckbox = null;
    viewSubtract.setOnClickListener(null);
    viewSubtract = null;
    viewAdd.setOnClickListener(null);
    viewAdd = null;

    // Cleared last, so the null check at the top rejects any later call.
    this.target = null;
  }
}
