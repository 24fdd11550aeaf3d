/*
 * Builds the fixed level 0 welcome page; both texts are shorter than 16 columns, so left only pads
 * them with blanks.
 */
package com.bosch.pmt.hmi.display;

public class LogoScreenContentProvider extends AbstractScreenContentProvider {

    @Override
    public ScreenMessage provide() {
        ScreenMessage message = new ScreenMessage();
        message.setMessage1(left("Welcome To PMT"));
        message.setMessage2(left("HMI Gateway"));
        message.setLevel(0);
        return message;
    }
}
