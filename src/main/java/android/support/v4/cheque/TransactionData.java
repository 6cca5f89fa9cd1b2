package android.support.v4.cheque;

import com.talrilix.model.EmptyHolder;

/**
 * What one cheque row of the payment dialog holds, as TransactionForm fills it.
 */
public class TransactionData {
    public EmptyHolder bank;
    public EmptyHolder branch;
    public String reference;
    public String description;
    public String date;
    public double amount;
}
