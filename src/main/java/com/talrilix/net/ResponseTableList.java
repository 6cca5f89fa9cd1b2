package com.talrilix.net;

/**
 * toString prints fixed null placeholders for Table, HasMoreRows and TotalRows.
 */
public class ResponseTableList {

    @Override
    public String toString() {
        return "ResponseTableList{" +
                "Table=" + null +
                ", HasMoreRows=" + null +
                ", TotalRows='" + null + '\'' +
                '}';
    }
}
