package com.talrilix.dialogs;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.TextView;

import com.talrilix.R;
import com.talrilix.net.AsyncLocationTask;
import com.talrilix.prefs.LocationHelper;

/**
 * The time clock. The entry (scan) and exit (camera) buttons send the device's location as a
 * clock-in or clock-out; the server's answer, the last clock record, is shown and kept for the
 * next opening.
 */
public final class ListFragment extends BaseDialog implements DialogInterface.OnShowListener {

	TextView resultView = null;
	AsyncLocationTask locator = null;
	private Button entryButton = null;
	private Button exitButton = null;
	private boolean entryMode = true;

	public ListFragment(Context context) {
		super(context, R.layout.dialog_time_tracker);
		setTitle(getContext().getString(R.string.time_tracker));

		resultView = (TextView) findViewById(R.id.txt_last_entry);
		entryButton = (Button) findViewById(R.id.scan_button);
		exitButton = (Button) findViewById(R.id.camera_button);
		ToggleClickListener toggle = new ToggleClickListener(this);
		entryButton.setOnClickListener(toggle);
		exitButton.setOnClickListener(toggle);
		locator = new AsyncLocationTask(context);

		// The record kept from the last answer shows at once; the server's current one follows
		// once the dialog shows.
		resultView.setText(parseResult(this, PreferenceManager.getDefaultSharedPreferences(context).getString("timeClockLast", "")));
		setOnShowListener(this);
	}

	@Override
	public final void onShow(DialogInterface dialog) {
		proceed(false);
	}

	/**
	 * true clocks in, false clocks out.
	 */
	public final void selectMode(boolean entry) {
		entryMode = entry;
		entryButton.setEnabled(false);
		exitButton.setEnabled(false);
		proceed(true);
	}

	/**
	 * true takes the location and sends the clock record; false asks the server for the last
	 * record and shows it.
	 */
	public final void proceed(boolean locate) {
		if (!locate) {
			showProgress();
			locator.fetchCurrentLocation(new ResultCallback(this, true));
			return;
		}
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			resetState();
			new AlertDialog.Builder(context).setTitle(R.string.location_service_title).setMessage(R.string.location_service_message)
					.setPositiveButton(R.string.ok, new LocationSettingsClickListener(this)).setNegativeButton(R.string.cancel, null).show();
			return;
		}
		// Without the location permission it is asked for; the button is tapped again once it is given.
		if (Build.VERSION.SDK_INT >= 23 && context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			resetState();
			((Activity) context).requestPermissions(new String[] {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 0);
			return;
		}
		showProgress();
		new LocationHelper(context).requestLocation(new ListLocationCallback(this, !entryMode));
	}

	public final void resetState() {
		entryButton.setEnabled(true);
		exitButton.setEnabled(true);
	}

	static void resetState(ListFragment owner) {
		owner.resetState();
	}

	/**
	 * Marks the button of the record's kind (entry or exit) and returns the text to show, which
	 * is the record as the server wrote it.
	 */
	static CharSequence parseResult(ListFragment owner, String result) {
		ParsedRecord record = ParsedRecord.parse(result);
		owner.entryButton.setActivated(record != null && record.type == ParsedRecord.TYPE_ENTRY);
		owner.exitButton.setActivated(record != null && record.type == ParsedRecord.TYPE_EXIT);
		owner.resetState();
		return result;
	}

	static void saveLast(ListFragment owner, String result) {
		PreferenceManager.getDefaultSharedPreferences(owner.context).edit().putString("timeClockLast", result).commit();
	}

	public final void showProgress() {
		showLoading();
	}

	public final void hideProgress() {
		hideLoading();
	}

	public final void stopProgress() {
		hideLoading();
	}
}
