package com.selbero.azimov.view;

import com.selbero.azimov.interfaces.OnFinishListener;
import com.selbero.azimov.model.otto.BusProvider;
import com.selbero.azimov.services.FeedbackSyncApi;
import com.selbero.azimov.util.Util;

class FeedbackViewGroup$18
  implements OnFinishListener
{
  final FeedbackViewGroup feedbackViewGroup;
  final FeedbackSyncApi feedbackSyncApi;

  FeedbackViewGroup$18(FeedbackViewGroup feedbackViewGroup, FeedbackSyncApi feedbackSyncApi)
  {
    this.feedbackViewGroup = feedbackViewGroup;
    this.feedbackSyncApi = feedbackSyncApi;
  }

  @Override
  public void onFinish(Boolean success)
  {
    // The indicator from access$1800 is hidden and reposted before either outcome.
    FeedbackViewGroup.access$1800(feedbackViewGroup).setShow(false);
    BusProvider.post(FeedbackViewGroup.access$1800(feedbackViewGroup));
    if (success)
    {
      // Both outcomes hand their view work to Util.runOnUiThread with the activity from
      // access$600.
      Util.runOnUiThread(FeedbackViewGroup.access$600(feedbackViewGroup), new FeedbackViewGroup$18$1(this));
      return;
    }
    Util.runOnUiThread(FeedbackViewGroup.access$600(feedbackViewGroup), new FeedbackViewGroup$18$2(this));
  }
}
