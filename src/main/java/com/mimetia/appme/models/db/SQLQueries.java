/*
 * Holds the SQL text for the local database as String.format style templates, grouped by table: a
 * select of all rows, a select of one row by key, an update and an insert, with deletes that empty
 * each table at the end. DAOs in this package fill each %s with a value whose single quotes were
 * doubled, so quoted placeholders become SQL string literals and the few unquoted ones are spliced
 * in as bare text. Sync code selects a row by key, then runs the update if a row came back and the
 * insert if not.
 */
package com.mimetia.appme.models.db;

/**
 * Package-private, so only classes in this package read these constants; it holds no instance
 * state.
 */
class SQLQueries {

    /**
     * SQLite accepts a single-quoted name where only a table can stand, so 'main_visual' is read
     * as the table, as in the other quoted select queries.
     */
    protected static final String MAIN_VISUAL_SELECT_QUERY = "select * from 'main_visual';";
    protected static final String MAIN_VISUAL_SYNC_SELECT_QUERY = "select * from main_visual where image_id = '%s';";
    protected static final String MAIN_VISUAL_SYNC_UPDATE_QUERY = "update main_visual SET image_url = '%s', visual_title = '%s' where image_id = '%s';";
    /**
     * The first placeholder is unquoted, so the caller's text lands as a bare value, which suits a
     * numeric id; the news, pickups, casts, menus, menu category and cast detail inserts do the
     * same.
     */
    protected static final String MAIN_VISUAL_SYNC_INSERT_QUERY = "INSERT INTO main_visual VALUES (%s, '%s', '%s');";

    protected static final String COUPON_SELECT_QUERY = "select * from coupons;";
    protected static final String COUPON_SYNC_SELECT_QUERY = "select * from coupons where coupon_id = '%s';";
    protected static final String COUPON_SYNC_UPDATE_QUERY = "update coupons SET coupon_title = '%s', coupon_image_url = '%s', coupon_content = '%s', use_date = '%s', coupon_period_start = '%s', coupon_period_end = '%s' where coupon_id = '%s';";
    /**
     * INSERT without a column list fills columns in table order, so arguments must follow the
     * table definition; here the coupon id comes first, while in the update above it comes last.
     */
    protected static final String COUPON_SYNC_INSERT_QUERY = "INSERT INTO coupons VALUES ('%s', '%s', '%s', '%s', '%s', '%s', '%s');";

    /**
     * Sorted by news_id descending, so the largest id is the first row.
     */
    protected static final String NEWS_SELECT_QUERY = "select * from 'news' ORDER BY news_id DESC;";
    protected static final String NEWS_SYNC_SELECT_QUERY = "select * from news where news_id = '%s';";
    protected static final String NEWS_SYNC_UPDATE_QUERY = "update news SET news_title = '%s', news_content = '%s', news_image_url = '%s', youtube_id = '%s', view_date = '%s', news_period_start = '%s', news_period_end = '%s' where news_id = '%s';";
    protected static final String NEWS_SYNC_INSERT_QUERY = "INSERT INTO news VALUES (%s, '%s', '%s', '%s', '%s', '%s', '%s', '%s');";

    protected static final String PICKUPS_SELECT_QUERY = "select * from pickups ORDER BY pickup_id DESC;";
    protected static final String PICKUPS_SYNC_SELECT_QUERY = "select * from pickups where pickup_id = '%s';";
    protected static final String PICKUPS_SYNC_UPDATE_QUERY = "update pickups SET pickup_title = '%s', pickup_thumbnail_url = '%s', pickup_image_url = '%s', pickup_content = '%s', pickup_period_start = '%s', pickup_period_end = '%s' where pickup_id = '%s';";
    protected static final String PICKUPS_SYNC_INSERT_QUERY = "INSERT INTO pickups VALUES (%s, '%s', '%s', '%s', '%s', '%s', '%s');";

