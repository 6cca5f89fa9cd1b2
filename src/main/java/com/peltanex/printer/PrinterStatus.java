/*
 * Mutable record of one status reply: the raw bytes in a 63-byte buffer, the count actually read,
 * and flags the parsers set; clone() is shallow, so copies share buffer.
 */
package com.peltanex.printer;

public final class PrinterStatus implements Cloneable {
    public boolean offline;
    public boolean coverOpen;
    public boolean paperEmpty;
    public boolean statusChecked;
    public int printState;
    public byte[] buffer;
    public int bytesRead;

    public PrinterStatus() {
        this.buffer = new byte[63];
    }

    @Override
    public final Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch(CloneNotSupportedException ex) {
        }
        return o;
    }
}
