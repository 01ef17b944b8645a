/*
 * Shows the coupons of one CouponGroup one at a time, with left and right arrows to page between
 * them, and lets the user redeem the shown coupon after entering a password. The group arrives as
 * a parcelable argument from newInstance. onCreate reads it and sets the active index to 0, then
 * onCreateDialog binds the views, applies blank defaults, renders the active coupon and only then
 * attaches listeners. Redemption runs as a chain of bus events: the use button opens an
 * EditTextDialogFragment, its done event calls requestUseCoupon on the shared CouponUseModel, and
 * the finished event closes the progress dialog and reports the result.
 */
package com.mimetia.appme.views.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimetia.appme.R;
import com.mimetia.appme.common.utils.InputTypeUtils;
import com.mimetia.appme.common.utils.PicassoUtils;
import com.mimetia.appme.common.utils.ToastUtils;
import com.mimetia.appme.models.CouponUseModel;
import com.mimetia.appme.models.ModelLocator;
import com.mimetia.appme.models.entities.Coupon;
import com.mimetia.appme.models.entities.CouponGroup;
import com.mimetia.appme.models.events.EditTextDialogFragmentDoneEvent;
import com.mimetia.appme.models.events.FinishedUseCouponEvent;
import com.squareup.otto.Subscribe;

import org.apache.commons.lang3.StringUtils;

public class CouponDialogFragment extends BaseCustomDialogFragment {

    /**
     * Equals the resource id that showUseCouponButtonDialog passes to EditTextDialogFragment. Done
     * events carrying any other id are ignored, so prompts opened for other purposes never start a
     * redemption.
     */
    private static final int REQUEST_ID_USE_COUPON_DIAROG = R.string.coupon;
    public static final String TAG = "CouponDialogFragment";

    private TextView mTitleTextView;
    private TextView mSubtitleTextView;
    private ImageButton mLeftArrowImageButton;
    private ImageButton mRightArrowImageButton;
    private Button mUseCouponButton;
    private ImageView mCouponImageView;

    private CouponUseModel mCouponUseModel;

    /**
     * Position of the shown coupon within mCouponGroup. Each arrow tap moves it by one, and the
     * arrow at either end is hidden, so taps keep it between 0 and the last position.
     */
    private int mActiveIndex;
    private CouponGroup mCouponGroup;

    public static CouponDialogFragment newInstance(CouponGroup couponGroup) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("BUNDLE_KEY_COUPON", couponGroup);

        CouponDialogFragment dialog = new CouponDialogFragment();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCouponUseModel = ModelLocator.getInstance().getCouponUseModel();
        parseBundle();
        mActiveIndex = 0;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        super.enableCustomDialog(R.layout.dialog_coupon, dialog);

        assignViews(dialog);
        // Defaults go first so that if updateAllViews stops early on a null group, the texts are
        // blank and both arrows are hidden.
        setDefualts();
        updateAllViews();
        setActions();

        /**
         * close butotn
         */
        dialog.findViewById(R.id.closeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return dialog;
    }

    @Subscribe
    public void onEditTextDialogFragmentDoneEvent(@NonNull EditTextDialogFragmentDoneEvent event) {
        if (REQUEST_ID_USE_COUPON_DIAROG == event.getRequestId()) {
            String plainPassword = event.getBodyText();
            // A blank entry is reported as a wrong password without contacting the model. A
            // non-blank entry with no coupon at the active index does nothing.
            if (StringUtils.isNotBlank(plainPassword)) {
                /**
                 * 使う
                 */
                if (null != mCouponGroup && null != mCouponGroup.getCoupon(mActiveIndex)) {
                    // The progress dialog is closed again in onFinishedUseCouponEvent, whether the
                    // request fails or succeeds.
                    showProgressDialogFragment();
                    Coupon coupon = mCouponGroup.getCoupon(mActiveIndex);
                    mCouponUseModel.requestUseCoupon(coupon.couponId, plainPassword);
                }
            } else {
                ToastUtils.displayShortToast(R.string.password_is_incorrect);
            }
        }
    }

