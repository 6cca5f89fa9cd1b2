/*
 * Edits one order line in a dialog: quantity, unit price, discount and note, and in model mode a
 * size-by-colour grid of counts that is stored as draft items. The constructor publishes the line
 * in the static UniRequest.product and keeps a working copy in innerProduct. onShow fills the
 * fields from UniRequest.product and starts a loader with this dialog. Every change to quantity,
 * unit price or discount runs onTextChanged, which recomputes the total and writes into
 * innerProduct. Save, prev and next copy innerProduct back onto UniRequest.product, rewrite this
 * product's entries in the shared DraftOrderDialog.draftProducts list from the grid, and notify
 * the adapter and listener; prev and next then rebuild the dialog for a neighbouring adapter item.
 */
package com.talrilix.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilix.R;
import com.talrilix.callbacks.HorizontalScrollCallback;
import com.talrilix.callbacks.VerticalScrollCallback;
import com.talrilix.dialog.common.ListDialog;
import com.talrilix.eventbus.event.UpdateDraftOrderEvent;
import com.talrilix.modelsMatrix.ModelsMatrixHorizontalScrollView;
import com.talrilix.modelsMatrix.ModelsMatrixScrollView;
import com.talrilix.model.DraftItem;
import com.talrilix.model.OrderItem;
import com.talrilix.model.SizeColor;
import com.talrilix.prefs.AppUtils;
import com.talrilix.prefs.ColumnKeys;
import com.talrilix.prefs.DebugFlags;
import com.talrilix.prefs.UniRequest;
import com.talrilix.tasks.DebugLog;
import com.talrilix.tasks.DocModelsLoader;
import com.talrilix.tasks.ItemDetailLoader;
import com.talrilix.imageloader.ImageLoader;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * The dialog is its own TextWatcher for quantity, unit price and discount, its own click handler
 * for every button, and the scroll callback that keeps the header strips aligned with the grid.
 */
public final class ProductEditDialog extends BaseDialog implements DialogInterface.OnShowListener, TextWatcher, View.OnClickListener, HorizontalScrollCallback, VerticalScrollCallback {

    private Button prevButton = null;
    private Button nextButton = null;
    private Button saveButton = null;

    private TextView productText = null;
    private TextView nameText = null;
    private TextView totalText = null;
    private TextView minPriceText = null;
    private TextView priceText = null;
    private TextView pricesButton = null;
    private TextView sizesButton = null;
    TextView marginText = null;
    private TextView colorsButton = null;
    private TextView chartButton = null;
    private TextView titleText = null;
    private TextView priceAText = null;
    private TextView priceBText = null;
    private TextView priceCText = null;
    private TextView priceDText = null;

    EditText quantityEdit = null;
    private EditText amountEdit = null;
    private EditText discountEdit = null;
    EditText priceEdit = null;
    private EditText noteEdit = null;


    private LinearLayout priceLayout = null;
    private LinearLayout itemLayout = null;

    private RelativeLayout matrixLayout = null;
    private ImageView imageView = null;


    /**
     * Holds the pending edits for the current line. The constructor, prev and next each make it a
     * copy of UniRequest.product.
     */
    OrderItem innerProduct = null;
    /**
     * Adapter position of the line being edited; next and prev keep it within 0 to
     * adapter.getCount() - 1 and use it to fetch the new UniRequest.product.
     */
    private int currentIndex = 0;


    /**
     * The four price ranges are filled only through the setters below, and their only use is the
     * sales-stats click, where A and B go to the primary chart and C and D to the secondary one.
     */
    private double[] priceRangeA = null;
    private double[] priceRangeB = null;
    private double[] priceRangeC = null;
    private double[] priceRangeD = null;

    /**
     * Attached to priceEdit alone; onTextChanged takes it off while it writes priceEdit and puts
     * it back at the end, so its own setText calls there do not reach this watcher.
     */
    private TextWatcher priceWatcher = new AmountWatcher(this);
    /**
     * Receives onItemChosen with UniRequest.product after a save, and with the line being left
     * just before prev or next switch to another item.
     */
    private ItemCallback listener;

    private SimpleAdapter adapter;

    private TextView balanceButton;
    private TextView amountButton;

    private TextView sizeHeaderText;
    private TableLayout sizeTable;
    private TableLayout colorTable;
    TableLayout matrixTable;
    /**
     * fillMatrix appends one SizeColor for every grid cell it builds, whether or not the cell is
     * editable.
     */
    private ArrayList addedItems = new ArrayList();
    /**
     * sizeScroll (size header strip) and itemScroll (grid) scroll horizontally together;
     * colorScroll (colour header column) and itemScrollVertical (grid) scroll vertically together,
     * through the two onScrolled callbacks.
     */
    private ModelsMatrixHorizontalScrollView sizeScroll;
    private ModelsMatrixHorizontalScrollView itemScroll;
    private ModelsMatrixScrollView colorScroll;
    private ModelsMatrixScrollView itemScrollVertical;

