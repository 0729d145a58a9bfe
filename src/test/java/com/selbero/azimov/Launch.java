package com.selbero.azimov;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
        print(activity.getWindow().getDecorView());
        System.out.println("--- menu ---");
        for (String title : AppRun.menuTitles(activity)) System.out.println(title);
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) System.out.println(text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i));
        }
    }
}
