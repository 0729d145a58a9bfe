package com.selbero.azimov.view;

import com.selbero.azimov.services.AttendeeApi;

/**
 * On activation, passes the stored softRefresh to access$1400. Failure and cancel do nothing.
 */
class FeedbackViewGroup$16
  implements AttendeeApi.OnAttendeeActivatedListener
{
  final FeedbackViewGroup feedbackViewGroup;
  final boolean softRefresh;

  FeedbackViewGroup$16(FeedbackViewGroup feedbackViewGroup, boolean softRefresh)
  {
    this.feedbackViewGroup = feedbackViewGroup;
    this.softRefresh = softRefresh;
  }

  @Override
  public void onAttendeeActivated(boolean profileJustCreated)
  {
    FeedbackViewGroup.access$1400(feedbackViewGroup, softRefresh);
  }

  @Override
  public void onFail()
  {
  }

  @Override
  public void onCancel()
  {
  }
}
