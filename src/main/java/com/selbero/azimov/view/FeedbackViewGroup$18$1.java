package com.selbero.azimov.view;

import com.selbero.azimov.R;
import com.selbero.azimov.model.otto.BusProvider;
import com.selbero.azimov.services.FeedbackSyncApi;
import com.selbero.azimov.util.ViewUtil;

import de.keyboardsurfer.android.widget.crouton.Style;

/**
 * Runs after a successful submit.
 */
class FeedbackViewGroup$18$1
  implements Runnable
{
  final FeedbackViewGroup$18 finishListener;

  FeedbackViewGroup$18$1(FeedbackViewGroup$18 finishListener)
  {
    this.finishListener = finishListener;
  }

  @Override
  public void run()
  {
    // The message is "submitted_confirmation_text" from access$1900, with
    // feedback_submit_successful as the fallback.
    ViewUtil.displayMsgOnUI(FeedbackViewGroup.access$600(finishListener.feedbackViewGroup),
        FeedbackViewGroup.access$1900(finishListener.feedbackViewGroup)
        .optString("submitted_confirmation_text",
        finishListener.feedbackViewGroup.getContext().getString(R.string.feedback_submit_successful)), Style.INFO);
    if (!finishListener.feedbackSyncApi.allowsRepost())
    {
      // 8 is View.GONE. access$2202 receives false before the rebuild, and initDataSet then gets
      // the serial and getTypeShort of access$2300 plus access$400.
      FeedbackViewGroup.access$2000(finishListener.feedbackViewGroup).setVisibility(8);
      FeedbackViewGroup.access$500(finishListener.feedbackViewGroup).setVisibility(8);
      FeedbackViewGroup.access$2100(finishListener.feedbackViewGroup);
      FeedbackViewGroup.access$2202(finishListener.feedbackViewGroup, false);
      finishListener.feedbackViewGroup.initDataSet(Integer.toString(FeedbackViewGroup.access$2300(finishListener.feedbackViewGroup).serial()),
          FeedbackViewGroup.access$2300(finishListener.feedbackViewGroup).getTypeShort(),
          FeedbackViewGroup.access$400(finishListener.feedbackViewGroup));
    }
    else
    {
      FeedbackViewGroup.access$2000(finishListener.feedbackViewGroup).setEnabled(true);
      FeedbackViewGroup.access$2000(finishListener.feedbackViewGroup).setText(R.string.submit_feedback);
    }
    // access$2400 may be null and is hidden only when set.
    if (FeedbackViewGroup.access$2400(finishListener.feedbackViewGroup) != null)
      FeedbackViewGroup.access$2400(finishListener.feedbackViewGroup).setVisibility(8);
    // Posted last, after the view changes.
    BusProvider.post(new FeedbackSyncApi.FeedbackSent());
  }
}
