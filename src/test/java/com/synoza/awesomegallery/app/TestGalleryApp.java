package com.synoza.awesomegallery.app;

import com.facebook.soloader.SoLoader;

/**
 * The host's part under Robolectric, which gives no native library folder: SoLoader's test mode
 * before GalleryApp's own onCreate.
 */
public class TestGalleryApp extends GalleryApp {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
