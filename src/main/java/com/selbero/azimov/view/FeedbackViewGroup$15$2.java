package com.selbero.azimov.view;

import android.widget.Button;
import android.widget.Toast;

import com.selbero.azimov.R;

/**
 * Runs after a failed submit: shows a toast, then restores the label and enabled state of
 * whichever button was disabled.
 */
class FeedbackViewGroup$15$2
  implements Runnable
{
  final FeedbackViewGroup$15 outerListener;

  FeedbackViewGroup$15$2(FeedbackViewGroup$15 outerListener)
  {
    this.outerListener = outerListener;
  }

  @Override
  public void run()
  {
    Toast.makeText(outerListener.this$0.mActivity, R.string.feedback_submit_failed, Toast.LENGTH_LONG).show();
    Button button;
    // -1 means the did-not-attend button started the submit.
    if ((outerListener.this$0.mRequiredFeedbackAnswer != null) && (outerListener.this$0.mRequiredFeedbackAnswer.intValue() == -1))
    {
      button = outerListener.this$0.mDidNotAttendBtn;
      button.setText(R.string.feedbacks_did_not_attend);
    }
    else
    {
      button = outerListener.this$0.mSubmitButton;
      button.setText(R.string.submit_feedback);
    }
    button.setEnabled(true);
  }
}
