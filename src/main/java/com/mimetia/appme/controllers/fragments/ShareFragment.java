/*
 * Shows a grid of share targets and, when one is tapped, opens Twitter, Facebook or LINE through
 * IntentTransitionHandler, using the account values in an Sns record read from SnsDao. The grid
 * items come from BaseAdapterItemConverter, and the tapped position alone picks the target: 0 is
 * Twitter, 1 is Facebook, and any other position is LINE. For this reason the order of the
 * converted items must match the switch in toSharedApp.
 */
package com.mimetia.appme.controllers.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.mimetia.appme.R;
import com.mimetia.appme.common.utils.ViewUtils;
import com.mimetia.appme.controllers.common.IntentTransitionHandler;
import com.mimetia.appme.models.db.SnsDao;
import com.mimetia.appme.models.entities.Sns;
import com.mimetia.appme.models.enums.MenuResolver;
import com.mimetia.appme.views.adapters.BaseAdapterItem;
import com.mimetia.appme.views.adapters.BaseAdapterItemConverter;
import com.mimetia.appme.views.adapters.OtherViewHolder;

import uk.co.ribot.easyadapter.EasyAdapter;

public class ShareFragment extends BaseFragment {

    /**
     * Null when SnsDao.select returns null; in that case every tap is ignored.
     */
    Sns tmpSns;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        final View view = inflater.inflate(R.layout.layout_common_grid, container, false);
        super.setupHeaderView(view, false);
        setHeaderViewTitle(MenuResolver.MenuType.SHARE);

        /*----------------------------------------------------------------------------------------------------------
                                                   self view
         -----------------------------------------------------------------------------------------------------------*/
        EasyAdapter<BaseAdapterItem> easyAdapter = new EasyAdapter<BaseAdapterItem>(getActivity(), OtherViewHolder.class);
        // The position of each item in this list is what toSharedApp maps to a share target.
        easyAdapter.setItems(BaseAdapterItemConverter.toShareBaseAdapterItems());
        final GridView gridView = (GridView)view.findViewById(R.id.gridView);
        ViewUtils.setMargins(gridView, 0);
        gridView.setAdapter(easyAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                toSharedApp(position);
            }
        });

        // This is read after the click listener is attached, but no tap can arrive before the view
        // is returned, so tmpSns is already set when toSharedApp runs.
        tmpSns = new SnsDao().select();

        return view;
    }

    private void toSharedApp(int position){
        // Without an Sns record there are no account values to pass, so the tap does nothing.
        if(tmpSns == null){
            return;
        }

        // Example: in a grid of three items, position 2 falls to the default branch and opens
        // LINE. Any extra item beyond the first two would also open LINE.
        switch (position){
            case 0:
                IntentTransitionHandler.toTwitter(getActivity(), tmpSns.data.twitter);
                break;
            case 1:
                IntentTransitionHandler.toFacebook(getActivity(), tmpSns.data.facebook);
                break;
            default:
                IntentTransitionHandler.toLine(getActivity(), tmpSns.data.line);
        }
    }
}
