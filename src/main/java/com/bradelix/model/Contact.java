package com.bradelix.model;

/**
 * A plain holder with no Serializable or Gson mapping. The strings start null and id starts at 0.
 */
public class Contact {
    public String name;
    public String phone, email;
    public int id;
}
