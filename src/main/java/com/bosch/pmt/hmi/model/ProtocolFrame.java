/*
 * Plain data carrier for one protocol message, with fields mapped to JSON keys through
 * annotations. Unlike the configuration classes it sets no defaults and is not Serializable. A
 * fresh or partially parsed frame therefore has null strings and a routerPort of 0. The accessors
 * only read and assign, so any check of message type, address or port falls to the code that
 * builds or consumes the frame.
 */
package com.bosch.pmt.hmi.model;

import com.google.gson.annotations.SerializedName;

public class ProtocolFrame {

    @SerializedName("messageType")
    private String messageType;
    @SerializedName("routerAddress")
    private String routerAddress;
    @SerializedName("routerPort")
    private int routerPort;
    @SerializedName("routerType")
    private String routerType;
    @SerializedName("component")
    private String component;
    @SerializedName("navInfo")
    private String navInfo;

    public String getRouterAddress() {
        return routerAddress;
    }

    public void setRouterAddress(String routerAddress) {
        this.routerAddress = routerAddress;
    }

    public int getRouterPort() {
        return routerPort;
    }

    public void setRouterPort(int routerPort) {
        this.routerPort = routerPort;
    }

    public String getRouterType() {
        return routerType;
    }

    public void setRouterType(String routerType) {
        this.routerType = routerType;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getComponent() {
        return component;
    }

    public void setComponent(String component) {
        this.component = component;
    }

    public String getNavInfo() {
        return navInfo;
    }

    public void setNavInfo(String navInfo) {
        this.navInfo = navInfo;
    }
}
