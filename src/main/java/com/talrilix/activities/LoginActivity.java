/*
 * Drives the login screen: onCreate applies the stored locale, binds views, picks a random
 * background and wires listeners, and onClick routes each button to validation, a LoginTask or
 * PasswordRecoveryTask, panel switching, or a locale change. Default SharedPreferences carry state
 * between runs, and static fields in UniRequest, ServerConfig and IconSet are set here for the
 * rest of the app. The language buttons call onCreate again on the same instance to rebuild the
 * screen in the new language. Four panels (main, loading, quick login, options) share the screen
 * and are switched by visibility.
 */
package com.talrilix.activities;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.talrilix.R;
import com.talrilix.tasks.LoginTask;
import com.talrilix.tasks.PasswordRecoveryTask;
import com.talrilix.prefs.IconSet;
import com.talrilix.prefs.ServerConfig;
import com.talrilix.prefs.UniRequest;

import java.util.Locale;
import java.util.Random;

/**
 * Handles logging in, and MANY shared preferences.
 *
 */
public class LoginActivity extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener
{	
	/**
	 * Read by onResume: when false, the main panel slides back in and the loading panel slides
	 * out; onResume then sets it to true, so the effect lasts one resume only.
	 */
	public static boolean animateOnResume = true;
	
	//Resources
	static String currentLocale = null;
	private ToggleButton rememberToggle = null;
	private EditText companyField = null;
	private EditText usernameField = null;
	/**
	 * Package-private so PasswordGravityWatcher can change this field's alignment while the user
	 * types.
	 */
	EditText passwordField = null;
	private TextView headerText = null;
	private Button quickLoginButton = null;
	private Button backButton = null;
	private EditText quickUserField = null;
	private EditText quickPasswordField = null;
	private Button loginButton = null;
	private Button refreshButton = null;
	private Button toggleOptionsButton  = null;
	private Button englishButton = null;
	private Button russianButton = null;
	private Button hebrewButton = null;
	private LinearLayout mainPanel = null;
	private LinearLayout loadingPanel = null;
	private LinearLayout quickLoginPanel = null;
	private LinearLayout optionsPanel = null;
	private LinearLayout backgroundLayout = null;
	private Animation panelInAnimation = null;
	private Animation panelOutAnimation = null;
	/**
	 * Index of the background shown last, so the next random pick differs from it; it starts at 1,
	 * so the first pick is never 1.
	 */
	private int lastBackgroundIndex = 1;
	/**
	 * Watchers are created once per activity instance, and the same objects are added again each
	 * time onCreate runs.
	 */
	private TextWatcher usernameWatcher = new UsernameTextWatcher(this);
	private TextWatcher passwordWatcher = new PasswordGravityWatcher(this);
	private TextWatcher companyWatcher = new CompanyTextWatcher(this);
	private TextWatcher quickUserWatcher = new QuickFieldTextWatcher(this);
	private TextWatcher quickPasswordWatcher = new QuickPasswordTextWatcher(this);
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		// Toggling "remember details" stores the flag at once with commit() and empties the
		// password field.
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("remember_details", isChecked);
		editor.commit();
		
