/*
 * Supplies the shared lifecycle and header, progress and dialog handling for the app's fragments.
 * onCreate calls parseBundle so subclasses read their arguments before any view exists;
 * onCreateView registers the fragment on the event bus and onDestroyView unregisters it. A
 * subclass that wants a progress switcher hands its content view to
 * setContentViewForProgressSwitcher inside onCreateView, because onActivityCreated builds the
 * switcher from that view only then. setupHeaderView finds the HeaderView in the inflated layout
 * and, after its first layout pass, shows a back button that pops the back stack unless this
 * fragment is the first one in its manager or the back stack is empty.
 */
package com.mimetia.appme.controllers.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.mimetia.appme.R;
import com.mimetia.appme.common.BundleParserImpl;
import com.mimetia.appme.common.BusProvider;
import com.mimetia.appme.common.dialogs.SupportProgressDialogFragment;
import com.mimetia.appme.common.utils.ListUtilsEx;
import com.mimetia.appme.common.utils.ViewTreeObserverUtils;
import com.mimetia.appme.models.ModelLocator;
import com.mimetia.appme.models.entities.App;
import com.mimetia.appme.models.entities.AppMenu;
import com.mimetia.appme.models.enums.MenuResolver;
import com.mimetia.appme.views.navigation.HeaderView;

import org.apache.commons.lang3.StringUtils;

import ru.norderix.progressswitcher.ProgressSwitcher;

public class BaseFragment extends Fragment implements BundleParserImpl {

    // ================================================================================
    // Properties
    // ================================================================================

    @Nullable
    protected ProgressSwitcher mProgressSwitcher;

    /**
     * View the progress switcher wraps; while it is null, setupProgressSwitcher does nothing and
     * mProgressSwitcher stays null as well.
     */
    @Nullable
    protected View mContentView;

    /**
     * Package-private so subclasses in this package can call it directly; null until
     * setupHeaderView runs, or when the layout has no R.id.headerView.
     */
    @Nullable
    HeaderView mHeaderView;

    // ================================================================================
    // Methods
    // ========== >>>> Override Methods
    // ================================================================================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before onCreateView, so subclass fields filled from the arguments are ready when
        // views are built.
        parseBundle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(getClass().getSimpleName(), "onCreateView");

        // Paired with the unregister in onDestroyView, so @Subscribe methods receive events only
        // while the fragment has a view.
        BusProvider.getInstance().register(this);

