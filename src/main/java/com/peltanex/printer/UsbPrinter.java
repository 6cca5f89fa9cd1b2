/*
 * Drives a USB printer through Android's USB host API: it picks a matching attached device, gets
 * the user's permission, claims the device's first interface and moves bytes over its bulk
 * endpoints. The constructor opens the device, and readBytes, write and readStatus call
 * openConnection again; that call returns at once while a device is held, so after close the next
 * I/O call searches and connects anew. Status follows the StarLine or ESCPOS protocol, and
 * waitForReady and waitForCompletion poll readStatus with sleeps until the wanted state or a limit
 * of at least 10 seconds. Permission flags are shared with UsbPermissionReceiver, which sets them
 * from the permission broadcast.
 */
package com.peltanex.printer;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.TimeoutException;

final class UsbPrinter extends PrinterConnection {
    /**
     * Parsed by openConnection: the prefix up to the first colon chooses connectionType, and the
     * text after it, when present, is read as a port number or otherwise as a device identifier.
     */
    private String connectionString;
    /**
     * Consulted only when it contains a semicolon, in which case openConnection may switch
     * protocol based on the text after the first one; otherwise protocol keeps its StarLine
     * default.
     */
    private String options;
    /**
     * Serves as the timeout of every transfer made through readBytes and write and as the limit
     * for each stage of the permission wait. It also limits waitForReady's polling when it exceeds
     * 10000 ms.
     */
    private int timeoutMs;
    /**
     * Starts equal to timeoutMs and is read only by waitForCompletion, which raises it to 10000 ms
     * when lower.
     */
    private int printTimeoutMs;
    /**
     * Non-null once a device has been chosen; openConnection returns early on that, and close and
     * a permission refusal set it back to null so the next call searches again.
     */
    private UsbDevice device;
    private UsbManager usbManager;
    private UsbInterface usbInterface;
    /**
     * Filled from interface 0 of the chosen device according to endpoint direction; close leaves
     * both set.
     */
    private UsbEndpoint bulkInEndpoint;
    private UsbEndpoint bulkOutEndpoint;
    private UsbDeviceConnection connection;
    /**
     * Product ids searched in the ESCPOS pass of openConnection; a device matched through this
     * list gets isEscpos set to true.
     */
    private static final int[] escposProductIds = new int[] { 2, 4, 6, 10, 12, 14 };
    private static final int[] starlineProductIds = new int[] { };
    private static final int[] altProductIds = new int[] { 3, 5 };
    /**
     * Static, so one slot is shared by every UsbPrinter. readEscposStatus stores a whole reply
     * buffer here when it contains a byte equal to 27, and the ESCPOS wait loops take it in place
     * of a fresh read and then set it back to null.
     */
    private static byte[] lastResponse = null;

    /**
     * Chooses the status and handshake path in readStatus, waitForReady and waitForCompletion;
     * openConnection's option parsing is the only code that changes it.
     */
    private String protocol = "StarLine";
    /**
     * Set by whichever search pass matched the device. It makes readBytes ask for vendor status
     * before each bulk read and makes claimInterface run without forcing.
     */
    private boolean isEscpos;
    /**
     * Set from the address prefix; ALL searches both product lists, PRINTER_CLASS only the
     * StarLine list and VENDOR only the ESCPOS list.
     */
    private int connectionType;

    /**
     * One receiver per printer, registered anew in waitForPermission before each request and
     * unregistered by the receiver itself when the permission action arrives.
     */
    final BroadcastReceiver permissionReceiver = new UsbPermissionReceiver(this);

    /**
     * Reset to false before each request and set true by the receiver; the second wait stage in
     * waitForPermission stops as soon as it sees true.
     */
    boolean permissionReceived;
    /**
     * Volatile because the receiver writes it on the thread that delivers broadcasts while
     * waitForPermission polls it on the caller's thread. It becomes true only after a grant that
     * carried a device.
     */
    volatile boolean permissionResult;

