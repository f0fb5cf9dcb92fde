package co.caldevo.app.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import co.caldevo.modern.classics.android.wear.face.R;

import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.Wearable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import billing.AppStoreBilling;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class MainActivityTest {

    private static final String SKU = "co.caldevo.modern.classics.premium";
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
        AppStoreBilling.setOwned(SKU, false);
    }

    private void start() {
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
    }

    @Test
    public void stockSettingIsWrittenWithItsSlotOnly() {
        start();
        choose("Smartwatch Battery", 0);

        assertOnlyIn(settingsItem(), "battery_position", "top");
    }

    @Test
    public void unpaidPremiumRowsStayClosedAndShowThePrice() {
        System.setProperty("billing.price", "$2.49");
        start();
        assertEquals("Premium dials. Buy all for:", text(row("Premium dials. Buy all for:"), android.R.id.title));
        Button buy = (Button) row("Premium dials. Buy all for:").findViewById(co.caldevo.mobile.library.R.id.preference_premium_category_buy);
        assertEquals(View.VISIBLE, buy.getVisibility());
        assertEquals("$2.49", buy.getText().toString());
        assertEquals(0.4f, row("Pedometer").getAlpha(), 0f);

        click("Pedometer");
        buy.performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(0.4f, row("Pedometer").getAlpha(), 0f);
        assertNull(settingsItem());
    }

    @Test
    public void ownedPremiumRowsAreWritten() {
        AppStoreBilling.setOwned(SKU, true);
        start();
        View group = row("Premium dials");
        assertEquals(View.GONE, group.findViewById(co.caldevo.mobile.library.R.id.preference_premium_category_buy).getVisibility());
        assertEquals(1f, row("Pedometer").getAlpha(), 0f);

        choose("Pedometer", 1);
        assertOnlyIn(settingsItem(), "pedometer_position", "bot");
    }

    /** The slot is written and no other widget is left in it. */
    private static void assertOnlyIn(DataMap settings, String key, String slot) {
        assertEquals(slot, settings.getString(key));
        for (String other : settings.keySet()) {
            assertEquals(other, other.equals(key), slot.equals(settings.getString(other)));
        }
    }

    private void choose(String title, int entry) {
        click(title);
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
        for (int i = 0; i < list.getChildCount(); i++) {
            if (title.equals(text(list.getChildAt(i), android.R.id.title))) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static String text(View row, int id) {
        TextView view = (TextView) row.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    private DataMap settingsItem() {
        Uri uri = Uri.parse("wear://" + System.getProperty("wearable.node") + "/settings");
        final DataMap[] settings = new DataMap[1];
        Wearable.DataApi.getDataItem(mActivity.getGoogleApiClient(), uri).setResultCallback(result ->
                settings[0] = result.getDataItem() == null ? null : DataMapItem.fromDataItem(result.getDataItem()).getDataMap());
        return settings[0];
    }
}
