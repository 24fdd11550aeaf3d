package com.bosch.pmt.hmi.display;

import org.apache.commons.lang.StringUtils;

public abstract class AbstractScreenContentProvider implements ScreenContentProvider {

    private static final int COLUMNS = 16;

    /**
     * The text left-aligned in the LCD's 16 columns: padded with blanks, or cut.
     */
    protected static String left(String text) {
        return StringUtils.rightPad(StringUtils.left(text, COLUMNS), COLUMNS);
    }
}
