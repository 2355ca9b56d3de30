package com.melrerel.internal.push;

/**
 * Rich push types, with the value carried in the payload key "type" and in the rich push Uri.
 */
public enum RichType {
    /**
     * The value strings, not the enum names, are what appear in payloads and Uris.
     */
    IMAGE("image"),
    VIDEO("video"),
    GIF("gif"),
    MUSIC("music");

    private final String value;

    RichType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
