package com.selbero.azimov.interfaces;

/**
 * Fills a list row's views.
 */
public interface ViewCreator {
    void buildView();
}