    @Subscribe
    public void onFinishedUseCouponEvent(FinishedUseCouponEvent event) {
        dismissProgressDialogFragment();

        // The coupon dialog closes only on success; after a failure it stays open so the user can
        // try again.
        if (event.hasError()) {
            /**
             * 使えなかった
             */
            ToastUtils.displayShortToast(event.getErrorMessage());
        } else {
            /**
             * 使った
             */
            ToastUtils.displayShortToast(R.string.you_used_a_coupon);
            dismiss();
        }
    }

    /**
     * Private Methods
     */

    private void parseBundle() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            mCouponGroup = bundle.getParcelable("BUNDLE_KEY_COUPON");
        }
    }

    private void assignViews(Dialog dialog) {
        mTitleTextView = (TextView) dialog.findViewById(R.id.titleTextView);
        mSubtitleTextView = (TextView) dialog.findViewById(R.id.subtitleTextView);
        mLeftArrowImageButton = (ImageButton) dialog.findViewById(R.id.leftArrowImageButton);
        mRightArrowImageButton = (ImageButton) dialog.findViewById(R.id.rightArrowImageButton);
        mUseCouponButton = (Button) dialog.findViewById(R.id.useCouponButton);
        mCouponImageView = (ImageView) dialog.findViewById(R.id.couponImageView);
    }

    private void setDefualts() {
        mTitleTextView.setText("");
        mSubtitleTextView.setText("");
        disableArrows();
    }

    private void setActions() {
        mLeftArrowImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calcNowIndex(false);
            }
        });
        mRightArrowImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calcNowIndex(true);
            }
        });
        mUseCouponButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUseCouponButtonDialog();
            }
        });
    }

    /**
     * Only moves the index and redraws. The bounds are kept by updateArrows, which hides the arrow
     * that would step past either end.
     */
    private void calcNowIndex(boolean isAdded) {
        if (isAdded) {
            mActiveIndex++;
        } else {
            mActiveIndex--;
        }
        updateAllViews();
    }

    private void updateAllViews() {
        updateArrows();
        updateCouponContainer();
    }

    private void updateArrows() {
        try {
            // With three coupons, index 0 hides the left arrow, index 1 shows both and index 2
            // hides the right. A group of one or none hides both. A null group or list throws
            // here, and the catch leaves the arrows as they were.
            if (1 >= mCouponGroup.data.size()) {
                disableArrows();
            } else if (0 >= mActiveIndex) {
                /**
                 * 一個目
                 */
                mLeftArrowImageButton.setVisibility(View.INVISIBLE);
                mRightArrowImageButton.setVisibility(View.VISIBLE);
            } else if (mCouponGroup.data.size() - 1 <= mActiveIndex) {
                /**
                 * 一番後ろの時
                 */
                mLeftArrowImageButton.setVisibility(View.VISIBLE);
                mRightArrowImageButton.setVisibility(View.INVISIBLE);
            } else {
                mLeftArrowImageButton.setVisibility(View.VISIBLE);
                mRightArrowImageButton.setVisibility(View.VISIBLE);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void updateCouponContainer() {
        try {
            // A null group throws and is caught below, leaving the views unchanged; a null coupon
            // clears them instead.
            Coupon coupon = mCouponGroup.getCoupon(mActiveIndex);

            if (null == coupon) {
                mTitleTextView.setText("");
                mSubtitleTextView.setText("");
                mCouponImageView.setImageResource(R.color.transparence);
            } else {
                // defaultString shows empty text for a missing title or content.
                mTitleTextView.setText(StringUtils.defaultString(coupon.couponTitle));
                mSubtitleTextView.setText(StringUtils.defaultString(coupon.couponContent));
                PicassoUtils.load(getActivity(), coupon.couponImageUrl, mCouponImageView);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void disableArrows() {
        mLeftArrowImageButton.setVisibility(View.INVISIBLE);
        mRightArrowImageButton.setVisibility(View.INVISIBLE);
    }

    private void showUseCouponButtonDialog() {
        /**
         * show a dialog
         */
        EditTextDialogFragment df = EditTextDialogFragment.newInstance(
                R.string.coupon,
                getString(R.string.coupon_use),
                getString(R.string.coupon_use_message),
                InputTypeUtils.getPasswordInputType()
        );
        // The password dialog is added with no tag, so its answer reaches this fragment only
        // through the bus event it posts.
        df.show(getActivity().getSupportFragmentManager(), null);
    }
}
