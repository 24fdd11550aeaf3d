/*
 * Holds the two text lines of one page and its level; the providers set level 0 for the welcome
 * page and 1 for the others.
 */
package com.bosch.pmt.hmi.display;

/**
 * The two lines of one LCD page.
 */
public class ScreenMessage {

    private String message1;
    private String message2;
    private int level;

    public String getMessage1() {
        return message1;
    }

    public void setMessage1(String message1) {
        this.message1 = message1;
    }

    public String getMessage2() {
        return message2;
    }

    public void setMessage2(String message2) {
        this.message2 = message2;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
