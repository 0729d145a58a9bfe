/*
 * Supplies an AccessRestrictionValidator whose valid() hands each restriction string to the
 * Restrictions singleton, together with the application context taken from Controller.
 */
package com.selbero.azimov.factories;

import com.selbero.azimov.Controller;
import com.selbero.azimov.interfaces.AccessRestrictionValidator;
import com.selbero.azimov.services.Restrictions;

/**
 * Gives the validator of access restrictions: the rules of Restrictions.
 */
public class AccessRestrictionValidatorFactory {

    public static AccessRestrictionValidator getValidator() {
        return new AccessRestrictionValidator() {
            @Override
            public boolean valid(String accessRestriction) {
                // The singleton and context are looked up on every call rather than when the
                // validator is made.
                return Restrictions.getInstance().isAllowed(Controller.getContext(), accessRestriction);
            }
        };
    }
}
