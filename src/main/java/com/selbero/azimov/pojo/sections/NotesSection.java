/*
 * Edits the attendee's note on the object through NoteFavorites. The field is filled from the
 * stored note when the section is built, and changes are written back only when focus leaves the
 * field.
 */
package com.selbero.azimov.pojo.sections;

import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.selbero.azimov.R;
import com.selbero.azimov.interfaces.DetailsView;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.userData.NoteFavorites;

/**
 * The attendee's note on the object, edited in place and saved when the field loses focus.
 */
public class NotesSection extends AbsDetailsSection {

    public NotesSection(Cursor sectionInfo, DetailsView view, DataObject dataObject) {
        super(sectionInfo, view, dataObject);
    }

    @Override
    protected void fillContent(LinearLayout content) {
        final EditText noteText = new EditText(content.getContext());
        noteText.setHint(R.string.details_note_hint);
        // The stored note is read once per fill. A refresh rebuilds the field and reloads it.
        noteText.setText(NoteFavorites.getNote(mDataObject));
        noteText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Text typed while the field keeps focus is not saved until focus moves away.
                if (!hasFocus) {
                    // The text is trimmed, so a note of only spaces is saved as an empty string.
                    String note = noteText.getText().toString().trim();
                    // Comparing with the stored note avoids needless writes. Typing "hi " over a
                    // stored "hi" trims to "hi" and saves nothing.
                    if (!TextUtils.equals(note, NoteFavorites.getNote(mDataObject))) {
                        NoteFavorites.saveNote(mDataObject, note);
                    }
                }
            }
        });
        content.addView(noteText);
    }
}