    protected static final String USER_SELECT_QUERY = "select * from 'users';";
    protected static final String USER_SYNC_SELECT_QUERY = "select * from users where user_id = '%s';";
    protected static final String USER_SYNC_UPDATE_QUERY = "update users SET nickname = '%s', birthday = '%s', auth_token = '%s', sex = '%s', age = '%s' where user_id = '%s';";
    protected static final String USER_SYNC_INSERT_QUERY = "INSERT INTO users VALUES ('%s', '%s', '%s', '%s', '%s', '%s');";

    protected static final String SNS_SELECT_QUERY = "select * from 'sns';";
    /**
     * No WHERE clause, so every row in sns is overwritten and the table acts as a single-row
     * store; SnsDao inserts only when its select returns nothing.
     */
    protected static final String SNS_SYNC_UPDATE_QUERY = "update sns SET facebook = '%s', line = '%s', twitter = '%s';";
    protected static final String SNS_SYNC_INSERT_QUERY = "INSERT INTO sns VALUES ('%s', '%s', '%s');";

    protected static final String BASE_SELECT_QUERY = "select * from 'bases';";
    /**
     * Like the sns update, this rewrites every row of bases, so one row of base details is kept.
     */
    protected static final String BASE_SYNC_UPDATE_QUERY = "update bases SET app_me_id = '%s', base_title = '%s', hp_url = '%s', contact_tel = '%s', zip_cd = '%s', address = '%s', holiday = '%s', business_hours = '%s';";
    protected static final String BASE_SYNC_INSERT_QUERY = "INSERT INTO bases VALUES ('%s', '%s', '%s', '%s', '%s', '%s', '%s', '%s');";

    protected static final String BEACON_SELECT_QUERY = "select * from 'beacons';";
    protected static final String BEACON_SYNC_SELECT_QUERY = "select * from beacons where beacon_uuid = '%s'AND major_version = '%s'AND minor_version = '%s';";
    /**
     * The first three placeholders set the new uuid, major and minor, and the last three locate
     * the old ones, so callers pass six values.
     */
    protected static final String BEACON_SYNC_UPDATE_QUERY = "update beacons SET beacon_uuid = '%s', major_version = '%s', minor_version = '%s' where beacon_uuid = '%s'AND major_version = '%s'AND minor_version = '%s';";
    protected static final String BEACON_SYNC_INSERT_QUERY = "INSERT INTO beacons VALUES ('%s', '%s', '%s');";

    protected static final String APPMENU_SELECT_QUERY = "select * from 'app_menus' order by app_order_no asc;";
    protected static final String APPMENU_SYNC_SELECT_QUERY = "select * from 'app_menus' where app_menu_id = '%s';";
    protected static final String APPMENU_SYNC_UPDATE_QUERY = "update app_menus SET app_menu_key = '%s', app_menu_name = '%s', app_order_no = '%s' where app_menu_id = '%s';";
    protected static final String APPMENU_SYNC_INSERT_QUERY = "INSERT INTO app_menus VALUES ('%s', '%s', '%s', '%s');";

    protected static final String CAST_SELECT_QUERY = "select * from casts order by cast_sort_no;";
    protected static final String CAST_SYNC_SELECT_QUERY = "select * from casts where cast_id = '%s';";
    protected static final String CAST_SYNC_UPDATE_QUERY = "update casts SET cast_name = '%s', cast_subtext = '%s', cast_catchcopy = '%s', cast_image_url = '%s', line_stamp_id = '%s', cast_hp_url = '%s', cast_blog_url = '%s', cast_sort_no = '%s' where cast_id = '%s';";
    protected static final String CAST_SYNC_INSERT_QUERY = "INSERT INTO casts VALUES (%s, '%s', '%s', '%s', '%s', '%s', '%s', '%s', '%s');";

