/*
 * Delivers a CodeName2 report value together with a LongCodeName order type in a single call.
 */
package com.talrilix.callbacks;

import com.talrilix.model.CodeName2;
import com.talrilix.model.LongCodeName;

public interface ReportCallback {
    void onResult(CodeName2 report, LongCodeName orderType);
}
