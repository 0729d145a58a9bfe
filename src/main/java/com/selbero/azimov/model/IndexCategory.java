package com.selbero.azimov.model;

import com.selbero.azimov.Controller;

/**
 * Queries on table idx_category (categories of the indexes), a table the bundled database may lack.
 */
public class IndexCategory {

    public static final String TABLE = "idx_category";

    /**
     * True when the database has index categories.
     */
    public static boolean hasCategory() {
        return Controller.getContext() != null && !DataObject.isTableEmpty(Controller.getContext(), TABLE);
    }
}
