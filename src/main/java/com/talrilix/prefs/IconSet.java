/*
 * Each getter returns one of two fixed integer constants chosen by the static theme: theme 1 picks
 * the first, any other value the second.
 */
package com.talrilix.prefs;

public final class IconSet {

    public static short theme = 1;

    public static int getIconOne() {
        if (theme == 1) {
            return 2130837633;
        } else {
            return 2130837632;
        }
    }

    public static int getIconTwo() {
        if (theme == 1) {
            return 2130837638;
        } else {
            return 2130837639;
        }
    }

    public static int getIconThree() {
        if (theme == 1) {
            return 2130837637;
        } else {
            return 2130837636;
        }
    }
}
