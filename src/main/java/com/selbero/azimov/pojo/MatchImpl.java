/*
 * Reads an attendee match from JSON of the form shown on the constructor and wraps each tag serial
 * in a TagImpl. If the attendee serial names no stored attendee, the serial becomes "-1". Equality
 * and hashing use only the attendee serial.
 */
package com.selbero.azimov.pojo;

import com.selbero.azimov.interfaces.Match;
import com.selbero.azimov.interfaces.Tag;
import com.selbero.azimov.model.Attendee;
import com.selbero.azimov.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchImpl implements Match {

    private static final String JSON_MATCHED_TAGS = "matched_tags";
    private static final String JSON_SERIAL = "serial";
    private static final String TAG = MatchImpl.class.toString();

    /**
     * Stays "-1" when the JSON has no serial or the attendee is unknown.
     */
    private String mSerial = "-1";
    private List<Tag> mTags = new ArrayList<Tag>();

    /**
     * JSON property to create the object as {"serial": "169704", "matched_tags": [221, 74, 231]
     * 
     */
    public MatchImpl(JSONObject jsonObject) {
        try {
            // If the serial is read but "matched_tags" is missing, the catch below leaves the JSON
            // serial in place with no tags, and the attendee check is skipped.
            mSerial = jsonObject.getString(JSON_SERIAL);

            JSONArray tagIds = jsonObject.getJSONArray(JSON_MATCHED_TAGS);
            for (int i = 0; i < tagIds.length(); i++) {
                String tagSerial = tagIds.getString(i);
                mTags.add(new TagImpl(tagSerial));
            }

            // A serial that is not a number throws NumberFormatException, which the JSONException
            // handler does not catch, so it reaches the caller.
            long serialLong = Long.parseLong(mSerial);
            Attendee attendee = new Attendee(serialLong);

            // An unknown attendee gets the same "-1" as a missing serial.
            if (attendee.exist() == false) {
                mSerial = "-1";
            }

        } catch (JSONException e) {
            Log.e(TAG, "INVALID JSON", e);
        }
    }

    @Override
    public String getAttendeeSerial() {
        return mSerial;
    }

    @Override
    public Collection<Tag> getTags() {
        return mTags;
    }

    @Override
    public int hashCode() {
        // This matches equals, which ignores tags, so all matches for unknown attendees ("-1") are
        // equal and share a hash.
        return getAttendeeSerial().hashCode();
    }

    @Override
    public boolean equals(Object o) {
        // Comparing exact classes means a subclass instance is never equal to a MatchImpl.
        if (o == null || !(getClass().equals(o.getClass()))) {
            return false;
        }

        Match other = (Match) o;

        return other.getAttendeeSerial().equals(getAttendeeSerial());
    }

}
