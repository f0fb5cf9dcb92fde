package co.caldevo.library.mobile.ui.activities;

import android.app.Activity;
import android.os.Bundle;

import co.caldevo.library.mobile.billing.ProductDetails;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Wearable;

import java.util.ArrayList;
import java.util.HashSet;

import billing.AppStoreBilling;

/**
 * A phone activity with a data-layer client connected while it lives, and the app store's in-app
 * products.
 */
public abstract class SmartWatchActivity extends Activity {

    private GoogleApiClient mGoogleApiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(Wearable.API).build();
        mGoogleApiClient.connect();
    }

    @Override
    protected void onDestroy() {
        mGoogleApiClient.disconnect();
        super.onDestroy();
    }

    public GoogleApiClient getGoogleApiClient() {
        return mGoogleApiClient;
    }

    /**
     * Lists the products of getAvailableInAppProducts that the store sells and those already
     * bought, then calls onProductsLoaded.
     */
    protected void requestInAppBilling() {
        ArrayList<ProductDetails> products = new ArrayList<>();
        for (String productId : getAvailableInAppProducts()) {
            String price = AppStoreBilling.getPrice(productId);
            if (price != null) {
                products.add(new ProductDetails(productId, price));
            }
        }
        onProductsLoaded(products, new HashSet<>(AppStoreBilling.getOwnedProducts()));
    }

    /**
     * Buys through the app store, then loads the products again, so that what is owned shows.
     */
    public void buyItem(String sku) {
        AppStoreBilling.purchase(sku);
        requestInAppBilling();
    }

    protected void onProductsLoaded(ArrayList<ProductDetails> products, HashSet<String> boughtProducts) {
    }

    protected abstract ArrayList<String> getAvailableInAppProducts();

    /**
     * The analytics key. Analytics is not part of this build: the hook is declared only.
     */
    protected abstract String getFlurryKey();
}
