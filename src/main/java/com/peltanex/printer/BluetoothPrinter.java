/*
 * Drives a printer over a Bluetooth RFCOMM link, using either a StarLine or an ESCPOS command set
 * chosen from the connection settings. Every operation first calls connect(), which opens the
 * socket only while it is null, so a closed or failed link is reopened on the next call. write()
 * sends bytes, readBytes() returns at once with whatever has already arrived, and readStatus()
 * combines the two into a PrinterStatus. waitForReady() and waitForCompletion() poll readStatus()
 * and raw replies until the printer reports the expected state or a timeout of at least 10000 ms
 * passes. The static pendingBytes buffer is shared by all instances: readStatusReply() fills it
 * and the ESCPOS wait loops empty it.
 */
package com.peltanex.printer;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.Vector;
import java.util.concurrent.TimeoutException;

final class BluetoothPrinter extends PrinterConnection {
    /**
     * Null means no open link; connect() tests it to decide whether to open one, and its failure
     * paths set it back to null so the next call retries from scratch.
     */
    private BluetoothSocket socket = null;
    /**
     * Set together with input by connect() from the open socket, and replaced on each reconnect.
     */
    private OutputStream output;
    private InputStream input;
    /**
     * Set from the connection settings; when true, write() flushes the stream at the end of every
     * call.
     */
    private boolean flushAfterWrite;
    /**
     * Chooses the secure RFCOMM socket in connect(); false selects the insecure one, obtained
     * through reflection.
     */
    private boolean secure = false;
    /**
     * The first three characters act as a prefix; connect() matches the rest first against paired
     * device names and then against their addresses.
     */
    private String deviceAddress;
    /**
     * Only the text after the first ';' is examined, and only when a ';' is present.
     */
    private String connectionSettings;
    /**
     * Only ever "StarLine" or "ESCPOS"; readStatus(), waitForReady() and waitForCompletion()
     * branch on it.
     */
    private String protocol = "StarLine";
    /**
     * Filled, like firmwareVersion, by readModelInfo() during waitForReady().
     */
    private String modelName = "";
    private String firmwareVersion = "";
    /**
     * Timeout in milliseconds for waitForCompletion(); it starts equal to baseTimeout and is
     * replaced by any non-zero result from readDipSwitch().
     */
    private int dipSetting;
    /**
     * Timeout in milliseconds from the constructor; the reply and ready loops use it, but never
     * wait less than 10000 ms.
     */
    private int baseTimeout;
    // Checked-block reply caught while reading a status reply, consumed by the print check loops
    private static byte[] pendingBytes = null;

    static {
        new Vector<>();
    }

    /** Creates a new instance of BluetoothPrinter */
    public BluetoothPrinter(String address, String settings, int timeout) throws PrinterException {
        deviceAddress = address;
        connectionSettings = settings;
        // Both timeouts start equal; only dipSetting can change later.
        dipSetting = baseTimeout = timeout;
        // Connecting here makes construction fail with PrinterException when there is no adapter,
        // it is off, or the printer cannot be found or opened.
        connect();
    }

    /**
     * Strings under three characters return false before substring(0, 3) is reached, where it
     * would throw; longer strings are judged by their first three characters, ignoring case.
     */
    public static boolean isSupportedName(String str) {
        return str.length() >= 3 &&
               str.substring(0, 3).equalsIgnoreCase("");
    }

    /**
     * Never blocks on an empty stream: when available() is zero it returns 0, so callers loop and
     * watch the clock themselves. Bytes go to the start of b, and an end-of-stream result of -1 is
     * also reported as 0.
     */
    private int readBytes(byte[] b, int offset, int length) throws PrinterException {
        try {
            // Reopens the link first if it was closed or had failed.
            connect();
            int r = 0;
            if (this.input.available() != 0) {
                r = this.input.read(b, 0, length);
                if (r == -1) {
                    r = 0;
                }
            }
            return r;
        } catch (IOException ex) {
            throw new PrinterException("Failed to read");
        }
    }

