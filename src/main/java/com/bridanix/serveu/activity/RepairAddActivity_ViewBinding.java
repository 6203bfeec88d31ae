/*
 * Wires RepairAddActivity's fields to views found by id and sends every clickable view's taps to
 * target.onViewClicked, then undoes all of it in unbind. The constructor fills the activity's
 * fields and keeps each view that got a listener in a field of its own, so unbind can detach
 * exactly the listeners it set. The activity's fields are only valid between construction and
 * unbind. A missing id or a view of the wrong type makes the lookups throw with the quoted field
 * description.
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
import com.bridanix.serveu.view.numberprogress.NumberProgressBar;

/**
 * One instance serves one activity for one bind/unbind cycle.
 */
public class RepairAddActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private RepairAddActivity target;

  /**
   * Each of these holds a view that got a listener, so unbind can clear it without relying on the
   * activity's fields.
   */
  private View titleBackClick;
  private View titleSureClick;
  private View categoryLayoutClick;
  private View urgentLayoutClick;
  private View locationLayoutClick;
  private View describeLayoutClick;
  private View voicePauseClick;
  private View voicePlayClick;
  /**
   * The three add-image and three delete-image views have no named field on the activity; they are
   * kept here for their listeners and reach the activity only as entries in addImgs and
   * deleteImgs.
   */
  private View repairAddImg1Click;
  private View repairAddImg2Click;
  private View repairAddImg3Click;
  private View repairDeleteImg1Click;
  private View repairDeleteImg2Click;
  private View repairDeleteImg3Click;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set when
   * this constructor runs.
   */
  public RepairAddActivity_ViewBinding(RepairAddActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the root searched for every id; target is final so the listeners below can call back
   * into it.
   */
  public RepairAddActivity_ViewBinding(final RepairAddActivity target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the exception message if the id is not found.
    view = Utils.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onViewClicked'");
    // castView checks the type and throws with the same description if title_back is not an
    // ImageView.
    target.titleBack = Utils.castView(view, R.id.title_back, "field 'titleBack'", ImageView.class);
    titleBackClick = view;
    // DebouncingOnClickListener ignores clicks until a post on the main thread turns clicks back
    // on, so a very fast second tap on any bound view is dropped rather than calling onViewClicked
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // title_name is bound to a field only and gets no listener.
    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_sure, "field 'titleSure' and method 'onViewClicked'");
    target.titleSure = Utils.castView(view, R.id.title_sure, "field 'titleSure'", TextView.class);
    titleSureClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Category, urgent, location and describe rows are each found, cast and hooked to the same
    // onViewClicked, which gets the tapped View as its only clue to which row fired.
    view = Utils.findRequiredView(source, R.id.repair_category_layout, "field 'categoryLayout' and method 'onViewClicked'");
    target.categoryLayout = Utils.castView(view, R.id.repair_category_layout, "field 'categoryLayout'", LinearLayout.class);
    categoryLayoutClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These three TextViews are bound as fields without listeners.
    target.categoryContent = Utils.findRequiredViewAsType(source, R.id.repair_category_content, "field 'categoryContent'", TextView.class);
    target.repairPerson = Utils.findRequiredViewAsType(source, R.id.repair_person, "field 'repairPerson'", TextView.class);
    target.repairPhone = Utils.findRequiredViewAsType(source, R.id.repair_phone, "field 'repairPhone'", TextView.class);
    // The id is written with a capital U, repair_Urgent_layout, and must match the layout's id
    // exactly or the lookup throws.
    view = Utils.findRequiredView(source, R.id.repair_Urgent_layout, "field 'urgentLayout' and method 'onViewClicked'");
    target.urgentLayout = Utils.castView(view, R.id.repair_Urgent_layout, "field 'urgentLayout'", LinearLayout.class);
    urgentLayoutClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The urgent icon and text are bound for the activity to update; only their enclosing row
    // takes taps.
    target.urgentIv = Utils.findRequiredViewAsType(source, R.id.repair_Urgent_iv, "field 'urgentIv'", ImageView.class);
    target.urgentContent = Utils.findRequiredViewAsType(source, R.id.repair_Urgent_content, "field 'urgentContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.repair_location_layout, "field 'locationLayout' and method 'onViewClicked'");
    target.locationLayout = Utils.castView(view, R.id.repair_location_layout, "field 'locationLayout'", LinearLayout.class);
    locationLayoutClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.locationContent = Utils.findRequiredViewAsType(source, R.id.repair_location_content, "field 'locationContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.repair_describe_layout, "field 'describeLayout' and method 'onViewClicked'");
    target.describeLayout = Utils.castView(view, R.id.repair_describe_layout, "field 'describeLayout'", LinearLayout.class);
    describeLayoutClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.describeContent = Utils.findRequiredViewAsType(source, R.id.repair_describe_content, "field 'describeContent'", TextView.class);
    // voiceLayout is a field only; unlike the pause and play buttons inside the voice area it gets
    // no listener.
    target.voiceLayout = Utils.findRequiredViewAsType(source, R.id.repair_voice_layout, "field 'voiceLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.repair_voice_pause, "field 'voicePause' and method 'onViewClicked'");
    target.voicePause = Utils.castView(view, R.id.repair_voice_pause, "field 'voicePause'", ImageView.class);
    voicePauseClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Pause and play are separate views, each with its own field and listener, so both can be
    // shown or hidden independently.
    view = Utils.findRequiredView(source, R.id.repair_voice_play, "field 'voicePlay' and method 'onViewClicked'");
    target.voicePlay = Utils.castView(view, R.id.repair_voice_play, "field 'voicePlay'", ImageView.class);
    voicePlayClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The progress bar and both time labels are bound without listeners.
    target.voiceProgressBar = Utils.findRequiredViewAsType(source, R.id.repair_voice_progressBar, "field 'voiceProgressBar'", NumberProgressBar.class);
    target.voiceTimeStart = Utils.findRequiredViewAsType(source, R.id.repair_voice_time_start, "field 'voiceTimeStart'", TextView.class);
    target.voiceTimeEnd = Utils.findRequiredViewAsType(source, R.id.repair_voice_time_end, "field 'voiceTimeEnd'", TextView.class);
    // The add-image views are bound twice: here only for their click listeners, and again below
    // into addImgs.
    view = Utils.findRequiredView(source, R.id.repair_add_img_1, "method 'onViewClicked'");
    repairAddImg1Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.repair_add_img_2, "method 'onViewClicked'");
    repairAddImg2Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.repair_add_img_3, "method 'onViewClicked'");
    repairAddImg3Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.repair_delete_img_1, "method 'onViewClicked'");
    repairDeleteImg1Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.repair_delete_img_2, "method 'onViewClicked'");
    repairDeleteImg2Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.repair_delete_img_3, "method 'onViewClicked'");
    repairDeleteImg3Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // listFilteringNull keeps argument order, so addImgs.get(0) is repair_add_img_1; because every
    // lookup is required, none is null and the list always has three entries.
    target.addImgs = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.repair_add_img_1, "field 'addImgs'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.repair_add_img_2, "field 'addImgs'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.repair_add_img_3, "field 'addImgs'", ImageView.class));
    // deleteImgs and videoTimes follow the same order, so index i in addImgs, deleteImgs and
    // videoTimes refers to the views numbered i+1.
    target.deleteImgs = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.repair_delete_img_1, "field 'deleteImgs'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.repair_delete_img_2, "field 'deleteImgs'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.repair_delete_img_3, "field 'deleteImgs'", ImageView.class));
    target.videoTimes = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.repair_video_time_1, "field 'videoTimes'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.repair_video_time_2, "field 'videoTimes'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.repair_video_time_3, "field 'videoTimes'", TextView.class));
  }

  /**
   * Must be called at most once; a second call throws.
   */
  @Override
  public void unbind() {
    RepairAddActivity target = this.target;
    // target doubles as the bound flag: non-null means bound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets, so an exception later in this method still leaves the
    // binding marked as cleared.
    this.target = null;

    // Nulling the fields drops the activity's references to its views; activity code that runs
    // after unbind will find them null.
    target.titleBack = null;
    target.titleName = null;
    target.titleSure = null;
    target.categoryLayout = null;
    target.categoryContent = null;
    target.repairPerson = null;
    target.repairPhone = null;
    target.urgentLayout = null;
    target.urgentIv = null;
    target.urgentContent = null;
    target.locationLayout = null;
    target.locationContent = null;
    target.describeLayout = null;
    target.describeContent = null;
    target.voiceLayout = null;
    target.voicePause = null;
    target.voicePlay = null;
    target.voiceProgressBar = null;
    target.voiceTimeStart = null;
    target.voiceTimeEnd = null;
    target.addImgs = null;
    target.deleteImgs = null;
    target.videoTimes = null;

    // Listeners are removed through the views stored in this class, not the activity fields just
    // nulled, which is why each clicked view was kept here.
    titleBackClick.setOnClickListener(null);
    titleBackClick = null;
    titleSureClick.setOnClickListener(null);
    titleSureClick = null;
    categoryLayoutClick.setOnClickListener(null);
    categoryLayoutClick = null;
    urgentLayoutClick.setOnClickListener(null);
    urgentLayoutClick = null;
    locationLayoutClick.setOnClickListener(null);
    locationLayoutClick = null;
    describeLayoutClick.setOnClickListener(null);
    describeLayoutClick = null;
    voicePauseClick.setOnClickListener(null);
    voicePauseClick = null;
    voicePlayClick.setOnClickListener(null);
    voicePlayClick = null;
    repairAddImg1Click.setOnClickListener(null);
    repairAddImg1Click = null;
    repairAddImg2Click.setOnClickListener(null);
    repairAddImg2Click = null;
    repairAddImg3Click.setOnClickListener(null);
    repairAddImg3Click = null;
    repairDeleteImg1Click.setOnClickListener(null);
    repairDeleteImg1Click = null;
    repairDeleteImg2Click.setOnClickListener(null);
    repairDeleteImg2Click = null;
    repairDeleteImg3Click.setOnClickListener(null);
    repairDeleteImg3Click = null;
  }
}
