/*
 * Shows pictures of a Product, OrderItem or StockGroup, chosen by mode, and titles the dialog with
 * that object's name. The constructor collects picture URLs through AppUtils and hands them all to
 * ImageLoader. onShow later reads the same typed field, so target must be the type that mode names
 * or the cast fails.
 */
package com.talrilix.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.ImageView;

import com.talrilix.imageloader.ImageLoader;
import com.talrilix.R;
import com.talrilix.model.OrderItem;
import com.talrilix.model.Product;
import com.talrilix.model.StockGroup;
import com.talrilix.prefs.AppUtils;
import com.talrilix.prefs.ColumnKeys;

import java.util.ArrayList;
import java.util.List;

public final class ImagePreviewDialog extends BaseDialog implements DialogInterface.OnShowListener {

    private ImageView imageView = null;
    private Product document = null;
    private OrderItem account = null;
    private StockGroup contact = null;
    /**
     * 1 selects Product, 2 selects OrderItem, and any other value selects StockGroup. The same
     * three-way split drives both the URLs and the title.
     */
    private int mode;

    public ImagePreviewDialog(Context context, int theme, Object target, int mode) {
        super(context, R.layout.image_preview_dialog);



        this.mode = mode;

        this.imageView = (ImageView) this.findViewById(R.id.image_view);

        ImageLoader imageLoader = new ImageLoader(this.getContext());


        // Clears any earlier bitmap before the loader fills the view.
        this.imageView.setImageBitmap(null);
        final List<String> pictures = new ArrayList<>();

        if (mode == 1) {
            document = (Product) target;

            pictures.add(AppUtils.getPictureUrl(document, ColumnKeys.PRIMARY_PICTURE));
            pictures.add(AppUtils.getPictureUrl(document, ColumnKeys.ALTERNATE_PICTURE));
        } else if (mode == 2) {
            account = (OrderItem) target;

            // An OrderItem with its own pictures gets the primary and alternate URLs. Otherwise it
            // gets a single model image URL.
            if (account.hasPicture()) {
                pictures.add(AppUtils.getPictureUrl(account, ColumnKeys.PRIMARY_PICTURE));
                pictures.add(AppUtils.getPictureUrl(account, ColumnKeys.ALTERNATE_PICTURE));
            } else {
                pictures.add(AppUtils.getModelImageUrl(account));
            }

        }
        else {
            contact = (StockGroup) target;

            pictures.add(AppUtils.getModelImageUrl(contact));
        }

        // The array has two URLs for mode 1, one or two for mode 2, and one for any other mode.
        imageLoader.displayImages(this.imageView, pictures.toArray(new String[0]));

        this.setOnShowListener(this);


    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {

        if (mode == 1) {
            this.setTitle(document.getName());
        }
        else if(mode == 2){
            this.setTitle(account.getName());
        }
        else{
            this.setTitle(contact.getName());
        }
    }

}
