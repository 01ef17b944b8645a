/*
 * Turns server entities and fixed label sets into lists of BaseAdapterItem rows for the list
 * adapters. Every method builds and returns a new ArrayList; a null or empty source gives an empty
 * list, except the point converter, which fills blank slots, and the share converter, which takes
 * no input. Most methods map one entity to one row, choosing which entity fields go into title,
 * subtitle, detail text, thumbnail or image resource. The point converter also sorts the caller's
 * history list in place and pads it to a multiple of thirty stamp slots.
 */
package com.mimetia.appme.views.adapters;

import android.content.Context;

import com.mimetia.appme.AppMeApplication;
import com.mimetia.appme.Consts;
import com.mimetia.appme.R;
import com.mimetia.appme.common.utils.DateUtilsEx;
import com.mimetia.appme.common.utils.ListUtilsEx;
import com.mimetia.appme.common.utils.PreferenceUtils;
import com.mimetia.appme.models.entities.AppMenu;
import com.mimetia.appme.models.entities.Base;
import com.mimetia.appme.models.entities.Cast;
import com.mimetia.appme.models.entities.CastExtentionDto;
import com.mimetia.appme.models.entities.CastGroup;
import com.mimetia.appme.models.entities.Menu;
import com.mimetia.appme.models.entities.MenuCategory;
import com.mimetia.appme.models.entities.MenuCategoryGroup;
import com.mimetia.appme.models.entities.News;
import com.mimetia.appme.models.entities.NewsGroup;
import com.mimetia.appme.models.entities.Point;
import com.mimetia.appme.models.entities.PointHistory;
import com.mimetia.appme.models.entities.PushData;
import com.mimetia.appme.models.entities.PushDataGroup;
import com.mimetia.appme.models.entities.RecruitJson;
import com.mimetia.appme.models.entities.User;
import com.mimetia.appme.models.enums.GenderType;
import com.mimetia.appme.models.enums.MenuResolver;
import com.mimetia.appme.models.json.PriceSystemJson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class BaseAdapterItemConverter {

    public static List<BaseAdapterItem> toBaseAdapterItems(NewsGroup newsGroup) {
        List<BaseAdapterItem> baseAdapterItems = new ArrayList<>();
        if (newsGroup != null && !CollectionUtils.isEmpty(newsGroup.data)) {
            for (News news : newsGroup.data) {
                // Uses the three-argument constructor: title from newsTitle, subtitle from
                // viewDate and thumbnail from newsImageUrl.
                BaseAdapterItem baseAdapterItem = new BaseAdapterItem(news.newsTitle, news.viewDate,
                        news.newsImageUrl);
                baseAdapterItems.add(baseAdapterItem);
            }
        }
        return baseAdapterItems;
    }

    public static List<BaseAdapterItem> toCastBaseAdapterItems(CastGroup castGroup, boolean isChoosable) {
        List<BaseAdapterItem> baseAdapterItems = new ArrayList<>();
        if (castGroup != null && !CollectionUtils.isEmpty(castGroup.data)) {
            for (Cast cast : castGroup.data) {
                // Every cast row gets isCheckable equal to isChoosable; checked stays false.
                BaseAdapterItem baseAdapterItem = BaseAdapterItem.newBuilder()
                        .withTitle(cast.castName).withSubtitle(cast.castSubtext)
                        .withThumbnailUrl(cast.castImageUrl).withIsCheckable(isChoosable) // 選択処理
                        .build();
                baseAdapterItems.add(baseAdapterItem);
            }

            // The extra row titled 指名なし is appended last, and only when isChoosable is true and
            // the cast list was non-empty, since it sits inside the outer check.
            if (isChoosable) {
                BaseAdapterItem baseAdapterItem = BaseAdapterItem.newBuilder()
                        .withTitle("指名なし").withSubtitle("")
                        .withThumbnailUrl("") // 選択処理
                        .withIsCheckable(isChoosable).build();
                baseAdapterItems.add(baseAdapterItem);
            }
        }
        return baseAdapterItems;
    }

    public static List<BaseAdapterItem> toBaseAdapterItems(List<CastExtentionDto> castExtentionDtos) {
        List<BaseAdapterItem> baseAdapterItems = new ArrayList<>();
        if (!CollectionUtils.isEmpty(castExtentionDtos)) {
            for (CastExtentionDto castExtentionDto : castExtentionDtos) {
                // Two-argument constructor: the extension title becomes the title and its content
                // the detail text, with no subtitle or thumbnail.
                BaseAdapterItem baseAdapterItem = new BaseAdapterItem(castExtentionDto.castExtentionTitle,
                        castExtentionDto.castExtentionContent);
                baseAdapterItems.add(baseAdapterItem);
            }
        }
        return baseAdapterItems;
    }

    /**
     * Each category becomes a row with its image and name; subtitle and detail stay null.
     */
    public static List<BaseAdapterItem> toBaseAdapterItems(MenuCategoryGroup menuCategoryGroup) {
        List<BaseAdapterItem> baseAdapterItems = new ArrayList<>();
        if (menuCategoryGroup != null && !CollectionUtils.isEmpty(menuCategoryGroup.data)) {
            for (MenuCategory menuCategory : menuCategoryGroup.data) {
                BaseAdapterItem baseAdapterItem = BaseAdapterItem.newBuilder()
                        .withThumbnailUrl(menuCategory.categoryImageUrl).withTitle(menuCategory.categoryName)
                        .build();
                baseAdapterItems.add(baseAdapterItem);
            }
        }
        return baseAdapterItems;
    }

    /**
     * Builds one row per menu of a single category, reading its menus list rather than a data
     * field.
     */
    public static List<BaseAdapterItem> toBaseAdapterItems(MenuCategory menuCategory) {
        List<BaseAdapterItem> baseAdapterItems = new ArrayList<>();
        if (menuCategory != null && !CollectionUtils.isEmpty(menuCategory.menus)) {
            for (Menu menu : menuCategory.menus) {
                // showPrice 0 hides the price by sending an empty subtitle; any other value shows
                // priceStr, which may itself be null.
                String priceText = (menu.showPrice == 0) ? "" : menu.priceStr;
                BaseAdapterItem baseAdapterItem = BaseAdapterItem.newBuilder()
                        .withThumbnailUrl(menu.menuPictureUrl).withTitle(menu.menuTitle).withSubtitle(priceText)
                        .withDetailText(menu.menuContent).build();
                baseAdapterItems.add(baseAdapterItem);
            }
        }
        return baseAdapterItems;
    }

    /**
     * Labels are fixed Japanese strings; the store's values are passed through without formatting.
     */
    public static List<BaseAdapterItem> toStoreInfoBaseAdapterItems(Base base) {
        List<BaseAdapterItem> baseAdapterItems = new ArrayList<>();
        if (base != null) {
            // Always five rows in this fixed order, even when a field is null; a null value
            // becomes a null detail text.
            BaseAdapterItem baseAdapterItem1 = BaseAdapterItem.newBuilder().withTitle("住所")
                    .withDetailText(base.address).build();
            BaseAdapterItem baseAdapterItem2 = BaseAdapterItem.newBuilder().withTitle("電話番号")
                    .withDetailText(base.contactTel).build();
            BaseAdapterItem baseAdapterItem3 = BaseAdapterItem.newBuilder().withTitle("営業時間")
                    .withDetailText(base.businessHours).build();
            BaseAdapterItem baseAdapterItem4 = BaseAdapterItem.newBuilder().withTitle("定休日")
                    .withDetailText(base.holiday).build();
            BaseAdapterItem baseAdapterItem5 = BaseAdapterItem.newBuilder().withTitle("ホームページ")
                    .withDetailText(base.hpUrl).build();

            baseAdapterItems.add(baseAdapterItem1);
            baseAdapterItems.add(baseAdapterItem2);
            baseAdapterItems.add(baseAdapterItem3);
            baseAdapterItems.add(baseAdapterItem4);
            baseAdapterItems.add(baseAdapterItem5);
        }
        return baseAdapterItems;
    }

    public static List<BaseAdapterItem> toUserInfoBaseAdapterItems(User user) {
        List<BaseAdapterItem> baseAdapterItems = new ArrayList<>();
        if (user != null) {
            // Four rows in fixed order: nickname, birthday, gender label and generation label.
            BaseAdapterItem baseAdapterItem1 = BaseAdapterItem.newBuilder().withTitle("ユーザー名")
                    .withDetailText(user.getNickname()).build();
            BaseAdapterItem baseAdapterItem2 = BaseAdapterItem.newBuilder().withTitle("誕生日")
                    .withDetailText(user.getBirthday()).build();
            BaseAdapterItem baseAdapterItem3 = BaseAdapterItem.newBuilder().withTitle("性別")
                    .withDetailText(GenderType.from(user.getSex()).getName()).build();
            BaseAdapterItem baseAdapterItem4 = BaseAdapterItem.newBuilder().withTitle("年代")
                    .withDetailText((String) Consts.generations[user.getAge()]).build();

            baseAdapterItems.add(baseAdapterItem1);
            baseAdapterItems.add(baseAdapterItem2);
            baseAdapterItems.add(baseAdapterItem3);
            baseAdapterItems.add(baseAdapterItem4);
        }
        return baseAdapterItems;
    }

    public static List<BaseAdapterItem> toPointCheckableAdapterItems(Point point) {
        // A null Point reaches the list overload as null, which gives the 30 blank slots.
        return toPointCheckableAdapterItems(point != null ? point.pointHistorys : null);
    }

    public static List<BaseAdapterItem> toPointCheckableAdapterItems(
            List<PointHistory> points) {
        // Slot block size: the card always shows a multiple of 30 slots.
        final int point_frame = 30;

        List<BaseAdapterItem> checkableAdapterItems = new ArrayList<>();

        if (points == null) {
            // ポイント未取得時の処理
            for (int i = 0; i < point_frame; i++) {
                // Blank items have no title, no image flag and no check, so
                // toggleCheckedIfImageShown ignores them.
                BaseAdapterItem checkableAdapterItem = BaseAdapterItem.newBuilder().build();
                checkableAdapterItems.add(checkableAdapterItem);
            }
        } else {
            // 30件単位で枠数を決める
            int point_count = points.size();
            int point_frame_count = point_frame;

            if (point_count >= point_frame) {
                // point_count / 30 is integer division, so floor changes nothing. For 30–59
                // entries: 1*30+30 = 60 slots. For exactly 60: 90 slots. Counts 0–29 keep 30
                // slots.
                point_frame_count = (int) (Math.floor(point_count / point_frame) * point_frame + point_frame);
            }
            // ポイントデータを古い順にする (the server lists them newest first). The list is sorted in
            // place, as callers index it by slot, and converting it again keeps that order.
            Collections.sort(points, new Comparator<PointHistory>() {
                @Override
                public int compare(PointHistory a, PointHistory b) {
                    // Compares the date strings as text, which orders them by time for fixed-width
                    // yyyyMMddHHmmss values such as those parsed below.
                    return a.pointGetUseDate.compareTo(b.pointGetUseDate);
                }
            });

            // Example: 45 histories give 60 slots; slots 0 to 44 map to the histories oldest
            // first, and for slots 45 to 59 the blank item is kept whenever ListUtilsEx.get
            // returns null.
            for (int i = 0; i < point_frame_count; i++) {

                BaseAdapterItem checkableAdapterItem = BaseAdapterItem
                        .newBuilder().build();

                if (points != null) {
                    // ListUtilsEx.get is used because i runs up to point_frame_count, which
                    // exceeds the list size whenever slots are padded.
                    PointHistory pointHistory = ListUtilsEx.get(points, i);
                    if (pointHistory != null) {
                        // A filled slot shows the date as MM/dd and sets isShowImage so toggling
                        // works; it is checked and checkable only when pointUsed is 1, and any
                        // other value leaves both false.
                        checkableAdapterItem = BaseAdapterItem
                                .newBuilder()
                                // 表示処理
                                .withTitle(
                                        DateUtilsEx.toFormattedString(
                                                pointHistory.pointGetUseDate,
                                                "yyyyMMddHHmmss", "MM/dd"))
                                // 画像なのでTRUE
                                .withIsShowImage(true)
                                // 表示チェック
                                .withIsChecked(pointHistory.pointUsed == 1)
                                // 選択処理
                                .withIsCheckable(pointHistory.pointUsed == 1).build();
                    }
                }

                // Every slot adds exactly one item, so the result size equals point_frame_count.
                checkableAdapterItems.add(checkableAdapterItem);
            }
        }

        return checkableAdapterItems;
    }

    public static List<BaseAdapterItem> toShareBaseAdapterItems() {
        List<BaseAdapterItem> baseAdapterItems = new ArrayList<>();
        Context context = AppMeApplication.getStaticApplicationContext();
        // Three fixed rows in this order, each with a string resource title and a drawable id,
        // read through the application-wide context.
        BaseAdapterItem baseAdapterItem1 = BaseAdapterItem.newBuilder()
                .withTitle(context.getString(R.string.twitter))
                .withImageResouceId(R.drawable.twitter).build();
        BaseAdapterItem baseAdapterItem2 = BaseAdapterItem.newBuilder()
                .withTitle(context.getString(R.string.facebook))
                .withImageResouceId(R.drawable.facebook).build();
        BaseAdapterItem baseAdapterItem3 = BaseAdapterItem.newBuilder()
                .withTitle(context.getString(R.string.line))
                .withImageResouceId(R.drawable.line).build();

        baseAdapterItems.add(baseAdapterItem1);
        baseAdapterItems.add(baseAdapterItem2);
        baseAdapterItems.add(baseAdapterItem3);

        return baseAdapterItems;
    }

    public static List<BaseAdapterItem> toOtherBaseAdapterItems(List<AppMenu> appMenus) {
        List<BaseAdapterItem> adapterItems = new ArrayList<>();

        if (!CollectionUtils.isEmpty(appMenus)) {
            for (AppMenu appMenu : appMenus) {
                // 画像決め
                MenuResolver.MenuType menuType = MenuResolver.MenuType.from(appMenu);
                BaseAdapterItem adapterItem = BaseAdapterItem.newBuilder()
                        .withTitle(appMenu.appMenuName).withImageResouceId(menuType.getImageResouceId()).build();
                adapterItems.add(adapterItem);
            }
        }
        return adapterItems;
    }

    public static List<BaseAdapterItem> toRecruitBaseAdapterItems(RecruitJson recruitJson) {
        List<BaseAdapterItem> adapterItems = new ArrayList<>();
        // Each level is checked in turn, so a missing group or empty data gives an empty list
        // rather than an exception.
        if (recruitJson != null && recruitJson.recruitGroup != null
                && !CollectionUtils.isEmpty(recruitJson.recruitGroup.data)) {
            for (RecruitJson.RecruitGroup.Recruit recruit : recruitJson.recruitGroup.data) {
                BaseAdapterItem adapterItem = BaseAdapterItem.newBuilder().withTitle(recruit.recruitContentTitle)
                        .withDetailText(recruit.recruitContent).build();
                adapterItems.add(adapterItem);
            }
        }
        return adapterItems;
    }

    public static List<BaseAdapterItem> toSystemBaseAdapterItems(PriceSystemJson json) {
        List<BaseAdapterItem> adapterItems = new ArrayList<>();
        // Same null chain as the recruit converter; each price system becomes a title and detail
        // row.
        if (json != null && json.priceSystemGroup != null
                && !CollectionUtils.isEmpty(json.priceSystemGroup.data)) {
            for (PriceSystemJson.PriceSystemGroup.PriceSystem priceSystem : json.priceSystemGroup.data) {
                BaseAdapterItem adapterItem = BaseAdapterItem.newBuilder().withTitle(priceSystem.priceTitle)
                        .withDetailText(priceSystem.priceContent).build();
                adapterItems.add(adapterItem);
            }
        }
        return adapterItems;
    }

    public static List<BaseAdapterItem> toPushListBaseAdapterItems
            (PushDataGroup datas) {
        List<BaseAdapterItem> adapterItems = new ArrayList<>();
        if (datas != null) {
            for (PushData data : datas.data) {
                AppMeApplication.getStaticApplicationContext().
                        getSharedPreferences("DataSave", Context.MODE_PRIVATE);
                // The read flag is stored per notice under ReadMessages followed by the
                // individualId, e.g. ReadMessages42 for id 42; an unset key reads as false, so the
                // row shows as unread.
                String key = "ReadMessages" + data.individualId;
                boolean read = PreferenceUtils.getBoolean(key, false);

                // The notice title goes in the subtitle and the send date in the detail text; the
                // title is left null.
                BaseAdapterItem adapterItem = BaseAdapterItem.newBuilder()
                        .withSubtitle(data.individualNoticeTitle).withDetailText(data.sendDate)
                        .withThumbnailUrl(data
                                .individualNoticeImageUrl).withIsUnread(!read).build();

                adapterItems.add(adapterItem);
            }
        }
        return adapterItems;
    }
}
