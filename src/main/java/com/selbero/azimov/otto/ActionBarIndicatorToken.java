package com.selbero.azimov.otto;

/**
 * Posted on the bus to show (or, posted again after setShow(false), hide) the action bar's
 * progress indicator while something is sent.
 */
public class ActionBarIndicatorToken {

    private boolean mShow;

    public ActionBarIndicatorToken(boolean show) {
        mShow = show;
    }

    public boolean isShow() {
        return mShow;
    }

    public void setShow(boolean show) {
        mShow = show;
    }
}
