/*
 * Submits the current order to the server as a document and then cleans up local state.
 * doInBackground calls submitDocument, which picks the Write endpoint and DocType from
 * UniRequest.mode, serializes items and UniRequest.params into a Params/Table JSON string sent as
 * the Data parameter, executes the request and passes the reply to parseResponse. parseResponse
 * turns the reply into work queued with publishProgress: an error, rejection or failure dialog,
 * or, on success, an optional print prompt, a reset of the items, deletion of the saved local
 * order and the success dialog. The runnables read the package-visible dialog, items and docNumber
 * fields.
 */
package com.talrilix.tasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;
import android.util.Log;

import com.bus.app.events.RefreshOrdersEvent;
import com.talrilix.R;
import com.talrilix.db.InventoryOrderDao;
import com.talrilix.db.OrderDao;
import com.talrilix.db.ProcurementOrderDao;
import com.talrilix.db.PurchaseOrderDao;
import com.talrilix.db.ReturnOrderDao;
import com.talrilix.db.SalesOrderDao;
import com.talrilix.dialogs.DiscountDialog;
import com.talrilix.dialogs.DraftOrderDialog;
import com.talrilix.model.DraftItem;
import com.talrilix.model.OrderItem;
import com.talrilix.printer.ReceiptPrinter;
import com.talrilix.prefs.ApiClient;
import com.talrilix.prefs.DebugFlags;
import com.talrilix.prefs.UniRequest;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

public final class DocumentSubmitTask extends ServerTask {

    /**
     * Discount dialog that DocumentCreatedRunnable marks dirty and dismisses after a successful
     * submit.
     */
    DiscountDialog dialog = null;
    /**
     * Raw list of OrderItem; it is cast to ArrayList<OrderItem> when serialized and reset, and
     * DocumentCreatedRunnable clears it.
     */
    ArrayList items = null;
    /**
     * Set from the reply's Doc field only on success, and read by DocumentPrintRunnable; it stays
     * null until then.
     */
    String docNumber = null;

    /**
     * The items list is stored, not copied, so the price reset here and the clear in
     * DocumentCreatedRunnable act on the caller's own list.
     */
    public DocumentSubmitTask(Context context, ArrayList items, DiscountDialog dialog) {
        super(context);
        this.dialog = dialog;
        this.items = items;
    }

