package com.bosch.pmt.hmi.someip.model;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of "applications" in the vSomeIP JSON file.
 */
public class VSomeipApplication {

    @SerializedName("name")
    private String name;

    @SerializedName("id")
    private String id;

}
