/*
 * Builds a vertical layout in code with a status text and a logout button. showStatus derives both
 * from the login state. It runs once when the view is built and again after each logout, so after
 * logout the text switches to the logged-out message and the button hides.
 */
package com.selbero.azimov.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbero.azimov.R;
import com.selbero.azimov.services.AttendeeApi;
import com.selbero.azimov.util.Util;

/**
 * Logout screen: logs the attendee out with its button.
 */
public class LogoutMultiEvent_Fragment extends AzimovFragmentImpl {

    private TextView mStatusTV;
    private Button mLogoutBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        // 10 dp converted to pixels for this device's density.
        int padding = Util.dpToPixel(10);
        layout.setPadding(padding, padding, padding, padding);
        mStatusTV = new TextView(getActivity());
        mLogoutBtn = new Button(getActivity());
        mLogoutBtn.setText(R.string.logout);
        mLogoutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AttendeeApi.getInstance().logout(getActivity());
                // The status is read again rather than assumed, so the view matches whatever state
                // logout left.
                showStatus();
            }
        });
        layout.addView(mStatusTV);
        layout.addView(mLogoutBtn);
        showStatus();
        return layout;
    }

    private void showStatus() {
        boolean loggedIn = AttendeeApi.getInstance().isLoggedIn(getActivity());
        mStatusTV.setText(loggedIn ? R.string.logout_question : R.string.logged_out);
        mLogoutBtn.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
    }
}
