package com.selbero.azimov.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * An ordered list of SQL result columns; index() gives a column's position in the cursor.
 */
public class Projection {

    private final List<String> mColumns = new ArrayList<String>();

    public Projection(String... columns) {
        mColumns.addAll(Arrays.asList(columns));
    }

    public Projection addColumn(String column) {
        mColumns.add(column);
        return this;
    }

    public String[] columnsSqlArray() {
        return mColumns.toArray(new String[mColumns.size()]);
    }

    /**
     * Comma-joined, for a SELECT clause.
     */
    public String toSql() {
        return TextUtils.join(", ", mColumns);
    }

    /**
     * Position of a column, matched by its full expression or by its alias ("x AS alias"), -1 if
     * absent.
     */
    public int index(String column) {
        for (int i = 0; i < mColumns.size(); i++) {
            String col = mColumns.get(i);
            if (col.equals(column) || column.equals(alias(col))) {
                return i;
            }
        }
        return -1;
    }

    private static String alias(String col) {
        int as = col.toUpperCase().lastIndexOf(" AS ");
        return as < 0 ? col : col.substring(as + 4).trim();
    }
}
