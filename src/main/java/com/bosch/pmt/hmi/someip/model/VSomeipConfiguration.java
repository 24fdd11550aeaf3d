/*
 * Gson-mapped root of a vsomeip-style JSON configuration. The "applications" and "services" arrays
 * bind to the two lists, and either list stays null when its key is absent from the JSON.
 */
package com.bosch.pmt.hmi.someip.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VSomeipConfiguration {

    @SerializedName("applications")
    private List<VSomeipApplication> applications;

    @SerializedName("services")
    private List<VSomeipService> services;

    public List<VSomeipApplication> getApplications() {
        return applications;
    }

    public void setApplications(List<VSomeipApplication> applications) {
        this.applications = applications;
    }

    public List<VSomeipService> getServices() {
        return services;
    }

    public void setServices(List<VSomeipService> services) {
        this.services = services;
    }

}
