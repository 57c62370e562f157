/*
 * One key and value pair read from the guide's guide_option table by GuideOptionDao; the value is
 * null where the column is NULL.
 */
package com.sydato.persistence.guide;

/**
 * One on/off option of a guide, as a key and its stored value.
 */
public class GuideOption {

    private String key;
    private String value;

    public GuideOption(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
