package com.selbero.azimov.fragments;

/**
 * Discover screen (old name Discover_Activity_Fragment); named by NavigationTabs only, it has no
 * content of its own here.
 */
public class Discover_Fragment extends AzimovFragmentImpl {
}
