package com.selbero.instagram.view;

import android.support.v4.app.Fragment;

/**
 * Instagram gallery screen (old name InstagramGallery_Activity_Fragment); named by NavigationTabs
 * only. There is no Instagram service here, so it shows nothing.
 */
public class InstagramGallery_Fragment extends Fragment {
}
