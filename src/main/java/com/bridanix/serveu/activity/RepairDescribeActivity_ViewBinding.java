/*
 * Binds RepairDescribeActivity's text input, voice playback views and title bar to fields. Taps on
 * play, delete, back and the title action all go to target.onViewClicked. unbind reverses the
 * bindings and listeners, and the activity's fields are only valid between the two.
 */
package com.bridanix.serveu.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bridanix.serveu.R;
import com.bridanix.serveu.view.numberprogress.NumberProgressBar;

public class RepairDescribeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind to mark the binding as cleared.
   */
  private RepairDescribeActivity target;

  /**
   * The four views that got listeners, kept so unbind can detach them.
   */
  private View describeVoicePlayClick;
  private View describeVoiceDeleteClick;
  private View titleBackClick;
  private View titleSureClick;

  /**
   * Searches from the window's decor view, so the content view must already be set when this runs.
   */
  public RepairDescribeActivity_ViewBinding(RepairDescribeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RepairDescribeActivity_ViewBinding(final RepairDescribeActivity target, View source) {
    this.target = target;

    View view;
    // describeContent is looked up as an EditText; a view of another type makes the lookup throw.
    target.describeContent = Utils.findRequiredViewAsType(source, R.id.describe_content, "field 'describeContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.describe_voice_play, "field 'describeVoicePlay' and method 'onViewClicked'");
    target.describeVoicePlay = Utils.castView(view, R.id.describe_voice_play, "field 'describeVoicePlay'", ImageView.class);
    describeVoicePlayClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The total time, start and end labels and the progress bar are bound as fields only, with no
    // listener.
    target.describeVoiceTotalTime = Utils.findRequiredViewAsType(source, R.id.describe_voice_total_time, "field 'describeVoiceTotalTime'", TextView.class);
    target.describeVoiceTimeStart = Utils.findRequiredViewAsType(source, R.id.describe_voice_time_start, "field 'describeVoiceTimeStart'", TextView.class);
    target.describeVoiceTimeEnd = Utils.findRequiredViewAsType(source, R.id.describe_voice_time_end, "field 'describeVoiceTimeEnd'", TextView.class);
    target.describeVoiceProgressBar = Utils.findRequiredViewAsType(source, R.id.describe_voice_progressBar, "field 'describeVoiceProgressBar'", NumberProgressBar.class);
    // The delete button's field is ivDelete even though its id is describe_voice_delete; both
    // names must exist exactly as written.
    view = Utils.findRequiredView(source, R.id.describe_voice_delete, "field 'ivDelete' and method 'onViewClicked'");
    target.ivDelete = Utils.castView(view, R.id.describe_voice_delete, "field 'ivDelete'", ImageView.class);
    describeVoiceDeleteClick = view;
    // All four listeners share onViewClicked, so the activity tells them apart only from the View
    // passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The title bar is bound after the content views; each lookup stands alone, so this order has
    // no effect.
    view = Utils.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onViewClicked'");
    target.titleBack = Utils.castView(view, R.id.title_back, "field 'titleBack'", ImageView.class);
    titleBackClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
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
  }

  @Override
  public void unbind() {
    RepairDescribeActivity target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's view fields become null; activity code that runs after this must not use
    // them.
    target.describeContent = null;
    target.describeVoicePlay = null;
    target.describeVoiceTotalTime = null;
    target.describeVoiceTimeStart = null;
    target.describeVoiceTimeEnd = null;
    target.describeVoiceProgressBar = null;
    target.ivDelete = null;
    target.titleBack = null;
    target.titleName = null;
    target.titleSure = null;

    // Exactly the four listeners set in the constructor are removed, through the views stored in
    // this class.
    describeVoicePlayClick.setOnClickListener(null);
    describeVoicePlayClick = null;
    describeVoiceDeleteClick.setOnClickListener(null);
    describeVoiceDeleteClick = null;
    titleBackClick.setOnClickListener(null);
    titleBackClick = null;
    titleSureClick.setOnClickListener(null);
    titleSureClick = null;
  }
}
