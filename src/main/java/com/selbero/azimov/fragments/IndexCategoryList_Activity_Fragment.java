package com.selbero.azimov.fragments;

/**
 * Index category screen (old name EventTypeCategoryList_Activity_Fragment); named by
 * NavigationTabs only, it has no content of its own here.
 */
public class IndexCategoryList_Activity_Fragment extends AzimovFragmentImpl {
}
