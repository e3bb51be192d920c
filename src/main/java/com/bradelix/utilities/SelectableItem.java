/*
 * Titled list entry with selection, enabled, visibility and pinned flags, all initially false.
 */
package com.bradelix.utilities;

public class SelectableItem extends JsonModel {

    public String title;
    public boolean selected = false;
    public boolean enabled = false;
    public boolean visible = false;
    public boolean pinned = false;

}
