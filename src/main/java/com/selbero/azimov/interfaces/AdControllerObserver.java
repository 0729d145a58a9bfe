package com.selbero.azimov.interfaces;

/**
 * Told the height of the ad banner shown, so a placeholder can keep that space free.
 */
public interface AdControllerObserver {

    void onNewAdShown(int newViewHeight);
}