        // The base Fragment returns null here; subclasses inflate and return their own view and
        // ignore this value.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after the subclass onCreateView, so getView() already holds the inflated root.
        preventTouchEventOnBackgroundFragment();
        // Subclasses that override onActivityCreated must call super first, because
        // mProgressSwitcher is only assigned here.
        setupProgressSwitcher();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Any exception from unregistering is printed and swallowed so view teardown always
        // finishes.
        try {
            BusProvider.getInstance().unregister(BaseFragment.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ================================================================================
    // Methods
    // ========== >>>> BundleParserImpl Methods
    // ================================================================================

    @Override
    public void parseBundle() {
        // empty implementation
    }

    // ================================================================================
    // Internal Methods
    // ========== >>>> Public Methods
    // ================================================================================

    public void setProgressSwitcher(ProgressSwitcher progressSwitcher) {
        mProgressSwitcher = progressSwitcher;
    }

    public void setContentViewForProgressSwitcher(@NonNull View contentView) {
        // Only stores the view; calling this after onActivityCreated has no effect because the
        // switcher is built there.
        mContentView = contentView;
    }

    public void setupHeaderView(View view) {
        // Defaults to the automatic back-button check.
        setupHeaderView(view, false);
    }

    public void setupHeaderView(View view, boolean isForcedToShowBackButton) {
        if (view != null) {
            // Cast assumes the view with this id is a HeaderView.
            mHeaderView = (HeaderView) view.findViewById(R.id.headerView);
            // When true, no automatic check is scheduled and the back button keeps whatever state
            // the caller gives it.
            if (!isForcedToShowBackButton) {
                enableHeaderViewBackButtonAutomatically();
            }
        }
    }

    private void enableHeaderViewBackButtonAutomatically() {
        if (mHeaderView != null) {
            ViewTreeObserver observer = mHeaderView.getViewTreeObserver();
            // The back-button decision is deferred to the header's next global layout pass.
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    shouldEnableHeaderViewBackButton();
                    // The listener removes itself after one run, so the check happens once per
                    // setupHeaderView call.
                    if (mHeaderView != null) {
                        ViewTreeObserver obs = mHeaderView.getViewTreeObserver();
                        ViewTreeObserverUtils.removeOnGlobalLayoutListener(obs, this);
                    }
                }
            });
        }
    }

    public void setHeaderViewTitle(String title) {
        if (mHeaderView != null) {
            // A null title is shown as an empty string.
            mHeaderView.setTitle(StringUtils.defaultString(title));
        }
    }

    public void setHeaderViewTitle(MenuResolver.MenuType menuType) {
        // No null checks: the common model must already hold an App with a menu entry for this
        // type.
        App app = ModelLocator.getInstance().getCommonModel().getApp();
        AppMenu appMenu = app.getAppMenuForHeaderTitle(menuType);
        setHeaderViewTitle(appMenu.defaultAppMenuName());
    }

    private void shouldEnableHeaderViewBackButton() {
        boolean isBackable;
        Fragment firstFragment = ListUtilsEx.getFirst(getFragmentManager().getFragments());
        // Example: with two back-stack entries and this fragment not first in the list, the button
        // is shown; an empty back stack or the first fragment hides it.
        isBackable = getFragmentManager().getBackStackEntryCount() > 0 && this != firstFragment;
        if (isBackable) {
            enableHeaderViewBackButton();
        } else {
            disableHeaderViewBackButton();
        }
    }

    public void enableHeaderViewBackButton(View.OnClickListener onClickListener) {
        if (mHeaderView != null) {
            mHeaderView.setDisplayBackButtonEnabled(true);
            mHeaderView.setOnBackButtonClickListener(onClickListener);
        }
    }

    private void enableHeaderViewBackButton() {
        enableHeaderViewBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops the top entry synchronously rather than scheduling it.
                getFragmentManager().popBackStackImmediate();
            }
        });
    }

    private void disableHeaderViewBackButton() {
        if (mHeaderView != null) {
            mHeaderView.setDisplayBackButtonEnabled(false);
        }
    }

    private void preventTouchEventOnBackgroundFragment() {
        if (getView() != null) {
            // A clickable root consumes touches, so they do not reach a fragment lying underneath
            // in the same container.
            getView().setClickable(true);
        }
    }

    private void setupProgressSwitcher() {
        if (mContentView != null) {
            // Sets the library-wide default empty layout before the switcher is created.
            ProgressSwitcher.setDefaultEmptyView(R.layout.layout_common_empty);

            ProgressSwitcher progressSwitcher = ProgressSwitcher.fromContentView(getActivity(), mContentView);
            setProgressSwitcher(progressSwitcher);

            // The switcher starts on the content state; subclasses switch to progress themselves.
            mProgressSwitcher.showContent(false);
        }
    }

    public void showProgressDialogFragment() {
        // Needs an attached activity; getActivity() is used without a null check.
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        SupportProgressDialogFragment supportProgressDialogFragment =
                (SupportProgressDialogFragment) fragmentManager.findFragmentByTag(SupportProgressDialogFragment.TAG);
        // A new dialog is created only when none is found under the tag, so a call while one is
        // found does nothing.
        if (supportProgressDialogFragment == null) {
            supportProgressDialogFragment = SupportProgressDialogFragment.newInstance("", getString(R.string.connecting), false);
            supportProgressDialogFragment.show(getActivity().getSupportFragmentManager(), SupportProgressDialogFragment.TAG);
        }
    }

    public void dismissProgressDialogFragment() {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        SupportProgressDialogFragment supportProgressDialogFragment =
                (SupportProgressDialogFragment) fragmentManager.findFragmentByTag(SupportProgressDialogFragment.TAG);
        // Does nothing when no dialog is found under the tag.
        if (supportProgressDialogFragment != null) {
            supportProgressDialogFragment.dismiss();
        }
    }

}
