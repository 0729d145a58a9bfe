package com.selbero.azimov;

import com.selbero.azimov.model.otto.BusProvider;
import com.selbero.azimov.pojo.Nav;
import com.selbero.azimov.pojo.info.ReplaceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start under Robolectric (README: mvn -q test -Dtest=Launch [-Dnav=/path]): starts the backend
 * stand-in, builds the launcher activity, optionally opens a Nav path, and prints the visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() throws Exception {
        MainActivity activity = AppRun.start();
        String nav = System.getProperty("nav");
        if (nav != null && !nav.isEmpty()) {
            BusProvider.post(new ReplaceInfo(new Nav(nav)));
            AppRun.settle();
        }
        System.out.println("--- screen ---");
        for (String text : AppRun.screen(activity)) System.out.println(text);
        System.out.println("--- menu ---");
        for (String title : AppRun.menuTitles(activity)) System.out.println(title);
    }
}
