/*
 * Plain serializable record with public fields and no methods, so callers read and set every value
 * directly.
 */
package com.bradelix.model;

import java.io.Serializable;

/**
 * A closed user group: the tbl_cug columns plus the count of its unread posts.
 */
public class Cug implements Serializable {
    public int id;
    public String name;
    public String phoneNo;
    public String address;
    public String image;
    public String admin;
    public long unreadCount;
}
