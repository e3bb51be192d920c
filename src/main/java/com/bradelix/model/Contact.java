/*
 * Plain holder of an id, name, category and categoryAndName string.
 */
package com.bradelix.model;

public class Contact {
    public String category;
    public String categoryAndName, name;
    public int id;
}
