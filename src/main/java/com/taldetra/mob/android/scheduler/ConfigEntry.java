/*
 * Holds one key/value setting with secure, enabled and dirty flags; only enabled has accessors,
 * and the other flags are read and set as fields.
 */
package com.taldetra.mob.android.scheduler;

public class ConfigEntry {
    public String value;
    public String key;
    public boolean dirty = false;
    public boolean secure = false;
    public boolean enabled = true;
    /**
     * Starts at 0, and nothing in this class changes it.
     */
    int version = 0;

    /**
     * An entry starts with dirty false and enabled true.
     */
    public ConfigEntry(String key, String value, boolean secure) {
        this.key = key;
        this.value = value;
        this.secure = secure;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
