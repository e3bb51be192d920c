/*
 * Gson model of five color strings for a card's title, body and lines, kept as unparsed strings
 * and null until set.
 */
package com.bradelix.model;

import com.google.gson.annotations.SerializedName;
import com.bradelix.utilities.JsonModel;

public class ColorScheme extends JsonModel {

    @SerializedName("titleBgColor")
    public String titleBgColor;

    @SerializedName("bodyBgColor")
    public String bodyBgColor;

    @SerializedName("titleTextColor")
    public String titleTextColor;

    @SerializedName("bodyTextColor")
    public String bodyTextColor;

    @SerializedName("lineColor")
    public String lineColor;

}
