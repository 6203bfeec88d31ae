/*
 * Connects RepairTransferReasonActivity's annotated fields and click handler to the views in its
 * layout, and undoes this in unbind. The constructor looks up each required view by id and casts
 * it into the matching field. It fails with the given description if a view is missing or of the
 * wrong type. Five clickable views get a debouncing listener that forwards to onMyViewClicked, and
 * they are also kept in this object's own fields. unbind clears the activity's fields, then uses
 * the kept references to detach the listeners, and may run only once.
 */
package com.bridanix.serveu.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bridanix.serveu.R;

public class RepairTransferReasonActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets this to null, which marks the binding as cleared.
   */
  private RepairTransferReasonActivity target;

  /**
   * Clickable views are kept here so unbind can remove their listeners after the activity's fields
   * are nulled.
   */
  private View titleBackClick;
  private View transferReasonContentClick;
  private View transferReasonContentDeleteClick;
  private View transferReasonContentOtherClick;
  private View transferReasonSureClick;

  /**
   * Uses the window's decor view as the root for every lookup.
   */
  public RepairTransferReasonActivity_ViewBinding(RepairTransferReasonActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RepairTransferReasonActivity_ViewBinding(final RepairTransferReasonActivity target,
      View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler. castView then checks that the view
    // is an ImageView.
    view = Utils.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onMyViewClicked'");
    target.titleBack = Utils.castView(view, R.id.title_back, "field 'titleBack'", ImageView.class);
    titleBackClick = view;
    // The debouncing listener ignores rapid repeated clicks and forwards the others to
    // onMyViewClicked, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyViewClicked(p0);
      }
    });
    // Views without a click handler are looked up and type-checked in a single call.
    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
    target.transferReasonName = Utils.findRequiredViewAsType(source, R.id.transfer_reason_name, "field 'transferReasonName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.transfer_reason_content, "field 'transferReasonContent' and method 'onMyViewClicked'");
    target.transferReasonContent = Utils.castView(view, R.id.transfer_reason_content, "field 'transferReasonContent'", TextView.class);
    transferReasonContentClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.transfer_reason_content_delete, "field 'transferReasonContentDelete' and method 'onMyViewClicked'");
    target.transferReasonContentDelete = Utils.castView(view, R.id.transfer_reason_content_delete, "field 'transferReasonContentDelete'", ImageView.class);
    transferReasonContentDeleteClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.transfer_reason_content_other, "field 'transferReasonContentOther' and method 'onMyViewClicked'");
    target.transferReasonContentOther = Utils.castView(view, R.id.transfer_reason_content_other, "field 'transferReasonContentOther'", TextView.class);
    transferReasonContentOtherClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyViewClicked(p0);
      }
    });
    target.transferReasonContentOtherLayout = Utils.findRequiredViewAsType(source, R.id.transfer_reason_content_other_layout, "field 'transferReasonContentOtherLayout'", LinearLayout.class);
    // line is a plain View, so no cast is needed.
    target.line = Utils.findRequiredView(source, R.id.transfer_reason_content_other_line, "field 'line'");
    view = Utils.findRequiredView(source, R.id.transfer_reason_sure, "field 'transferReasonSure' and method 'onMyViewClicked'");
    target.transferReasonSure = Utils.castView(view, R.id.transfer_reason_sure, "field 'transferReasonSure'", TextView.class);
    transferReasonSureClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RepairTransferReasonActivity target = this.target;
    // A second call throws here, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are cleared so the activity no longer refers to its views.
    target.titleBack = null;
    target.titleName = null;
    target.transferReasonName = null;
    target.transferReasonContent = null;
    target.transferReasonContentDelete = null;
    target.transferReasonContentOther = null;
    target.transferReasonContentOtherLayout = null;
    target.line = null;
    target.transferReasonSure = null;

    // Each listener is removed from its stored view before that reference is dropped.
    titleBackClick.setOnClickListener(null);
    titleBackClick = null;
    transferReasonContentClick.setOnClickListener(null);
    transferReasonContentClick = null;
    transferReasonContentDeleteClick.setOnClickListener(null);
    transferReasonContentDeleteClick = null;
    transferReasonContentOtherClick.setOnClickListener(null);
    transferReasonContentOtherClick = null;
    transferReasonSureClick.setOnClickListener(null);
    transferReasonSureClick = null;
  }
}
