package com.mimetia.appme.views.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Window;

import com.mimetia.appme.R;
import com.mimetia.appme.common.BusProvider;
import com.mimetia.appme.common.dialogs.SupportProgressDialogFragment;

/**
 * Base for dialogs drawn entirely by their own layout. Registered on the bus from onCreate to
 * onDestroy, so a subclass's @Subscribe methods get events while it exists.
 */
public class BaseCustomDialogFragment extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            BusProvider.getInstance().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the layout as the whole dialog: no title bar and a transparent window background.
     */
    protected void enableCustomDialog(int layoutId, Dialog dialog) {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutId);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void showProgressDialogFragment() {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        if (fragmentManager.findFragmentByTag(SupportProgressDialogFragment.TAG) == null) {
            SupportProgressDialogFragment.newInstance("", getString(R.string.connecting), false)
                    .show(fragmentManager, SupportProgressDialogFragment.TAG);
        }
    }

    public void dismissProgressDialogFragment() {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        SupportProgressDialogFragment fragment =
                (SupportProgressDialogFragment) fragmentManager.findFragmentByTag(SupportProgressDialogFragment.TAG);
        if (fragment != null) {
            fragment.dismiss();
        }
    }
}