    /**
     * The base context.
     */
    Context context;

    /**
     * Gets whether usb printer is supports connection string.
     * <p>
     * The usb connector targets devices with Vendor Id of 1305.
     * </p>
     *
     * @param connectionString
     *            The connection string.
     * @return whether usb printer is supports connection string.
     */
    public static boolean acceptsAddress(String connectionString) {
        return connectionString.toUpperCase().startsWith("USB:") || connectionString.toUpperCase().startsWith("USBVEN:") || connectionString.toUpperCase().startsWith("");
    }

    /**
     * Releases the interface before closing the connection, then clears the device so the next
     * read or write makes openConnection search for and open the printer again.
     */
    @Override
    protected final void close() {
        if (connection != null) {
            connection.releaseInterface(usbInterface);
            connection.close();
        }

        device = null;
        usbInterface = null;
        connection = null;
    }

    /**
     * Opens the device during construction, so a missing printer, refused permission or
     * unclaimable interface throws PrinterException from here.
     */
    public UsbPrinter(String connectionString, String options, int timeoutMs, Context context) throws PrinterException {
        this.connectionString = connectionString;
        this.options = options;
        this.timeoutMs = timeoutMs;
        this.printTimeoutMs = timeoutMs;
        this.context = context;
        this.device = null;

        openConnection();
    }

