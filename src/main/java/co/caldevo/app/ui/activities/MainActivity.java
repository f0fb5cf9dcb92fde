/*
 * Hosts a two-page pager, with the watch face page first and the settings page second, and keeps
 * it in step with action-bar tabs. It also passes in-app purchase state to the settings page. The
 * product list comes from getAvailableInAppProducts, and the answer arrives in onProductsLoaded.
 * That answer is cached in four fields, so the settings page can get the same values whenever it
 * is created or replaced. Selecting a tab moves the pager, and swiping a page selects the matching
 * tab.
 */
package co.caldevo.app.ui.activities;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import co.caldevo.app.ui.fragments.SettingsFragment;
import co.caldevo.app.ui.fragments.WatchfaceFragment;
import co.caldevo.library.mobile.billing.ProductDetails;
import co.caldevo.library.mobile.ui.activities.SmartWatchActivity;
import co.caldevo.modern.classics.android.wear.face.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

public class MainActivity extends SmartWatchActivity {
	/**
	 * Product ids offered for purchase; onProductsLoaded reads only the first product it gets
	 * back.
	 */
	private final ArrayList<String> mInAppProducts = new ArrayList<>(Arrays.asList(new String[] {
										"co.caldevo.modern.classics.premium"
										}));
	
	private SettingsFragment mSettingsFragment;
	private WatchfaceFragment mWatchfaceFragment;
	private ViewPager mViewPager;
	
	/**
	 * Cached buy state that starts as not offered, not bought, no price and no sku until the store
	 * answers; it is replayed to whichever settings fragment is current.
	 */
	private boolean mIsBuyShown = false;	
	private boolean mIsBought = false;	
	private String mBuyPrice = null;
	private String mItemSku = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);
		
		mSettingsFragment = new SettingsFragment();
		mWatchfaceFragment = new WatchfaceFragment();
		
		CustomPagerAdapter pagerAdapter = new CustomPagerAdapter(getFragmentManager());
		pagerAdapter.setFragments(mWatchfaceFragment, mSettingsFragment);
		
		mViewPager = (ViewPager) findViewById(R.id.activity_main_view_pager);
		mViewPager.setAdapter(pagerAdapter);
		// Swiping selects the matching tab, which in turn sets the pager to the page it already
		// shows.
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				getActionBar().setSelectedNavigationItem(position);
			}
		});
		
		ActionBar actionBar = getActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		actionBar.addTab(actionBar.newTab().setText("Watchface").setTabListener(mTabListener));
		actionBar.addTab(actionBar.newTab().setText("Settings").setTabListener(mTabListener));	
		
		// Hands the new fragment the initial empty state; it is not attached yet, so it only
		// stores the values until its screen can be built.
		mSettingsFragment.updateBuyData(mIsBuyShown, mIsBought, mBuyPrice, mItemSku);
		
		// Product data from this query is handled by the onProductsLoaded override below.
		requestInAppBilling();
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		
		// After a turn the pager shows the settings page that the FragmentManager restored, not the
		// one made in onCreate. Its screen can be built from here on, so it gets the buy data now
		// and every later answer of the store.
		SettingsFragment shownFragment = (SettingsFragment) getFragmentManager().findFragmentByTag("page:" + R.id.activity_main_view_pager + ":1");
		if(shownFragment != null) {
			mSettingsFragment = shownFragment;
			mSettingsFragment.updateBuyData(mIsBuyShown, mIsBought, mBuyPrice, mItemSku);
		}
	}
	
	@Override
	protected void onProductsLoaded(ArrayList<ProductDetails> products, HashSet<String> boughtProducts) {
		super.onProductsLoaded(products, boughtProducts);
	
		// No product came back, so the buy button is hidden and price and sku are cleared; the
		// settings buy listener ignores clicks while the sku is null.
		if(products.isEmpty()) {
			mIsBuyShown = false;
			mIsBought = false;
			mBuyPrice = null;
			mItemSku = null;
			if(mSettingsFragment != null)
				mSettingsFragment.updateBuyData(mIsBuyShown, mIsBought, mBuyPrice, mItemSku);
		}
		else {
			// Only the first product counts. Example: if its id is in boughtProducts, mIsBought is
			// true and the buy button stays hidden; otherwise the button shows with this product's
			// price.
			ProductDetails product = products.get(0);
			mIsBought = boughtProducts.contains(product.getProductId());
			mIsBuyShown = !mIsBought;
			mBuyPrice = product.getPrice();
			mItemSku = product.getProductId();
			
			if(mSettingsFragment != null)
				mSettingsFragment.updateBuyData(mIsBuyShown, mIsBought, mBuyPrice, mItemSku);
		}
	}
	
	@Override
	protected ArrayList<String> getAvailableInAppProducts() {
		return mInAppProducts;
	}
	
	@Override
	protected String getFlurryKey() {
		return "YOUR_FLURRY_API_KEY";
	}
	
	private ActionBar.TabListener mTabListener = new ActionBar.TabListener() {
		@Override
		public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {}
		
		@Override
		public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
			// Tab positions 0 and 1 match the adapter's fragment order, watch face then settings.
			mViewPager.setCurrentItem(tab.getPosition());
		}
		
		@Override
		public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {}
	};
	
	/**
	 * Serves a fixed fragment array; setFragments must run before the adapter is set on the pager,
	 * because getItem and getCount read the array.
	 */
	private class CustomPagerAdapter extends FragmentPagerAdapter {
		private Fragment[] fragments;
		
		public CustomPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		
		public void setFragments(Fragment... fragments) {
			this.fragments = fragments;
		}
		
		@Override
		public Fragment getItem(int position) {
			return fragments[position];
		}

		@Override
		public int getCount() {
			return fragments.length;
		}		
	}
}
