/*
 * Serializable id and name pair whose toString joins them with ||, for example 7||Sports.
 */
package com.bradelix.model;

import java.io.Serializable;

public class IdName implements Serializable {
    public int id;
    public String name;

    @Override
    public String toString() {
        return id + "||" + name;
    }
}
