/*
 * Extends the per-store balance table reply with a total computed on the client.
 */
package com.talrilix.net;

import com.talrilix.model.StoreItemBalance;

public class ItemsBalanceByStoreResult extends ResponseTableList<StoreItemBalance> {
    /**
     * ItemBalanceTask fills this after parsing, with the sum of the row balances.
     */
    private Double totalBalance;

    public Double getTotalBalance() {
        return totalBalance;
    }

    public void setTotalBalance(Double totalBalance) {
        this.totalBalance = totalBalance;
    }

    @Override
    public String toString() {
        return "ItemsBalanceByStoreResult{" +
                "totalBalance=" + totalBalance +
                "} " + super.toString();
    }
}
