/*
 * Serializable header with an IdLabel list; toString joins the header string and the list string
 * with $$$.
 */
package com.bradelix.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Section implements Serializable {

    public Cug header = new Cug();
    public ArrayList<IdLabel> items = new ArrayList<>();

    @Override
    public String toString() {
        return header.toString() + "$$$" + items.toString();
    }
}
