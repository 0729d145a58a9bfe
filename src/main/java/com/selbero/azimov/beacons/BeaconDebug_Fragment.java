/*
 * Builds its form in code: two numeric fields filled from BeaconService's static limits, and a
 * button that writes both back. The limits are plain static fields, so a change applies across the
 * whole process and returns to their initial values when the process starts again.
 */
package com.selbero.azimov.beacons;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbero.azimov.R;
import com.selbero.azimov.fragments.AzimovFragmentImpl;
import com.selbero.azimov.util.Util;

/**
 * Beacon debug screen (Nav "/BeaconDebug_Fragment"): sets BeaconService's allowed trigger count
 * and period.
 */
public class BeaconDebug_Fragment extends AzimovFragmentImpl {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        // 10 dp converted to pixels for this device's density.
        int padding = Util.dpToPixel(10);
        layout.setPadding(padding, padding, padding, padding);

        TextView countLabel = new TextView(getActivity());
        countLabel.setText(R.string.beacon_debug_allowed_count);
        final EditText allowedTriggersCountET = new EditText(getActivity());
        // The ids let the framework save and restore the typed text when the views are recreated.
        allowedTriggersCountET.setId(R.id.beacon_allowed_count);
        // TYPE_CLASS_NUMBER brings up a digit keyboard but does not guarantee parsable text, so
        // onClick still catches NumberFormatException.
        allowedTriggersCountET.setInputType(InputType.TYPE_CLASS_NUMBER);
        allowedTriggersCountET.setText(String.valueOf(BeaconService.sAllowedTriggersCount));

        TextView periodLabel = new TextView(getActivity());
        periodLabel.setText(R.string.beacon_debug_allowed_period);
        final EditText allowedTriggersPeriodET = new EditText(getActivity());
        allowedTriggersPeriodET.setId(R.id.beacon_allowed_period);
        allowedTriggersPeriodET.setInputType(InputType.TYPE_CLASS_NUMBER);
        allowedTriggersPeriodET.setText(String.valueOf(BeaconService.sAllowedTriggersPeriodSec));

        Button setBtn = new Button(getActivity());
        setBtn.setText(R.string.beacon_debug_set);
        setBtn.setOnClickListener(new View.OnClickListener() {
            /**
             * Parses both fields on click; empty or non-numeric text in either leaves both limits as they
             * were.
             */
            public void onClick(View view) {
                try {
                    // Parsed into a local and assigned only after the period has parsed; digits
                    // beyond the long range, such as twenty nines, also throw.
                    long count = Long.parseLong(
                            allowedTriggersCountET.getText().toString());
                    BeaconService.sAllowedTriggersPeriodSec = Long.parseLong(
                            allowedTriggersPeriodET.getText().toString());
                    BeaconService.sAllowedTriggersCount = count;
                } catch (NumberFormatException e) {
                    // nothing set
                }
            }
        });

        layout.addView(countLabel);
        layout.addView(allowedTriggersCountET);
        layout.addView(periodLabel);
        layout.addView(allowedTriggersPeriodET);
        layout.addView(setBtn);
        return layout;
    }
}
