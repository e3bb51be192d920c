/*
 * Gson model holding a type string and a parameter string under the keys t and p, both starting
 * empty.
 */
package com.bradelix.model;

import com.google.gson.annotations.SerializedName;
import com.bradelix.utilities.JsonModel;

import java.io.Serializable;

public class Caption extends JsonModel implements Serializable {

    @SerializedName("t")
    public String type = "";
    @SerializedName("p")
    public String params = "";

}
