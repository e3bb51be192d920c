/*
 * Serializable selectable option with index, key and label; selected starts false and enabled
 * starts true, and the three-argument constructor leaves label and detail null.
 */
package com.bradelix.model;

import java.io.Serializable;

public class Choice implements Serializable {
    public int index;
    public String key;
    public String label;
    public boolean selected = false;
    public boolean enabled = true;
    public String detail;

    public Choice() {
    }

    public Choice(int index, String key, boolean selected) {
        this.index = index;
        this.key = key;
        this.selected = selected;
    }

}