    /**
     *
     * Wait for the user to respond to the permissions request
     *
     */
    private boolean waitForPermission(UsbDevice usbDevice) throws PrinterException {
        // Returns true at once when permission is already held; otherwise it registers the
        // receiver, asks the user, and waits in stages until permission shows up or time runs out.
        if (!usbManager.hasPermission(usbDevice)) {
            permissionReceived = false;
            permissionResult = false;
            String broadcast = "com.StarMicronics.StarIO.USB_PERMISSION";
            // Request code 0 and no flags; the intent carries only the action that the receiver's
            // filter matches.
            PendingIntent permissionIntent = PendingIntent.getBroadcast(this.context, 0, new Intent(broadcast), 0);
            IntentFilter filter = new IntentFilter(broadcast);
            this.context.registerReceiver(permissionReceiver, filter);
            usbManager.requestPermission(usbDevice, permissionIntent);

            boolean hasPermission = usbManager.hasPermission(usbDevice);

            long start = System.currentTimeMillis();

            // First stage polls hasPermission without sleeping until it turns true or timeoutMs
            // has passed.
            while (!hasPermission) {
                hasPermission = usbManager.hasPermission(usbDevice);if (System.currentTimeMillis() - start > timeoutMs || hasPermission) {
                    break;
                }
            }

            // Second stage starts its own timeoutMs deadline from here and checks every 100 ms for
            // the receiver's reply or a grant, so the whole wait can take roughly twice timeoutMs;
            // e.g. with timeoutMs 5000 and no answer, about 10 seconds.
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.MILLISECOND, timeoutMs);
            while (!permissionReceived && !usbManager.hasPermission(usbDevice)) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ex) {
                    // An interrupted sleep ends the wait with a PrinterException rather than
                    // returning a result.
                    throw new PrinterException("Firmware check firmware");
                }
                if (cal.before(Calendar.getInstance())) {
                    break;
                }
            }
            // After a reported grant, waits with no deadline until UsbManager also reports the
            // permission that openDevice later relies on.
            if (permissionResult) {
                while (!usbManager.hasPermission(usbDevice)) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException ex) {
                        throw new PrinterException("Firmware check firmware");
                    }
                }
            }
            // The answer is UsbManager's own view rather than permissionResult, so a timed-out
            // wait returns false.
            return usbManager.hasPermission(usbDevice);
        }

        return true;
    }

    /**
     * Reads from the bulk-in endpoint.
     *
     * @return number of bytes read
     */
    private int readBytes(byte[] buffer, int offset, int size) throws PrinterException {
        // Reconnects first if close has cleared the device.
        openConnection();
        int bytesRead = 0;
        // For ESCPOS devices a vendor IN control request (request 3, value set to size) fetches
        // two bytes first; when both are zero the method returns 0 without a bulk read.
        if (isEscpos) {
            byte[] status = new byte[2];
            connection.controlTransfer(UsbConstants.USB_TYPE_VENDOR | UsbConstants.USB_DIR_IN, 3, size, 0, status, 2, timeoutMs);
            if (status[0] == 0 && status[1] == 0) {
                return bytesRead;
            }
        }
        // The bulk read asks for the buffer's full length. bulkTransfer gives a negative count on
        // failure or timeout, and that is reported as 0 bytes read, the same as an empty reply.
        bytesRead = connection.bulkTransfer(bulkInEndpoint, buffer, buffer.length, timeoutMs);
        if (bytesRead < 0)
            bytesRead = 0;
        return bytesRead;
    }

    /**
     * Initializes the usb printer for use by the progress.
     *
     * @throws PrinterException
     */
    private void openConnection() throws PrinterException {
        String deviceName = "";
        int portNumber = 1;

        // A chosen device means the connection is already open, so every I/O method can call this
        // freely.
        if (device != null) {
            return;
        }

        // Get the connection type
        if (connectionString.toUpperCase().startsWith("USB:")) {
            connectionType = ConnectionType.ALL;
        } else if (connectionString.toUpperCase().startsWith("USBVEN:")) {
            connectionType = ConnectionType.VENDOR;

        } else if (connectionString.toUpperCase().startsWith("")) {
            connectionType = ConnectionType.PRINTER_CLASS;
        }

        // Get the port number, serial number or alias
        int index = connectionString.indexOf(":") + 1;
        // index is one past the first colon, or 0 when there is none. E.g. "USB:2" gives
        // portNumber 2 with an empty deviceName, "USB:ABC" gives portNumber 0 with deviceName
        // "ABC", and "USB:" leaves the default port 1.
        if (connectionString.length() > index) {
            String name = connectionString.substring(index);
            try {
                portNumber = 0;
                int n = 0;
                boolean validNumber = true;
                while (n < name.length()) {
                    if (!Character.isDigit(name.charAt(n))) {
                        validNumber = false;
                        break;
                    }
                    n++;
                }
                // Non-digit text keeps portNumber at 0, which sends the search down the identifier
                // path below; "USB:0" takes that path too, with deviceName "0".
                if (validNumber)
                    portNumber = Integer.parseInt(name);
                if (portNumber != 0) {
                    // Use default identifier
                    deviceName = "";
                } else
                // Use supplied identifier
                {
                    deviceName = name;
                }
            } catch (NumberFormatException e) {
                // Only an all-digit name too large for int reaches here, e.g. "USB:99999999999";
                // the port falls back to 1 and deviceName stays empty.
                portNumber = 1;
            }
        }

        // Options
        if (options.contains(";")) {
            int i = options.indexOf(';') + 1;
            if (options.substring(i).contains(""))
                protocol = "ESCPOS";
            else
                protocol = "StarLine";
        }

        // Gets the list of USB devices connected to the system
        this.usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        HashMap<String, UsbDevice> deviceList = this.usbManager.getDeviceList();
        // With no attached USB devices at all, the search ends before any matching.
        if (deviceList.isEmpty()) {
            throw new PrinterException("Cannot find printer");
        }

        // Candidates are tried in the order of the map's key set, so which device counts as port
        // 1, 2 and so on follows that order.
        Set<String> keys = deviceList.keySet();
        String[] keyArray = new String[keys.size()];
        keys.toArray(keyArray);

        boolean found = false;

        // Try to verify direct port address
        if (portNumber > 0) {
            // Numeric path: counts devices with vendor id 1305 whose product id is listed and
            // takes the one at which the running count reaches portNumber. Nothing is opened and
            // no permission is asked for while counting.
            UsbDevice detectedDevice = null;
            // Matching printers are counted across all devices, so port 2 is the second one found.
            int id = 0;
            for (int i = 0; i < keyArray.length; i++) {
                detectedDevice = deviceList.get(keyArray[i]);
                if (detectedDevice.getVendorId() == 1305) {
                    found = false;
                    //Check for valid StarLine Printer
                    if (connectionType == ConnectionType.ALL || connectionType == ConnectionType.PRINTER_CLASS) {
                        for (int j = 0; j < 8; j++) {
                            if (starlineProductIds[j] == detectedDevice.getProductId()) {
                                id++;
                            }
                            if (id == portNumber) {
                                found = true;
                                isEscpos = false;
                                break;
                            }
                        }
                    }

                    //Check for valid escpos Printer
                    if (!found && (connectionType == ConnectionType.ALL || connectionType == ConnectionType.VENDOR))
                        for (int j = 0; j < escposProductIds.length; j++) {
                            if (escposProductIds[j] == detectedDevice.getProductId()) {
                                id++;
                            }
                            // E.g. for "USB:2" in the ESCPOS pass, the first matching device
                            // raises id to 1 and is passed over; the second raises it to 2 and is
                            // chosen.
                            if (id == portNumber) {
                                found = true;
                                isEscpos = true;
                                break;
                            }
                        }
                }
                if (found) {
                    break;
                }
            }
            // detectedDevice holds the last device looked at, so it is kept only when found is
            // set; otherwise the null check below throws.
            this.device = found ? detectedDevice : null;
        } else {
            // Try to verify id
            UsbDevice detectedDevice = null;

            // Identifier path: each listed candidate is asked for permission, opened briefly and
            // sent a control request with a 200 ms timeout, and its reply is compared with
            // deviceName. The user may be prompted once per candidate.
            found = false;
            for (int i = 0; i < keyArray.length; i++) {
                detectedDevice = deviceList.get(keyArray[i]);
                if (detectedDevice.getVendorId() == 1305) {
                    found = false;


                    //Check for valid StarLine Printer
                    if (connectionType == ConnectionType.ALL || connectionType == ConnectionType.PRINTER_CLASS) {
                        for (int j = 0; j < 8; j++) {
                            if (starlineProductIds[j] == detectedDevice.getProductId()) {
                                if (waitForPermission(detectedDevice)) {
                                    if (detectedDevice.getInterfaceCount() > 0) {
                                        UsbInterface usbInterface = detectedDevice.getInterface(0);
                                        UsbDeviceConnection connection = usbManager.openDevice(detectedDevice);
                                        // The query connection is released and closed straight
                                        // after its one transfer; the chosen device is reopened
                                        // further down.
                                        connection.claimInterface(usbInterface, true);
                                        byte[] buffer = new byte[257];
                                        int bytesRead = 0;
                                        bytesRead = connection.controlTransfer(161, 0, 0, 0, buffer, 257, 200);
                                        connection.releaseInterface(usbInterface);
                                        connection.close();

                                        String data = "";
                                        // Bytes 0 and 1 are skipped and each later byte becomes
                                        // one char; a negative count from a failed transfer leaves
                                        // data empty, which cannot contain the non-empty
                                        // deviceName this path always has.
                                        for (int n = 2; n < bytesRead; n++) {
                                            data = data + (char) buffer[n];
                                        }
                                        // Check if this string is the serial number or alias
                                        if (data.contains(deviceName)) {
                                            found = true;
                                            isEscpos = false;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    //Check for valid escpos Printer
                    if (!found && (connectionType == ConnectionType.ALL || connectionType == ConnectionType.VENDOR)) {
                        for (int j = 0; j < escposProductIds.length; j++) {
                            if (escposProductIds[j] == detectedDevice.getProductId()) {
                                if (waitForPermission(detectedDevice)) {
                                    if (detectedDevice.getInterfaceCount() > 0) {
                                        UsbInterface usbInterface = detectedDevice.getInterface(0);
                                        UsbDeviceConnection connection = usbManager.openDevice(detectedDevice);
                                        connection.claimInterface(usbInterface, true);
                                        byte[] buffer = new byte[257];
                                        int bytesRead = 0;
                                        bytesRead = connection.controlTransfer(UsbConstants.USB_TYPE_VENDOR | UsbConstants.USB_DIR_IN, 0, 0, 0, buffer, 257, 200);
                                        connection.releaseInterface(usbInterface);
                                        connection.close();

                                        String data = "";
                                        for (int n = 2; n < bytesRead; n++) {
                                            data = data + (char) buffer[n];
                                        }
                                        // Check if this string is the serial number or alias
                                        if (data.startsWith(deviceName)) {
                                            found = true;
                                            isEscpos = true;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }

                }
                if (found) {
                    break;
                }
            }
            this.device = found ? detectedDevice : null;
        }

        if (device == null) {
            throw new PrinterException("Cannot find star micronics printer");
        }

        // Only interface 0 is used, so a device without interfaces is rejected.
        if (device.getInterfaceCount() == 0) {
            throw new PrinterException("Cannot find printer");
        }

        for (int n = 0; n < 2; n++) {
            device.getProductId();
        }

        this.usbInterface = device.getInterface(0);

        // Endpoints are sorted by their direction value; if several share a direction, the last
        // one listed is kept.
        for (int n = 0; n < usbInterface.getEndpointCount(); n++) {
            UsbEndpoint endPoint = usbInterface.getEndpoint(n);
            if (endPoint.getDirection() == 128)
                bulkInEndpoint = endPoint;
            else if (endPoint.getDirection() == 0)
                bulkOutEndpoint = endPoint;
        }

        if (bulkInEndpoint == null || bulkOutEndpoint == null)
            throw new PrinterException("Missing usb endpiont");


        // Permission is asked for again here because the numeric path never asked; after the
        // identifier path it is normally already held and this returns at once. A refusal clears
        // device so the next call searches again.
        waitForPermission(device);
        if (!usbManager.hasPermission(device)) {
            device = null;
            throw new PrinterException("Permission denied");
        }

        // openDevice returns null when the device cannot be opened.
        connection = usbManager.openDevice(device);
        if (connection == null) {
            throw new PrinterException("unable to connect to printer");
        }

        // The StarLine path forces the claim, which lets Android detach a kernel driver bound to
        // the interface; the ESCPOS path does not force it.
        if (isEscpos) {
            if (!connection.claimInterface(usbInterface, false)) {
                throw new PrinterException("unable to claim interface");
            }
        } else {
            if (!connection.claimInterface(usbInterface, true)) {
                throw new PrinterException("unable to claim interface");
            }
        }
    }


    /**
     * Returns a new PrinterStatus; with a protocol other than StarLine or ESCPOS it comes back
     * unfilled.
     */
    private PrinterStatus readStatus() throws PrinterException {
        openConnection();
        PrinterStatus status = new PrinterStatus();

        byte[] flush = {};

        if ("StarLine" == protocol) {
            // Up to 100 stale bytes are read and dropped first so the next read starts with a
            // fresh reply; 7 or more bytes are treated as a full extended status.
            flush = new byte[100];
            readBytes(flush, 0, flush.length);//Flush the printer

            status.bytesRead = readBytes(status.buffer, 0, status.buffer.length);
            if (status.bytesRead >= 7) {
                PrinterResponseParser.applyExtendedStatus(status);
            } else {
                // On a short reply, status is requested again, given 200 ms, flushed and read once
                // more; a second short reply throws.
                write(new byte[]{}, 0, 4);

                try {
                    Thread.sleep(200);
                } catch (InterruptedException ex) {
                    throw new PrinterException("Firmware check firmware");
                }

                readBytes(flush, 0, flush.length);//Flush the printer

                status.bytesRead = readBytes(status.buffer, 0, status.buffer.length);
                if (status.bytesRead >= 7) {
                    PrinterResponseParser.applyExtendedStatus(status);
                } else {
                    throw new PrinterException("unable to read status");
                }
            }
        } else if ("ESCPOS" == protocol) {
            // Three rounds each write a query, read through readEscposStatus and parse one group
            // of fields. Each round replaces status, so the cover and paper flags are kept in
            // locals.
            boolean coverOpen = false;
            boolean paperEmpty = false;
            flush = new byte[]{};
            write(flush, 0, 9);
            status = readEscposStatus();
            if (status.bytesRead > 0) {
                PrinterResponseParser.applyStatusByName(status, "CoverOpen");
                coverOpen = status.coverOpen;
            }
            try {
                // Interruptions are ignored here; the sleep just ends early.
                Thread.sleep(100);
            } catch (InterruptedException ex) {
            }

            flush = new byte[]{};
            write(flush, 0, 9);
            status = readEscposStatus();
            if (status.bytesRead > 0) {
                PrinterResponseParser.applyStatusByName(status, "PaperEmpty");
                paperEmpty = status.paperEmpty;
                if (coverOpen)
                    status.coverOpen = true;
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException ex) {
            }

            flush = new byte[]{};
            write(flush, 0, 9);
            status = readEscposStatus();
            if (status.bytesRead > 0) {
                PrinterResponseParser.applyStatusByName(status, "Online/CashDrawer");
                // Together the four branches copy coverOpen and paperEmpty from the locals into
                // the last round's status, and only when that round read something.
                if (coverOpen && paperEmpty) {
                    status.coverOpen = true;
                    status.paperEmpty = true;
                } else if (!coverOpen && paperEmpty) {
                    status.coverOpen = false;
                    status.paperEmpty = true;
                } else if (coverOpen && !paperEmpty) {
                    status.coverOpen = true;
                    status.paperEmpty = false;
                } else {
                    status.coverOpen = false;
                    status.paperEmpty = false;
                }
            }
        }
        return status;
    }


    private PrinterStatus readEscposStatus() throws PrinterException {
        // Waits 100 ms, reads, and tries to reduce a longer reply to a single status byte; a
        // second read follows under the condition below.
        PrinterStatus status = new PrinterStatus();

        try {
            Thread.sleep(100);
        } catch (InterruptedException ex) {
        }
        status.bytesRead = readBytes(status.buffer, 0, status.buffer.length);
        // With 8 or more bytes, a buffer holding any byte equal to 27 is kept whole in
        // lastResponse for the wait loops. With more than 8, the scan skips the 7 bytes after each
        // 27 and takes the first other byte with both bits of 18 set; e.g. 27, seven bytes, then
        // 18 yields just the 18 at index 8.
        if (status.bytesRead >= 8) {
            for (int x = 0; x < status.bytesRead; x++) {
                if (27 == status.buffer[x]) {
                    lastResponse = status.buffer;
                    break;
                }
            }
            if (status.bytesRead > 8) {
                for (int x = 0; x < status.bytesRead; x++) {
                    if (27 == status.buffer[x]) {
                        x = x + 7;
                    } else if (18 == (status.buffer[x] & 18)) {
                        // The one-byte reply is a new array, so lastResponse still holds the full
                        // original buffer.
                        status.buffer = new byte[]{status.buffer[x]};
                        status.bytesRead = status.buffer.length;
                        break;
                    }
                }
            }
        }

        // A second read is taken when bit 0 of the first byte is set, nothing was read, or the
        // device is not ESCPOS; it repeats the same extraction and returns as soon as a single
        // byte is picked.
        if (1 == (status.buffer[0] & 1) || status.bytesRead == 0 || !isEscpos) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException ex) {
            }

            status.bytesRead = readBytes(status.buffer, 0, status.buffer.length);
            if (status.bytesRead >= 8) {
                for (int x = 0; x < status.bytesRead; x++) {
                    if (27 == status.buffer[x]) {
                        lastResponse = status.buffer;
                        break;
                    }
                }
                if (status.bytesRead > 8) {
                    for (int x = 0; x < status.bytesRead; x++) {
                        if (27 == status.buffer[x]) {
                            x = x + 7;
                        } else if (18 == (status.buffer[x] & 18)) {
                            status.buffer = new byte[]{status.buffer[x]};
                            status.bytesRead = status.buffer.length;
                            return status;
                        }
                    }
                }
            }
        }
        return status;
    }

    /**
     * Writes the first size bytes of the buffer to the bulk-out endpoint.
     */
    @Override
    final public void write(byte[] buffer, int offset, int size) throws PrinterException {
        // Reconnects if needed, then copies the first size bytes and sends them in as many bulk
        // transfers as the device needs, each with timeoutMs.
        openConnection();

        byte[] b = new byte[size];
        for (int i = 0; i < size; i++)
            b[i] = buffer[i];

        int length = b.length;
        int totalBytesWritten = 0;
        int bytesWritten = 0;

        while (totalBytesWritten < length) {
            bytesWritten = connection.bulkTransfer(bulkOutEndpoint, b, b.length, this.timeoutMs);
            // A 0-byte transfer ends the loop without an error, while a negative count throws.
            if (bytesWritten == 0)
                break;

            if (bytesWritten < 0) {
                throw new PrinterException("unable to claim write");
            }

            totalBytesWritten += bytesWritten;
            // The remainder is copied from the caller's buffer starting after the bytes already
            // sent; e.g. a whole 100-byte buffer sent as 64 and then 36 bytes takes two passes.
            b = new byte[buffer.length - totalBytesWritten];
            for (int i = 0; i < b.length; i++) {
                b[i] = buffer[i + totalBytesWritten];
            }
        }
    }

    /**
     * Wait for the print device to become available for a next print job.
     *
     * @return Returns printing status information
     */
    @Override
    final public PrinterStatus waitForReady() throws PrinterException {
        // A TimeoutException from the polling loops is caught below and rethrown as a
        // PrinterException with the same message.
        try {
            PrinterStatus status = readStatus();
            if (status.offline) {
                throw new PrinterException("Printer is off line");
            }

            // A StarLine printer must report statusChecked in this first status before any
            // commands are sent.
            if ("StarLine" == protocol && !status.statusChecked) {
                throw new PrinterException("Checked block is not avaible for this printer");
            }

            byte[] cmd = {};
            if ("StarLine" == protocol)
                cmd = new byte[]{};
            else
                cmd = new byte[]{};

            write(cmd, 0, cmd.length);

            cmd = null;
            if ("StarLine" == protocol)
                cmd = new byte[]{};
            else if ("ESCPOS" == protocol)
                cmd = new byte[]{};

            write(cmd, 0, cmd.length);

            // The polling limit is timeoutMs with a floor of 10000 ms; e.g. 3000 gives 10000 and
            // 15000 gives 15000.
            int timeout = 10000;
            if (this.timeoutMs > timeout) {
                timeout = this.timeoutMs;
            } else {
                timeout = 10000;
            }

            long start = System.currentTimeMillis();

            if ("StarLine" == protocol) {
                // Polls every 500 ms until printState is 1. An offline status aborts, and the
                // limit is checked after each sleep, so the wait can run up to one interval past
                // it.
                write(new byte[]{}, 0, 1);

                do {
                    status = readStatus();
                    if (status.offline) {
                        throw new PrinterException("Printer is off line");
                    }

                    if (status.printState == 1)
                        break;
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException ex) {
                        // An interrupted sleep is logged and polling goes on.
                        ex.printStackTrace();
                    }

                    if (System.currentTimeMillis() - start > timeout)
                        throw new TimeoutException("There was no response of the printer within the timeout period.");
                } while (true);

                write(new byte[]{}, 0, 6);
            } else {
                // Each round reads status, then uses a reply cached in lastResponse by
                // readEscposStatus when there is one, or else reads up to 10 bytes. A reply of 8
                // or more bytes whose header check gives 0 ends the wait; any other is answered
                // with another acknowledgement request.
                byte[] readAck = new byte[]{};
                byte b[] = new byte[10];
                write(readAck, 0, 6);

                do {
                    status = readStatus();
                    if (status.offline) {
                        throw new PrinterException("Printer is off line");
                    }

                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }

                    int bytesRead = 0;

                    if (lastResponse != null) {
                        b = lastResponse;
                        bytesRead = b.length;
                    } else
                        bytesRead = readBytes(b, 0, b.length);

                    if (bytesRead >= 8) {
                        int statusCode = PrinterResponseParser.matchesHeader(b);
                        // Clearing the shared cache stops the same reply from being parsed twice;
                        // b may at this point be that cached array itself.
                        lastResponse = null;
                        if (statusCode == 0) {
                            write(new byte[]{}, 0, 6);
                            break;
                        }
                        write(readAck, 0, 6);
                    }

                    if (System.currentTimeMillis() - start > timeout)
                        throw new TimeoutException("There was no response of the printer within the timeout period.");
                } while (true);
            }

            return status;
        } catch (TimeoutException te) {
            throw new PrinterException(te.getMessage());
        }
    }

    /**
     * Waits for the print command to complete.
     *
     * @return Printing status information
     */
    @Override
    final public PrinterStatus waitForCompletion() throws PrinterException {
        // Sends the completion commands, then polls until the printer reports the job done.
        // StarLine stops on offline or printState 2 without throwing; ESCPOS throws on offline and
        // stops when the header check gives 1.
        try {
            byte[] cmd = null;
            if ("StarLine" == protocol)
                cmd = new byte[]{23};
            else if ("ESCPOS" == protocol)
                cmd = new byte[]{};

            write(cmd, 0, cmd.length);

            write(new byte[]{}, 0, 6);

            int timeout = 10000;
            // The limit comes from printTimeoutMs, raised to 10000 ms when lower.
            if (printTimeoutMs > timeout) {
                timeout = this.printTimeoutMs;
            } else {
                timeout = 10000;
            }
            long start = System.currentTimeMillis();

            PrinterStatus status = readStatus();

            if ("StarLine" == protocol) {
                do {
                    status = readStatus();
                    if (status.offline || status.printState == 2)
                        break;
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }

                    if (System.currentTimeMillis() - start > timeout) {
                        throw new TimeoutException("There was no response of the printer within the timeout period.");
                    }
                } while (true);
            } else {
                byte[] readAck = new byte[]{};
                byte b[] = new byte[10];
                write(readAck, 0, 6);

                do {
                    status = readStatus();
                    if (status.offline) {
                        throw new PrinterException("Printer is off line");
                    }

                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }

                    int bytesRead = 0;

                    if (lastResponse != null) {
                        b = lastResponse;
                        bytesRead = b.length;
                    } else
                        bytesRead = readBytes(b, 0, b.length);

                    if (bytesRead >= 8) {
                        int statusCode = PrinterResponseParser.matchesHeader(b);
                        lastResponse = null;
                        if (statusCode == 1) {
                            break;
                        }
                        write(readAck, 0, 6);
                    }

                    if (System.currentTimeMillis() - start > timeout)
                        throw new TimeoutException("There was no response of the printer within the timeout period.");
                } while (true);
            }
            return status;
        } catch (TimeoutException te) {
            throw new PrinterException(te.getMessage());
        } catch (PrinterException ex) {
            // Any PrinterException from the body, such as the offline report or a write failure,
            // is replaced by this generic one and its message is lost. The timeout rethrown above
            // does not pass through here, because Java never routes an exception thrown in one
            // catch clause to a sibling clause.
            throw new PrinterException("can not write to printer");
        }
    }
}
