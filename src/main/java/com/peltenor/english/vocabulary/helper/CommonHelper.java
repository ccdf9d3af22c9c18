package com.peltenor.english.vocabulary.helper;

import android.content.Context;

/**
 * Text helpers shared by the screens.
 */
public class CommonHelper {
    public CommonHelper(Context context) {
    }

    /**
     * "cat" gives "Cat". Null and empty text are returned as they are.
     */
    public static String firstUpperCase(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }
}
