/*
 * Drives MainActivity's Watchface and Settings pages through its ViewPager and action bar tabs. On
 * the Settings page, rows are found in the list by title, clicked, and dialog entries are picked.
 * Each test sets "wearable.node" to a name of its own, and item() reads data items only under that
 * node, so values written by other tests are not seen. Premium rows depend on whether
 * AppStoreBilling says SKU is owned and on the "billing.price" property. @After resets both.
 */
package co.caldevo.app.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.AlarmManager;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import co.caldevo.app.events.UpdateTryEvent;
import co.caldevo.app.ui.ScaledDrawable;
import co.caldevo.library.mobile.services.BatteryLevelService;
import co.caldevo.library.mobile.weather.WeatherCheckingService;
import co.caldevo.library.mobile.weather.WeatherCheckingServiceTest;
import co.caldevo.modern.classics.android.wear.face.R;

import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.Wearable;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.openweathermap.WeatherServer;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import billing.AppStoreBilling;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class MainActivityTest {

    private static final String SKU = "co.caldevo.modern.classics.premium";
    /**
     * A counter across the tests of this class, giving node names phone0, phone1 and so on.
     */
    private static int sRun;
    private MainActivity mActivity;

    @Before
    public void useOwnNode() {
        System.setProperty("wearable.node", "phone" + sRun++);
    }

    @After
    public void restore() {
        System.clearProperty("wearable.node");
        System.clearProperty("billing.price");
        // Ownership is set back to false so premium rows start locked in the next test.
        AppStoreBilling.setOwned(SKU, false);
    }

    private void start() {
        // setup takes the activity through create, start, resume and visible. The idle then runs
        // the work posted for the pager's pages.
        mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tabsFollowThePagerAndTheWatchfacePageOpensItsLinks() {
        start();
        ActionBar actionBar = mActivity.getActionBar();
        ViewPager pager = (ViewPager) mActivity.findViewById(R.id.activity_main_view_pager);
        assertEquals("Watchface", actionBar.getTabAt(0).getText());
        assertEquals("Settings", actionBar.getTabAt(1).getText());

        // Both directions are checked: moving the pager selects the matching tab, and selecting a
        // tab moves the pager.
        pager.setCurrentItem(1);
        assertEquals(1, actionBar.getSelectedNavigationIndex());
        actionBar.selectTab(actionBar.getTabAt(0));
        assertEquals(0, pager.getCurrentItem());

        mActivity.findViewById(R.id.fragment_watchface_btn_rate_us).performClick();
        assertEquals(Uri.parse("market://details?id=co.caldevo.modern.classics.android.wear.face"),
                shadowOf(mActivity).getNextStartedActivity().getData());
        mActivity.findViewById(R.id.fragment_watchface_btn_more_faces).performClick();
        assertEquals("http://faces-catalog.example/redirect-modern/",
                shadowOf(mActivity).getNextStartedActivity().getDataString());

        // The page's view is rebuilt while the page lives on, as when it comes back from the back stack.
        Fragment page = mActivity.getFragmentManager().findFragmentByTag("page:" + R.id.activity_main_view_pager + ":0");
        // Detaching and then attaching with commitNow destroys and rebuilds the page's view right
        // away. The event posted next must then reach the new view, whose info text ends with
        // "source: network".
        mActivity.getFragmentManager().beginTransaction().detach(page).commitNow();
        mActivity.getFragmentManager().beginTransaction().attach(page).commitNow();
        EventBus.getDefault().post(new UpdateTryEvent().withProvider("network"));
        assertTrue(text(page.getView(), R.id.fragment_watchface_info).endsWith("source: network"));
    }

    @Test
    public void stockSettingIsWrittenWithItsSlotOnly() {
        start();
        // Entry 0 writes "top". assertOnlyIn also checks that no other key in /settings still
        // holds "top".
        choose("Smartwatch Battery", 0);

        assertOnlyIn(item("/settings"), "battery_position", "top");
    }

    @Test
    public void unpaidPremiumRowsStayClosedAndShowThePrice() {
        // Set before start(); the buy button must show this exact text.
        System.setProperty("billing.price", "$2.49");
        start();
        assertEquals("Premium dials. Buy all for:", text(row("Premium dials. Buy all for:"), android.R.id.title));
        Button buy = (Button) row("Premium dials. Buy all for:").findViewById(co.caldevo.mobile.library.R.id.preference_premium_category_buy);
        assertEquals(View.VISIBLE, buy.getVisibility());
        assertEquals("$2.49", buy.getText().toString());
        // Locked premium rows have alpha 0.4 and unlocked ones 1.
        assertEquals(0.4f, row("Pedometer").getAlpha(), 0f);

        click("Pedometer");
        buy.performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(0.4f, row("Pedometer").getAlpha(), 0f);
        // Neither the click on the locked row nor the buy button writes anything, so there is
        // still no /settings item under this test's node.
        assertNull(item("/settings"));
    }

    @Test
    public void ownedPremiumRowsAreWritten() {
        AppStoreBilling.setOwned(SKU, true);
        start();
        View group = row("Premium dials");
        assertEquals(View.GONE, group.findViewById(co.caldevo.mobile.library.R.id.preference_premium_category_buy).getVisibility());
        assertEquals(1f, row("Pedometer").getAlpha(), 0f);

        choose("Pedometer", 1);
        assertOnlyIn(item("/settings"), "pedometer_position", "bot");
    }

    @Test
    public void afterATurnTheShownSettingsPageHasTheStoreAnswer() {
        System.setProperty("billing.price", "$2.49");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // recreate replaces the activity with a new instance, and the settings page of that new
        // one must still show the price.
        mActivity = controller.recreate().get();
        Button buy = (Button) row("Premium dials. Buy all for:").findViewById(co.caldevo.mobile.library.R.id.preference_premium_category_buy);
        assertEquals(View.VISIBLE, buy.getVisibility());
        assertEquals("$2.49", buy.getText().toString());

        // Paid in the store's own screen: a tap on a locked row asks the store, which now says owned.
        AppStoreBilling.setOwned(SKU, true);
        // Ownership changes after the page loaded, so only this click can unlock the row. The
        // row's alpha goes to 1 without a recreate, and it stays 1 after one.
        click("Pedometer");
        assertEquals(1f, row("Pedometer").getAlpha(), 0f);
        mActivity = controller.recreate().get();
        assertEquals(1f, row("Pedometer").getAlpha(), 0f);
        assertEquals(View.GONE, row("Premium dials").findViewById(co.caldevo.mobile.library.R.id.preference_premium_category_buy).getVisibility());
    }

    @Test
    public void weatherRowChecksTheWeatherUntilItIsGone() throws Exception {
        // Sticky events from earlier tests are dropped so the info text only reflects this check.
        EventBus.getDefault().removeAllStickyEvents();
        WeatherServer server = new WeatherServer(0);
        // The service is pointed at the local server through ENDPOINT_PROPERTY, using the port
        // read back with getPort.
        System.setProperty(WeatherCheckingService.ENDPOINT_PROPERTY, "http://127.0.0.1:" + server.getPort());
        AppStoreBilling.setOwned(SKU, true);
        try {
            start();
            choose("Weather", 0);
            ShadowAlarmManager alarms = shadowOf(mActivity.getSystemService(AlarmManager.class));
            // Entry 0 schedules a repeating alarm every half hour. check() then runs the started
            // service once with a gps fix at 52.4, 13.1.
            assertEquals(AlarmManager.INTERVAL_HALF_HOUR, alarms.peekNextScheduledAlarm().interval);
            WeatherCheckingServiceTest.check(shadowOf(mActivity).getNextStartedService(), 52.4, 13.1);

            DataMap weather = item("/weather");
            assertEquals("Berlin Clouds 04d", weather.getString("city") + " " + weather.getString("condition") + " " + weather.getString("icon"));
            assertEquals(284.6, weather.getDouble("temperature"), 1e-9);
            String info = text(mActivity.getWindow().getDecorView(), R.id.fragment_watchface_info);
            // 284.6 K is 11.45 °C and 52.61 °F, shown here as 11 and 52. "prec: 12m" is the
            // accuracy that check() sets.
            assertTrue(info, info.contains("(11°C | 52°F) city: Berlin\n\nlat: 52.4000 lon: 13.1000 prec: 12m source: gps"));

            choose("Weather", 2);
            // Entry 2 turns weather off and cancels every scheduled alarm.
            assertTrue(alarms.getScheduledAlarms().isEmpty());
        } finally {
            // The property is cleared and the server stopped even when an assertion fails.
            System.clearProperty(WeatherCheckingService.ENDPOINT_PROPERTY);
            server.stop();
        }
    }

    @Test
    public void phoneBatteryRowPutsTheLevelUntilItIsGone() {
        AppStoreBilling.setOwned(SKU, true);
        start();
        // battery() uses a scale of 50, so 45 gives a level of 0.9 and 20 gives 0.4.
        battery(45);
        choose("Phone Battery", 0);
        Intent started = shadowOf(mActivity).getNextStartedService();
        assertEquals(BatteryLevelService.class.getName(), started.getComponent().getClassName());
        // The service is built from the intent the activity started, so it receives the same
        // extras.
        ServiceController<BatteryLevelService> service = Robolectric.buildService(BatteryLevelService.class, started).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0.9f, item("/phone_battery").getFloat("level"), 1e-6);
        battery(20);
        assertEquals(0.4f, item("/phone_battery").getFloat("level"), 1e-6);

        choose("Phone Battery", 2);
        assertEquals(BatteryLevelService.class.getName(), shadowOf(mActivity).getNextStoppedService().getComponent().getClassName());
        // Destroying the controller runs the service's teardown. After that the broadcast of 10
        // must leave the stored level at 0.4.
        service.destroy();
        battery(10);
        assertEquals(0.4f, item("/phone_battery").getFloat("level"), 1e-6);
    }

    @Test
    public void olderSpeedsPagesShowTheWatchAndWriteTheirSettings() {
        start();
        de.telvaro.smartwatch.mobile.speeds.fragments.WatchfaceFragment watchface = new de.telvaro.smartwatch.mobile.speeds.fragments.WatchfaceFragment();
        de.telvaro.smartwatch.mobile.speeds.fragments.SettingsFragment settings = new de.telvaro.smartwatch.mobile.speeds.fragments.SettingsFragment();
        // The older pages are added straight into the content view, beside the pager.
        mActivity.getFragmentManager().beginTransaction().add(android.R.id.content, watchface).add(android.R.id.content, settings).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        // assertSame requires the image to use the very drawable instance ScaledDrawable returns,
        // not just an equal one.
        assertSame(ScaledDrawable.getInstance(mActivity).getIcWatch(),
                ((ImageView) watchface.getView().findViewById(R.id.fragment_watchface_img_watch)).getDrawable());

        ListView list = (ListView) settings.getView().findViewById(android.R.id.list);
        assertEquals("Show Mic", text(list.getChildAt(0), android.R.id.title));
        // Each default passed to getBoolean is the opposite of the expected value, so a missing
        // key fails. Clicking "Show Mic" writes show_mic as false together with show_battery as
        // true.
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        assertFalse(item("/settings").getBoolean("show_mic", true));
        assertTrue(item("/settings").getBoolean("show_battery", false));
    }

    private void battery(int level) {
        // A scale of 50 makes the level the given value divided by 50; for example, 45 gives 0.9.
        mActivity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 50));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The slot is written and no other widget is left in it. */
    private static void assertOnlyIn(DataMap settings, String key, String slot) {
        assertEquals(slot, settings.getString(key));
        for (String other : settings.keySet()) {
            // The key name is the failure message. Only the key itself may hold the slot value,
            // and every other key must hold something else.
            assertEquals(other, other.equals(key), slot.equals(settings.getString(other)));
        }
    }

    private void choose(String title, int entry) {
        click(title);
        // The dialog clicked is the latest one shown, which must be the one the row click opened.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(entry);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(String title) {
        ListView list = list();
        View row = row(title);
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ListView list() {
        ((ViewPager) mActivity.findViewById(R.id.activity_main_view_pager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        return (ListView) mActivity.findViewById(android.R.id.list);
    }

    private View row(String title) {
        ListView list = list();
        // Only rows the ListView currently has as child views are searched, so a row outside the
        // laid-out area causes the AssertionError.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (title.equals(text(list.getChildAt(i), android.R.id.title))) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static String text(View row, int id) {
        TextView view = (TextView) row.findViewById(id);
        // Returns null when the view has no child with that id.
        return view == null ? null : view.getText().toString();
    }

    private DataMap item(String path) {
        Uri uri = Uri.parse("wear://" + System.getProperty("wearable.node") + path);
        final DataMap[] settings = new DataMap[1];
        // The value is taken from the array once getDataItem returns, so the callback must have
        // run by then. Otherwise null comes back, the same as for a missing item.
        Wearable.DataApi.getDataItem(mActivity.getGoogleApiClient(), uri).setResultCallback(result ->
                settings[0] = result.getDataItem() == null ? null : DataMapItem.fromDataItem(result.getDataItem()).getDataMap());
        return settings[0];
    }
}
