package com.bradelix.utilities;

import java.io.Serializable;

/**
 * Plain edge coordinates with no checks; nothing keeps left <= right or top <= bottom.
 */
public class Bounds implements Serializable {
    public int left;
    public int top;
    public int right;
    public int bottom;
}
