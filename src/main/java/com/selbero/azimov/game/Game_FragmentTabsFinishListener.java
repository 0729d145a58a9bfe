/*
 * Result callback for a Game_Fragment action: on a true success it rebuilds the fragment's tabs
 * through refreshTabs, then it shows a message chosen from the success flag and the user message.
 */
package com.selbero.azimov.game;

import android.text.TextUtils;

import com.selbero.azimov.interfaces.OnFinishResultListener;
import com.selbero.azimov.util.ViewUtil;

class Game_FragmentTabsFinishListener implements OnFinishResultListener<String> {

    final Game_Fragment fragment;

    Game_FragmentTabsFinishListener(Game_Fragment fragment) {
        this.fragment = fragment;
    }

    @SuppressWarnings("ConstantConditions")
    public void onFinish(Boolean success, String userMessage) {

        // Only a true success reloads the tabs, and it passes the fragment's current view to
        // refreshTabs.
        if (success != null && success) {
            // get latest user Game tabs
            GameApi.getInstance().getTabs();
            // rebuild the tabs for the UI
            fragment.refreshTabs(fragment.getView());
        }

        // A non-empty message shows as info on success and as an alert otherwise; an empty message
        // shows a generic alert only when success is false.
        if (!TextUtils.isEmpty(userMessage)) {
            if (success != null && success) {
                ViewUtil.displayInfoMsgOnUI(fragment.getActivity(), userMessage);
            } else {
                ViewUtil.displayAlertMsgOnUI(fragment.getActivity(), userMessage);
            }
        } else if (success != null && !success) {
            ViewUtil.displayGenericAlertMsgOnUI(fragment.getActivity());
        }
    }
}
