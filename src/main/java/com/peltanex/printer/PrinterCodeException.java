/*
 * Checked exception with a message and a public int code, zero unless set.
 */
package com.peltanex.printer;

final class PrinterCodeException extends Exception {
    public int code;
    public PrinterCodeException(String msg) {
        super(msg);
    }
}
