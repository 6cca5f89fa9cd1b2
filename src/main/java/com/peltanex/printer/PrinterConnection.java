package com.peltanex.printer;

import android.content.Context;

/**
 * A connection to a receipt printer, opened by port name. Bluetooth ports are named "BT:" and the
 * paired printer's name or address.
 */
public abstract class PrinterConnection {
    /** How a USB port name picks its device. */
    static final class ConnectionType {
        static final int ALL = 0;
        static final int VENDOR = 1;
        static final int PRINTER_CLASS = 2;
    }

    public static PrinterConnection open(String portName, String settings, int timeoutMs, Context context) throws PrinterException {
        if (portName.toUpperCase().startsWith("BT:")) {
            return new BluetoothPrinter(portName, settings, timeoutMs);
        }
        throw new PrinterException("Unknown printer port " + portName);
    }

    public static void release(PrinterConnection connection) throws PrinterException {
        connection.close();
    }

    public abstract void write(byte[] data, int offset, int length) throws PrinterException;

    /** Waits until the printer can take a job. */
    public abstract PrinterStatus waitForReady() throws PrinterException;

    /** Waits until the job is printed, and tells whether the cover is open, the paper out or the printer offline. */
    public abstract PrinterStatus waitForCompletion() throws PrinterException;

    protected abstract void close() throws PrinterException;
}