    /**
     * Runs checkResponse first, then branches on a null reply, Result false, or Result true. On
     * the success path Doc and Msg are read before any local change, so a JSONException there
     * sends DocumentFailureRunnable and leaves items and the saved order untouched.
     */
    private void parseResponse(String string) {
        super.checkResponse(string);

        if (string == null) {
            // error processing.
            publishProgress(new DocumentSubmitErrorRunnable(this));
        } else {
            try {
                // convert to json object
                JSONObject jsonObj = new JSONObject(string);

                // A missing Result throws JSONException and lands in the outer catch, giving the
                // failure dialog.
                if(!jsonObj.getBoolean("Result")){
                    String msg = null;
                    // Msg is optional on rejection: any exception while reading it falls back to
                    // the error_request string.
                    try{
                        msg = jsonObj.getString("Msg");
                    }catch(Exception e){
                        msg = context.getString(R.string.error_request);
                    }
                    publishProgress(new DocumentMessageRunnable(this, msg));
                }else{
                    // getString throws when Doc is absent, so a success reply without a document
                    // number is handled as a parse failure.
                    docNumber = jsonObj.getString("Doc");
                    String msg = "";
                    // Msg is required on this path; the mode-specific confirmation text goes into
                    // msg only when Msg equals ok ignoring case, e.g. OK or Ok.
                    if(jsonObj.getString("Msg").compareToIgnoreCase("ok") == 0){
                        if(UniRequest.mode == 1){
                            msg = context.getString(R.string.delivery_msg);
                        } else if(UniRequest.mode == 2){
                            msg = context.getString(R.string.sales_order_msg);
                        } else if(UniRequest.mode == 7){
                            msg = context.getString(2131099974);
                        } else if(UniRequest.mode == 4){
                            msg = context.getString(2131100013);
                        } else if(UniRequest.mode == 5){
                            msg = context.getString(2131099959);
                        } else if(UniRequest.mode == 6) {
                            msg = context.getString(2131099959);
                        } else if(UniRequest.mode == 8){
                            msg = context.getString(R.string.delivery_msg);
                        }
                    }
                    // The print prompt is queued before the success dialog, and only when
                    // ReceiptPrinter reports ready and the SDK level is KitKat (19) or higher.
                    if(jsonObj.getBoolean("Result")){
                        final int model = android.os.Build.VERSION.SDK_INT;
                        if (ReceiptPrinter.isPrinterReady() && model >= android.os.Build.VERSION_CODES.KITKAT) {
                            publishProgress(new DocumentPrintRunnable(this));
                        }
                    }
                    // Remove prices and comments from the global items list.
                    for(OrderItem item : (ArrayList<OrderItem>)items){
                        // Each item is changed in place, so the caller's list loses price, comment
                        // and note even before DocumentCreatedRunnable clears it.
                        item.setPrice(0.0);
                        item.setComment("");
                        item.setNote("");
                    }

                    // Modes 6 and 1 share the purchase order table, so one flag covers both. Modes
                    // 2 and 7 use SalesOrderDao, 4 inventory, 5 return, 8 procurement; any other
                    // mode deletes nothing.
                    boolean deleteByString = (UniRequest.mode == 6);
                    deleteByString |= (UniRequest.mode == 1);

                    if(deleteByString){
                        // Each DAO is opened, used to delete UniRequest.currentOrderId, then
                        // closed. A non-JSON exception here skips the JSONException catch; when
                        // called from submitDocument it reaches that method's Exception catch and
                        // reportError.
                        OrderDao orderDao = new PurchaseOrderDao(context);
                        orderDao.open();
                        orderDao.deleteOrder(UniRequest.currentOrderId);
                        orderDao.close();
                    }else if (UniRequest.mode == 2){
                        OrderDao orderDao = new SalesOrderDao(context);
                        orderDao.open();
                        orderDao.deleteOrder(UniRequest.currentOrderId);
                        orderDao.close();
                    }else if(UniRequest.mode == 7){
                        OrderDao orderDao = new SalesOrderDao(context);
                        orderDao.open();
                        orderDao.deleteOrder(UniRequest.currentOrderId);
                        orderDao.close();
                    }else if (UniRequest.mode == 4){
                        OrderDao orderDao = new InventoryOrderDao(context);
                        orderDao.open();
                        orderDao.deleteOrder(UniRequest.currentOrderId);
                        orderDao.close();
                    }else if (UniRequest.mode == 5){
                        OrderDao orderDao = new ReturnOrderDao(context);
                        orderDao.open();
                        orderDao.deleteOrder(UniRequest.currentOrderId);
                        orderDao.close();
                    }
                    else if (UniRequest.mode == 8){
                        OrderDao orderDao = new ProcurementOrderDao(context);
                        orderDao.open();
                        orderDao.deleteOrder(UniRequest.currentOrderId);
                        orderDao.close();
                    }

                    // Posted on the default EventBus after the local order is deleted and before
                    // the success dialog is queued.
                    EventBus.getDefault().post(new RefreshOrdersEvent());
                    String toastMsg = null;
                    // The raw server Msg, not the mode-specific text in msg, is what the success
                    // dialog quotes.
                    try{
                        toastMsg = jsonObj.getString("Msg");
                    }catch(Exception e){
                    }
                    publishProgress(new DocumentCreatedRunnable(this, toastMsg));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                publishProgress(new DocumentFailureRunnable(this));
            }
        }
    }

    /**
     * Builds and sends the write request for the current mode and returns the raw reply, or null
     * when building or sending throws. Mode picks the endpoint (6 Doc612, 1 Doc616, 2 Doc650, 7
     * Doc651, 4 Doc670, 5 Doc671, 8 Doc416) and the extra parameters. parseResponse runs here on
     * the background thread before the reply is returned.
     */
    private String submitDocument() {
        UniRequest request = null;

        if (UniRequest.mode == 6) {
            request = new UniRequest("Erp/Doc612/Write.aspx", "execute");
        } else if(UniRequest.mode == 1) {
            request = new UniRequest("Erp/Doc616/Write.aspx", "execute");
        } else if(UniRequest.mode == 2) {
            request = new UniRequest("Erp/Doc650/Write.aspx", "execute");
        } else if(UniRequest.mode == 7) {
            request = new UniRequest("Erp/Doc651/Write.aspx", "execute");
        } else if(UniRequest.mode == 4) {
            request = new UniRequest("Erp/Doc670/Write.aspx", "execute");
        } else if(UniRequest.mode == 5) {
            request = new UniRequest("Erp/Doc671/Write.aspx", "execute");
        } else if(UniRequest.mode == 8) {
            request = new UniRequest("Erp/Doc416/Write.aspx", "execute");
        }

        // Session identifiers from static UniRequest state, sent in every mode.
        request.addParam("Lk", UniRequest.lkCode);
        request.addParam("SwSQL", UniRequest.swSql);
        request.addParam("UserC", UniRequest.userCode);
        request.addParam("Company", UniRequest.branch.getCompany());

        // Modes other than 8 send a DocType matching their endpoint; mode 8 instead sends the log
        // code, the partner company and an explicit null MhrSwMaam.
        if (UniRequest.mode == 6) {
            request.addParam("DocType", "612");
        } else if(UniRequest.mode == 1) {
            request.addParam("DocType", "616");
        } else if(UniRequest.mode == 2) {
            request.addParam("DocType", "650");
        } else if(UniRequest.mode == 7) {
            request.addParam("DocType", "651");
        } else if(UniRequest.mode == 4) {
            request.addParam("DocType", "670");
        } else if(UniRequest.mode == 5) {
            request.addParam("DocType", "671");
        } else if(UniRequest.mode == 8) {
            request.addParam("LogC", UniRequest.logCode);
            request.addParam("Prt_Company", UniRequest.branch.getPrtCompany());
            request.addParam("MhrSwMaam", null);
        }

        // A project index is sent only when one is set and the mode is not 8.
        if(UniRequest.params.getProjectIndex() != null && UniRequest.mode != 8){
            request.addParam("IdxProj", UniRequest.params.getProjectIndex());
        }


        // serialise data
        try {
            // Body shape: {Params:{header fields}, Table:[one object per row]}, built with Gson
            // and sent as the Data parameter.
            JsonObject mJson = new JsonObject(); // root object
            JsonObject mParams = new JsonObject(); // Params
            JsonArray mRs = new JsonArray();     // Table
            // Each item yields a row with SwBonus 0, plus, when its bonus is above zero, a second
            // row for the same code with SwBonus 1, zero quantity and discount, and the bonus in
            // Cmt. Example: quantity 5 with bonus 2 gives two rows.
            for (OrderItem item : (ArrayList<OrderItem>)items) {

                // Here an item is sent only if a draft product has its code as key, and it is sent
                // once for each matching draft product. Unmatched items are dropped.
                if(UniRequest.workWithModels){
                    // Example: with draft keys A, A and B, an item coded A is written twice, each
                    // time with its bonus row, and an item coded C not at all.
                    for(DraftItem draftProduct : DraftOrderDialog.draftProducts){
                        if(draftProduct.getProductKey().equals(item.getCode())){
                            Log.w("atf", "" + draftProduct.getCode());
                            JsonObject itemJson = new JsonObject();
                            itemJson.addProperty("C", item.getCode());                                // Product Code
                            itemJson.addProperty("Mhr", item.getQuantity());                          // Quantity amount
                            itemJson.addProperty("Cmt", item.getComment());                           // Item comment
                            // A null or empty note is sent as an empty Remark, so the field is
                            // present on every item row.
                            if(item.getNote() != null && !item.getNote().isEmpty()){
                                itemJson.addProperty("Remark", item.getNote());
                            }else {
                                itemJson.addProperty("Remark", "");
                            }
                            itemJson.addProperty("AczDis", item.getDiscount());                                      // Discount percent
                            if(UniRequest.mode == 8) {
                                // In mode 8 BarKod takes the real barcode only when
                                // DebugFlags.enabled is set; otherwise it carries the item code.
                                itemJson.addProperty("BarKod", DebugFlags.enabled ? item.getBarcode() : item.getItemCode());  // Barcode
                                itemJson.addProperty("name", item.getName());                          // Name of the item
                            }
                            itemJson.addProperty("SwBonus", 0);                        // Set bonus flag of selected row
                            mRs.add(itemJson);
                            // getBonus can be null; a null, zero or negative bonus adds no bonus
                            // row.
                            if(item.getBonus() != null && item.getBonus() > 0){
                                JsonObject bonusJson = new JsonObject();
                                bonusJson.addProperty("C", item.getCode());                                // Product Code
                                bonusJson.addProperty("Mhr", 0.0);                          // Quantity amount
                                bonusJson.addProperty("Cmt", item.getBonus());             // Bonus value
                                bonusJson.addProperty("AczDis", 0.0);                                      // Discount percent
                                bonusJson.addProperty("SwBonus", 1);                         // Set bonus flag of selected row
                                mRs.add(bonusJson);
                            }
                        }
                    }
                }
                else {
                    // Same row layout as the draft branch, written once per item with no draft
                    // product filter.
                    JsonObject itemJson = new JsonObject();
                    itemJson.addProperty("C", item.getCode());                                // Product Code
                    itemJson.addProperty("Mhr", item.getQuantity());                          // Quantity amount
                    itemJson.addProperty("Cmt", item.getComment());                           // Item comment
                    if(item.getNote() != null && !item.getNote().isEmpty()){
                        itemJson.addProperty("Remark", item.getNote());
                    }else {
                        itemJson.addProperty("Remark", "");
                    }
                    itemJson.addProperty("AczDis", item.getDiscount());                                      // Discount percent
                    if(UniRequest.mode == 8) {
                        itemJson.addProperty("BarKod", DebugFlags.enabled ? item.getBarcode() : item.getItemCode());  // Barcode
                        itemJson.addProperty("name", item.getName());                          // Name of the item
                    }
                    itemJson.addProperty("SwBonus", 0);                        // Set bonus flag of selected row
                    mRs.add(itemJson);
                    // Add Bonus
                    if(item.getBonus() != null && item.getBonus() > 0){
                        JsonObject bonusJson = new JsonObject();
                        bonusJson.addProperty("C", item.getCode());                                // Product Code
                        bonusJson.addProperty("Mhr", 0.0);                          // Quantity amount
                        bonusJson.addProperty("Cmt", item.getBonus());             // Bonus value
                        bonusJson.addProperty("AczDis", 0.0);                                      // Discount percent
                        bonusJson.addProperty("SwBonus", 1);                         // Set bonus flag of selected row
                        mRs.add(bonusJson);
                    }
                }
            }
            // IdxC is left out entirely when no customer is selected.
            if(UniRequest.customer != null){
                mParams.addProperty("IdxC", UniRequest.customer.getCode());
            }
            mParams.addProperty("StoreC", UniRequest.params.getStoreCode());                                 // Searching storage code
            // The price code falls back to "0" when it is null or the literal string null; any
            // other value is sent as is.
            mParams.addProperty("MhrC", !("null".equals(UniRequest.params.getPriceCode()) || UniRequest.params.getPriceCode() == null) ? UniRequest.params.getPriceCode() : "0");     // Pricing code
            mParams.addProperty("Reference", ((UniRequest.params.getReference() != null) ? UniRequest.params.getReference() : "")); // Reference
            mParams.addProperty("DateDoc", UniRequest.params.getDocDate());         // Order date
            mParams.addProperty("DateAsp", UniRequest.params.getAspDate());         // Delivery date
            mParams.addProperty("ScmBeforeDis", UniRequest.params.getTotalBeforeDiscount()); // Order total
            // ScmNeto is sent as the fixed string 0, while ScmNoNeto repeats the pre-discount
            // total.
            mParams.addProperty("ScmNeto", "0");         // Mikum discount amount
            mParams.addProperty("ScmNoNeto", UniRequest.params.getTotalBeforeDiscount()); // Total withot discounts amount
            mParams.addProperty("AczDis", UniRequest.params.getDiscountPercent()); // Mikum discount percent
            mParams.addProperty("Scm_Dis", UniRequest.params.getDiscountAmount()); // Total discount amount
            mParams.addProperty("ScmBeforeMaam", UniRequest.params.getNetTotal()); // Total withot TAX amount
            // The tax rate is sent as a whole-number string in the default locale, rounded half
            // up: 17.5 becomes 18, 17.4 becomes 17.
            mParams.addProperty("AczMaam", String.format("%.0f", UniRequest.params.getTaxRate()));
            mParams.addProperty("Scm_Maam", UniRequest.params.getTaxAmount()); //Total TAX amount
            mParams.addProperty("Scm", UniRequest.params.getTotal()); // Total NET amount
            mParams.addProperty("Details", UniRequest.params.getDetails()); // Details
            mParams.addProperty("Remarks", UniRequest.params.getNotes()); // Remarks
            // Mode 8 adds the current HH:mm time and replaces the StoreC set above with numeric
            // from and to store codes; Long.valueOf throws NumberFormatException on a non-numeric
            // code, which the Exception catch reports.
            if(UniRequest.mode == 8) {
                Calendar calendar = Calendar.getInstance();
                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
                String time = formatter.format(calendar.getTime());
                mParams.addProperty("DocTime", time);
                mParams.addProperty("ToStoreC", Long.valueOf(UniRequest.params.getToStoreCode())); // To storage code
                mParams.addProperty("StoreC", Long.valueOf(UniRequest.params.getStoreCode())); // From storage code
            }

            // The signature bitmap is JPEG-compressed at quality 60 and sent as Base64 text with
            // DEFAULT flags, which wrap lines; without a signature ImgSign is an empty string.
            if(UniRequest.params.getSignature() != null){
                ByteArrayOutputStream byteArrayBitmapStream = new ByteArrayOutputStream();
                UniRequest.params.getSignature().compress(Bitmap.CompressFormat.JPEG,60, byteArrayBitmapStream);
                byte[] b = byteArrayBitmapStream.toByteArray();
                String encodedImage = Base64.encodeToString(b, Base64.DEFAULT);
                mParams.addProperty("ImgSign", Base64.encodeToString(b, Base64.DEFAULT));
            }else{
                mParams.addProperty("ImgSign", "");
            }

            // If SO
            if(UniRequest.mode == 2)
               mParams.addProperty("MhrComp", UniRequest.params.getCompensation()); // Compensation percent
            else if(UniRequest.mode == 4 || UniRequest.mode == 5){
                // Modes 4 and 5 also send the compensation percent, set Scm_Dis again to the same
                // discount amount and add DocTime; mode 2 sends only the compensation.
                mParams.addProperty("MhrComp", UniRequest.params.getCompensation()); // Compensation percent
                mParams.addProperty("Scm_Dis", UniRequest.params.getDiscountAmount()); // Total discount amount

                Calendar calendar = Calendar.getInstance();
                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
                String time = formatter.format(calendar.getTime());
                mParams.addProperty("DocTime", time);
            }
            // Put Params
            mJson.add("Params", mParams);
            // Put Request
            mJson.add("Table", mRs);
            // Only the Params and Table keys are written, in that order.
            String json = mJson.toString(); // JSON from above
            request.addParam("Data", json);

            // The reply is parsed before returning, so the success cleanup runs and the dialogs
            // are queued before doInBackground finishes.
            String response = ApiClient.execute(request);
            parseResponse(response);
            return response;

        } catch (JSONException e) {

        } catch (Exception e){
            // Any other exception, including one thrown inside parseResponse, is reported and the
            // method falls through to return null.
            reportError(context, e);
        }

        return null;
    }

    /**
     * Casts the result to String before parsing; a result of any other type throws
     * ClassCastException.
     */
    @Override
    protected final void onResult(Object result) {
        parseResponse((String)result);
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // Ignores params; the request is built from the constructor fields and static UniRequest
        // state.
        return submitDocument();
    }

    @Override
    protected final void onPostExecute(Object result) {
        // Hands the reply to the superclass first, then hides the progress indicator shown in
        // onPreExecute.
        super.onPostExecute((String)result);
        dismissProgress();
    }

    @Override
    protected final void onPreExecute() {
        // Shows progress before the background submit starts; onPostExecute hides it.
        showProgress();
    }

}
