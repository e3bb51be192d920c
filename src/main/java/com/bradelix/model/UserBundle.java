/*
 * Serializable holder of a UserAccount, a Cug and an IdLabel, all non-null at first, plus a title.
 */
package com.bradelix.model;

import java.io.Serializable;

public class UserBundle implements Serializable {
    public UserAccount user = new UserAccount();
    public Cug group = new Cug();
    public IdLabel label = new IdLabel();
    public String title;

}
