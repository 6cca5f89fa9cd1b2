package com.talrilix.net;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A table reply read with Gson: the rows, whether more rows follow, and the row count.
 */
public class ResponseTableList<T> {

    @SerializedName("Table")
    private List<T> table;
    @SerializedName("HasMoreRows")
    private Boolean hasMoreRows;
    @SerializedName("TotalRows")
    private Integer totalRows;

    public List<T> getTable() {
        return table;
    }

    public Boolean getHasMoreRows() {
        return hasMoreRows;
    }

    public Integer getTotalRows() {
        return totalRows;
    }

    @Override
    public String toString() {
        return "ResponseTableList{" +
                "Table=" + table +
                ", HasMoreRows=" + hasMoreRows +
                ", TotalRows='" + totalRows + '\'' +
                '}';
    }
}