    /**
     * Sends a model-info request, polls for the reply, and stores the parsed model name and
     * firmware version in the fields.
     */
    private void readModelInfo() throws PrinterException {
        final byte[] BT_MODEL_INFO = {};
        byte[] buffer;
        try {
            this.write(BT_MODEL_INFO, 0, 5);
        } catch (PrinterException ex) {
            throw new PrinterException(ex.getMessage());
        }
        // Waits at least 10 s: a baseTimeout of 3000 gives 10000 ms, while one of 15000 keeps
        // 15000 ms.
        final int timeout = this.baseTimeout > 10000 ? this.baseTimeout : 10000;
        int r;
        long startTime = System.currentTimeMillis();
        buffer = new byte[100];
        try {
            // Busy-polls without sleeping; the first non-empty read ends the loop, and only the
            // bytes of that read are parsed.
            for(;;) {
                r = readBytes(buffer, 0, buffer.length);
                if (r != 0) {
                    break;
                }
                long resTime = System.currentTimeMillis();
                if (resTime - startTime > timeout) {
                    throw new TimeoutException("There was no response of the device within the timeout period.");
                }
            }
        } catch(TimeoutException ex) {
            // Both failure types are rethrown as PrinterException with the same message, so
            // callers handle a single exception type.
            throw new PrinterException(ex.getMessage());
        } catch(PrinterException ex) {
            throw new PrinterException(ex.getMessage());
        }
        // Trims the reply to the r bytes actually read before it is parsed.
        byte[] buffer2 = new byte[r];
        System.arraycopy(buffer, 0, buffer2, 0, r);
        byte[] modelInfo = PrinterResponseParser.extractBetween(buffer2, new byte[] {}, new byte[] {});
        // A null result from extractBetween is reported as a parse failure.
        if (modelInfo == null) {
            throw new PrinterException("Failed to parse model and version");
        }
        // The map is keyed by the string forms of the ResponseKey constants.
        Map result = PrinterResponseParser.parseModelInfo(modelInfo);
        this.modelName = (String)result.get(ResponseKey.MODEL_NAME.toString());
        this.firmwareVersion = (String)result.get(ResponseKey.FW_VERSION.toString());
    }

    /**
     * Sends a check request, polls for its reply the same way readModelInfo() does, and derives
     * the timeout that waitForCompletion() will use.
     */
    private void readDipSwitch() throws PrinterException {
        final byte[] BT_PRINT_CHECK = {};
        byte[] buffer;
        try {
            this.write(BT_PRINT_CHECK, 0, 6);
        } catch (PrinterException ex) {
            throw new PrinterException(ex.getMessage());
        }
        final int timeout = this.baseTimeout > 10000 ? this.baseTimeout : 10000;
        int r;
        long startTime = System.currentTimeMillis();
        buffer = new byte[100];
        try {
            for(;;) {
                r = readBytes(buffer, 0, buffer.length);
                if (r != 0) {
                    break;
                }
                long resTime = System.currentTimeMillis();
                if (resTime - startTime > timeout) {
                    throw new TimeoutException("There was no response of the device within the timeout period.");
                }
            }
        } catch(TimeoutException ex) {
            throw new PrinterException(ex.getMessage());
        } catch(PrinterException ex) {
            throw new PrinterException(ex.getMessage());
        }
        byte[] buffer2 = new byte[r];
        System.arraycopy(buffer, 0, buffer2, 0, r);
        byte[] dipSwitchStatus = PrinterResponseParser.extractBetween(buffer2, new byte[] {}, new byte[] {});
        if (dipSwitchStatus == null) {
            throw new PrinterException("Failed to parse dip-switch1 condition.");
        }
        // getOffsetForLevel receives baseTimeout along with the reply; a zero result leaves
        // dipSetting at its current value.
        final int dipSwitch = PrinterResponseParser.getOffsetForLevel(dipSwitchStatus, this.baseTimeout);
        if (dipSwitch != 0) {
            this.dipSetting = dipSwitch;
        }
    }