    /**
     * index must be the position of product in adapter, because next and prev step from it and
     * canAddItem skips the line by reference identity.
     */
    public ProductEditDialog(Context context, int box, SimpleAdapter adapter, OrderItem product, int index) {
        super(context, 2130903105);


        setWindowGravity(Gravity.CENTER);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;


        WindowManager.LayoutParams wmlp = getWindow().getAttributes();
        // The window is the full display height and the display width less 340 raw pixels; for
        // example a 1920 by 1200 display gives a 1580 by 1200 window.
        wmlp.width = width - 340;
        wmlp.height = height;
        getWindow().setAttributes(wmlp);

        setTitle(context.getString(R.string.edit_product));
        this.adapter = adapter;

        // The given line becomes the static current product read by onShow, bindValues,
        // saveDraftOrder and the loaders' target, while innerProduct is a separate copy that
        // collects edits until they are written back.
        UniRequest.product = product;
        innerProduct = new OrderItem(product);
        currentIndex = index;

        // This replaces the edit_product title set a few lines above, choosing the model or item
        // caption by mode.
        if (UniRequest.workWithModels) {
            setTitle(getContext().getString(R.string.model));
        } else {
            setTitle(getContext().getString(R.string.item));
        }


        prevButton = (Button) findViewById(R.id.button_prev);
        nextButton = (Button) findViewById(R.id.button_next);
        saveButton = (Button) findViewById(R.id.edit_product_save);

        balanceButton = (TextView) findViewById(R.id.edit_product_balance_button);
        amountButton = (TextView) findViewById(R.id.edit_product_amount_button);

        productText = (TextView) findViewById(R.id.edit_product_code);
        titleText = (TextView) findViewById(R.id.label);
        nameText = (TextView) findViewById(R.id.edit_product_name);
        totalText = (TextView) findViewById(R.id.edit_product_total);

        minPriceText = (TextView) findViewById(R.id.edit_product_min_price);
        priceText = (TextView) findViewById(R.id.edit_product_price_text);


        pricesButton = (TextView) findViewById(R.id.edit_product_prices);

        sizesButton = (TextView) findViewById(R.id.edit_product_info);

        marginText = (TextView) findViewById(R.id.edit_product_margin);

        colorsButton = (TextView) findViewById(R.id.edit_product_similar_items);
        chartButton = (TextView) findViewById(R.id.edit_product_sales_stats);

        quantityEdit = (EditText) findViewById(R.id.edit_product_quantity);

        amountEdit = (EditText) findViewById(R.id.edit_product_unit_price);

        // With unit price locked the field is disabled and greyed, so onTextChanged sees only the
        // price bound by onShow; when params is null the field stays editable.
        if (UniRequest.params != null && UniRequest.params.isUnitPriceLocked()) {
            amountEdit.setEnabled(false);
            amountEdit.setBackgroundColor(Color.GRAY);
        }


        discountEdit = (EditText) findViewById(R.id.edit_product_discount_amount);
        priceEdit = (EditText) findViewById(R.id.edit_product_price);
        noteEdit = (EditText) findViewById(R.id.edit_product_note);

        priceAText = (TextView) findViewById(R.id.setting_price_a);
        priceBText = (TextView) findViewById(R.id.edit_product_button_b);
        priceCText = (TextView) findViewById(R.id.edit_product_button_c);
        priceDText = (TextView) findViewById(R.id.edit_product_button_d);

        priceLayout = (LinearLayout) findViewById(R.id.line_price);


        findViewById(R.id.line_quantity);


        itemLayout = (LinearLayout) findViewById(R.id.item_layout);

        matrixLayout = (RelativeLayout) findViewById(R.id.layout_matrix);

        sizeHeaderText = (TextView) findViewById(R.id.size_header);

        sizeTable = (TableLayout) findViewById(R.id.table_sizes);
        colorTable = (TableLayout) findViewById(R.id.table_colors);

        matrixTable = (TableLayout) findViewById(R.id.table_matrix);


        sizeScroll = (ModelsMatrixHorizontalScrollView) findViewById(R.id.horizontal_scroll_view_sizes);

        itemScroll = (ModelsMatrixHorizontalScrollView) findViewById(R.id.horizontal_scroll_view_items);

        colorScroll = (ModelsMatrixScrollView) findViewById(R.id.scroll_view_colors);

        itemScrollVertical = (ModelsMatrixScrollView) findViewById(R.id.scroll_view_items);

        imageView = (ImageView) findViewById(R.id.image_view);


        // Quantity, unit price and discount share this dialog's onTextChanged, while the price
        // field goes to priceWatcher; the image view's click listener is set later in onShow,
        // depending on whether a picture exists.
        sizesButton.setOnClickListener(this);
        pricesButton.setOnClickListener(this);
        quantityEdit.addTextChangedListener(this);
        amountEdit.addTextChangedListener(this);
        discountEdit.addTextChangedListener(this);
        chartButton.setOnClickListener(this);
        priceEdit.addTextChangedListener(priceWatcher);
        // onShow runs when the dialog first appears and is called again directly by next and prev
        // to rebind the new item.
        setOnShowListener(this);
        saveButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        colorsButton.setOnClickListener(this);
        balanceButton.setOnClickListener(this);
        amountButton.setOnClickListener(this);
    }

    /**
     * Scales by screen density and rounds, so 80 dp is 160 px at density 2.0 and 120 px at density
     * 1.5.
     */
    private int dpToPx(int dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return Math.round((float) dp * density);
    }

