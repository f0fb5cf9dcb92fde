package co.caldevo.library.mobile.ui.preferences;

import android.content.Context;
import android.preference.ListPreference;
import android.view.View;

/**
 * A list preference that can look disabled. While it does, a click goes to the
 * setOnDisabledClickedListener listener and the list does not open.
 */
public class DisabledAppearanceListPreference extends ListPreference {

    private boolean mEnabledAppearance = true;
    private View.OnClickListener mOnDisabledClickedListener;

    public DisabledAppearanceListPreference(Context context) {
        super(context);
    }

    public void setEnabledAppearance(boolean enabledAppearance) {
        mEnabledAppearance = enabledAppearance;
        notifyChanged();
    }

    public void setOnDisabledClickedListener(View.OnClickListener listener) {
        mOnDisabledClickedListener = listener;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        view.setAlpha(mEnabledAppearance ? 1f : 0.4f);
    }

    @Override
    protected void onClick() {
        if (mEnabledAppearance) {
            super.onClick();
        } else if (mOnDisabledClickedListener != null) {
            // A preference click has no view of its own to hand on.
            mOnDisabledClickedListener.onClick(null);
        }
    }
}
