package com.selbero.azimov.util;

import com.selbero.azimov.interfaces.DetailsSection;
import com.selbero.azimov.pojo.sections.InvalidSection;

public class SectionUtil {

    /**
     * A section is added when it is a real section with something to show.
     */
    public static boolean shouldAdd(DetailsSection section) {
        return section != null && !(section instanceof InvalidSection) && section.hasContent();
    }
}
