/*
 * Builds a preference screen where the user picks where each watch-face item sits and a few
 * display options. Each choice is stored in the shared settings store and committed through the
 * host activity's Google API client. initScreen rebuilds the whole screen when the activity pushes
 * new buy data or the store reports an update, but only once an activity and a preference manager
 * exist. Stock items always look enabled, while premium items take their look from the bought
 * flag. The buy button and the disabled-click handler both start a purchase of the cached sku.
 * Changing the weather, temperature or phone battery position also starts or stops the matching
 * background update service.
 */
package co.caldevo.app.ui.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.caldevo.app.ClassicsApplication;
import co.caldevo.app.model.ChronoPosition;
import co.caldevo.app.model.DateType;
import co.caldevo.app.model.SettingsStore;
import co.caldevo.app.model.TemperatureFormat;
import co.caldevo.app.ui.activities.MainActivity;
import co.caldevo.library.mobile.services.BatteryLevelService;
import co.caldevo.library.mobile.ui.preferences.DisabledAppearanceListPreference;
import co.caldevo.library.mobile.ui.preferences.PremiumPreferenceCategory;
import co.caldevo.library.mobile.weather.WeatherCheckingService;
import co.caldevo.library.model.datastores.DataItemStore;
import co.caldevo.mobile.library.R;

import com.google.android.gms.common.api.GoogleApiClient;

public class SettingsFragment extends PreferenceFragment {
	private PreferenceScreen mPreferenceScreen;	
	private PremiumPreferenceCategory mPremiumPreferenceGroup;
	
	private DisabledAppearanceListPreference mBatteryPositionPreference;
	private DisabledAppearanceListPreference mMicPositionPreference;
	private DisabledAppearanceListPreference mWeatherIconPositionPreference;
	private DisabledAppearanceListPreference mTemperaturePositionPreference;
	private DisabledAppearanceListPreference mTemperatureFormatPreference;
	private DisabledAppearanceListPreference mPhoneBatteryPositionPreference;
	private DisabledAppearanceListPreference mDateTypePreference;
	private DisabledAppearanceListPreference mPedometerPositionPreference;
	
	private SettingsStore mSettingsStore;

	/**
	 * Display labels and stored keys for the ChronoPosition values, kept in the same order;
	 * initScreen hands them to every position list.
	 */
	private String[] mPositionEntries;
	private String[] mPositionEntryValues;
	
	/**
	 * Labels and stored keys pair by index, so entry i is shown for value i.
	 */
	private String[] mTemperatureFormatEntries = new String[] { "Fahrenheit", "Celsius" };
	private String[] mTemperatureFormatEntryValues = new String[] { TemperatureFormat.FAHRENHEIT.getKey(), TemperatureFormat.CELSIUS.getKey() };

	private String[] mDateTypeEntries = new String[] { "Month", "Day of week" };
	private String[] mDateTypeEntryValues = new String[] { DateType.MONTH.getKey(), DateType.DAY_OF_WEEK.getKey() };
	
