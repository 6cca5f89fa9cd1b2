/*
 * Receives the answer to a USB permission request and records it in the owning UsbPrinter's shared
 * fields. A grant counts only when the broadcast carries a device, while a denial clears the
 * result.
 */
package com.peltanex.printer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;

final class UsbPermissionReceiver extends BroadcastReceiver {

    private UsbPrinter printer;

    UsbPermissionReceiver(UsbPrinter printer) {
        this.printer = printer;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if ("com.StarMicronics.StarIO.USB_PERMISSION".equals(intent.getAction())) {
            UsbDevice device = (UsbDevice) intent.getParcelableExtra("device");
            if (intent.getBooleanExtra("permission", false)) {
                if (device != null) {
                    printer.permissionResult = true;
                }
            } else {
                printer.permissionResult = false;
            }
            // Undoes the registration that waitForPermission makes just before it sends the
            // request.
            printer.context.unregisterReceiver(printer.permissionReceiver);
        }
        printer.permissionReceived = true;
    }
}