    /**
     * Does nothing while a socket is open, so callers can invoke it before every read or write.
     */
    private void connect() throws PrinterException {
        if (this.socket == null) {
            try {
                // Options follow the first ';'; without one, flushAfterWrite, secure and protocol
                // keep their current values.
                if (connectionSettings.contains(";")) {
                    String settings = connectionSettings.substring(connectionSettings.indexOf(';') + 1);
                    if(settings.contains(""))
                        flushAfterWrite = true;
                    if(settings.contains(""))
                        secure = true;
                    if (settings.contains(""))
                        protocol = "ESCPOS";
                    else
                        protocol = "StarLine";
                }
                // Fails early with a specific message when the device has no adapter or Bluetooth
                // is switched off.
                BluetoothAdapter btAdapt = BluetoothAdapter.getDefaultAdapter();
                if (btAdapt == null) {
                    throw new PrinterException("No bluetooth adapter found");
                }
                if (btAdapt.getState() != BluetoothAdapter.STATE_ON) {
                    throw new PrinterException("bluetooth adapter is off");
                }
                // A three-character address has nothing after its prefix, so deviceAddress is
                // rebuilt from the first paired device whose address passes the prefix test,
                // before the lookups below.
                if (deviceAddress.length() == 3) {
                    BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                    Set<BluetoothDevice> pairedDevices = adapter.getBondedDevices();
                    // Copies the paired devices into a fixed array sized to the set.
                    BluetoothDevice[] devices = pairedDevices.toArray(new BluetoothDevice[pairedDevices.toArray().length]);
                    boolean found = false;
                    for(BluetoothDevice d: devices)
                    {
                        String ad = d.getAddress();
                        if(ad.startsWith(""))
                        {
                            deviceAddress="" + ad;
                            found = true;
                            break;
                        }
                    }
                    if(!found)
                    {
                        throw new PrinterException("Cannot find bluetooth printer");
                    }
                }

                Set<BluetoothDevice> pairedDevices = btAdapt.getBondedDevices();
                BluetoothDevice[] devices = pairedDevices.toArray(new BluetoothDevice[pairedDevices.toArray().length]);
                BluetoothDevice foundDevice = null;

                // First pass: compare the part after the three-character prefix with each paired
                // device's name, also requiring the address to pass the prefix test.
                for(int i = 0; i < devices.length; i++) {
                    if (devices[i].getName().equals(deviceAddress.substring(3)) &&
                        devices[i].getAddress().startsWith("")) {
                        foundDevice = devices[i];
                        break;
                    }
                }

                // Second pass, run only when no name matched and that part is a well-formed
                // Bluetooth address: compare it with the device addresses instead.
                if (foundDevice == null) {
                    if (BluetoothAdapter.checkBluetoothAddress(deviceAddress.substring(3))) {
                        for(int i = 0; i < devices.length; i++) {
                            if (devices[i].getAddress().equals(deviceAddress.substring(3)) &&
                                devices[i].getAddress().startsWith("")) {
                                foundDevice = devices[i];
                                break;
                            }
                        }
                    }
                }

                // Only paired (bonded) devices are searched, so an unpaired printer ends up here
                // as not found.
                if (foundDevice == null) {
                    throw new PrinterException("Cannot find printer");
                }

                // Both branches use the standard Serial Port Profile UUID; the insecure variant is
                // called through reflection, so a platform without it raises
                // NoSuchMethodException, which is mapped below.
                if (secure) {
                    this.socket = foundDevice.createRfcommSocketToServiceRecord(
                        UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
                } else {
                    this.socket = (BluetoothSocket) foundDevice.getClass().getMethod(
                        "createInsecureRfcommSocketToServiceRecord", new Class[] { UUID.class }).invoke(
                        foundDevice, UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
                }

                // Discovery is cancelled before connecting because an active scan competes with
                // the RFCOMM connection.
                if (btAdapt.isDiscovering()) {
                    btAdapt.cancelDiscovery();
                }

                // Blocks until the link is up, or throws IOException.
                this.socket.connect();

                // A short pause after the link comes up, before the streams are taken.
                Thread.sleep(100);

                this.output = this.socket.getOutputStream();
                this.input = this.socket.getInputStream();
            } catch (IOException ex) {
                // Each failure clears the socket, so the next connect() starts over instead of
                // reusing a half-open link.
                this.socket = null;

                ex.printStackTrace();
                throw new PrinterException(ex.getMessage());
            } catch(SecurityException ex) {
                this.socket = null;

                throw new PrinterException(ex.getMessage());
            } catch (NoSuchMethodException ex) {
                this.socket = null;

                throw new PrinterException("Need android version 3.1 to use unsecure method");
            } catch (IllegalArgumentException ex) {
                this.socket = null;

                throw new PrinterException(ex.getMessage());
            } catch (IllegalAccessException ex) {
                this.socket = null;

                throw new PrinterException(ex.getMessage());
            } catch (InvocationTargetException ex) {
                this.socket = null;

                throw new PrinterException(ex.getMessage());
            } catch (InterruptedException ex) {
            }
        }
    }

    /**
     * Queries the printer and returns a new PrinterStatus. The StarLine branch sends one request
     * and parses its reply; the ESCPOS branch sends three separate queries and merges their
     * results.
     */
    private PrinterStatus readStatus() throws PrinterException {
        PrinterStatus status = null;
        try {
            connect();
            boolean coverOpen = false, paperEmpty = false;

            if ("StarLine" == this.protocol) {
                final byte[] BT_READ_STATUS_SL = {};
                this.write(BT_READ_STATUS_SL, 0, BT_READ_STATUS_SL.length);
                status = new PrinterStatus();

                // Gives the printer time to answer, since readBytes() returns only what has
                // already arrived.
                Thread.sleep(100);

                status.bytesRead = this.readBytes(status.buffer, 0, status.buffer.length);
                // Replies shorter than 7 bytes are returned unparsed: bytesRead is set, but every
                // flag is still false.
                if (status.bytesRead >= 7) {
                    PrinterResponseParser.applyExtendedStatus(status);
                }
            } else if ("ESCPOS" == this.protocol) {
                final byte[] BT_READ_COVER = {};
                this.write(BT_READ_COVER, 0, 9);
                // Each readStatusReply() returns a new PrinterStatus, so the cover and paper
                // results are saved in locals before the next query replaces status.
                status = this.readStatusReply();
                if (status.bytesRead > 0) {
                    PrinterResponseParser.applyStatusByName(status, "CoverOpen");
                    coverOpen = status.coverOpen;
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ex) {
                }
                final byte[] BT_READ_PAPER = {};
                this.write(BT_READ_PAPER, 0, 9);
                status = this.readStatusReply();
                if (status.bytesRead > 0) {
                    PrinterResponseParser.applyStatusByName(status, "PaperEmpty");
                    paperEmpty = status.paperEmpty;
                    // Carries the earlier cover result onto the paper reply.
                    if (coverOpen) {
                        status.coverOpen = true;
                    }
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ex) {
                }
                final byte[] BT_READ_STATUS_USB = {};
                this.write(BT_READ_STATUS_USB, 0, 9);
                status = this.readStatusReply();
                if (status.bytesRead > 0) {
                    PrinterResponseParser.applyStatusByName(status, "Online/CashDrawer");
                    // Taken together, the four branches copy the saved cover and paper flags onto
                    // the final status so it reflects all three queries. If the last query got no
                    // reply, the returned status carries none of them.
                    if (coverOpen && paperEmpty) {
                        status.coverOpen = true;
                        status.paperEmpty = true;
                    } else if (!coverOpen && paperEmpty){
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
        } catch (InterruptedException ex) {
            // Failures from the sleeps, from write() and from readBytes() all surface with this
            // same message.
            throw new PrinterException("unable to read status");
        } catch (PrinterException ex) {
            throw new PrinterException("unable to read status");
        }

        return status;
    }

    /**
     * Waits 100 ms and reads one reply. A reply holding a checked block is parked in pendingBytes,
     * and a reply longer than 8 bytes is reduced to a single status byte.
     */
    private PrinterStatus readStatusReply() throws PrinterException {
        PrinterStatus status= new PrinterStatus();
        try {
            Thread.sleep(100);
        } catch (InterruptedException ex) {
        }
        status.bytesRead = this.readBytes(status.buffer, 0, status.buffer.length);
        // Replies under 8 bytes are returned exactly as read.
        if ( status.bytesRead >= 8) {
            boolean containsCheckedBlock = false;
            for (int i = 0; i < status.bytesRead; i++) {
                // A byte of 27 anywhere in the reply marks it as holding a checked block.
                if (27 == status.buffer[i]) {
                    containsCheckedBlock = true;
                    break;
                }
            }
            // The buffer array itself is stored, not a copy, and this happens before the buffer
            // below may be replaced, so the wait loops still see the full reply.
            if (containsCheckedBlock) {
                //If reply contains checked block then add it to predefined byte array
                BluetoothPrinter.pendingBytes = status.buffer;
            }
            if (status.bytesRead > 8) {
                /* A longer reply mixes in other data: skip checked blocks
                and keep only the first status byte */
                for (int i = 0; i < status.bytesRead; i++) {
                    if (27 == status.buffer[i]) {
                        // Adding 7 plus the loop's own increment skips the 8-byte block. Example:
                        // 27, seven more bytes, then 0x16 moves i to 8; 0x16 & 0x12 equals 0x12,
                        // so the buffer becomes {0x16} with bytesRead 1.
                        i += 7;
                    } else if (0x12 == (status.buffer[i] & 0x12)) {
                        status.buffer = new byte[] {status.buffer[i]};
                        status.bytesRead = status.buffer.length;
                        break;
                    }
                }
            }
        }
        return status;
    }

    @Override
    protected final void close() throws PrinterException {
        try {
            // Closes the output, the input and the socket in that order, then waits 500 ms before
            // clearing socket so the next call reconnects.
            this.output.close();
            this.input.close();
            this.socket.close();
            Thread.sleep(500);
            this.socket = null;
        } catch (IOException ex) {
            // An I/O failure also clears the socket, so a later call opens a new link.
            this.socket = null;

            throw new PrinterException(ex.getMessage());
        } catch(InterruptedException ex) {
        }
    }

    @Override
    public final void write(byte[] data, int offset, int length) throws PrinterException {
        try {
            connect();
            int msglen = 1024;
            // Large payloads are sent in chunks of 1024 bytes
            if (msglen < length) {
                // i counts the bytes already sent, while offset moves through data in step with
                // it.
                int i = 0;
                while (i < length) {
                    this.output.write(data, offset, msglen);
                    offset += msglen;
                    i += msglen;

                    // Shrinks the final chunk to the remainder: for 2500 bytes the writes are
                    // 1024, 1024, then 452, after which i equals length and the loop ends.
                    if (length - i < msglen) {
                        msglen = length - i;
                    }

                    try {
                        // A zero sleep only gives other threads a chance to run between chunks.
                        Thread.sleep(0);
                    } catch(InterruptedException ex) {
                        ex.printStackTrace();
                    }
                }
            } else {
                // Payloads of 1024 bytes or fewer go out in a single call.
                this.output.write(data, offset, length);
            }
            // Flushes only when the connection settings asked for it.
            if (flushAfterWrite)
                this.output.flush();
        } catch (IOException ex) {
            throw new PrinterException("failed to write");
        }
    }

    @Override
    public final PrinterStatus waitForReady() throws PrinterException {
        // Checks status twice, reads model info, sends the print-check commands and then polls
        // until the printer reports ready, returning the last status it read.
        try {
            PrinterStatus status = this.readStatus();
            // A printer that gives no status reply is taken as ready, its status all false.
            if (status.bytesRead == 0) {
                return status;
            }
            // An offline printer fails at once rather than being polled.
            if (status.offline) {
                throw new PrinterException("Printer is off line");
            }
            if ("StarLine" == this.protocol) {
                // The StarLine path needs the checked-block flag from the extended status.
                if (!status.statusChecked) {
                    throw new PrinterException("Checked block is not avaible for this printer");
                }
            }

            try {
                status = this.readStatus();
                if (status.offline) {
                    throw new PrinterException("printer is offline.");
                }

                Map modelInfoMap = new HashMap();
                // readModelInfo() sends its own request and reads its own reply, so it runs
                // between the status queries and the print-check commands.
                this.readModelInfo();
                modelInfoMap.put("ModelName",this.modelName);
                modelInfoMap.put("FirmwareVersion",this.firmwareVersion);
                // The firmware text is parsed only when modelName is empty, because && skips
                // parseFloat otherwise; only firmware 2.0 or later then reads the dip switch.
                if (this.modelName.equals("") && Float.parseFloat(this.firmwareVersion) >= 2.0f) {
                    this.readDipSwitch();
                }
            } catch(PrinterException ex) {
                throw new PrinterException(ex.getMessage());
            }

            // Both protocols send a check command followed by a fetch command before polling
            // begins.
            byte[] BT_PRINT_CHECK = null;
            if ("StarLine" == this.protocol) {
                BT_PRINT_CHECK = new byte[] {};
            } else {
                BT_PRINT_CHECK = new byte[] {};
            }
            this.write(BT_PRINT_CHECK, 0, BT_PRINT_CHECK.length);
            byte[] BT_FETCH_PRINT_CHECK = null;
            if ("StarLine" == this.protocol) {
                BT_FETCH_PRINT_CHECK = new byte[] {};
            } else if ("ESCPOS" == this.protocol) {
                BT_FETCH_PRINT_CHECK = new byte[] {};
            }
            this.write(BT_FETCH_PRINT_CHECK, 0, BT_FETCH_PRINT_CHECK.length);

            // Unlike waitForCompletion(), this wait is based on baseTimeout.
            final int timeout = this.baseTimeout > 10000 ? this.baseTimeout : 10000;
            long startTime = System.currentTimeMillis();

            // ESCPOS path: compare checked-block replies until matchesHeader returns 0.
            if ("StarLine" != this.protocol) {
                final byte[] BT_SC_PRINT_CHECK = {};
                int r;
                byte[] buffer = new byte[10];
                this.write(BT_SC_PRINT_CHECK, 0, 6);

                for(;;) {
                    // In ESCPOS mode readStatus() goes through readStatusReply(), which may park a
                    // checked block in pendingBytes for the lines below.
                    status = this.readStatus();
                    if (status.offline) {
                        throw new PrinterException("Printer is off line");
                    }
                    try {
                        Thread.sleep(100);
                    } catch(InterruptedException ex) {
                        ex.printStackTrace();
                    }
                    // A block caught during readStatus() takes priority; otherwise the reply is
                    // read straight into the 10-byte buffer.
                    if (BluetoothPrinter.pendingBytes != null) {
                        buffer = BluetoothPrinter.pendingBytes;
                        r = buffer.length;
                    } else {
                        r = this.readBytes(buffer, 0, buffer.length);
                    }
                    //check checked block is complete (8 bytes)
                    if (r >= 8) {
                        int result = PrinterResponseParser.matchesHeader(buffer);
                        // Cleared once used, so the next pass does not judge the same block again.
                        BluetoothPrinter.pendingBytes = null;
                        // 0 means ready: the follow-up request is sent and the loop ends. Any
                        // other result re-sends the check and keeps polling.
                        if (result == 0) {
                            final byte[] BT_READ_PRINT_STATUS_SC = {};
                            this.write(BT_READ_PRINT_STATUS_SC, 0, 6);
                            break;
                        } else {
                            this.write(BT_SC_PRINT_CHECK, 0, 6);
                        }
                    }
                    // The clock is checked after every pass, whether or not a complete block
                    // arrived.
                    long resTime = System.currentTimeMillis();
                    if (resTime - startTime > timeout) {
                        throw new TimeoutException("There was no response of the printer within the timeout period.");
                    }
                }
            } else {
                // StarLine path: poll every 500 ms until the status reports printState 1.
                final byte[] BT_SL_PRINT_CHECK = new byte[] {};
                this.write(BT_SL_PRINT_CHECK, 0, 1);
                for(;;) {
                    status = this.readStatus();
                    if (status.offline) {
                        throw new PrinterException("Printer is off line");
                    }
                    if (status.printState == 1) {
                        break;
                    }
                    try {
                        Thread.sleep(500);
                    } catch(InterruptedException ex) {
                        ex.printStackTrace();
                    }
                    long resTime = System.currentTimeMillis();
                    if (resTime - startTime > timeout) {
                        throw new TimeoutException("There was no response of the printer within the timeout period.");
                    }
                }
                // A closing command is written once the printer reports ready.
                this.write(new byte[] {}, 0, 6);
            }

            return status;
        } catch (TimeoutException ex) {
            // Timeouts surface as PrinterException carrying the timeout message.
            throw new PrinterException(ex.getMessage());
        }
    }

    @Override
    public final PrinterStatus waitForCompletion() throws PrinterException {
        // Sends the print-check commands, then polls until printing is reported finished,
        // returning the last status it read.
        try {
            byte[] BT_PRINT_CHECK = null;
            if ("StarLine" == this.protocol) {
                BT_PRINT_CHECK = new byte[] {23};
            } else if ("ESCPOS" == this.protocol) {
                BT_PRINT_CHECK = new byte[] {};
            }
            this.write(BT_PRINT_CHECK, 0, BT_PRINT_CHECK.length);
            final byte[] BT_FETCH_PRINT_CHECK = {};
            this.write(BT_FETCH_PRINT_CHECK, 0, BT_FETCH_PRINT_CHECK.length);

            // Based on dipSetting, which readDipSwitch() may have replaced, with the same 10000 ms
            // floor; for example, a dipSetting of 20000 gives 20000 ms.
            final int timeout = this.dipSetting > 10000 ? this.dipSetting : 10000;
            long startTime = System.currentTimeMillis();
            PrinterStatus status = this.readStatus();
            // A printer with no status reply is treated as finished, as in waitForReady().
            if (status.bytesRead == 0) {
                return status;
            }

            // StarLine: polling stops on printState 2 or when the printer goes offline. Here going
            // offline ends the wait without an error, unlike in the ESCPOS branch.
            if ("StarLine" == this.protocol) {
                for(;;) {
                    status = this.readStatus();
                    if (status.offline) {
                        break;
                    }
                    if (status.printState == 2) {
                        break;
                    }
                    try {
                        Thread.sleep(500);
                    } catch(InterruptedException ex) {
                        ex.printStackTrace();
                    }
                    long resTime = System.currentTimeMillis();
                    if (resTime - startTime > timeout) {
                        throw new TimeoutException("There was no response of the printer within the timeout period.");
                    }
                }
            } else {
                // ESCPOS: the same checked-block loop as in waitForReady(), but it ends on a
                // matchesHeader result of 1 and sends no follow-up.
                final byte[] BT_SC_PRINT_CHECK = {};
                int r;
                byte[] buffer = new byte[10];
                this.write(BT_SC_PRINT_CHECK, 0, 6);
                for(;;) {
                    status = this.readStatus();
                    if (status.offline) {
                        throw new PrinterException("Printer is off line");
                    }
                    try {
                        Thread.sleep(100);
                    } catch(InterruptedException ex) {
                        ex.printStackTrace();
                    }
                    if (BluetoothPrinter.pendingBytes != null) {
                        buffer = BluetoothPrinter.pendingBytes;
                        r = buffer.length;
                    } else {
                        r = this.readBytes(buffer, 0, buffer.length);
                    }
                    //check checked block is complete (8 bytes)
                    if (r >= 8) {
                        int result = PrinterResponseParser.matchesHeader(buffer);
                        BluetoothPrinter.pendingBytes = null;
                        if (result == 1) {
                            break;
                        } else {
                            this.write(BT_SC_PRINT_CHECK, 0, 6);
                        }
                    }
                    long resTime = System.currentTimeMillis();
                    if (resTime - startTime > timeout) {
                        throw new TimeoutException("There was no response of the printer within the timeout period.");
                    }
                }
            }

            // After the loops, status holds the last readStatus() result.
            return status;

        } catch (TimeoutException ex) {
            throw new PrinterException(ex.getMessage());
        } catch (PrinterException ex) {
            // Every PrinterException raised in this method, including offline and read failures,
            // is replaced by this single write-failure message.
            throw new PrinterException("can not write to printer");
        }
    }
}
