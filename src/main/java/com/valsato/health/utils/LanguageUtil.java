/*
 * Builds the privacy page address by taking a base from a system property and appending the chosen
 * language code as a query parameter, mapping any index outside the table to English.
 */
package com.valsato.health.utils;

/**
 * Address of the privacy page in the app's languages. The page's address is a setting: the
 * system property "valsato.privacy.url", by default the server stand-in on this machine; the
 * language goes in its "lang" parameter.
 */
public class LanguageUtil {
    private static final String PRIVACY_URL_PROPERTY = "valsato.privacy.url";
    private static final String DEFAULT_PRIVACY_URL = "http://127.0.0.1:8089/privacy";
    /**
     * Language codes by the app's language index (as BaseActivity.switchLanguage maps them).
     */
    private static final String[] LANGUAGES = {"zh", "en", "es", "it", "fr", "de", "ja"};

    /**
     * The privacy page for language index 0..6; any other index (7: none chosen) gives English.
     */
    public static String getYsString(int language) {
        String lang = language >= 0 && language < LANGUAGES.length ? LANGUAGES[language] : "en";
        // The property is read on every call, so a change at run time takes effect at once;
        // "?lang=" is appended as is, so the base must not already carry a query.
        return System.getProperty(PRIVACY_URL_PROPERTY, DEFAULT_PRIVACY_URL) + "?lang=" + lang;
    }
}
