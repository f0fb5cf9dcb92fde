/*
 * Stand-in for the app store's in-app billing service (billing is not rebuilt here). It lists every
 * product that the app asks for, at the price of the setting billing.price (a system property,
 * default "$0.99"), owns nothing, and answers every purchase unpaid. Only a test's own call to
 * setOwned marks a product owned.
 */
package billing;

import java.util.HashSet;
import java.util.Set;

public final class AppStoreBilling {

    private static final Set<String> OWNED = new HashSet<>();

    private AppStoreBilling() {
    }

    public static String getPrice(String productId) {
        return System.getProperty("billing.price", "$0.99");
    }

    public static synchronized Set<String> getOwnedProducts() {
        return new HashSet<>(OWNED);
    }

    /**
     * No purchase is paid for here, so nothing becomes owned.
     */
    public static void purchase(String productId) {
    }

    public static synchronized void setOwned(String productId, boolean owned) {
        if (owned) {
            OWNED.add(productId);
        } else {
            OWNED.remove(productId);
        }
    }
}
