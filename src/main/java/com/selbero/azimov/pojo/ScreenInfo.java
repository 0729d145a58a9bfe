package com.selbero.azimov.pojo;

/**
 * The screen's metrics cache; nothing reads the metrics here, so there is nothing to clear.
 */
public class ScreenInfo {

    public static void clear() {
    }
}
