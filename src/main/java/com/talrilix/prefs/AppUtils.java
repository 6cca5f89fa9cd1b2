/*
 * Static helpers shared across screens: number conversion that tolerates null, picture URL
 * building, small view tasks, and device and package details. The URL builders read session state
 * from UniRequest (the branch folder and lkCode) and join it with the host from mediaUrl, so
 * UniRequest.branch must be set before either is called. The user agent and version code are
 * looked up once and kept in static fields, so later calls skip the package lookup.
 */
package com.talrilix.prefs;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.talrilix.dialogs.MessageDialog;
import com.talrilix.model.OrderItem;
import com.talrilix.model.Product;
import com.talrilix.model.StockGroup;

public class AppUtils {
    /**
     * Built on the first getUserAgent call and reused for the rest of the process; nothing resets
     * it.
     */
    private static String userAgent;
    /**
     * Stays null until a package lookup succeeds, so a failed lookup is retried on the next
     * getVersionCode call.
     */
    private static Integer versionCode;

    public static double toDoubleOrZero(Double value) {

        return value != null ? value : 0;
    }

    /**
     * Returns 0 for null or for text Double.parseDouble rejects, so "2.5" gives 2.5 while "abc"
     * gives 0; callers cannot tell a real zero from bad input.
     */
    public static double parseDoubleOrZero(String value) {
        try {
            if (value != null) {
                return Double.parseDouble(value);
            }
        } catch (NumberFormatException e) {
            // ignore
        }

        return 0;
    }

    /** The system property talrilix.media, where set, points the pictures at another host. */
    private static String mediaUrl() {
        // Every picture URL below starts with this host and appends "Upload/..." directly, so the
        // value needs a trailing slash.
        return System.getProperty("talrilix.media", "http://media.example/");
    }

    /**
     * Picks the picture file for a StockGroup or OrderItem: the first true flag among pictures 1,
     * 2 and 3 decides how many underscores come before the code. Returns null for a null object,
     * any other type, or no flag set.
     */
    public static String getModelImageUrl(Object o) {

        if (o != null) {
            String number = null;

            boolean pic1 = false;
            boolean pic2 = false;
            boolean pic3 = false;

            String point;

            // The branch's own folder wins; the default folder is used only when that is null.
            if (UniRequest.branch.getFolder() != null) {
                point = UniRequest.branch.getFolder();
            } else {
                point = UniRequest.branch.getDefaultFolder();
            }

            if (o instanceof StockGroup) {
                StockGroup model = (StockGroup) o;

                pic1 = model.hasPicture1();
                pic2 = model.hasPicture2();
                pic3 = model.hasPicture3();

                number = String.valueOf(model.getCode());

            } else if (o instanceof OrderItem) {
                OrderItem model = (OrderItem) o;

                pic1 = model.hasPicture1();
                pic2 = model.hasPicture2();
                pic3 = model.hasPicture3();

                number = String.valueOf(model.getCode());

            } else {
                // Unknown types leave all three flags false, so format stays null and the method
                // returns null.
                Log.w("utils", "can't resolve url for type of modelObject:" +
                        o.getClass().getName());
            }


            String format;

            // Example: lkCode L1, folder F, code 42 with only picture 2 set gives the media host
            // followed by Upload/L1/Prt_Degem/F/_42.jpg.
            if (pic1) {
                format =
                        mediaUrl() + "Upload/%s/Prt_Degem/%s/%s.jpg";

            } else if (pic2) {

                format =
                        mediaUrl() + "Upload/%s/Prt_Degem/%s/_%s.jpg";

            } else if (pic3) {
                format =
                        mediaUrl() + "Upload/%s/Prt_Degem/%s/__%s.jpg";

            } else {
                format = null;
            }

            if (format != null) {
                return String.format(format,
                        UniRequest.lkCode, point, number);
            }
        }

        return null;
    }

