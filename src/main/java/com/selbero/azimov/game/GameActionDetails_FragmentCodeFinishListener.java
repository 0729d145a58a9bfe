/*
 * Result callback for a submitted code: on a true success it asks GameApi for the user's tabs,
 * then shows a message chosen from the success flag and the user message.
 */
package com.selbero.azimov.game;

import android.text.TextUtils;

import com.selbero.azimov.interfaces.OnFinishResultListener;
import com.selbero.azimov.util.ViewUtil;

class GameActionDetails_FragmentCodeFinishListener implements OnFinishResultListener<String> {

    final GameActionDetails_Fragment fragment;

    GameActionDetails_FragmentCodeFinishListener(GameActionDetails_Fragment fragment) {
        this.fragment = fragment;
    }

    public void onFinish(Boolean success, String userMessage) {

        if (success != null && success) {
            // get latest user Game tabs
            GameApi.getInstance().getTabs();
        }

        // Non-empty text shows as info only when success is true, otherwise as an alert; empty
        // text gives a generic alert only for false, and nothing for null.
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
