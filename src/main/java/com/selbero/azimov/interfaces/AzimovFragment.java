package com.selbero.azimov.interfaces;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.view.View;

import com.selbero.azimov.pojo.Nav;

/**
 * What the app's fragments offer to their controllers.
 */
public interface AzimovFragment {

    FragmentActivity getActivity();

    Bundle getArguments();

    Nav getNavFromArgs();

    /**
     * Same as getNavFromArgs().
     */
    Nav getNav();

    Context getApplicationContext();

    LoaderManager getLoaderManager();

    View getView();
}
