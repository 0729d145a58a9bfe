package com.selbero.azimov.util;

import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.otto.BusProvider;
import com.selbero.azimov.pojo.Nav;
import com.selbero.azimov.pojo.info.ReplaceInfo;

/**
 * Posts a ReplaceInfo for a Nav or a data object's details page.
 */
public class ReplaceInfoUtil {

    public static void post(Nav nav) {
        if (nav != null) {
            BusProvider.post(new ReplaceInfo(nav));
        }
    }

    public static void post(DataObject dataObject) {
        if (dataObject != null) {
            post(dataObject.getNav());
        }
    }
}
