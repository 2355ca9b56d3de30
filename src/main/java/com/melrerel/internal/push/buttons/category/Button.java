package com.melrerel.internal.push.buttons.category;

import java.util.Map;

/**
 * A button of a notification category: its title, the title per language, and whether it is
 * destructive. See {@link Category} for the JSON form.
 */
public class Button {

    private String title;
    private Map<String, String> localizedTitles;
    /**
     * False when the JSON has no isDestructive key.
     */
    private boolean isDestructive;

    public String getTitle() {
        return title;
    }

    /** The title in the given language, or the default title when there is none. */
    public String getTitle(String language) {
        // An empty localized title also falls back; e.g. language "fr" with only "de" listed gives
        // the default title.
        if (language != null && localizedTitles != null) {
            String localized = localizedTitles.get(language);
            if (localized != null && !localized.isEmpty()) {
                return localized;
            }
        }
        return title;
    }

    public boolean getIsDestructive() {
        return isDestructive;
    }
}
