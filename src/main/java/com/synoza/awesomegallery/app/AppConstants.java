/*
 * Collects app-wide constants. BaseActivity compares the theme names against the stored theme and
 * registers its local broadcast receiver for the broadcast action. The rest are paired integer
 * codes and string keys, plus string keywords and flags.
 */
package com.synoza.awesomegallery.app;

public class AppConstants {

    public static final String APP_NAME = "My Collections";
    public static final String GBANNER_KEYWORD = "KGoogleBanner";
    public static final String GFULLSCREEN_KEYWORD = "KGoogleFullscreen";
    public static final String DEVICE_BLOCK_KEYWORD = "KDeviceBlock";
    public static final String DEVICE_BLOCK_TIME_KEYWORD = "KBlockTime";
    public static final String DEVICE_AD_TIME_KEYWORD = "KAdsTime";
    public static final String DEVICE_VERSION_NAME = "Kcvesrion";
    /**
     * Text forms of the two boolean values; compare them with equals, since they are strings and
     * not booleans.
     */
    public static final String TRUE = "true";
    public static final String FALSE = "false";
    public static final long AVAIL_TIME = 5;
    /**
     * Action string in BaseActivity's LocalBroadcastManager IntentFilter; a local broadcast must
     * carry exactly this action to reach that receiver.
     */
    public static final String BROADCAST_SHOW_AD = "broadcast_show_ad";

    /**
     * BaseActivity.onCreate matches these with equalsIgnoreCase, so a stored "black" also selects
     * the Black style.
     */
    public static final String BLACK = "Black";
    public static final String PURPLE = "Purple";
    public static final String RED = "Red";
    public static final String WHITE = "White";
    public static final String INDIGO = "Indigo";
    public static final String GREEN = "Green";
    public static final String BLUE = "Blue";

    /**
     * The five codes hold distinct values; keep them distinct so a comparison against one code
     * never matches another.
     */
    public static final int FILE_RENAME_CODE = 133;
    public static final int FILE_SAVED_CODE = 143;
    public static final int IMAGE_ACTIVITY_CODE = 123;
    public static final int VIDEO_ACTIVITY_CODE = 153;
    public static final int IMAGE_ADDED_TO_NEW_ALBUM_CODE = 163;

    public static final String FILE_RENAME_RESULT = "file_rename_result";
    public static final String FILE_SAVED_AFTER_EDITING_RESULT = "file_saved_after_editing_result";
    public static final String IMAGE_ACTIVITY_RESULT = "image_activity_result";
    public static final String VIDEO_ACTIVITY_RESULT = "video_activity_result";
    public static final String IMAGE_ADDED_TO_NEW_ALBUM_RESULT = "image_added_to_new_album";
}
