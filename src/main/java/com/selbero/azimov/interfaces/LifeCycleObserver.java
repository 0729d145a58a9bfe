package com.selbero.azimov.interfaces;

import android.os.Bundle;

/**
 * Receives the lifecycle calls of the fragment it is added to.
 */
public interface LifeCycleObserver {

    void onCreate(Bundle savedState);

    void onRestore(Bundle savedState);

    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onSave(Bundle stateToSave);

    /**
     * @return true if the back press was handled
     */
    boolean onBackPress();
}
