package com.talrilix.model;

/**
 * One filled cell of a model's size and colour grid, kept in DraftOrderDialog.draftProducts.
 */
public final class DraftItem {
    private final String productKey;
    private final int column;
    private final int row;
    private final int count;
    private final Long code;

    public DraftItem(final String productKey, final int column, final int row, final int count, final Long code) {
        this.productKey = productKey;
        this.column = column;
        this.row = row;
        this.count = count;
        this.code = code;
    }

    /**
     * The code of the model the cell belongs to.
     */
    public final String getProductKey() {
        return productKey;
    }

    public final int getColumn() {
        return column;
    }

    public final int getRow() {
        return row;
    }

    public final int getCount() {
        return count;
    }

    /**
     * The product code of the cell's size and colour.
     */
    public final Long getCode() {
        return code;
    }
}
