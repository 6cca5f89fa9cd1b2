/*
 * Holds one order line as fields filled from a JSON row, changed through the setters and
 * duplicated by the copy constructor. Text keys pass through text and numeric keys through number,
 * and each gives null for a missing key or JSON null. A present non-numeric value gives NaN from
 * number and its string form from text. PackCount and AwaitedQuantity are read as doubles and cut
 * down to Long, and SwNoVAT is read in either of two encodings and exposed inverted by isTaxable.
 * The fields from margin on are never read from JSON, so they start null and change only through
 * their setters or a copy.
 */
package com.talrilix.model;

import org.json.JSONObject;

/**
 * One product line of an order or document. The constructor reads the product row keys (C, Kod,
 * Nm, Mhr, ...) and the keys that db.Order.productsToJson writes, so a stored line reads back the
 * same. Absent keys leave their field null (false for the picture flags).
 */
public final class OrderItem {
    private String code = null;
    private String barcode = null;
    private String itemCode = null;
    private String displayCode = null;
    private String name = null;
    private String alternateName = null;
    private String subtitle = null;
    private boolean hasPicture = false;
    private boolean hasPicture1 = false;
    private boolean hasPicture2 = false;
    private boolean hasPicture3 = false;
    /**
     * Boxed, so a row without Quantity keeps null, not 0.
     */
    private Double quantity = null;
    private Double price = null;
    private Double minPrice = null;
    private Double priceA = null;
    private Double priceB = null;
    private Double priceC = null;
    private Double priceD = null;
    private String priceAText = null;
    /**
     * Kept as text from AczDis while the prices are Double; nothing here parses it.
     */
    private String discount = null;
    private String total = null;
    private Double bonus = null;
    private String note = null;
    private String comment = null;
    private String unit = null;
    private String unitName = null;
    private String packName = null;
    private String packSize = null;
    private Long packCount = null;
    /**
     * True means the line carries no VAT; isTaxable returns its negation.
     */
    private boolean noVat = false;
    private String depCode = null;
    private String grpCode = null;
    private String side = null;
    private String status = null;
    private String qualityHighlights = null;
    private String weight = null;
    private String brand = null;
    private Long awaitedQuantity = null;
    // Kept on the device only
    private Long margin = null;
    private String tempId = null;
    private String remarks = null;
    private Double balance = null;
    private Double orderFromSupp = null;
    private Double orderByCust = null;
    private Double available = null;

    /**
     * Runs every key through text, number, optBoolean or optInt, so a missing key never throws.
     * For {"C": 7, "Nm": "Cap"} it gives code "7" and name "Cap", with every other field null or
     * false.
     */
    public OrderItem(final JSONObject object) {
        code = text(object, "C");
        barcode = text(object, "BarKod");
        itemCode = text(object, "Kod");
        displayCode = text(object, "PrtKod");
        name = text(object, "Nm");
        alternateName = text(object, "AlternateNm");
        subtitle = text(object, "Description");
        // optBoolean gives false for a missing SwPic key, so a row without picture flags reads as
        // having no pictures.
        hasPicture = object.optBoolean("SwPic");
        hasPicture1 = object.optBoolean("SwPic1");
        hasPicture2 = object.optBoolean("SwPic2");
        hasPicture3 = object.optBoolean("SwPic3");
        // number accepts numeric strings too: "Quantity": "2" gives 2.0, while "Quantity": "two"
        // gives NaN rather than null.
        quantity = number(object, "Quantity");
        price = number(object, "Mhr");
        minPrice = number(object, "MhrMin");
        priceA = number(object, "PriceA");
        priceB = number(object, "PriceB");
        priceC = number(object, "PriceC");
        priceD = number(object, "PriceD");
        priceAText = text(object, "PriceAText");
        discount = text(object, "AczDis");
        total = text(object, "Money");
        bonus = number(object, "Bonus");
        note = text(object, "Remark");
        comment = text(object, "Cmt");
        unit = text(object, "Mida");
        unitName = text(object, "MidaAmrIn");
        packName = text(object, "MidaAmr");
        packSize = text(object, "CmtAmr");
        // longValue truncates toward zero, so "PackCount": 3.9 gives 3, and the NaN from a
        // non-numeric value gives 0. Only a missing key or JSON null leaves null.
        Double packs = number(object, "PackCount");
        packCount = packs != null ? packs.longValue() : null;
        // Stored lines carry SwNoVAT as 1 or 0, server rows as a boolean.
        noVat = object.optInt("SwNoVAT", object.optBoolean("SwNoVAT") ? 1 : 0) != 0;
        depCode = text(object, "DepKod");
        grpCode = text(object, "GrpKod");
        side = text(object, "Side");
        status = text(object, "Status");
        qualityHighlights = text(object, "Quality");
        weight = text(object, "Weight");
        brand = text(object, "Brand");
        // The same truncation as PackCount: 5.0 gives 5, and 2.5 gives 2.
        Double awaited = number(object, "AwaitedQuantity");
        awaitedQuantity = awaited != null ? awaited.longValue() : null;
    }

