package com.selbero.azimov.beacons;

import android.view.View;
import android.widget.EditText;

/**
 * Parses both fields on click; empty or non-numeric text in either leaves both limits as they
 * were.
 */
class BeaconDebug_Fragment$6 implements View.OnClickListener {
	final BeaconDebug_Fragment this$0;
	final EditText val$allowedTriggersCountET;
	final EditText val$allowedTriggersPeriodET;

	BeaconDebug_Fragment$6(BeaconDebug_Fragment this$0, EditText editText,
			EditText editText2) {
		this.this$0 = this$0;
		val$allowedTriggersCountET = editText;
		val$allowedTriggersPeriodET = editText2;
	}

	public void onClick(View paramView) {
		try {
			long count = Long.parseLong(
					val$allowedTriggersCountET.getText().toString());
			BeaconService.sAllowedTriggersPeriodSec = Long.parseLong(
					val$allowedTriggersPeriodET.getText().toString());
			BeaconService.sAllowedTriggersCount = count;
		} catch (NumberFormatException e) {
			// nothing set
		}
	}
}