    /**
     * Builds the 80 by 50 dp bold, single-line grey cell used for size and colour headers; the
     * second setGravity replaces the first, so the text ends up left-aligned and vertically
     * centred.
     */
    private TextView createHeaderCell(String text) {
        TextView cell = new TextView(getContext());
        cell.setBackgroundColor(Color.parseColor("#F7F7F7"));
        cell.setText(text);
        cell.setTextColor(Color.parseColor("#555555"));
        cell.setWidth(dpToPx(80));
        cell.setHeight(dpToPx(50));
        cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        cell.setTypeface(null, Typeface.BOLD);
        cell.setSingleLine(true);
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(dpToPx(5), dpToPx(13), dpToPx(5), dpToPx(13));
        cell.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        return cell;

    }

    /**
     * The limit applies only when the edited quantity is positive and params gives a positive
     * maxItems; it then counts the other adapter lines with positive quantity. With maxItems 3,
     * two such lines allow the action and three refuse it.
     */
    private boolean canAddItem(OrderItem product) {
        boolean canAdd = true;

        if (innerProduct.getQuantity() > 0 &&
                UniRequest.params.getMaxItems() != null &&
                UniRequest.params.getMaxItems() > 0
                ) {
            int num = 0;
            for (int i = 0; i < adapter.getCount(); ++i) {
                OrderItem op = (OrderItem) adapter.getItem(i);
                // The line being edited is skipped by reference, so its own previous quantity
                // never counts toward the limit.
                if (op != product) {
                    if (op.getQuantity() > 0) {
                        num++;
                    }
                }
            }
            if (num < UniRequest.params.getMaxItems()) {
                canAdd = true;
            } else {
                canAdd = false;
            }
        } else {
            canAdd = true;
        }
        return canAdd;
    }

