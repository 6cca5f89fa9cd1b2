/*
 * Builds the settings panel: a language spinner, three switches, an info button, and two text
 * fields showing the build time and the version code. Language and switch choices are committed at
 * once to the default SharedPreferences, and two of the switches also set static state in IconSet
 * and UniRequest. The constructor selects the spinner entry from the saved locale before calling
 * loadSettings. loadSettings restores the switch states before attaching their listeners. Picking
 * a different language updates the resource configuration and restarts the hosting MainActivity.
 */
package com.talrilix.panels;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.talrilix.R;
import com.talrilix.activities.MainActivity;
import com.talrilix.fragments.MainContentFragment;
import com.talrilix.prefs.AppUtils;
import com.talrilix.prefs.IconSet;
import com.talrilix.prefs.UniRequest;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.zip.ZipFile;

public final class SettingsPanel extends BasePanel implements AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener {
    private Switch fastLoginSwitch = null;
    private Switch greenToGraySwitch = null;
    private Switch workWithModelsSwitch = null;
    private Spinner localeSpinner = null;
    private Button infoButton = null;
    private TextView buildDateView = null;
    /**
     * Spinner position of the saved locale: 0 for he, 1 for en, 2 for ru. It stays 0 for any other
     * saved value.
     */
    private int localeIndex = 0;
    private TextView cacheSizeView = null;

    public SettingsPanel(Context context, LinearLayout parent, MainContentFragment fragment, int id) {
        super(context, parent, fragment, false);
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
        LinearLayout lyContent = (LinearLayout) inflater.inflate(2130903177, null, false);
        lyContent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        super.addContent(lyContent);
        this.fastLoginSwitch = (Switch) lyContent.findViewById(R.id.swFastLogin);
        this.greenToGraySwitch = (Switch) lyContent.findViewById(R.id.swGreenToGray);
        this.workWithModelsSwitch = (Switch) lyContent.findViewById(R.id.swWorkModels);
        this.infoButton = (Button) lyContent.findViewById(R.id.btnInfo);
        this.infoButton.setBackgroundColor(Color.TRANSPARENT);
        this.buildDateView = (TextView) lyContent.findViewById(R.id.txtBuildDate);
        this.cacheSizeView = (TextView) lyContent.findViewById(R.id.txtCacheSize);
        this.localeSpinner = (Spinner) findViewById(R.id.spnLanguage);
        this.buildDateView = (TextView) findViewById(R.id.txtBuildDate);
        // The spinner rows come from a string array resource, and their order must match the 0/1/2
        // locale mapping used here and in onItemSelected.
        ArrayAdapter<String> adr = new ArrayAdapter<>(this.context, 2130903140, this.context.getResources().getStringArray(2131034113));
        this.localeSpinner.setAdapter(adr);
        this.localeSpinner.setOnItemSelectedListener(this);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        // An unset locale reads as en, which gives index 1.
        if (prefs.getString("locale", "en").equals("he")) {
            this.localeIndex = 0;
        } else if (prefs.getString("locale", "en").equals("en")) {
            this.localeIndex = 1;
        } else if (prefs.getString("locale", "en").equals("ru")) {
            this.localeIndex = 2;
        }
        // The spinner reports its first selection through onItemSelected. Because that index
        // equals localeIndex, the call only re-saves the locale and skips the restart. For an
        // unknown saved locale, that first callback stores he.
        this.localeSpinner.setSelection(this.localeIndex);
        loadSettings();
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View v, int index, long id) {
        // Each position commits its locale code synchronously, so the configuration code below
        // reads the new value.
        if (index == 0) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.context).edit();
            editor.putString("locale", "he");
            editor.commit();
        } else if (index == 1) {
            SharedPreferences.Editor editor2 = PreferenceManager.getDefaultSharedPreferences(this.context).edit();
            editor2.putString("locale", "en");
            editor2.commit();
        } else if (index == 2) {
            SharedPreferences.Editor editor3 = PreferenceManager.getDefaultSharedPreferences(this.context).edit();
            editor3.putString("locale", "ru");
            editor3.commit();
        }
        // Only a choice that differs from the loaded one triggers a restart. For example, with en
        // saved (index 1), picking index 2 stores ru, sets the configuration locale to ru and
        // relaunches the activity with its own intent. The panel's context must be a MainActivity,
        // or the casts throw.
        if (this.localeIndex != index) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
            Resources res = this.context.getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration conf = res.getConfiguration();
            // Reads back the value just committed rather than mapping the index again.
            conf.locale = new Locale(prefs.getString("locale", "en"));
            res.updateConfiguration(conf, dm);
            ((MainActivity) this.context).finish();
            ((MainActivity) this.context).startActivity(((MainActivity) this.context).getIntent());
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }

    @Override
    public final void onCheckedChanged(CompoundButton btn, boolean arg1) {
        // Each switch commits its state immediately, using btn.isChecked(), which equals arg1.
        switch (btn.getId()) {
            case R.id.swFastLogin /* 2131427910 */:
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.context).edit();
                editor.putBoolean("fastLogin", btn.isChecked());
                editor.commit();
                return;
            case R.id.swGreenToGray /* 2131427911 */:
                SharedPreferences.Editor editor2 = PreferenceManager.getDefaultSharedPreferences(this.context).edit();
                editor2.putBoolean("greenToGray", btn.isChecked());
                // Checked maps to theme 2 and unchecked to theme 1, held in memory as well as
                // saved.
                IconSet.theme = btn.isChecked() ? (short) 2 : (short) 1;
                editor2.commit();
                return;
            case R.id.swWorkModels /* 2131427634 */:
                SharedPreferences.Editor editor3 = PreferenceManager.getDefaultSharedPreferences(this.context).edit();
                editor3.putBoolean("workWithModels", btn.isChecked());
                // Keeps the static UniRequest flag equal to the saved value.
                UniRequest.workWithModels = btn.isChecked();
                editor3.commit();
                return;
            default:
                return;
        }
    }

    /**
     * Fills the views from package data and preferences, then attaches the listeners. The order
     * matters: setChecked runs before setOnCheckedChangeListener, so restoring the saved states
     * does not write them back or change static state.
     */
    private void loadSettings() {
        try {
            // The build time is the modification time of the classes.dex entry in the installed
            // APK. Any failure is swallowed and leaves the text as it was, including a missing
            // entry, whose null result throws inside the try.
            ApplicationInfo applicationInfo = this.context.getPackageManager().getApplicationInfo(this.context.getPackageName(), 0);
            try (ZipFile zf = new ZipFile(applicationInfo.sourceDir)) {
                long time = zf.getEntry("classes.dex").getTime();
                // Uses the default locale's short date and time format.
                DateFormat sdf = SimpleDateFormat.getInstance();
                this.buildDateView.setText(sdf.format(new Date(time)));
            }
        } catch (Exception e) {
        }
        // Shows the app's version code from AppUtils.
        this.cacheSizeView.setText(String.valueOf(AppUtils.getVersionCode(getContext())));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        // Missing keys read as false, so all three switches start off on a first run.
        this.fastLoginSwitch.setChecked(prefs.getBoolean("fastLogin", false));
        this.greenToGraySwitch.setChecked(prefs.getBoolean("greenToGray", false));
        this.workWithModelsSwitch.setChecked(prefs.getBoolean("workWithModels", false));
        this.fastLoginSwitch.setOnCheckedChangeListener(this);
        this.greenToGraySwitch.setOnCheckedChangeListener(this);
        this.workWithModelsSwitch.setOnCheckedChangeListener(this);
        this.infoButton.setOnClickListener(new InfoButtonListener(this));
    }
}
