package com.selbero.azimov.view;

import android.widget.Button;
import android.widget.Toast;

import com.selbero.azimov.R;

/**
 * Runs after a failed submit: toast, then re-enables the button that was disabled.
 */
class FeedbackViewGroup$18$2
  implements Runnable
{
  final FeedbackViewGroup$18 finishListener;

  FeedbackViewGroup$18$2(FeedbackViewGroup$18 finishListener)
  {
    this.finishListener = finishListener;
  }

  @Override
  public void run()
  {
    Toast.makeText(FeedbackViewGroup.access$600(finishListener.feedbackViewGroup), R.string.feedback_submit_failed, Toast.LENGTH_LONG).show();
    Button button;
    // When access$1100 is -1, the button is access$2400 with the did-not-attend label; otherwise
    // it is access$2000 with the submit label.
    if ((FeedbackViewGroup.access$1100(finishListener.feedbackViewGroup) != null) && (FeedbackViewGroup.access$1100(finishListener.feedbackViewGroup).intValue() == -1))
    {
      button = FeedbackViewGroup.access$2400(finishListener.feedbackViewGroup);
      button.setText(R.string.feedbacks_did_not_attend);
    }
    else
    {
      button = FeedbackViewGroup.access$2000(finishListener.feedbackViewGroup);
      button.setText(R.string.submit_feedback);
    }
    button.setEnabled(true);
  }
}
