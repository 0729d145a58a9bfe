/*
 * Dialog button listener that calls showConfirmationDialog on the FeedbackViewGroup given to its
 * constructor, whichever button was pressed; the which argument is ignored.
 */
package com.selbero.azimov.view;

import android.content.DialogInterface;

/**
 * This dialog button opens showConfirmationDialog again; it sends nothing itself.
 */
class FeedbackConfirmationDialogListener
  implements DialogInterface.OnClickListener
{
  final FeedbackViewGroup feedbackViewGroup;

  FeedbackConfirmationDialogListener(FeedbackViewGroup feedbackViewGroup)
  {
    this.feedbackViewGroup = feedbackViewGroup;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int which)
  {
    feedbackViewGroup.showConfirmationDialog();
  }
}
