package com.selbero.azimov.interfaces;

/**
 * Called by a category list when a category row (or an All row, serial -1) is tapped.
 */
public interface OnCategorySelectedListener {

    /**
     * @param serial the category serial, -1 for all categories
     * @param showAllInParent true to list the category's items even when it has sub-categories
     */
    void onCategorySelected(Long serial, boolean showAllInParent);
}
