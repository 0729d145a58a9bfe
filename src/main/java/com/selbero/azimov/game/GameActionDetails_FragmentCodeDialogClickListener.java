/*
 * Dialog button listener that reads the text from the given EditText, passes it to the fragment's
 * addCode, then dismisses the dialog.
 */
package com.selbero.azimov.game;

import android.content.DialogInterface;
import android.widget.EditText;

class GameActionDetails_FragmentCodeDialogClickListener implements DialogInterface.OnClickListener {

    final GameActionDetails_Fragment fragment;
    final EditText codeET;

    GameActionDetails_FragmentCodeDialogClickListener(GameActionDetails_Fragment fragment, EditText codeET) {
        this.fragment = fragment;
        this.codeET = codeET;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Read at click time, so it holds what the user typed.
        String code = codeET.getText().toString();
        fragment.addCode(code);
        dialog.dismiss();
    }
}