    /**
     * Copies every field, so edits to the copy leave the original as it was.
     */
    public OrderItem(final OrderItem other) {
        // Copies all 45 fields one by one, the device-only ones included. A field added to the
        // class must be added here too, or copies keep its initial value.
        code = other.code;
        barcode = other.barcode;
        itemCode = other.itemCode;
        displayCode = other.displayCode;
        name = other.name;
        alternateName = other.alternateName;
        subtitle = other.subtitle;
        hasPicture = other.hasPicture;
        hasPicture1 = other.hasPicture1;
        hasPicture2 = other.hasPicture2;
        hasPicture3 = other.hasPicture3;
        quantity = other.quantity;
        price = other.price;
        minPrice = other.minPrice;
        priceA = other.priceA;
        priceB = other.priceB;
        priceC = other.priceC;
        priceD = other.priceD;
        priceAText = other.priceAText;
        discount = other.discount;
        total = other.total;
        bonus = other.bonus;
        note = other.note;
        comment = other.comment;
        unit = other.unit;
        unitName = other.unitName;
        packName = other.packName;
        packSize = other.packSize;
        packCount = other.packCount;
        noVat = other.noVat;
        depCode = other.depCode;
        grpCode = other.grpCode;
        side = other.side;
        status = other.status;
        qualityHighlights = other.qualityHighlights;
        weight = other.weight;
        brand = other.brand;
        awaitedQuantity = other.awaitedQuantity;
        margin = other.margin;
        tempId = other.tempId;
        remarks = other.remarks;
        balance = other.balance;
        orderFromSupp = other.orderFromSupp;
        orderByCust = other.orderByCust;
        available = other.available;
    }

    /**
     * For "Kod": 12345 this gives "12345", and a JSON null gives null instead of any text.
     */
    private static String text(final JSONObject object, final String key) {
        return object.isNull(key) ? null : object.optString(key);
    }

    /**
     * optDouble alone gives NaN for a missing key, so the isNull check is what makes absence read
     * as null.
     */
    private static Double number(final JSONObject object, final String key) {
        return object.isNull(key) ? null : object.optDouble(key);
    }

    public final String getCode() {
        return code;
    }

    public final String getBarcode() {
        return barcode;
    }

    public final String getItemCode() {
        return itemCode;
    }

    public final String getDisplayCode() {
        return displayCode;
    }

    public final String getName() {
        return name;
    }

    /**
     * The name shown while the item code view (DebugFlags) is on.
     */
    public final String getAlternateName() {
        return alternateName;
    }

    public final String getSubtitle() {
        return subtitle;
    }

    public final boolean hasPicture() {
        return hasPicture;
    }

    public final boolean hasPicture1() {
        return hasPicture1;
    }

    public final boolean hasPicture2() {
        return hasPicture2;
    }

    public final boolean hasPicture3() {
        return hasPicture3;
    }

    public final Double getQuantity() {
        return quantity;
    }

    /**
     * Accepts null, which reads back the same as a row that had no Quantity key.
     */
    public final void setQuantity(final Double quantity) {
        this.quantity = quantity;
    }

