package com.peltenor.english.vocabulary.helper;

/**
 * Build settings. This is the free build: ads show and the Buy Pro entry stays in the menu.
 */
public class AppConfig {
    public static boolean isPro = false;
    /**
     * The lowest interstitial rate in percent; a server value can only raise it.
     */
    public static int adratePercental = 30;
}