    /**
     * Adds one header row per distinct colour code, in order of first appearance, labelled with
     * the colour name of the first item that has that code.
     */
    private void fillColorHeaders(ArrayList items) {
        String colorCodes = "";
        for (int i = 0; i < items.size(); ++i) {
            // Seen codes are kept as a comma-terminated string and searched with commas on both
            // sides: after codes 12 and 7 the text is ",12,7,", so ",7," matches while ",1," does
            // not.
            if (!("," + colorCodes).contains("," + ((SizeColor) items.get(i)).getColorCode() + ",")) {
                String colorName = ((SizeColor) items.get(i)).getColorName();
                TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.MATCH_PARENT);
                params.setMargins(2, 2, 0, 0);
                TableRow row = new TableRow(this.getContext());
                TextView textView = createHeaderCell(colorName);

                row.addView(textView, params);
                colorTable.addView(row);

                colorCodes = colorCodes + ((SizeColor) items.get(i)).getColorCode() + ",";
            }
        }

    }

    /**
     * Builds one grid row per distinct colour and, inside it, one cell per distinct size, both in
     * order of first appearance, so each cell lines up with the size headers above and the colour
     * headers to its left.
     */
    private void fillMatrix(ArrayList items) {
        String colorCodes = "";
        int rows = 0;
        for (int i = 0; i < items.size(); ++i) {
            if (!("," + colorCodes).contains("," + ((SizeColor) items.get(i)).getColorCode() + ",")) {
                TableRow row = new TableRow(this.getContext());
                String sizeCodes = "";
                int columns = 0;
                for (int j = 0; j < items.size(); ++j) {
                    // sizeCodes is reset for each colour row, so every row gets the same number of
                    // columns in the same size order.
                    if (("," + sizeCodes).contains("," + ((SizeColor) items.get(j)).getSizeCode() + ",")) continue;

                    TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.MATCH_PARENT);
                    params.setMargins(2, 2, 0, 0);
                    EditText lowModel = new EditText(getContext());
                    lowModel.setBackgroundColor(Color.parseColor("#eeeeee"));
                    lowModel.setGravity(Gravity.CENTER);
                    lowModel.setPadding(dpToPx(5), dpToPx(13), dpToPx(5), dpToPx(13));
                    lowModel.setWidth(dpToPx(80));
                    lowModel.setHeight(dpToPx(50));
                    lowModel.setFocusable(false);
                    lowModel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    lowModel.setTypeface(null, Typeface.BOLD);

                    lowModel.setInputType(InputType.TYPE_CLASS_NUMBER);

                    lowModel.setSingleLine(true);

                    // A cell is editable only when some item has both this size and this colour
                    // and a prtCode above zero; the first such item supplies the code.
                    long prtCode = 0;
                    boolean found = false;
                    for (int k = 0; k < items.size(); ++k) {
                        if (!(((SizeColor) items.get(k)).getSizeCode() == ((SizeColor) items.get(j)).getSizeCode() &&
                                ((SizeColor) items.get(k)).getColorCode() == ((SizeColor) items.get(i)).getColorCode() &&
                                ((SizeColor) items.get(k)).getPrtCode() > 0)) continue;
                        found = true;
                        prtCode = ((SizeColor) items.get(k)).getPrtCode();
                        break;
                    }
                    // Saved counts are matched by product code and by column and row position, not
                    // by size or colour codes, so a draft lands in the same cell only while the
                    // item list keeps the same order between builds.
                    if (found) {
                        String number = "";
                        // When several drafts match one cell the last one wins, and a cell with no
                        // draft starts empty.
                        for (DraftItem item : DraftOrderDialog.draftProducts) {
                            if (item.getProductKey().equals(UniRequest.product.getCode()) &&
                                    item.getColumn() == columns &&
                                    item.getRow() == rows) {
                                number = String.valueOf(item.getCount());
                            }
                        }
                        EditText highModel = new EditText(getContext());
                        highModel.setBackgroundColor(Color.WHITE);
                        highModel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                        highModel.setPadding(dpToPx(5), dpToPx(13), dpToPx(5), dpToPx(13));
                        highModel.setWidth(dpToPx(80));
                        highModel.setHeight(dpToPx(50));
                        // The tag holds the prtCode boxed as a Long, which saveDraftOrder casts
                        // back when it stores the cell.
                        highModel.setTag(prtCode);

                        highModel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                        highModel.setTypeface(null, Typeface.BOLD);

                        highModel.setInputType(InputType.TYPE_CLASS_NUMBER);

                        highModel.setSingleLine(true);

                        highModel.setText(number);
                        // Each editable cell gets its own QuantityWatcher instance.
                        highModel.addTextChangedListener(new QuantityWatcher(this));
                        row.addView(highModel, params);
                    } else {
                        // The grey placeholder cell is non-focusable and has no text, so the user
                        // cannot type into it and saveDraftOrder skips it.
                        row.addView(lowModel, params);
                    }
                    // The item stored here is the one that first introduced this size, not
                    // necessarily the one with this row's colour.
                    addedItems.add(items.get(j));
                    ++columns;
                    sizeCodes = sizeCodes + ((SizeColor) items.get(j)).getSizeCode() + ",";
                }

                matrixTable.addView(row);
                ++rows;
                colorCodes = colorCodes + ((SizeColor) items.get(i)).getColorCode() + ",";
            }
        }
    }

    /**
     * Callers return right after this, so nothing is saved and the dialog stays on the same line.
     */
    private void showLimitError() {
        AppUtils.showDialog(this.getContext(), "Error", "You have exceeded limit of items");
    }

    /**
     * Drops every draft entry for the current product code and then stores one entry per non-empty
     * grid cell with column j, row i, the typed count and the cell's prtCode. When the grid has no
     * rows, the call only removes this product's drafts.
     */
    private void saveDraftOrder() {
        Iterator it = DraftOrderDialog.draftProducts.iterator();
        while (it.hasNext()) {
            DraftItem item = (DraftItem) it.next();
            if (item.getProductKey().equals(UniRequest.product.getCode())) {
                it.remove();
            }
        }

        // The cast to EditText holds for every cell, because fillMatrix adds only EditText views,
        // editable and placeholder alike.
        for (int i = 0; i < matrixTable.getChildCount(); ++i) {
            TableRow row = (TableRow) matrixTable.getChildAt(i);

            for (int j = 0; j < row.getChildCount(); ++j) {
                EditText et = (EditText) row.getChildAt(j);
                String val = et.getText().toString();
                if (val != null && val.length() > 0) {
                    DraftItem item = new DraftItem(UniRequest.product.getCode(), j, i, Integer.valueOf(val), (Long) et.getTag());
                    DraftOrderDialog.draftProducts.add(item);
                    Log.w("atf", et.getTag() + " " + val);
                }
            }
        }

        // Posted on the greenrobot EventBus so that subscribers to UpdateDraftOrderEvent can react
        // to the changed draft list.
        de.greenrobot.event.EventBus.getDefault().post(new UpdateDraftOrderEvent());
    }

    public final void setListener(ItemCallback listener) {
        this.listener = listener;
    }

    /**
     * The tag set in onShow decides the direction of the sync: scrolling the size header moves the
     * grid to the same x, and any other horizontal view moves the size header.
     */
    @Override
    public final void onScrolled(ModelsMatrixHorizontalScrollView scrollView,
                                 int x) {
        if (((String) scrollView.getTag()).equalsIgnoreCase("horizontal scroll view sizes")) {
            itemScroll.scrollTo(x, 0);
        } else {
            sizeScroll.scrollTo(x, 0);
        }
    }

    /**
     * Vertical counterpart: the colour header column moves the grid, and any other vertical view
     * moves the colour column.
     */
    @Override
    public final void onScrolled(ModelsMatrixScrollView scrollView, int y) {
        String tag = (String) scrollView.getTag();
        Log.w("atf", tag);
        if (tag.equalsIgnoreCase("scroll view colors")) {
            itemScrollVertical.scrollTo(0, y);
        } else {
            colorScroll.scrollTo(0, y);
        }
    }

    /**
     * Adds one header row of distinct sizes, labelled with getSizeKod, then builds the colour
     * headers and the grid from the same list, so the three tables share one ordering. It only
     * adds rows; prev and next empty the tables before the next build.
     */
    public final void fillSizeHeaders(ArrayList items) {
        TableLayout sizeTable = this.sizeTable;

        TableRow row = new TableRow(this.getContext());
        // One LayoutParams object is shared by every cell in this row, giving each the same 2 px
        // left and top margin.
        TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.MATCH_PARENT);
        params.setMargins(2, 2, 0, 0);

        String sizeCodes = "";
        for (int i = 0; i < items.size(); i++) {
            if (!("," + sizeCodes).contains("," + ((SizeColor) items.get(i)).getSizeCode() + ",")) {
                TextView cell = createHeaderCell(((SizeColor) items.get(i)).getSizeKod());

                cell.setLayoutParams(params);
                row.addView(cell);

                sizeCodes = sizeCodes + ((SizeColor) items.get(i)).getSizeCode() + ",";
            }
        }

        sizeTable.addView(row);


        fillColorHeaders(items);
        fillMatrix(items);
    }

    public final void setPriceRangeA(double[] prices) {
        priceRangeA = prices;
    }

    @Override
    public final void afterTextChanged(Editable s) {

    }

    public final void setPriceRangeB(double[] prices) {
        priceRangeB = prices;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    public final void setPriceRangeC(double[] prices) {
        priceRangeC = prices;
    }

    /**
     * Reads the pack size into minPrice; a positive value shows the pack row with the pack name
     * and the size rounded to a whole number, so 12.0 shows as "12", while zero or an unparseable
     * value labels the price with the unit name instead.
     */
    public final void bindValues() {
        double minPrice = 0;
        try {
            String minPriceValue = UniRequest.product.getPackSize();
            minPrice = AppUtils.parseDoubleOrZero(minPriceValue);
        } catch (Exception ignored) {
        }

        if (minPrice > 0) {
            priceLayout.setVisibility(View.VISIBLE);
            minPriceText.setText(UniRequest.product.getPackName() + " (" + String.format("%.0f", minPrice) + ")");
        } else {
            priceText.setText(UniRequest.product.getUnitName());
        }

        // priceAText first takes the text label and is then overwritten by the numeric price A
        // when that is non-null and non-zero.
        if (UniRequest.product.getPriceAText() != null) {
            priceAText.setText(UniRequest.product.getPriceAText());
        }


        // Each of prices A to D is shown to two decimals only when non-null and non-zero;
        // otherwise the field keeps whatever it held before.
        if (((UniRequest.product.getPriceA() != null &&
                UniRequest.product.getPriceA() != 0))) {
            priceAText.setText(String.format("%.2f", UniRequest.product.getPriceA()));
        }
        if ((UniRequest.product.getPriceB() != null && UniRequest.product.getPriceB() != 0)) {
            priceBText.setText(String.format("%.2f", UniRequest.product.getPriceB()));
        }
        if (UniRequest.product.getPriceC() != null && UniRequest.product.getPriceC() != 0) {
            priceCText.setText(String.format("%.2f", UniRequest.product.getPriceC()));
        }
        if (UniRequest.product.getPriceD() != null && UniRequest.product.getPriceD() != 0) {
            priceDText.setText(String.format("%.2f", UniRequest.product.getPriceD()));
        }
        // Negative prices keep their numeric text but turn red.
        if (UniRequest.product.getPriceA() != null && UniRequest.product.getPriceA() < 0) {
            priceAText.setTextColor(Color.RED);
        }
        if (UniRequest.product.getPriceB() != null && UniRequest.product.getPriceB() < 0) {
            priceBText.setTextColor(Color.RED);
        }
        if (UniRequest.product.getPriceC() != null && UniRequest.product.getPriceC() < 0) {
            priceCText.setTextColor(Color.RED);
        }
        if (UniRequest.product.getPriceD() != null && UniRequest.product.getPriceD() < 0) {
            priceDText.setTextColor(Color.RED);
        }
    }

    public final void setPriceRangeD(double[] prices) {
        priceRangeD = prices;
    }

    /**
     * Both limit-error paths return before super.onClick, while every other path, including a
     * refused prev or next at the list ends, reaches it.
     */
    @Override
    public final void onClick(View view) {
        NumberInputDialog dialog = null;
        switch (view.getId()) {
            case R.id.edit_product_save:

                // Save writes innerProduct back only when its quantity is at least zero, rewrites
                // the drafts and informs the listener before checking the minimum price.
                if (!canAddItem(UniRequest.product)) {
                    showLimitError();
                    return;
                }

                DebugLog.logError("SourceClass:" + this + " method:update(start) innerProduct:" + innerProduct);


                if (innerProduct.getQuantity() >= 0) {
                    UniRequest.product.setDiscount(innerProduct.getDiscount());
                    UniRequest.product.setPrice(innerProduct.getPrice());

                    UniRequest.product.setQuantity(innerProduct.getQuantity());
                    UniRequest.product.setTotal(innerProduct.getTotal());
                    UniRequest.product.setMargin(innerProduct.getMargin());
                    if (innerProduct.getQuantity() >= 0) {
                        UniRequest.product.setNote(noteEdit.getText().toString());
                        UniRequest.product.setMargin(innerProduct.getMargin());
                    }
                    adapter.notifyDataSetChanged();
                }

                saveDraftOrder();

                if (this.listener != null) {
                    this.listener.onItemChosen(UniRequest.product);
                }

                DebugLog.logError("SourceClass:" + this + " method:update(end) UniRequest:" + UniRequest.describeStatics());
                // The edits are already stored when this check runs; if the minimum price is above
                // the price, for example 10 against 8, the alert appears and the dialog stays
                // open, otherwise it closes.
                if (Double.valueOf(innerProduct.getMinPrice()) > Double.valueOf(innerProduct.getPrice())) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle("Alert");
                    builder.setMessage("The price is less than the minimum price " + innerProduct.getMinPrice());
                    builder.setPositiveButton(R.string.ok, null);
                    builder.show();

                } else {
                    this.dismiss();
                }

                break;
            case R.id.edit_product_similar_items:


                // The similar-items dialog works on innerProduct, and ValueDismissListener runs
                // when it is dismissed.
                dialog = new NumberInputDialog(getContext(), R.layout.similar_items_layout, innerProduct);

                dialog.setOnDismissListener(new ValueDismissListener(this));
                dialog.show();

                break;
            case R.id.edit_product_sales_stats:

                StatsDialog d = new StatsDialog(getContext());
                d.showPrimaryChart(priceRangeA, priceRangeB);
                d.showSecondaryChart(priceRangeC, priceRangeD);
                d.show();
                break;
            case R.id.edit_product_info:
                new StoreInfoDialog(getContext(), R.layout.edit_product_info).show();

                break;
            case R.id.edit_product_prices:

                new ListDialog(getContext(), R.layout.edit_product_prices).show();
                break;
            // This case is reached only when onShow has made the image view clickable.
            case R.id.image_view:
                new ImagePreviewDialog(this.imageView.getContext(), R.layout.image_preview, UniRequest.product, 2).show();
                break;

            // Next is refused by the item limit, and at the last position only a toast appears;
            // with five items, index 4 cannot move forward.
            case R.id.button_next:
                if (!canAddItem(UniRequest.product)) {
                    showLimitError();
                    return;
                }
                DebugLog.logError("SourceClass:" + this + " method:next(start) innerProduct:" + innerProduct);


                if (currentIndex < adapter.getCount() - 1) {
                    currentIndex++;
                    if (innerProduct.getQuantity() >= 0) {
                        UniRequest.product.setDiscount(innerProduct.getDiscount());
                        UniRequest.product.setPrice(innerProduct.getPrice());

                        UniRequest.product.setQuantity(innerProduct.getQuantity());
                        UniRequest.product.setTotal(innerProduct.getTotal());
                        UniRequest.product.setMargin(innerProduct.getMargin());
                        if (innerProduct.getQuantity() >= 0) {
                            UniRequest.product.setNote(noteEdit.getText().toString());
                            UniRequest.product.setMargin(innerProduct.getMargin());

                        }
                        adapter.notifyDataSetChanged();
                    }


                    // This runs while UniRequest.product is still the line being left, so the
                    // drafts are stored under that line's code; it must come before the product is
                    // switched.
                    saveDraftOrder();

                    // The cells are removed; the emptied TableRow objects stay in the header tables.
                    int count1 = matrixTable.getChildCount();
                    View v1 = null;
                    for (int i = 0; i < count1; i++) {
                        v1 = matrixTable.getChildAt(i);
                        if (v1 instanceof TableRow)
                            ((ViewGroup) v1).removeAllViews();
                    }

                    count1 = sizeTable.getChildCount();
                    v1 = null;
                    for (int i = 0; i < count1; i++) {
                        v1 = sizeTable.getChildAt(i);
                        if (v1 instanceof TableRow)
                            ((ViewGroup) v1).removeAllViews();
                    }

                    count1 = colorTable.getChildCount();
                    v1 = null;
                    for (int i = 0; i < count1; i++) {
                        v1 = colorTable.getChildAt(i);
                        if (v1 instanceof TableRow)
                            ((ViewGroup) v1).removeAllViews();
                    }


                    // With the grid rows gone, the next fillMatrix starts again from row 0 and
                    // column 0, which the draft positions rely on.
                    matrixTable.removeAllViews();

                    if (this.listener != null) {
                        this.listener.onItemChosen(UniRequest.product);
                    }

                    // From here on, edits to the newly selected adapter item go to a copy until
                    // save, prev or next writes them back.
                    UniRequest.product = (OrderItem) adapter.getItem(currentIndex);
                    innerProduct = new OrderItem(UniRequest.product);

                    // Rebinding through onShow restarts the loader and refills every field for the
                    // new line.
                    onShow(this);
                } else {
                    Toast.makeText(this.getContext(), this.getContext().getString(2131099879), Toast.LENGTH_SHORT).show();
                }

                DebugLog.logError("SourceClass:" + this + " method:next(end) UniRequest:" + UniRequest.describeStatics());


                break;
            // Prev mirrors next, stepping back one position; at index 0 only the toast appears.
            case R.id.button_prev:
                if (!canAddItem(UniRequest.product)) {
                    showLimitError();
                    return;
                }

                DebugLog.logError("SourceClass:" + this + " method:prev(start) innerProduct:" + innerProduct);


                if (currentIndex > 0) {
                    currentIndex--;
                    if (innerProduct.getQuantity() >= 0) {
                        UniRequest.product.setDiscount(innerProduct.getDiscount());
                        UniRequest.product.setPrice(innerProduct.getPrice());

                        UniRequest.product.setQuantity(innerProduct.getQuantity());
                        UniRequest.product.setTotal(innerProduct.getTotal());
                        UniRequest.product.setMargin(innerProduct.getMargin());
                        if (innerProduct.getQuantity() >= 0) {
                            UniRequest.product.setNote(noteEdit.getText().toString());
                            UniRequest.product.setMargin(innerProduct.getMargin());
                        }
                        adapter.notifyDataSetChanged();
                    }


                    saveDraftOrder();

                    int count1 = matrixTable.getChildCount();
                    View v1 = null;
                    for (int i = 0; i < count1; i++) {
                        v1 = matrixTable.getChildAt(i);
                        if (v1 instanceof TableRow)
                            ((ViewGroup) v1).removeAllViews();
                    }

                    count1 = sizeTable.getChildCount();
                    v1 = null;
                    for (int i = 0; i < count1; i++) {
                        v1 = sizeTable.getChildAt(i);
                        if (v1 instanceof TableRow)
                            ((ViewGroup) v1).removeAllViews();
                    }

                    count1 = colorTable.getChildCount();
                    v1 = null;
                    for (int i = 0; i < count1; i++) {
                        v1 = colorTable.getChildAt(i);
                        if (v1 instanceof TableRow)
                            ((ViewGroup) v1).removeAllViews();
                    }


                    matrixTable.removeAllViews();

                    if (this.listener != null) {
                        this.listener.onItemChosen(UniRequest.product);
                    }

                    // As with next, edits now go to a copy of the newly selected adapter item.
                    UniRequest.product = (OrderItem) adapter.getItem(currentIndex);
                    innerProduct = new OrderItem(UniRequest.product);


                    onShow(this);
                } else {
                    Toast.makeText(this.getContext(), this.getContext().getString(2131099879), Toast.LENGTH_SHORT).show();
                }

                DebugLog.logError("SourceClass:" + this + " method:prev(end) UniRequest:" + UniRequest.describeStatics());


                break;

            case R.id.edit_product_balance_button:

                // Balance and amount dialogs get UniRequest.product itself rather than the working
                // copy.
                BalanceDialog d2 = new BalanceDialog(this.context, R.layout.balance_dialog, UniRequest.product);
                d2.show();
                break;

            case R.id.edit_product_amount_button:

                AmountDialog d3 = new AmountDialog(this.getContext(), UniRequest.product);
                d3.show();
                break;
        }
        super.onClick(view);
    }

    /**
     * Fills the dialog from UniRequest.product. Because quantity, unit price and discount already
     * have this dialog as TextWatcher, each setText below runs onTextChanged, so innerProduct is
     * recomputed from the freshly shown values.
     */
    @Override
    public final void onShow(DialogInterface dialog) {
        DebugLog.logError("onShow class:" + this + " UniRequest_static:" + UniRequest.describeStatics());
        // The pack-price row is hidden on each show; bindValues shows it again when the pack size
        // is positive.
        priceLayout.setVisibility(View.GONE);
        titleText.setFocusableInTouchMode(true);

        // Model mode starts a DocModelsLoader with the product code; otherwise an ItemDetailLoader
        // is given the item; both receive this dialog.
        if (UniRequest.workWithModels) {
            new DocModelsLoader(getContext(), this).execute(UniRequest.product.getCode());
        } else {
            ItemDetailLoader loader = new ItemDetailLoader(getContext(), this);


            loader.setItem(UniRequest.product);
            loader.execute();
        }
        if (UniRequest.workWithModels) {
            titleText.setText(R.string.model_details);
            productText.setText(UniRequest.product.getItemCode());
            // In model mode the single-item inputs are hidden and quantity is not focusable, so
            // counts are entered in the grid instead.
            itemLayout.setVisibility(View.INVISIBLE);
            quantityEdit.setFocusable(false);

            matrixLayout.setVisibility(View.VISIBLE);

            sizeScroll.setHorizontalScrollCallback(this);
            itemScroll.setHorizontalScrollCallback(this);
            colorScroll.setVerticalScrollCallback(this);
            itemScrollVertical.setVerticalScrollCallback(this);

            // the tags tell the scroll callbacks which view to keep in sync
            sizeScroll.setTag("horizontal scroll view sizes");
            itemScroll.setTag("horizontal scroll view items");
            colorScroll.setTag("scroll view colors");
            itemScrollVertical.setTag("scroll view items");

            sizeHeaderText.setWidth(dpToPx(80));
            sizeHeaderText.setHeight(dpToPx(50));
            sizeHeaderText.setPadding(dpToPx(5), dpToPx(13), dpToPx(5), dpToPx(13));
            sizeHeaderText.setGravity(Gravity.LEFT);
            sizeHeaderText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            sizeHeaderText.setTypeface(null, Typeface.BOLD);
            sizeHeaderText.setSingleLine(true);

        } else {
            // Outside model mode the code field shows the barcode when DebugFlags.enabled is set
            // and the item code otherwise.
            productText.setText(DebugFlags.enabled ? UniRequest.product.getBarcode() : UniRequest.product.getItemCode());
        }

        nameText.setText(UniRequest.product.getName());
        // The stored total string is shown as it is when it parses to a non-zero number; null,
        // zero or unparseable totals show "0.00".
        if (UniRequest.product.getTotal() != null &&
                (AppUtils.parseDoubleOrZero(UniRequest.product.getTotal()) != 0)) {
            totalText.setText(UniRequest.product.getTotal());
        } else {
            totalText.setText("0.00");
        }

        // Quantity is shown as it is, with no trailing zeros, so 3.0 displays as "3" and 2.6 as
        // "2.6". A zero or null quantity shows "0.00" in model mode and an empty field otherwise.
        if (UniRequest.product.getQuantity() != null && UniRequest.product.getQuantity() != 0) {
            quantityEdit.setText(BigDecimal.valueOf(UniRequest.product.getQuantity()).stripTrailingZeros().toPlainString());
        } else {
            if (UniRequest.workWithModels) {
                quantityEdit.setText("0.00");
            } else {
                quantityEdit.setText("");
            }
        }

        // A non-zero price is shown to two decimals, so 12.5 becomes "12.50"; null or zero shows
        // "0.00".
        if (UniRequest.product.getPrice() != null && UniRequest.product.getPrice() != 0) {
            amountEdit.setText(String.format("%.2f", UniRequest.product.getPrice()));
        } else {
            amountEdit.setText("0.00");
        }

        // Discount, margin and note are shown only when present and non-zero or non-empty;
        // otherwise the field is cleared, which also clears any value left from the previous line.
        if (UniRequest.product.getDiscount() != null && (AppUtils.parseDoubleOrZero(UniRequest.product.getDiscount()) != 0)) {
            discountEdit.setText(UniRequest.product.getDiscount());
        } else {
            discountEdit.setText("");
        }
        if (UniRequest.product.getMargin() != null && (AppUtils.parseDoubleOrZero(UniRequest.product.getMargin().toString()) != 0)) {
            marginText.setText(UniRequest.product.getMargin().toString());
        } else {
            marginText.setText("");
        }

        if (UniRequest.product.getNote() != null && (UniRequest.product.getNote().length() != 0)) {
            noteEdit.setText(UniRequest.product.getNote());
        } else {
            noteEdit.setText("");
        }


        // Model mode always loads the model image and makes it clickable; otherwise the main and
        // alternate picture URLs are loaded when the product has a picture, and a product without
        // one gets an empty image and no click handler.
        ImageLoader imageLoader = new ImageLoader(this.getContext());
        if (UniRequest.workWithModels) {
            imageLoader.displayImage(AppUtils.getModelImageUrl(UniRequest.product), this.imageView);
            this.imageView.setOnClickListener(this);
        } else {
            if (UniRequest.product.hasPicture()) {
                imageLoader.displayImages(
                        this.imageView,
                        AppUtils.getPictureUrl(UniRequest.product, ColumnKeys.PICTURE_MAIN),
                        AppUtils.getPictureUrl(UniRequest.product, ColumnKeys.PICTURE_ALT));
                this.imageView.setOnClickListener(this);
            } else {
                this.imageView.setImageBitmap(null);
                this.imageView.setOnClickListener(null);
            }
        }
    }

    /**
     * Runs after each change to quantity, unit price or discount, and also during onShow's setText
     * calls. Unparseable fields count as zero, and the total is amount times quantity times (1 -
     * discount / 100): 20 at quantity 3 with 10 percent discount gives 54.00.
     */
    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Detached so that the priceEdit.setText calls below do not trigger priceWatcher.
        priceEdit.removeTextChangedListener(priceWatcher);

        double quantity;
        try {
            quantity = AppUtils.parseDoubleOrZero(quantityEdit.getText().toString());
        } catch (Exception e) {
            quantity = 0;
        }

        double amount;
        try {
            amount = AppUtils.parseDoubleOrZero(amountEdit.getText().toString());
        } catch (Exception e) {
            amount = 0;
        }

        double discount;
        try {
            discount = AppUtils.parseDoubleOrZero(discountEdit.getText().toString());
        } catch (Exception e) {
            discount = 0;
        }

        // minPrice is the pack size, the same value bindValues reads; a non-zero pack size links
        // quantity and the price field.
        double minPrice;
        try {
            minPrice = AppUtils.parseDoubleOrZero(UniRequest.product.getPackSize());
        } catch (Exception e) {
            minPrice = 0;
        }

        double fixedPrice;
        try {
            fixedPrice = AppUtils.parseDoubleOrZero(priceEdit.getText().toString());
        } catch (Exception e) {
            fixedPrice = 0;
        }

        double total = amount * quantity * (1 - discount / 100);

        // The price field is rewritten only when it disagrees with the quantity: with pack size 12
        // and the field at 2.50, quantity 30 leaves it alone, while quantity 36 sets it to 3.00.
        if (minPrice != 0 && quantity != fixedPrice * minPrice) {
            double price = quantity / minPrice;
            if (price != 0) {
                priceEdit.setText(String.format("%.2f", price));
            } else {
                priceEdit.setText("");
            }
        }

        if (total != 0) {
            totalText.setText(String.format("%.2f", total));
        } else {
            totalText.setText("0.00");
        }

        // innerProduct receives the parsed quantity and unit price and a two-decimal discount and
        // total, so a discount of 5 is stored as "5.00".
        innerProduct.setQuantity(quantity);
        innerProduct.setDiscount(String.format("%.2f", discount));
        innerProduct.setPrice(amount);
        innerProduct.setTotal(String.format("%.2f", total));


        // An empty quantity always empties the price field, even after the pack-size step above
        // has set it.
        if (quantityEdit.getText().toString().isEmpty()) {
            priceEdit.setText("");
        }
        // Reattached last, so user edits to the price field reach priceWatcher again.
        priceEdit.addTextChangedListener(priceWatcher);
    }


}
