/*
 * Shows the ad-site screen: inflates its layout, titles the header from the ADSITE menu entry, and
 * adds a back button that finishes the screen.
 */
package com.mimetia.appme.controllers.activities;

import android.os.Bundle;

import com.mimetia.appme.R;
import com.mimetia.appme.models.enums.MenuResolver;

public class AdSiteActivity extends BaseActivity {


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adsite);

        super.setHeaderTitle(MenuResolver.MenuType.ADSITE.toAppMenu().appMenuName);
        super.enableBackButton();
    }


}