    protected static final String MENU_SELECT_QUERY = "select * from menus where menu_category_id = '%s'";
    /**
     * The update matches on menu_id and menu_category_id together, so callers pass both, in that
     * order, as the last two values.
     */
    protected static final String MENU_SYNC_UPDATE_QUERY = "update menus SET menu_title = '%s', menu_content = '%s', menu_picture_url = '%s', price = '%s', tax = '%s', priceStr = '%s', showPrice = '%s' where menu_id = '%s' AND menu_category_id = '%s';";
    protected static final String MENU_SYNC_INSERT_QUERY = "INSERT INTO menus VALUES (%s, '%s', '%s', '%s', '%s', '%s', '%s', '%s', '%s');";

    protected static final String MENU_CATEGORYS_SELECT_QUERY = "select * from menu_categorys;";
    protected static final String MENU_CATEGORYS_SYNC_SELECT_QUERY = "select * from menu_categorys where menu_category_id = '%s' ORDER BY menu_category_id ASC;";
    protected static final String MENU_CATEGORYS_SYNC_UPDATE_QUERY = "update menu_categorys SET category_name = '%s', category_image_url = '%s' where menu_category_id = '%s';";
    protected static final String MENU_CATEGORYS_SYNC_INSERT_QUERY = "INSERT INTO menu_categorys VALUES (%s, '%s', '%s');";

    protected static final String CAST_DETAIL_SELECT_QUERY = "select * from cast_extention_informations where cast_id = '%s';";
    /**
     * Matches on cast_extention_id and cast_id together, given as the last two values.
     */
    protected static final String CAST_DETAIL_SYNC_UPDATE_QUERY = "update cast_extention_informations SET cast_extention_title = '%s', cast_extention_content = '%s' where cast_extention_id = '%s' AND cast_id = '%s';";
    protected static final String CAST_DETAIL_SYNC_INSERT_QUERY = "INSERT INTO cast_extention_informations VALUES (%s, '%s', '%s', '%s');";

    protected static final String POINT_SYNC_SELECT_QUERY = "select * from points ORDER BY news_id DESC;";
    protected static final String POINT_SUNC_INSERT_QUERY = "insert into points values('%s', '%s');";
    /**
     * Without a WHERE clause this sets the total and last update on every row of points.
     */
    protected static final String POINT_SYNC_UPDATE_QUERY = "update points set total_point_num = '%s', last_update = '%s';";

    /**
     * update_contents keeps one timestamp per content_id; UpdateContentDao reads it to decide
     * whether a table must be cleared and reloaded.
     */
    protected static final String UPDATE_CONTENTS_SELECT_BY_ID_QUERY = "select * from update_contents where content_id = '%s';";
    protected static final String UPDATE_CONTENTS_UPDATE_QUERY = "update update_contents SET content_update_time = '%s' where content_id = '%s';";
    protected static final String UPDATE_CONTENTS_INSERT_QUERY = "INSERT INTO update_contents VALUES('%s', '%s');";

    /**
     * Each delete below has no WHERE clause and empties its whole table; SnsDao and UserDao run
     * theirs before writing fresh data.
     */
    protected static final String MAIN_VISUAL_DELETE_QUERY = "DELETE FROM main_visual";
    protected static final String NEWS_DELETE_QUERY = "DELETE FROM news";
    protected static final String COUPON_DELETE_QUERY = "DELETE FROM coupons";
    protected static final String PICKUPS_DELETE_QUERY = "DELETE FROM pickups";
    protected static final String BASE_DELETE_QUERY = "DELETE FROM bases";
    protected static final String USER_DELETE_QUERY = "DELETE FROM users";
    protected static final String SNS_DELETE_QUERY = "DELETE FROM sns";
    protected static final String CAST_DELETE_QUERY = "DELETE FROM casts";
    protected static final String CAST_DETAIL_DELETE_QUERY = "DELETE FROM cast_extention_informations;";
    protected static final String MENU_CATEGORYS_DELETE_QUERY = "DELETE FROM menu_categorys;";
    protected static final String MENU_DELETE_QUERY = "DELETE FROM menus;";
}
