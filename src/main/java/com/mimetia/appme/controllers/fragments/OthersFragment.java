/*
 * Builds a grid of menu entries taken from the common model's app, adding a ninja lock entry when
 * the external link list enables it, and routes taps by menu type. onCreateView sets the header,
 * creates the adapter and the grid with its click listener, then updateEasyAdapter loads the menus
 * and starts the asynchronous link fetch whose continuation fills the adapter. mAppMenus is
 * shared: the continuation appends to it and the click listener looks entries up in it by grid
 * position, so its order must match the adapter items.
 */
package com.mimetia.appme.controllers.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import bolts.Continuation;
import bolts.Task;

import com.mimetia.appme.R;
import com.mimetia.appme.common.utils.ListUtilsEx;
import com.mimetia.appme.common.utils.ViewUtils;
import com.mimetia.appme.controllers.common.ActivityTransitionHandler;
import com.mimetia.appme.controllers.common.FragmentTransitionHandler;
import com.mimetia.appme.controllers.common.IntentTransitionHandler;
import com.mimetia.appme.models.CommonModel;
import com.mimetia.appme.models.ModelLocator;
import com.mimetia.appme.models.apis.ExtrnalListApi;
import com.mimetia.appme.models.entities.AppMenu;
import com.mimetia.appme.models.entities.ExternalLink;
import com.mimetia.appme.models.enums.MenuResolver;
import com.mimetia.appme.models.json.ExternalLinkJson;
import com.mimetia.appme.views.adapters.BaseAdapterItem;
import com.mimetia.appme.views.adapters.BaseAdapterItemConverter;
import com.mimetia.appme.views.adapters.OtherViewHolder;

import java.util.List;

import uk.co.ribot.easyadapter.EasyAdapter;

public class OthersFragment extends BaseFragment {

    /**
     * Backs both the adapter items and the click lookup; grid position n is entry n here.
     */
    List<AppMenu> mAppMenus;
    EasyAdapter<BaseAdapterItem> mEasyAdapter;
    CommonModel mCommonModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCommonModel = ModelLocator.getInstance().getCommonModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.layout_common_grid, container, false);
        super.setupHeaderView(view, false);
        setHeaderViewTitle(MenuResolver.MenuType.OTHERS);

        // Init easy adapter
        mEasyAdapter = new EasyAdapter<>(getActivity(), OtherViewHolder.class);

        // Init grid view
        GridView gridView = (GridView) view.findViewById(R.id.gridView);
        ViewUtils.setMargins(gridView, 0);
        gridView.setAdapter(mEasyAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A null result means no entry for this position, and the tap is ignored.
                AppMenu appMenu = ListUtilsEx.get(mAppMenus, position);
                if (appMenu != null) {
                    MenuResolver.MenuType menuType = MenuResolver.MenuType.from(appMenu);
                    // Ad site and ninja lock open another activity or an external intent; every
                    // other type becomes a fragment switch to the fragment class the type names.
                    switch (menuType) {
                        case ADSITE:
                            ActivityTransitionHandler.transitToAdSiteActivity(getActivity());
                            break;
                        case NINJA:
                            IntentTransitionHandler.toNinjaLock(getActivity());
                            break;
                        default:
                            FragmentTransitionHandler.transitByMenuType(getFragmentManager(), getActivity(), menuType.getFragmentClass());
                            break;
                    }
                }
            }
        });

        updateEasyAdapter();

        return view;
    }

    private void updateEasyAdapter() {
        try {
            // A null app or menu list throws NullPointerException here and is caught below;
            // exceptions inside the continuation are held by the returned task instead and never
            // reach that catch.
            mAppMenus = mCommonModel.getApp().getAppMenusForOthers();
            ExtrnalListApi.getListTask()
                    .continueWithTask(new Continuation<ExternalLinkJson, Task<ExternalLinkJson>>() {
                        @Override
                        public Task<ExternalLinkJson> then(Task<ExternalLinkJson> task) throws Exception {
                            // A failed link fetch still shows the base menus, because the
                            // conversion below runs either way.
                            if(task.isFaulted() == false) {
                                ExternalLinkJson model = task.getResult();
                                for(ExternalLink link : model.externalLinkList){
                                        // Only a link whose key equals "NinjyaLock" and whose
                                        // value is exactly "1" adds the entry; each such link adds
                                        // one, so two matching links would add two.
                                        if(link.key.equals("NinjyaLock")){
                                            if(link.value.equals("1")){
                                                mAppMenus.add(MenuResolver.MenuType.NINJA.toAppMenu());
                                            }
                                    }
                                }
                            }
                            List<BaseAdapterItem> baseAdapterItems = BaseAdapterItemConverter.toOtherBaseAdapterItems(mAppMenus);
                            mEasyAdapter.setItems(baseAdapterItems);
                            // The null result ends the chain; nothing waits on this task.
                            return null;
                        }
                    });
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

}
