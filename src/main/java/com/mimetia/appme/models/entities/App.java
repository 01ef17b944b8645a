/*
 * Holds app settings deserialized by Gson, including menus, beacons and an external reserve link,
 * and splits the menu list into tab-bar entries and overflow entries. Each method works on a copy
 * of appMenus, so the field itself is left untouched. Both split methods fall back to a fixed list
 * if anything throws while they build it.
 */
package com.mimetia.appme.models.entities;

import android.support.annotation.NonNull;

import com.mimetia.appme.models.enums.MenuResolver;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.ListUtils;

public class App {

	public String version;
	@SerializedName("appMenu")
	public List<AppMenu> appMenus;
	@SerializedName("beacon")
	public List<Beacon> beacons;
	public String externalReserveUrl;

	/**
	 * Returns the menu whose resolved type equals targetMenuType. It searches a copy that also
	 * holds the appended OTHERS entry, so OTHERS can match, and returns the UNKOWN menu rather
	 * than null when nothing matches.
	 */
	@NonNull
	public AppMenu getAppMenuForHeaderTitle(MenuResolver.MenuType targetMenuType) {
		final List<AppMenu> appMenus = new ArrayList<>(ListUtils.emptyIfNull(this.appMenus));

		// For quick access to other menu.
		addExtraMenusForTabMenu(appMenus);
		addExtraMenusForTabMenu(appMenus);

		for (AppMenu appMenu : appMenus) {
			MenuResolver.MenuType menuTypeFromAppMenu = MenuResolver.MenuType.from(appMenu);
			if (targetMenuType == menuTypeFromAppMenu) {
				return appMenu;
			}
		}

		return MenuResolver.MenuType.UNKOWN.toAppMenu();
	}

	@NonNull
	public List<AppMenu> getAppMenusForTabMenu() {
		List<AppMenu> appMenus;

		try {
			appMenus = new ArrayList<>(ListUtils.emptyIfNull(this.appMenus));
			// Example: 6 menus lose indexes 4 and 5, then OTHERS is appended, giving 5 tabs; 4 or
			// fewer menus are kept whole.
			if (4 < appMenus.size()) {
				appMenus.subList(4, appMenus.size()).clear();
			}

			addExtraMenusForTabMenu(appMenus);
		} catch (Exception ignored) {
			appMenus = getRequiredAppMenusForTabMenu();
		}

		return appMenus;
	}

	@NonNull
	public List<AppMenu> getAppMenusForOthers() {
		List<AppMenu> appMenus;

		try {
			appMenus = new ArrayList<>(ListUtils.emptyIfNull(this.appMenus));
			// Example: 6 menus leave the last two; exactly 4, or fewer, leave none.
			if (4 <= appMenus.size()) {
				appMenus.subList(0, 4).clear();
			} else {
				appMenus.clear();
			}

			addExtraMenusForOthers(appMenus);
		} catch (Exception ignored) {
			appMenus = getRequiredAppMenusForOthers();
		}

		return appMenus;
	}

	private void addExtraMenusForTabMenu(List<AppMenu> appMenus) {
		if (null != appMenus) {
			appMenus.add(MenuResolver.MenuType.OTHERS.toAppMenu());
		}
	}

	private void addExtraMenusForOthers(List<AppMenu> appMenus) {
	}

	@NonNull
	private List<AppMenu> getRequiredAppMenusForOthers() {
		final List<AppMenu> appMenus = new ArrayList<>();
		addExtraMenusForOthers(appMenus);
		return appMenus;
	}

	@NonNull
	private List<AppMenu> getRequiredAppMenusForTabMenu() {
		final List<AppMenu> appMenus = new ArrayList<>();
		addExtraMenusForTabMenu(appMenus);
		return appMenus;
	}
}
