package com.selbero.azimov.enums;

/**
 * Where a screen belongs: a top level (master) screen or a detail opened from one.
 */
public enum FragmentPlacement {
    MASTER,
    DETAIL
}
