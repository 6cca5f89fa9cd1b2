/*
 * Checked exception used to report printer failures, carrying only a text message.
 */
package com.peltanex.printer;

public final class PrinterException extends Exception {
    public PrinterException(String msg) {
        super(msg);
    }
}
