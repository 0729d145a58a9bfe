/*
 * Declares the fragment methods that controllers use. The methods without a body share their
 * signatures with the support Fragment, so a Fragment subclass already provides them. The defaults
 * derive the Nav from the arguments through NavUtil and the application context from Controller.
 */
package com.selbero.azimov.interfaces;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.view.View;

import com.selbero.azimov.Controller;
import com.selbero.azimov.pojo.Nav;
import com.selbero.azimov.util.NavUtil;

/**
 * What the app's fragments offer to their controllers.
 */
public interface AzimovFragment {

    FragmentActivity getActivity();

    Bundle getArguments();

    default Nav getNavFromArgs() {
        return NavUtil.getNavFromArgs(getArguments());
    }

    /**
     * Same as getNavFromArgs().
     */
    default Nav getNav() {
        return getNavFromArgs();
    }

    default Context getApplicationContext() {
        return Controller.getContext();
    }

    LoaderManager getLoaderManager();

    View getView();
}
