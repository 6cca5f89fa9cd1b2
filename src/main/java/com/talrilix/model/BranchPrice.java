/*
 * Holds one branch's price row read from a JSON object: three text fields and four numbers,
 * exposed only through getters. Each key is read in its own try block and any exception is
 * swallowed. A missing or unreadable key therefore leaves only that field null while the others
 * still load, so callers must null-check every getter.
 */
package com.talrilix.model;

import org.json.JSONObject;

public final class BranchPrice {

    public final String getBranch() {
        return branch;
    }

    public final String getType() {
        return type;
    }

    public final Double getPrice() {
        return price;
    }

    public final Double getDiscount() {
        return discount;
    }

    public final Double getNetoPrice() {
        return netoPrice;
    }

    public final Double getProfit() {
        return profit;
    }

    public final String getRangeDates() {
        return rangeDates;
    }

    private String branch = null;            // 	Branch
    private String type = null;              // 	Type
    private Double price = null;             // 	Price
    private Double discount = null;          //  Discount
    private Double netoPrice = null;         //  NetoPrice
    private Double profit = null;            //  Profit
    private String rangeDates = null;        // 	RangeDates

    /**
     * Example: {"Branch":"B1","Price":10} yields branch "B1" and price 10.0, with type,
     * rangeDates, discount, netoPrice and profit left null. A null jo makes every read throw a
     * NullPointerException, which is caught, so all seven fields stay null.
     */
    public BranchPrice(final JSONObject jo)
    {
        try
        {
            branch = jo.getString("Branch");
        }
        catch (final Exception ex){}
        try
        {
            type = jo.getString("Type");
        }
        catch (final Exception ex){}
        try
        {
            rangeDates	=	jo.getString("RangeDates");
        }
        catch (final Exception ex){}
        try
        {
            price = Double.valueOf(jo.getDouble("Price"));
        }
        catch (final Exception ex){}
        try
        {
            discount = Double.valueOf(jo.getDouble("Discount"));
        }
        catch (final Exception ex){}
        try
        {
            netoPrice = Double.valueOf(jo.getDouble("NetoPrice"));
        }
        catch (final Exception ex){}
        try
        {
            profit = Double.valueOf(jo.getDouble("Profit"));
        }
        catch (final Exception ex){}
    }
}
