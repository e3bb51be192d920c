package com.bradelix.utilities;

import java.io.Serializable;

/**
 * Minutes of time saved today, this week, this month and over the app's life.
 */
public class Bounds implements Serializable {
    public int day;
    public int week;
    public int month;
    public int life;
}