		passwordField.setText("");
	}
	
	//Sets one of the background images by index
	private void applyBackground(int random)
	{
		// Indices 0 to 4 each select one drawable; callers pass 0 to 6, so 5 and 6 reach the
		// default branch. Below Jelly Bean the older setBackgroundDrawable is used, because
		// setBackground is not available there.
		try
		{
			switch (random)
			{
			case 0:
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
				{
					backgroundLayout.setBackgroundDrawable( getResources().getDrawable(R.drawable.abstract_flor_background));
				}
				else
				{
					backgroundLayout.setBackground( getResources().getDrawable(R.drawable.abstract_flor_background));
				}
				break;
				
			case 1:
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
				{
					backgroundLayout.setBackgroundDrawable( getResources().getDrawable(R.drawable.abstract_mill_background));
				}
				else
				{
					backgroundLayout.setBackground( getResources().getDrawable(R.drawable.abstract_mill_background));
				}
				break;
				
			case 2:
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
				{
					backgroundLayout.setBackgroundDrawable( getResources().getDrawable(R.drawable.abstract_pepper_background));
				}
				else
				{
					backgroundLayout.setBackground( getResources().getDrawable(R.drawable.abstract_pepper_background));
				}
				break;
				
			case 3:
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
				{
					backgroundLayout.setBackgroundDrawable( getResources().getDrawable(R.drawable.abstract_star_background));
				}
				else
				{
					backgroundLayout.setBackground( getResources().getDrawable(R.drawable.abstract_star_background));
				}
				break;
				
			case 4:
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
				{
					backgroundLayout.setBackgroundDrawable( getResources().getDrawable(R.drawable.abstract_pharos_background));
				}
				else
				{
					backgroundLayout.setBackground( getResources().getDrawable(R.drawable.abstract_pharos_background));
				}
				break;
			default:
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
				{
					backgroundLayout.setBackgroundDrawable( getResources().getDrawable(R.drawable.abstract_pepper_background));
				}
				else
				{
					backgroundLayout.setBackground( getResources().getDrawable(R.drawable.abstract_flor_background));
				}
				break;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		catch (OutOfMemoryError e)
		{
			// A large drawable can throw OutOfMemoryError, which is an Error and not caught by the
			// Exception clause; it is logged and the previous background stays.
			e.printStackTrace();
			System.out.println(" : WtF Memory Used in LoginActiviry :");
		}
	}
	
	//Saving user's details (keep me logged in)
	public final void saveRememberedDetails()
	{
		// Company and username (trimmed) are written only when the toggle is on, but the toggle
		// state is always stored; with it off, older saved values stay in preferences, and
		// onCreate loads them only when this flag or "fastLogin" is set.
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		SharedPreferences.Editor editor = preferences.edit();
		
		if (rememberToggle.isChecked())
		{
			editor.putString("company", companyField.getText().toString().trim());
			editor.putString("username", usernameField.getText().toString().trim());
		}
		editor.putBoolean("remember_details", rememberToggle.isChecked());
		editor.commit();
	}
	
	//When doing a FastLogin, don't keep the password filled
	public final void saveFastLoginDetails()
	{
		// Stores company, username and password only when the "fastLogin" preference is true; in
		// every case the password field is cleared afterwards.
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		SharedPreferences.Editor editor = preferences.edit();
		
		if ( preferences.getBoolean("fastLogin", false))
		{
			editor.putString("company", companyField.getText().toString().trim());
			editor.putString("username", usernameField.getText().toString().trim());
			editor.putString("password", passwordField.getText().toString().trim());
		}
		editor.commit();
		
		passwordField.setText("");
	}

	
	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.loginButton:
			// Each click first removes the backgrounds of all five fields, so highlights from an
			// earlier attempt disappear, then marks every required field that is empty after
			// trimming. Example: company "ACME", username "   ", password "x" marks only the
			// username field, and no task starts.
			boolean allFilled = true;
			companyField.setBackgroundResource(0);
			usernameField.setBackgroundResource(0);
			passwordField.setBackgroundResource(0);
			quickUserField.setBackgroundResource(0);
			quickPasswordField.setBackgroundResource(0);
			
			//Checks that all fields are filled
			if (companyField.getText().toString().trim().isEmpty())
			{
				companyField.setBackgroundResource(R.drawable.input_empty);
				allFilled = false;
			}
			if (usernameField.getText().toString().trim().isEmpty())
			{
				usernameField.setBackgroundResource(R.drawable.input_empty);
				allFilled = false;
			}
			if (passwordField.getText().toString().trim().isEmpty())
			{
				passwordField.setBackgroundResource(R.drawable.input_empty);
				allFilled = false;
			}
			
			//If all fields are filled, start LoginTask
			if (allFilled)
			{
				// The main panel hides and the loading panel slides in before the task starts;
				// LoginTask receives company, username and password in that order, all trimmed.
				mainPanel.setVisibility(View.GONE);
				mainPanel.startAnimation(panelOutAnimation);
				loadingPanel.startAnimation(panelInAnimation);
				loadingPanel.setVisibility(View.VISIBLE);
				new LoginTask(LoginActivity.this).execute(companyField.getText().toString().trim(), usernameField.getText().toString().trim(),
						passwordField.getText().toString().trim());
			}
			break;
			
		case R.id.backButton:
			// Returns from the loading, quick-login or options view to the main panel and clears
			// any empty-field highlights.
			loadingPanel.setVisibility(View.GONE);
			mainPanel.setVisibility(View.VISIBLE);
			
			quickLoginPanel.setVisibility(View.GONE);
			quickLoginPanel.startAnimation(panelOutAnimation);
			
			optionsPanel.setVisibility(View.GONE);
			
			mainPanel.startAnimation(panelInAnimation);
			
			companyField.setBackgroundResource(0);
			usernameField.setBackgroundResource(0);
			passwordField.setBackgroundResource(0);
			quickUserField.setBackgroundResource(0);
			quickPasswordField.setBackgroundResource(0);
			break;
			
		case R.id.refreshButton:
			// Shows the loading panel without validating any field and starts LoginTask through
			// its second constructor with (short)2 and no execute arguments.
			mainPanel.setVisibility(View.GONE);
			mainPanel.startAnimation(panelOutAnimation);
			loadingPanel.startAnimation(panelInAnimation);
			loadingPanel.setVisibility(View.VISIBLE);
			new LoginTask(LoginActivity.this, (short)2).execute();
			break;
			
		case R.id.quickLoginButton:
			// Both quick fields must be non-empty after trimming; otherwise they are marked and
			// PasswordRecoveryTask does not start. It receives the user field and then the second
			// field, both trimmed.
			quickUserField.setBackgroundColor(Color.TRANSPARENT);
			quickPasswordField.setBackgroundColor(Color.TRANSPARENT);
			boolean allReady = true;
			if (quickUserField.getText().toString().trim().isEmpty())
			{
				allReady = false;
				quickUserField.setBackgroundResource(R.drawable.input_empty);
			}
			if (quickPasswordField.getText().toString().trim().isEmpty())
			{
				allReady = false;
				quickPasswordField.setBackgroundResource(R.drawable.input_empty);
			}
			//Start password recovery
			if (allReady)	new PasswordRecoveryTask(LoginActivity.this).execute(quickUserField.getText().toString().trim(), quickPasswordField.getText().toString().trim());
			break;
			
		case R.id.headerText:
			// Tapping the header replaces the main, loading and options panels with the
			// quick-login panel.
			loadingPanel.setVisibility(View.GONE);
			mainPanel.setVisibility(View.GONE);
			mainPanel.startAnimation(panelOutAnimation);
			
			quickLoginPanel.setVisibility(View.VISIBLE);
			quickLoginPanel.startAnimation(panelInAnimation);
			
			optionsPanel.setVisibility(View.GONE);
			break;

		case R.id.toggleOptionsButton:
			// Flips the options panel between visible and gone.
			if (optionsPanel.getVisibility() == View.VISIBLE)
			{
				optionsPanel.setVisibility(View.GONE);
			}
			else
			{
				optionsPanel.setVisibility(View.VISIBLE);
			}
			break;
			
		case R.id.englishButton:
			//Set in prefs and locale
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
			// Each language button follows the same steps: commit the code to "locale", read it
			// back, update the resource configuration, copy it into currentLocale, then call
			// onCreate directly so setContentView and all bindings are redone in the new language
			// without restarting the activity. Example: Hebrew stores "he", and onCreate then
			// right-aligns the input fields.
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("locale", "en");
			editor.commit();
			
			Resources resources = getResources();
			DisplayMetrics metrics = resources.getDisplayMetrics();
			Configuration configuration = resources.getConfiguration();
			
			// After commit() the read returns the code just written; "en" is only the fallback.
			configuration.locale = new Locale( preferences.getString("locale", "en"));
			resources.updateConfiguration(configuration, metrics);
			
			currentLocale = preferences.getString("locale", "en");
			onCreate(getIntent().getExtras());
			break;
			
		case R.id.russianButton:
			//Set in UniRequest and prefs, then apply the locale from prefs
			UniRequest.language = "ru";
			
			// Only this branch sets UniRequest.language before calling onCreate, and onCreate
			// assigns it again from the stored locale in every case.
			preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
			editor = preferences.edit();
			editor.putString("locale", "ru");
			editor.commit();
			
			resources = getResources();
			metrics = resources.getDisplayMetrics();
			configuration = resources.getConfiguration();
			
			configuration.locale = new Locale( preferences.getString("locale", "en"));
			resources.updateConfiguration(configuration, metrics);
			
			currentLocale = preferences.getString("locale", "en");
			onCreate(getIntent().getExtras());
			break;
			
		case R.id.hebrewButton:
			//Set in prefs and locale
			preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
			editor = preferences.edit();
			editor.putString("locale", "he");
			editor.commit();
			
			resources = getResources();
			metrics = resources.getDisplayMetrics();
			configuration = resources.getConfiguration();
			
			configuration.locale = new Locale( preferences.getString("locale", "en"));
			resources.updateConfiguration(configuration, metrics);
			
			currentLocale = preferences.getString("locale", "en");
			onCreate(getIntent().getExtras());
			break;

		default:
			break;
		}
	}
	
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{	
		super.onCreate(savedInstanceState);
		//Set the layout
		setContentView(R.layout.activity_login);
		
		//Set locale from prefs
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		// Reads the stored locale (default "en") and applies it to the resources; the chained
		// assignment copies the same code into both currentLocale and UniRequest.language.
		Resources resources = getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		Configuration configuration = resources.getConfiguration();
		
		configuration.locale = new Locale( preferences.getString("locale", "en"));
		resources.updateConfiguration(configuration, metrics);
		currentLocale = UniRequest.language =   preferences.getString("locale", "en");
		
		//Find resources
		backgroundLayout = (LinearLayout) findViewById(R.id.backgroundLayout);
		mainPanel = (LinearLayout) findViewById(R.id.mainPanel);
		loginButton = (Button) findViewById(R.id.loginButton);
		refreshButton = (Button) findViewById(R.id.refreshButton);
		toggleOptionsButton = (Button) findViewById(R.id.toggleOptionsButton);
		findViewById(R.id.demoButton);
		loadingPanel = (LinearLayout) findViewById(R.id.loadingPanel);
		quickLoginPanel  = (LinearLayout) findViewById(R.id.quickLoginPanel);
		optionsPanel = (LinearLayout) findViewById(R.id.optionsPanel);
		
		rememberToggle = (ToggleButton) findViewById(R.id.rememberToggle);
		companyField = (EditText) findViewById(R.id.companyField);
		usernameField = (EditText) findViewById(R.id.userField);
		passwordField = (EditText) findViewById(R.id.passwordField);
		
		headerText = (TextView) findViewById(R.id.headerText);
		quickLoginButton = (Button) findViewById(R.id.quickLoginButton);
		quickUserField = (EditText) findViewById(R.id.quickUserField);
		quickPasswordField = (EditText) findViewById(R.id.quickPasswordField);
		backButton = (Button) findViewById(R.id.backButton);
		
		//Set initial visibility
		loadingPanel.setVisibility(View.GONE);
		// Starting state shows only the main panel; this also resets the screen when a language
		// button runs onCreate again.
		mainPanel.setVisibility(View.VISIBLE);
		quickLoginPanel.setVisibility(View.GONE);
		optionsPanel.setVisibility(View.GONE);
		
		usernameField.setTypeface(Typeface.DEFAULT);
		passwordField.setTypeface(Typeface.DEFAULT);
		
		//Init and load animations
		panelInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.panel_slide_in);
		panelOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.panel_slide_out);		
		
		companyField.setBackgroundColor(Color.TRANSPARENT);
		usernameField.setBackgroundColor(Color.TRANSPARENT);
		passwordField.setBackgroundColor(Color.TRANSPARENT);
		
		//Get a random background image
		Random rand = new Random();
		// nextInt(7) returns 0 to 6 and is drawn again until it differs from the last index.
		// Example: last index 1, draws 1 then 4, so 4 is stored and applied.
		int randomBackground = rand.nextInt(7);
		while (randomBackground == lastBackgroundIndex)
		{
			randomBackground = rand.nextInt(7);
		}
		lastBackgroundIndex = randomBackground;
		applyBackground(randomBackground);
		
		//Init the server setting
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit();
		// Every run of onCreate overwrites the "server" preference with "iw" and sets
		// ServerConfig.serverIndex to 1, replacing any earlier choice.
		editor.putString("server", "iw");
		editor.commit();
		ServerConfig.serverIndex = 1;
		
		//Buttons for languages
		englishButton = (Button) findViewById(R.id.englishButton);
		russianButton = (Button) findViewById(R.id.russianButton);
		hebrewButton = (Button) findViewById(R.id.hebrewButton);

		
		//Set locale direction for input fields
		headerText.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		// The header always stays left-aligned; input fields are right-aligned only when the
		// locale is "he" in any letter case, and UniRequest.language becomes "he" or the current
		// locale.
		if (currentLocale.compareToIgnoreCase("he") == 0)
		{
			companyField.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
			usernameField.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
			passwordField.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
			quickUserField.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
			quickPasswordField.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
			UniRequest.language = "he";
		}
		else
		{
			companyField.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
			usernameField.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
			passwordField.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
			quickUserField.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
			quickPasswordField.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
			UniRequest.language = currentLocale;
		}
		
		//Listeners
		companyField.addTextChangedListener(companyWatcher);
		usernameField.addTextChangedListener(usernameWatcher);
		passwordField.addTextChangedListener(passwordWatcher);
		quickUserField.addTextChangedListener(quickUserWatcher);
		quickPasswordField.addTextChangedListener(quickPasswordWatcher);
		
		// Every clickable view routes to onClick, which dispatches on the view id.
		headerText.setOnClickListener(this);
		quickLoginButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		toggleOptionsButton.setOnClickListener(this);
		englishButton.setOnClickListener(this);
		russianButton.setOnClickListener(this);
		hebrewButton.setOnClickListener(this);
		
		//Load and show saved details if they exist
		rememberToggle.setChecked(preferences.getBoolean("remember_details", false));
		// The listener is attached after setChecked, so restoring the stored state does not call
		// onCheckedChanged, which would commit the flag again and clear the password.
		rememberToggle.setOnCheckedChangeListener(this);
		if (rememberToggle.isChecked())
		{
			// Missing keys fill the fields with empty text.
			companyField.setText(preferences.getString("company", ""));
			usernameField.setText(preferences.getString("username", ""));
		}
		
		//Fill in the Fast Login details if chosen
		if (preferences.getBoolean("fastLogin", false) == true)
		{
			// fastLogin fills the same two fields from the same keys; the stored password is not
			// put into the field.
			companyField.setText(preferences.getString("company", ""));
			usernameField.setText(preferences.getString("username", ""));
		}
		
		//If using dark green theme, apply lighter gray instead
		if (preferences.getBoolean("greenToGray", false))	IconSet.theme = 2;
		// IconSet.theme becomes 2 only when "greenToGray" is set and is otherwise left unchanged;
		// UniRequest.workWithModels is always overwritten with the stored flag.
		UniRequest.workWithModels = preferences.getBoolean("workWithModels", false);
	}
	
	
	@Override
	protected void onResume()
	{
		// Every resume shows the main panel, hides the loading and quick-login panels and
		// reapplies field alignment from currentLocale, so after a login attempt the screen opens
		// on the main panel again.
		loadingPanel.setVisibility(View.GONE);
		quickLoginPanel.setVisibility(View.GONE);
		mainPanel.setVisibility(View.VISIBLE);
		
		//Set locale direction for input fields
		headerText.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		if (currentLocale.compareToIgnoreCase("he") == 0)
		{
			companyField.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
			usernameField.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
			passwordField.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
			quickUserField.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
			quickPasswordField.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
		}
		else
		{
			companyField.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
			usernameField.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
			passwordField.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
			quickUserField.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
			quickPasswordField.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		}
		if (animateOnResume == false)
		{
			mainPanel.startAnimation(panelInAnimation);
			loadingPanel.startAnimation(panelOutAnimation);
		}
		
		//Set new bg
		Random rand = new Random();
		// Picks a new background on each resume with the same redraw rule as onCreate; on launch,
		// the first onResume replaces the image that onCreate picked.
		int randomBackground = rand.nextInt(7);
		while (randomBackground == lastBackgroundIndex)
		{
			randomBackground = rand.nextInt(7);
		}
		lastBackgroundIndex = randomBackground;
		applyBackground(randomBackground);
		
		// Reset so the panel animation above runs only after a resume that follows a change to
		// false.
		animateOnResume = true;
		if (PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getBoolean("remember_details", false) == false)
		{
			companyField.setBackgroundColor(Color.TRANSPARENT);
			usernameField.setBackgroundColor(Color.TRANSPARENT);
			passwordField.setBackgroundColor(Color.TRANSPARENT);
		}
		
		companyField.setBackgroundColor(Color.TRANSPARENT);
		usernameField.setBackgroundColor(Color.TRANSPARENT);
		passwordField.setBackgroundColor(Color.TRANSPARENT);
		super.onResume();
	}
}
