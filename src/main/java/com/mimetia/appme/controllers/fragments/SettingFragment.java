package com.mimetia.appme.controllers.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.commonsware.cwac.merge.MergeAdapter;
import com.mimetia.appme.R;
import com.mimetia.appme.common.utils.ApplicationUtils;
import com.mimetia.appme.controllers.activities.AgreementActivity;
import com.mimetia.appme.controllers.activities.PrivacyPolicyActivity;
import com.mimetia.appme.models.ModelLocator;
import com.mimetia.appme.models.PushModel;
import com.mimetia.appme.models.enums.MenuResolver;
import com.mimetia.appme.models.events.PushModelFinishedRegisterEvent;
import com.mimetia.appme.models.events.PushModelFinishedUnRegisterdEvent;
import com.mimetia.appme.models.prefs.SettingPrefs;
import com.mimetia.appme.views.enums.CornerRoundType;
import com.mimetia.appme.views.widgets.ListContentView;
import com.mimetia.appme.views.widgets.ListHeaderView;
import com.squareup.otto.Subscribe;

public class SettingFragment extends BaseFragment{

    /**
     * Kept as a field because the switch listener and isSameChecked read this row's switch state
     * after createMergeAdapter has returned.
     */
    ListContentView mPushListContentView;
    /**
     * Set in onCreate, which runs before onCreateView builds the switch, so it is available
     * whenever the switch listener fires.
     */
    PushModel mPushModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mPushModel = ModelLocator.getInstance().getPushModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        final View view = inflater.inflate(R.layout.layout_common_list, container, false);
        super.setupHeaderView(view, false);
        setHeaderViewTitle(MenuResolver.MenuType.SETTING);

        final ListView listView = (ListView)view.findViewById(R.id.listView);
        // A null divider draws the rows with no separator lines, so the rounded header and content
        // views sit directly against each other.
        listView.setDivider(null);
        // All rows are built once here; the adapter's contents do not change afterwards.
        listView.setAdapter(createMergeAdapter(inflater));

        return view;
    }

    @Subscribe
    public void onPushModelFinishedRegisterEvent(PushModelFinishedRegisterEvent e){

    }

    @Subscribe
    public void onPushModelFinishedUnRegisterd(PushModelFinishedUnRegisterdEvent e){

    }

    /*==================================================================================================
                                                Private Method
     =====================================================================================================*/
    private MergeAdapter createMergeAdapter(LayoutInflater inflater){
        // MergeAdapter shows its pieces in the order they are added, so the order of the addView
        // calls below is the on-screen order.
        final MergeAdapter adapter = new MergeAdapter();

        // The first header is TOP_ROUNDED and the version row is BOTTOM_ROUNDED, so those two
        // close off the block; every row in between uses DEFAULT.
        final ListHeaderView settingHeaderView = new ListHeaderView(getActivity(), CornerRoundType.TOP_ROUNDED);
        settingHeaderView.setTitle(getString(R.string.setting));
        adapter.addView(settingHeaderView);

        //プッシュ配信-------------------------------------------------------------------------------------------------
        mPushListContentView = new ListContentView(getActivity(), CornerRoundType.DEFAULT);
        mPushListContentView.setTitle(getString(R.string.push));
        // The switch starts from the stored preference, and the listener is attached only after
        // this call, so setting the initial state sends no request.
        mPushListContentView.setSwitchChecked(SettingPrefs.getPushEnabled());
        mPushListContentView.setSwitchOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                //同じものは、処理しない
                if(isSameChecked() ) return;

                // The branch reads the switch through the row view rather than through the
                // listener's boolean parameter.
                if(mPushListContentView.isSwitchChecked()){
                    mPushModel.requestRegister();
                }else{
                    mPushModel.requestUnRegister();
                }
            }
        });
        adapter.addView(mPushListContentView);

//        アプリについて --------------------------------------------------------------------------------------------------------
        final ListHeaderView aboutThisAppHeaderView = new ListHeaderView(getActivity(), CornerRoundType.DEFAULT);
        aboutThisAppHeaderView.setTitle(getString(R.string.about_this_app));
        adapter.addView(aboutThisAppHeaderView);

        ListContentView aboutThisAppContentView = new ListContentView(getActivity(), CornerRoundType.DEFAULT);
        aboutThisAppContentView.setTitle(getString(R.string.about_this_app));
        adapter.addView(aboutThisAppContentView);

        final ListHeaderView privacyPolicyHeaderView = new ListHeaderView(getActivity(), CornerRoundType.DEFAULT);
        privacyPolicyHeaderView.setTitle(getString(R.string.about_pp_title));
        adapter.addView(privacyPolicyHeaderView);


        final ListContentView privacyPolicyContentView = new ListContentView(getActivity(), CornerRoundType.DEFAULT);
        privacyPolicyContentView.setTitle(getString(R.string.about_pp_content));
        // Opens the privacy policy screen with an explicit intent that carries no extras.
        privacyPolicyContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent tmpIntent= new Intent(getActivity(), PrivacyPolicyActivity.class);
                startActivity(tmpIntent);
            }
        });
        adapter.addView(privacyPolicyContentView);

        final ListHeaderView agreementHeaderView = new ListHeaderView(getActivity(), CornerRoundType.DEFAULT);
        agreementHeaderView.setTitle(getString(R.string.about_riyou_kiyaku));
        adapter.addView(agreementHeaderView);

        final ListContentView agreementContentView = new ListContentView(getActivity(), CornerRoundType.DEFAULT);
        agreementContentView.setTitle(getString(R.string.about_riyou_kiyaku_wo_hyouji));
        // Opens the terms-of-use screen the same way, with an explicit intent that carries no
        // extras.
        agreementContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent tmpIntent= new Intent(getActivity(), AgreementActivity.class);
                startActivity(tmpIntent);
            }
        });
        adapter.addView(agreementContentView);

        final ListHeaderView versionHeaderView = new ListHeaderView(getActivity(), CornerRoundType.DEFAULT);
        versionHeaderView.setTitle(getString(R.string.version));
        adapter.addView(versionHeaderView);

        final ListContentView versionContentView = new ListContentView(getActivity(), CornerRoundType.BOTTOM_ROUNDED);
        // This row's title is the version name read at runtime, not a string resource.
        versionContentView.setTitle(ApplicationUtils.getVersionName(getActivity()));
        adapter.addView(versionContentView);

        View copyrightView = inflater.inflate(R.layout.view_copylight, null);
        adapter.addView(copyrightView);

        return adapter;
    }

    /**
     * Returns true when the switch already matches the stored push preference, which the switch
     * listener treats as nothing to do.
     */
    private boolean isSameChecked(){
        return SettingPrefs.getPushEnabled() == mPushListContentView.isSwitchChecked();
    }
}
