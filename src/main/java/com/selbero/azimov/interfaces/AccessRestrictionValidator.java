package com.selbero.azimov.interfaces;

/**
 * Decides whether an access restriction is met.
 */
public interface AccessRestrictionValidator {

    boolean valid(String accessRestriction);
}
