package com.taldetra.mob.android.scheduler;

public class ConfigEntry {
    public String value;
    public String key;
    public boolean dirty = false;
    public boolean secure = false;
    public boolean enabled = true;
    int version = 0;

    /**
     * The type argument becomes the key; dirty starts false and enabled true.
     */
    public ConfigEntry(String type, String value, boolean secure) {
        this.key = type;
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
