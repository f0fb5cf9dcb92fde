/*
 * Uses a custom row layout that holds a buy button. Each setter stores its value and calls
 * notifyChanged, so the list rebinds the row. onBindView then copies the visibility, background,
 * price and listener onto the button.
 */
package co.caldevo.library.mobile.ui.preferences;

import android.content.Context;
import android.preference.PreferenceCategory;
import android.view.View;
import android.widget.Button;

import co.caldevo.mobile.library.R;

/**
 * A preference category whose title row shows a buy button with the price while setShowBuyButton
 * is true.
 */
public class PremiumPreferenceCategory extends PreferenceCategory {

    private boolean mShowBuyButton;
    private int mButtonBg;
    private String mPrice;
    private View.OnClickListener mBuyButtonListener;

    public PremiumPreferenceCategory(Context context) {
        super(context);
        // The layout must contain a Button with the id preference_premium_category_buy, or the
        // lookup in onBindView fails.
        setLayoutResource(R.layout.preference_premium_category);
    }

    public void setShowBuyButton(boolean showBuyButton) {
        mShowBuyButton = showBuyButton;
        notifyChanged();
    }

    public void setButtonBg(int drawableRes) {
        mButtonBg = drawableRes;
        notifyChanged();
    }

    public void setPrice(String price) {
        mPrice = price;
        notifyChanged();
    }

    public void setBuyButtonListener(View.OnClickListener listener) {
        mBuyButtonListener = listener;
        notifyChanged();
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        Button buyButton = (Button) view.findViewById(R.id.preference_premium_category_buy);
        // GONE rather than INVISIBLE, so the hidden button takes no space in the title row.
        buyButton.setVisibility(mShowBuyButton ? View.VISIBLE : View.GONE);
        // A background of 0 is the default until setButtonBg is called, and leaves the button with
        // no background resource.
        buyButton.setBackgroundResource(mButtonBg);
        buyButton.setText(mPrice);
        // With no listener set, this is null and the button does nothing when clicked.
        buyButton.setOnClickListener(mBuyButtonListener);
    }
}
