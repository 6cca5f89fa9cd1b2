package com.talrilix.prefs;

/**
 * Picture numbers for AppUtils.getPictureUrl: 1 is a product's main picture, any other number its
 * second picture.
 */
public final class ColumnKeys {

    public static final int PRIMARY_PICTURE = 1;
    public static final int MAIN_PICTURE = 1;
    public static final int PICTURE = 1;
    public static final int PICTURE_MAIN = 1;
    public static final int picture = 1;

    public static final int SECONDARY_PICTURE = 2;
    public static final int ALTERNATE_PICTURE = 2;
    public static final int ALT_PICTURE = 2;
    public static final int PICTURE_ALT = 2;
    public static final int PICTURE_FALLBACK = 2;

    public static final int TERTIARY_PICTURE = 3;
    public static final int DEFAULT_PICTURE = 3;
}
