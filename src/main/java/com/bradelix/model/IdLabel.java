/*
 * Serializable id and label pair whose toString joins them with ||, for example 3||News.
 */
package com.bradelix.model;

import java.io.Serializable;

public class IdLabel implements Serializable {
    public int id;
    public String label;

    @Override
    public String toString() {
        return id + "||" + label;
    }
}
