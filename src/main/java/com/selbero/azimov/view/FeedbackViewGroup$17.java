package com.selbero.azimov.view;

import android.content.DialogInterface;

/**
 * This dialog button opens showConfirmationDialog again; it sends nothing itself.
 */
class FeedbackViewGroup$17
  implements DialogInterface.OnClickListener
{
  final FeedbackViewGroup feedbackViewGroup;

  FeedbackViewGroup$17(FeedbackViewGroup feedbackViewGroup)
  {
    this.feedbackViewGroup = feedbackViewGroup;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int which)
  {
    feedbackViewGroup.showConfirmationDialog();
  }
}
