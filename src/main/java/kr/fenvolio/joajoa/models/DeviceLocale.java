/*
 * Holds a language string, a display name and a Locale together, with a getter and setter for
 * each. The no-argument constructor gives empty strings and a null locale, so callers must handle
 * a null getLocale().
 */
package kr.fenvolio.joajoa.models;

import java.util.Locale;

public class DeviceLocale {

    private String language;
    private String displayName;
    private Locale locale;

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getLanguage() {
        return language;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    public Locale getLocale() {
        return locale;
    }

    /**
     * Text fields start as empty strings rather than null, but the locale stays null until it is
     * set.
     */
    public DeviceLocale() {
        language = "";
        displayName = "";
        locale = null;
    }

    public DeviceLocale(String language, String displayName, Locale locale) {
        this.language = language;
        this.displayName = displayName;
        this.locale = locale;
    }
}
