package com.selbero.azimov.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.selbero.azimov.enums.FragmentPlacement;
import com.selbero.azimov.interfaces.AzimovFragment;
import com.selbero.azimov.interfaces.LifeCycleObserver;
import com.selbero.azimov.model.otto.BusProvider;

import java.util.ArrayList;

/**
 * Base of the app's screens. It is on the bus while resumed (and from registerForBus() on), and
 * hands its lifecycle on to the observers added to it.
 */
public class AzimovFragmentImpl extends Fragment implements AzimovFragment {

    private final ArrayList<LifeCycleObserver> mObservers = new ArrayList<>();

    private boolean mOnBus;

    public FragmentPlacement getFragmentPlacement() {
        return FragmentPlacement.DETAIL;
    }

    /**
     * The fragment for the right side panel of this screen, or null for none.
     */
    public Fragment getRightDrawer() {
        return null;
    }

    /**
     * Puts the fragment on the bus now (it is taken off in onPause and put back in onResume).
     */
    protected void registerForBus() {
        if (!mOnBus) {
            BusProvider.register(this);
            mOnBus = true;
        }
    }

    private void unregisterFromBus() {
        if (mOnBus) {
            BusProvider.unregister(this);
            mOnBus = false;
        }
    }

    public void addLifeCycleObserver(LifeCycleObserver observer) {
        if (observer != null && !mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    /**
     * Asks the observers; true when one of them handled the back press.
     */
    public boolean onBackPress() {
        for (LifeCycleObserver observer : new ArrayList<>(mObservers)) {
            if (observer.onBackPress()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        for (LifeCycleObserver observer : new ArrayList<>(mObservers)) {
            observer.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        registerForBus();
        for (LifeCycleObserver observer : new ArrayList<>(mObservers)) {
            observer.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterFromBus();
        for (LifeCycleObserver observer : new ArrayList<>(mObservers)) {
            observer.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        for (LifeCycleObserver observer : new ArrayList<>(mObservers)) {
            observer.onStop();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        for (LifeCycleObserver observer : new ArrayList<>(mObservers)) {
            observer.onSave(outState);
        }
    }

    @Override
    public void onDestroy() {
        unregisterFromBus();
        for (LifeCycleObserver observer : new ArrayList<>(mObservers)) {
            observer.onDestroy();
        }
        mObservers.clear();
        super.onDestroy();
    }
}
