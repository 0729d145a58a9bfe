package com.selbero.azimov.model;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.selbero.azimov.util.ReplaceInfoUtil;
import com.selbero.azimov.util.SqlCursorLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of table attendee.
 */
public class Attendee extends DataObject {

    public static final String TABLE = "attendee";

    public Attendee(long serial) {
        super(serial);
    }

    @Override
    public String getTableName() {
        return TABLE;
    }

    public String company() {
        return getString("company");
    }

    /**
     * The company, or the subtitle when no company is set.
     */
    @Override
    public String subtitle() {
        String company = company();
        return TextUtils.isEmpty(company) ? super.subtitle() : company;
    }

    /**
     * Opens the attendee's details page; onlyIfExists is not used (its caller passes false).
     */
    public static void launchDetailsPageFromAttendeeSerial(Fragment fragment, long serial, boolean onlyIfExists) {
        ReplaceInfoUtil.post(new Attendee(serial));
    }

    /**
     * The attendees of a comma-separated serial list, columns _id and every attendee column,
     * ordered by name.
     */
    public static SqlCursorLoader getAttendeesCursorLoader(Context context, String commaSerials) {
        List<String> args = new ArrayList<String>();
        if (commaSerials != null) {
            for (String s : commaSerials.split(",")) {
                if (!TextUtils.isEmpty(s.trim())) {
                    args.add(s.trim());
                }
            }
        }
        StringBuilder in = new StringBuilder();
        for (int i = 0; i < args.size(); i++) {
            in.append(i == 0 ? "?" : ",?");
        }
        String sql = "SELECT serial AS _id, * FROM attendee WHERE serial IN (" + in + ") ORDER BY name";
        return new SqlCursorLoader(context, sql, args.toArray(new String[args.size()]));
    }
}
