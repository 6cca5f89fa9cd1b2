package android.support.v4.cheque;

public class TransactionData {
}