	/**
	 * Last buy state pushed by the activity; initScreen uses it for the premium title, the buy
	 * button, the price and the enabled look of premium items.
	 */
	private boolean mIsBuyShown = false;	
	private boolean mIsBought = false;	
	private String mBuyPrice = null;
	private String mItemSku = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_settings, container, false);
		v.setBackgroundColor(Color.rgb(26, 26, 26));

		return v;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Filled before the store listener is registered, so the lists exist whenever the listener
		// rebuilds the screen.
		setupPositionEntries();
		
		ClassicsApplication app = ClassicsApplication.getInstance();
		
		mSettingsStore = app.getSettingsStore();
		// Registering before reload lets the listener rebuild the screen if the reload reports an
		// update; onDestroy removes the listener.
		mSettingsStore.registerListener(mSettingsStoreListener);
		mSettingsStore.reload(getGoogleApiClient(), null);
	}
	
	private void setupPositionEntries() {
		ChronoPosition[] positions = ChronoPosition.values();
		int positionsQuantity = positions.length;

		mPositionEntries = new String[positionsQuantity];
		mPositionEntryValues = new String[positionsQuantity];

		// Walks the positions in enum order. Position i gets its label from its string resource
		// and its value from its key, so both arrays have one slot per enum constant.
		for(int i=0; i<positionsQuantity; i++) {		
			mPositionEntries[i] = getString(positions[i].getNameRes());
			mPositionEntryValues[i] = positions[i].getKey();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();

		// The store is still null if the fragment is destroyed before onActivityCreated ran, and
		// then no listener was registered.
		if(mSettingsStore != null)
			mSettingsStore.unregisterListener(mSettingsStoreListener);
	}
	
	/**
	 * Called by the activity. If the fragment is attached, the screen is rebuilt at once;
	 * otherwise the values are only kept for the next build.
	 */
	public void updateBuyData(boolean isBuyShown, boolean isBought, String price, String itemSku) {
		mIsBuyShown = isBuyShown;
		mBuyPrice = price;
		mIsBought = isBought;
		mItemSku = itemSku;
		
		initScreen();
	}
	
	/**
	 * Recreates every preference from the store's current values and the buy fields, and does
	 * nothing until both an activity and a preference manager exist. The new screen replaces the
	 * old one only at the end, so the old preference objects and their change listeners are
	 * dropped together.
	 */
	private void initScreen() {
		Activity activity = getActivity();
		PreferenceManager pm = getPreferenceManager();

		if(pm != null && activity != null) {
			PreferenceScreen screen = pm.createPreferenceScreen(activity);			
			
			if(mPreferenceScreen != null)
				mPreferenceScreen.removeAll();
			else
				mPreferenceScreen = pm.createPreferenceScreen(getActivity());
		
			PreferenceCategory stockDialsCategory = new PreferenceCategory(activity);
			stockDialsCategory.setLayoutResource(R.layout.preference_category);
			stockDialsCategory.setTitle("Stock dials");
				
			screen.addPreference(stockDialsCategory);
			
			mPremiumPreferenceGroup = new PremiumPreferenceCategory(activity);
			// When the buy button is shown, this title leads into the price set below it, for
			// example "Premium dials. Buy all for:" followed by the store's price string.
			mPremiumPreferenceGroup.setTitle(mIsBuyShown ? "Premium dials. Buy all for:" : "Premium dials");
			mPremiumPreferenceGroup.setBuyButtonListener(mBuyButtonListener);
			mPremiumPreferenceGroup.setShowBuyButton(mIsBuyShown);
			mPremiumPreferenceGroup.setButtonBg(co.caldevo.modern.classics.android.wear.face.R.drawable.btn_red);
			mPremiumPreferenceGroup.setPrice(mBuyPrice);
				
			screen.addPreference(mPremiumPreferenceGroup);
					
				
			ChronoPosition batteryPosition = mSettingsStore.getBatteryPosition();
			mBatteryPositionPreference = new DisabledAppearanceListPreference(activity);
			mBatteryPositionPreference.setIcon(co.caldevo.modern.classics.android.wear.face.R.drawable.ic_battery_watch);
			mBatteryPositionPreference.setTitle("Smartwatch Battery");
			mBatteryPositionPreference.setEntries(mPositionEntries);
			mBatteryPositionPreference.setEntryValues(mPositionEntryValues);
			// Stock item: it looks enabled whatever the purchase state.
			mBatteryPositionPreference.setEnabledAppearance(true);
			mBatteryPositionPreference.setOnDisabledClickedListener(mBuyButtonListener);
			setPosition(mBatteryPositionPreference, batteryPosition);
			
			// Each change updates the check widget, saves the new position and commits it.
			// Returning true lets the list preference accept the new value.
			mBatteryPositionPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					ChronoPosition newPosition = ChronoPosition.getByKey((String)newValue);
					setPosition(mBatteryPositionPreference, newPosition);
					mSettingsStore.setBatteryPosition(newPosition);
					mSettingsStore.commit(getGoogleApiClient(), null);
					return true;
				}
			});
			
			stockDialsCategory.addPreference(mBatteryPositionPreference);
			
			
			ChronoPosition micPosition = mSettingsStore.getMicPosition();
			mMicPositionPreference = new DisabledAppearanceListPreference(activity);
			mMicPositionPreference.setIcon(co.caldevo.modern.classics.android.wear.face.R.drawable.ic_mic);
			mMicPositionPreference.setTitle("Microphone");
			mMicPositionPreference.setEntries(mPositionEntries);
			mMicPositionPreference.setEntryValues(mPositionEntryValues);
			mMicPositionPreference.setEnabledAppearance(true);
			mMicPositionPreference.setOnDisabledClickedListener(mBuyButtonListener);
			setPosition(mMicPositionPreference, micPosition);
			
			mMicPositionPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					ChronoPosition newPosition = ChronoPosition.getByKey((String)newValue);
					setPosition(mMicPositionPreference, newPosition);
					mSettingsStore.setMicPosition(newPosition);
					mSettingsStore.commit(getGoogleApiClient(), null);						
					return true;
				}
			});
			
			stockDialsCategory.addPreference(mMicPositionPreference);
			
			
			ChronoPosition weatherIconPosition = mSettingsStore.getWeatherIconPosition();
			mWeatherIconPositionPreference = new DisabledAppearanceListPreference(activity);
			mWeatherIconPositionPreference.setIcon(co.caldevo.modern.classics.android.wear.face.R.drawable.ic_weather);
			mWeatherIconPositionPreference.setTitle("Weather");
			mWeatherIconPositionPreference.setEntries(mPositionEntries);
			mWeatherIconPositionPreference.setEntryValues(mPositionEntryValues);
			// Premium item: it looks disabled until bought, and mBuyButtonListener is its
			// disabled-click handler, which buys mItemSku once a sku is known.
			mWeatherIconPositionPreference.setEnabledAppearance(mIsBought);
			mWeatherIconPositionPreference.setOnDisabledClickedListener(mBuyButtonListener);
			setPosition(mWeatherIconPositionPreference, weatherIconPosition);
			
			mWeatherIconPositionPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					ChronoPosition newPosition = ChronoPosition.getByKey((String)newValue);
					setPosition(mWeatherIconPositionPreference, newPosition);
					mSettingsStore.setWeatherIconPosition(newPosition);
					// After the commit, updates start if this item is at TOP or BOTTOM; otherwise
					// they stop only when the temperature is GONE too. Example: weather set to
					// GONE while temperature sits at TOP leaves updates running.
					mSettingsStore.commit(getGoogleApiClient(), null);
					
					// Weather updates keep running while either weather item is shown
					if(newPosition == ChronoPosition.BOTTOM || newPosition == ChronoPosition.TOP)
						WeatherCheckingService.startUpdates(activity);
					else if(mSettingsStore.getTemperaturePosition() == ChronoPosition.GONE)
						WeatherCheckingService.stopUpdates(activity);
					
					return true;
				}
			});
			
			mPremiumPreferenceGroup.addPreference(mWeatherIconPositionPreference);
			
			
			ChronoPosition temperaturePosition = mSettingsStore.getTemperaturePosition();
			mTemperaturePositionPreference = new DisabledAppearanceListPreference(activity);
			mTemperaturePositionPreference.setIcon(co.caldevo.modern.classics.android.wear.face.R.drawable.ic_temperature);
			mTemperaturePositionPreference.setTitle("Temperature");
			mTemperaturePositionPreference.setEntries(mPositionEntries);
			mTemperaturePositionPreference.setEntryValues(mPositionEntryValues);
			mTemperaturePositionPreference.setEnabledAppearance(mIsBought);
			mTemperaturePositionPreference.setOnDisabledClickedListener(mBuyButtonListener);
			setPosition(mTemperaturePositionPreference, temperaturePosition);
			
			mTemperaturePositionPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					// This handler checks the bought flag itself. When not bought, nothing is
					// saved and no service is started or stopped, though returning true still lets
					// the preference accept the value.
					if(mIsBought) {
						ChronoPosition newPosition = ChronoPosition.getByKey((String)newValue);
						setPosition(mTemperaturePositionPreference, newPosition);
						mSettingsStore.setTemperaturePosition(newPosition);
						mSettingsStore.commit(getGoogleApiClient(), null);
					
						// This mirrors the weather rule: updates run while the temperature is at
						// TOP or BOTTOM, and stop only once the weather icon is GONE as well.
						if(newPosition == ChronoPosition.BOTTOM || newPosition == ChronoPosition.TOP)
							WeatherCheckingService.startUpdates(activity);
						else if(mSettingsStore.getWeatherIconPosition() == ChronoPosition.GONE)
							WeatherCheckingService.stopUpdates(activity);		
					}
					
					return true;
				}
			});
			
			mPremiumPreferenceGroup.addPreference(mTemperaturePositionPreference);		
			
			
			// Fahrenheit is passed to the store as the fallback format.
			TemperatureFormat temperatureFormat = mSettingsStore.getTemperatureFormat(TemperatureFormat.FAHRENHEIT);			
			mTemperatureFormatPreference = new DisabledAppearanceListPreference(activity);
			mTemperatureFormatPreference.setIcon(co.caldevo.modern.classics.android.wear.face.R.drawable.ic_temp_unit);
			mTemperatureFormatPreference.setTitle("Temperature Unit");
			mTemperatureFormatPreference.setEntries(mTemperatureFormatEntries);
			mTemperatureFormatPreference.setEntryValues(mTemperatureFormatEntryValues);
			mTemperatureFormatPreference.setDefaultValue(temperatureFormat.getKey());
			mTemperatureFormatPreference.setEnabledAppearance(mIsBought);
			mTemperatureFormatPreference.setOnDisabledClickedListener(mBuyButtonListener);
			// The format and date items show the chosen entry's label as their summary instead of
			// a check widget.
			setEntrySummary(mTemperatureFormatPreference, temperatureFormat.getKey());
			
			mTemperatureFormatPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					// The summary comes from the raw new value, so a value outside the entry
					// values leaves the summary empty.
					setEntrySummary(mTemperatureFormatPreference, newValue);
					mSettingsStore.setTemperatureFormat(TemperatureFormat.getByKey((String)newValue));
					mSettingsStore.commit(getGoogleApiClient(), null);
					
					return true;
				}
			});
			
			mPremiumPreferenceGroup.addPreference(mTemperatureFormatPreference);		
			
			
			ChronoPosition phoneBatteryPosition = mSettingsStore.getPhoneBatteryPosition();
			mPhoneBatteryPositionPreference = new DisabledAppearanceListPreference(activity);
			mPhoneBatteryPositionPreference.setIcon(co.caldevo.modern.classics.android.wear.face.R.drawable.ic_battery_phone);
			mPhoneBatteryPositionPreference.setTitle("Phone Battery");
			mPhoneBatteryPositionPreference.setEntries(mPositionEntries);
			mPhoneBatteryPositionPreference.setEntryValues(mPositionEntryValues);
			mPhoneBatteryPositionPreference.setEnabledAppearance(mIsBought);
			mPhoneBatteryPositionPreference.setOnDisabledClickedListener(mBuyButtonListener);
			setPosition(mPhoneBatteryPositionPreference, phoneBatteryPosition);
			
			mPhoneBatteryPositionPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					ChronoPosition newPosition = ChronoPosition.getByKey((String)newValue);
					setPosition(mPhoneBatteryPositionPreference, newPosition);
					mSettingsStore.setPhoneBatteryPosition(newPosition);
					mSettingsStore.commit(getGoogleApiClient(), null);
					
					// Phone battery updates run for any position except GONE, unlike weather,
					// which starts only for TOP or BOTTOM.
					if(newPosition == ChronoPosition.GONE)
						BatteryLevelService.stopUpdates(activity);
					else
						BatteryLevelService.startUpdates(activity);
					
					return true;
				}
			});
			
			mPremiumPreferenceGroup.addPreference(mPhoneBatteryPositionPreference);
			
			
			DateType dateType = mSettingsStore.getDateType();
			mDateTypePreference = new DisabledAppearanceListPreference(activity);
			mDateTypePreference.setIcon(co.caldevo.modern.classics.android.wear.face.R.drawable.ic_month_day);
			mDateTypePreference.setTitle("Month / Day of week");
			mDateTypePreference.setEntries(mDateTypeEntries);
			mDateTypePreference.setEntryValues(mDateTypeEntryValues);
			mDateTypePreference.setDefaultValue(dateType.getKey());
			mDateTypePreference.setEnabledAppearance(mIsBought);
			mDateTypePreference.setOnDisabledClickedListener(mBuyButtonListener);
			setEntrySummary(mDateTypePreference, dateType.getKey());
			
			mDateTypePreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					setEntrySummary(mDateTypePreference, newValue);
					mSettingsStore.setDateType(DateType.getByKey((String)newValue));
					mSettingsStore.commit(getGoogleApiClient(), null);
					
					return true;
				}
			});
			
			mPremiumPreferenceGroup.addPreference(mDateTypePreference);
			
			
			ChronoPosition pedometerPosition = mSettingsStore.getPedometerPosition();
			mPedometerPositionPreference = new DisabledAppearanceListPreference(activity);
			mPedometerPositionPreference.setIcon(co.caldevo.modern.classics.android.wear.face.R.drawable.ic_pedometer);
			mPedometerPositionPreference.setTitle("Pedometer");
			mPedometerPositionPreference.setEntries(mPositionEntries);
			mPedometerPositionPreference.setEntryValues(mPositionEntryValues);
			mPedometerPositionPreference.setEnabledAppearance(mIsBought);
			mPedometerPositionPreference.setOnDisabledClickedListener(mBuyButtonListener);
			setPosition(mPedometerPositionPreference, pedometerPosition);
			
			mPedometerPositionPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					ChronoPosition newPosition = ChronoPosition.getByKey((String)newValue);
					setPosition(mPedometerPositionPreference, newPosition);
					mSettingsStore.setPedometerPosition(newPosition);
					mSettingsStore.commit(getGoogleApiClient(), null);
					
					return true;
				}
			});
			
			mPremiumPreferenceGroup.addPreference(mPedometerPositionPreference);
			
			// Setting the finished screen last swaps the whole list in one step, after every
			// preference and listener is in place.
			setPreferenceScreen(screen);
		}
	}
	
	// Shows a check mark widget only for visible positions (top or bottom)
	private void setPosition(ListPreference pref, ChronoPosition position) {		
		// A null position clears the default, and widget resource 0 means no widget. Example: TOP
		// stores its key and shows the checked layout; GONE stores its key and shows no widget.
		if(position == null) {
			pref.setDefaultValue(null);
			pref.setWidgetLayoutResource(0);
		}
		else {
			pref.setDefaultValue(position.getKey());
			pref.setWidgetLayoutResource((position == ChronoPosition.TOP || position == ChronoPosition.BOTTOM ? co.caldevo.modern.classics.android.wear.face.R.layout.preference_widget_position_checked : 0));
		}
	}
	
	private void setEntrySummary(ListPreference pref, Object entryValue) {
		// findIndexOfValue returns -1 for a value not among the entry values, and then the summary
		// stays null. Example: the Celsius key sits at index 1 of mTemperatureFormatEntryValues,
		// so the summary becomes "Celsius".
		int index = pref.findIndexOfValue((String)entryValue);
		String summary = null;
		
		if(index >= 0)
			summary = (String)pref.getEntries()[index];
		
		pref.setSummary(summary);
	}
	
	private GoogleApiClient getGoogleApiClient() {
		// The cast needs the host activity to be MainActivity, and getActivity() must not be null,
		// so this works only while the fragment is attached.
		return ((MainActivity) getActivity()).getGoogleApiClient();
	}
	
	private View.OnClickListener mBuyButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The sku stays null until the store returns a product, so clicks before then do
			// nothing.
			if(mItemSku != null)
				((MainActivity)getActivity()).buyItem(mItemSku);			
		}
	};
	
	private DataItemStore.DataItemStoreListener mSettingsStoreListener = new DataItemStore.DataItemStoreListener() {
		@Override
		public void onDataItemStoreUpdated(boolean localChange) {
			// Every store update rebuilds the screen, whether the change was local or not, because
			// localChange is not checked.
			initScreen();
		}
	};
}
