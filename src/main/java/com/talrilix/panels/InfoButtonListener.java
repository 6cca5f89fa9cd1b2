/*
 * Handles the settings panel's info button. It first logs every available charset under the "atf"
 * tag. On API 19 or higher it prints a ReceiptPrinter demo when the printer reports ready and
 * otherwise shows a MessageDialog. Below API 19 it shows a MessageDialog with a different message.
 */
package com.talrilix.panels;

import android.os.Build;
import android.util.Log;
import android.view.View;

import com.talrilix.dialogs.MessageDialog;
import com.talrilix.printer.ReceiptPrinter;

import java.nio.charset.Charset;
import java.util.Map;

final class InfoButtonListener implements View.OnClickListener {
    private SettingsPanel settingsPanel;

    InfoButtonListener(SettingsPanel settingsPanel) {
        this.settingsPanel = settingsPanel;
    }

    @Override
    public final void onClick(View arg0) {
        // Only logs; the charset map does not affect the branches below.
        Map<String, Charset> s = Charset.availableCharsets();
        for (String key : s.keySet()) {
            Log.w("atf", "Charset: " + s.get(key));
        }
        // Devices below API 19 never reach the printer check.
        if (Build.VERSION.SDK_INT >= 19) {
            if (ReceiptPrinter.isPrinterReady()) {
                ReceiptPrinter.printDemo(this.settingsPanel.context);
                return;
            }
            MessageDialog mgs = new MessageDialog(this.settingsPanel.context, this.settingsPanel.context.getString(2131099939), this.settingsPanel.context.getString(2131099797));
            mgs.show();
            return;
        }
        MessageDialog mgs2 = new MessageDialog(this.settingsPanel.context, this.settingsPanel.context.getString(2131099941), this.settingsPanel.context.getString(2131099797));
        mgs2.show();
    }
}