    /**
     * The unit price of the line.
     */
    public final Double getPrice() {
        return price;
    }

    public final void setPrice(final Double price) {
        this.price = price;
    }

    public final Double getMinPrice() {
        return minPrice;
    }

    public final Double getPriceA() {
        return priceA;
    }

    public final Double getPriceB() {
        return priceB;
    }

    public final Double getPriceC() {
        return priceC;
    }

    public final Double getPriceD() {
        return priceD;
    }

    public final String getPriceAText() {
        return priceAText;
    }

    /**
     * Discount percent as text, such as "5.00".
     */
    public final String getDiscount() {
        return discount;
    }

    public final void setDiscount(final String discount) {
        this.discount = discount;
    }

    /**
     * Line total as text, such as "19.00".
     */
    public final String getTotal() {
        return total;
    }

    /**
     * setQuantity and setPrice leave this text as it is, so a caller that changes them sets the
     * total itself.
     */
    public final void setTotal(final String total) {
        this.total = total;
    }

    public final Double getBonus() {
        return bonus;
    }

    public final String getNote() {
        return note;
    }

    public final void setNote(final String note) {
        this.note = note;
    }

    public final String getComment() {
        return comment;
    }

    public final void setComment(final String comment) {
        this.comment = comment;
    }

    public final String getUnit() {
        return unit;
    }

    public final void setUnit(final String unit) {
        this.unit = unit;
    }

    public final String getUnitName() {
        return unitName;
    }

    public final void setUnitName(final String unitName) {
        this.unitName = unitName;
    }

    public final String getPackName() {
        return packName;
    }

    public final void setPackName(final String packName) {
        this.packName = packName;
    }

    /**
     * Units in one pack, as text.
     */
    public final String getPackSize() {
        return packSize;
    }

    public final void setPackSize(final String packSize) {
        this.packSize = packSize;
    }

    /**
     * Null when the row had no PackCount; otherwise a whole number truncated from the value that
     * was sent.
     */
    public final Long getPackCount() {
        return packCount;
    }

    public final void setPackCount(final Long packCount) {
        this.packCount = packCount;
    }

    /**
     * SwNoVAT of 1 or true makes this false, and a row without the key counts as taxable.
     */
    public final boolean isTaxable() {
        return !noVat;
    }

    public final String getDepCode() {
        return depCode;
    }

    public final String getGrpCode() {
        return grpCode;
    }

    public final String getSide() {
        return side;
    }

    public final String getStatus() {
        return status;
    }

    public final String getQualityHighlights() {
        return qualityHighlights;
    }

    public final String getWeight() {
        return weight;
    }

    public final void setWeight(final String weight) {
        this.weight = weight;
    }

    public final String getBrand() {
        return brand;
    }

    public final void setBrand(final String brand) {
        this.brand = brand;
    }

    public final Long getAwaitedQuantity() {
        return awaitedQuantity;
    }

    public final void setAwaitedQuantity(final Long awaitedQuantity) {
        this.awaitedQuantity = awaitedQuantity;
    }

    /**
     * The number typed in the similar items dialog.
     */
    public final Long getMargin() {
        return margin;
    }

    public final void setMargin(final Long margin) {
        this.margin = margin;
    }

    public final void setTempId(final String tempId) {
        this.tempId = tempId;
    }

    public final void setRemarks(final String remarks) {
        this.remarks = remarks;
    }

    /**
     * Null until setBalance runs, as no JSON key feeds it. The same holds for getOrderFromSupp and
     * getOrderByCust.
     */
    public final Double getBalance() {
        return balance;
    }

    public final void setBalance(final Double balance) {
        this.balance = balance;
    }

    public final Double getOrderFromSupp() {
        return orderFromSupp;
    }

    public final void setOrderFromSupp(final Double orderFromSupp) {
        this.orderFromSupp = orderFromSupp;
    }

    public final Double getOrderByCust() {
        return orderByCust;
    }

    public final void setOrderByCust(final Double orderByCust) {
        this.orderByCust = orderByCust;
    }

    public final void setAvailable(final Double available) {
        this.available = available;
    }
}