    /**
     * Builds a Prt_Pic URL for a Product or OrderItem and returns null for anything else. The
     * branch folder is read before the type check, so UniRequest.branch must be non-null even when
     * the result is null.
     */
    public static String getPictureUrl(Object o, int num) {

        String point;

        if (UniRequest.branch.getFolder() != null) {
            point = UniRequest.branch.getFolder();
        } else {
            point = UniRequest.branch.getDefaultFolder();
        }


        String number = null;

        if (o instanceof Product) {
            Product model = (Product) o;
            number = String.valueOf(model.getCode());
        } else if (o instanceof OrderItem) {
            OrderItem model = (OrderItem) o;
            number = String.valueOf(model.getCode());
        }

        if (number != null) {

            String format = mediaUrl() + "Upload/%s/Prt_Pic/%s";

            // Only num 1 gives the bare code; any other number, 0 or 3 included, gives the
            // underscore file, e.g. _42.jpg.
            switch (num) {
                case 1:
                    format += "/%s.jpg";
                    break;
                default:
                    format += "/_%s.jpg";
            }


            return String.format(format, UniRequest.lkCode, point, number);
        }

        return null;
    }

    public static void showDialog(Context context, String title, String text) {

        MessageDialog dlg = new MessageDialog(context, text, title);

        dlg.show();

    }

    /**
     * Zero or negative prices show red and positive ones black, with two decimals in the default
     * locale, so 3.456 shows as 3.46. A null price clears the text but keeps the previous color.
     */
    public static void setPriceText(TextView view, Double price) {

        if (price != null) {
            if (price <= 0) {
                view.setTextColor(Color.RED);
            } else {
                view.setTextColor(Color.BLACK);
            }

            String priceStr = String.format("%.2f", price);

            view.setText(priceStr);

        } else {
            view.setText("");
        }
    }

    public static boolean isNetworkConnected(Context context) {

        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = cm.getActiveNetworkInfo();

        return info != null ? info.isConnected() : false;
    }

    /**
     * True only for a non-null TextView with at least one character; text made of spaces still
     * counts.
     */
    public static boolean hasText(View view) {
        return view != null
                && view instanceof TextView
                && !TextUtils.isEmpty(((TextView) view).getText().toString());
    }


    /**
     * Builds the string once under a class lock with a second null check, so concurrent first
     * calls build it once. The result reads appName/versionName(versionCode) (device model;
     * android version: release).
     */
    public static String getUserAgent(Context context) {
        if (userAgent == null) {
            synchronized (AppUtils.class) {
                if (userAgent == null) {

                    int stringId = context.getApplicationInfo().labelRes;

                    String appName = context.getString(stringId);

                    String versionName = "";
                    // This local string is separate from the static versionCode field and does not
                    // fill it.
                    String versionCode = "";

                    String modelStr = android.os.Build.MODEL;
                    String version = android.os.Build.VERSION.RELEASE;

                    // If the package lookup fails, the version name and code stay empty and the
                    // agent is still built.
                    try {
                        PackageInfo pinfo = context.getPackageManager().getPackageInfo(
                                context.getPackageName(), 0);

                        versionName = pinfo.versionName;
                        versionCode = String.valueOf(pinfo.versionCode);

                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }

                    String format = "%s/%s(%s) (%s; android version: %s)";

                    userAgent = String.format(format, appName, versionName,
                            versionCode, modelStr, version);
                }

            }
        }

        return userAgent;
    }

    public static void hideKeyboard(View view) {

        // Does nothing for a null view or one not attached to a window, because there is no window
        // token to hide against.
        if (view != null && view.getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE
            );

            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    /**
     * @return 0 if get version failed
     */
    public static int getVersionCode(Context context) {

        // Any exception leaves the field null, so this call returns 0 and the lookup runs again
        // next time.
        if (versionCode == null) {

            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                versionCode = packageInfo.versionCode;

            } catch (Exception e) {
                // ignore
            }
        }

        return versionCode != null ? versionCode : 0;
    }

    /**
     * The activity under a context: dialogs opened from other dialogs get their theme wrapper.
     */
    public static Activity activity(Context context) {
        // Unwraps ContextWrapper layers until an Activity is reached; every non-Activity context
        // on the way must be a ContextWrapper.
        while (!(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }
}
