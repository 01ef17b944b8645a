/*
 * Stand-in for the shop's REST backend, which can't be had (test scope, not part of the app).
 * A small in-memory HTTP server on 127.0.0.1 that answers every endpoint of
 * com.mimetia.appme.models.apis and YoutubeApi's videos call, with the JSON shapes of the app's
 * entity and models.json classes. The shop's content comes from the data file stubs/server/shop.json,
 * read from the working directory (the project root, for mvn and the launcher); users, points,
 * coupon uses, reservations, device tokens and notices live in memory. Errors answer
 * {"restError":{"message":...}} (the app's ErrorJson) with an HTTP error status.
 */
package com.mimetia.appme.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShopServer {
    private static final String TAG = "ShopServer";

    /** The data file, relative to the project root. */
    public static final String DATA_FILE = "stubs/server/shop.json";

    private static final String AUTH_PREFIX = "AppMe Accesskey:";
    private static final String STAMP_FORMAT = "yyyyMMddHHmmss";
    /** An 8x8 beige PNG served for every /img/ path (image URLs of the data file) and beacon picture. */
    private static final byte[] PLACEHOLDER_PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR42mM4s3sVVsQwtCQA1XKMQYSS1G4AAAAASUVORK5CYII=");

    private static final Pattern USER_SHOW = Pattern.compile("/user/(\\d+)/show");
    private static final Pattern NOTICE_LIST = Pattern.compile("/notice/list/(\\d+)");
    private static final Pattern NOTICE = Pattern.compile("/notice/(\\d+)");
    private static final Pattern LOCAL_NOTICE = Pattern.compile("/localNotice/([^/]+)");
    private static final Pattern POINT_AUTH = Pattern.compile("/point/auth/(.+)");

    private final HttpServer mServer;
    private final JsonObject mData;
    private final Map<Integer, ShopUser> mUsers = new LinkedHashMap<>();
    private final Map<String, Integer> mDeviceTokens = new HashMap<>();
    private final Set<String> mReservations = new HashSet<>();
    private final List<Map<String, List<String>>> mVisits = new ArrayList<>();
    /** Notices of the data file (all users) followed by notices sent to one user. */
    private final List<JsonObject> mNotices = new ArrayList<>();
    private int mNextUserId = 1;
    private int mNextNoticeId = 1;

    /** Binds 127.0.0.1 on port (0 = a free port) and loads the data file; start() serves. */
    public ShopServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", this::handle);
        // In the data file "${server}" stands for this server's URL (images), "${month}" for this
        // month (yyyy/MM: calendar events).
        String text = new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8)
                .replace("${server}", getUrl()).replace("${month}", now("yyyy/MM"));
        mData = new JsonParser().parse(text).getAsJsonObject();
        for (JsonElement notice : mData.getAsJsonArray("notices")) {
            mNotices.add(notice.getAsJsonObject());
            mNextNoticeId = Math.max(mNextNoticeId, notice.getAsJsonObject().get("individualId").getAsInt() + 1);
        }
    }

    public void start() {
        mServer.start();
    }

    public void stop() {
        mServer.stop(0);
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** Whether /deviceToken/create holds the token now (tests look at the push switch's effect). */
    public synchronized boolean hasDeviceToken(String token) {
        return mDeviceTokens.containsKey(token);
    }

    /** A user with the point card and the once-only records kept for them. */
    private static class ShopUser {
        int userId;
        String nickname;
        String birthday;
        String authToken;
        int sex;
        int age;
        final List<JsonObject> points = new ArrayList<>();
        String lastUpdate;
        /** Points the next /point/give adds, opened by a give-check (visit) or a QR code. */
        int grantPoints;
        boolean grantIsVisit;
        String lastVisitDay;
        boolean staffAuthorized;
        final Set<String> usedQrCodes = new HashSet<>();
        final Set<Integer> usedCoupons = new HashSet<>();
    }

    /** An answer other than 200: an ErrorJson body, or plain text where the app reads the status. */
    private static class HttpError extends Exception {
        final int mStatus;
        final boolean mPlain;

        HttpError(int status, String message, boolean plain) {
            super(message);
            mStatus = status;
            mPlain = plain;
        }
    }

    private static HttpError error(int status, String message) {
        return new HttpError(status, message, false);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String type = "application/json; charset=UTF-8";
        byte[] body;
        try {
            String path = exchange.getRequestURI().getRawPath();
            if (path.startsWith("/img/") || path.startsWith("/picture/beacon/")) {
                send(exchange, 200, "image/png", PLACEHOLDER_PNG);
                return;
            }
            Map<String, List<String>> params = readParams(exchange);
            JsonElement answer = path.equals("/youtube/v3/videos")
                    ? youtube(params)
                    : route(exchange.getRequestMethod() + " " + path, params,
                            readAuthorization(exchange.getRequestHeaders().getFirst("Authorization")));
            // No answer is an empty body: Gson makes null of it for any type, Void included.
            body = answer == null ? new byte[0] : answer.toString().getBytes(StandardCharsets.UTF_8);
        } catch (HttpError e) {
            status = e.mStatus;
            if (e.mPlain) {
                type = "text/plain; charset=UTF-8";
                body = e.getMessage().getBytes(StandardCharsets.UTF_8);
            } else {
                JsonObject restError = new JsonObject();
                restError.addProperty("message", e.getMessage());
                JsonObject errorJson = new JsonObject();
                errorJson.add("restError", restError);
                body = errorJson.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            body = ("{\"restError\":{\"message\":\"サーバーエラーが発生しました\"}}").getBytes(StandardCharsets.UTF_8);
        }
        send(exchange, status, type, body);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Query and url-encoded form fields together; a repeated name (pointNo[]) keeps every value. */
    private static Map<String, List<String>> readParams(HttpExchange exchange) throws IOException {
        Map<String, List<String>> params = new LinkedHashMap<>();
        addParams(params, exchange.getRequestURI().getRawQuery());
        try (InputStream in = exchange.getRequestBody()) {
            addParams(params, new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        return params;
    }

    private static void addParams(Map<String, List<String>> params, String encoded) throws UnsupportedEncodingException {
        if (encoded == null || encoded.isEmpty()) return;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            params.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
        }
    }

    /** "AppMe Accesskey:appMeAuthToken=k,userAuthToken=t" to {appMeAuthToken=k, userAuthToken=t}. */
    private static Map<String, String> readAuthorization(String header) {
        Map<String, String> tokens = new HashMap<>();
        if (header != null && header.startsWith(AUTH_PREFIX)) {
            for (String pair : header.substring(AUTH_PREFIX.length()).split(",")) {
                int eq = pair.indexOf('=');
                if (eq > 0) tokens.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
            }
        }
        return tokens;
    }

    private JsonElement route(String request, Map<String, List<String>> params, Map<String, String> auth) throws HttpError {
        if (!text("appMeAuthToken").equals(auth.get("appMeAuthToken"))) {
            throw error(401, "アプリの認証に失敗しました");
        }
        // userAuthToken picks the user; the endpoints that need one answer 401 without it.
        ShopUser user = null;
        for (ShopUser candidate : mUsers.values()) {
            if (candidate.authToken.equals(auth.get("userAuthToken"))) user = candidate;
        }
        switch (request) {
            case "GET /app":
                return mData.get("app");
            case "GET /basic":
                return basic(param(params, "f"), intParam(params, "p"));
            case "GET /cast":
                return paged("cast", "casts", intParam(params, "p"));
            case "GET /menu":
                return paged("menu", "menus", intParam(params, "p"));
            case "GET /calendar":
                return mData.get("calendar");
            case "GET /recruit":
                return mData.get("recruit");
            case "GET /priceSystem":
                return mData.get("priceSystem");
            case "GET /reserve":
                return mData.get("reserve");
            case "GET /external":
                return mData.get("external");
            case "POST /reserve/create":
                return createReservation(params);
            case "POST /user/create":
                return createUser(params);
            case "POST /login":
                return login(params);
            case "GET /point":
                return point(loggedIn(user));
            case "GET /point/info":
                return mData.get("pointInfo");
            case "POST /point/givecheck":
                return giveCheck(loggedIn(user), required(params, "pointGetDatetime"));
            case "POST /point/give":
                return give(loggedIn(user), required(params, "pointGetDatetime"));
            case "POST /point/use":
                return usePoints(loggedIn(user), params);
            case "POST /point/manually/auth":
                return staffAuth(loggedIn(user), param(params, "password"));
            case "POST /point/manually":
                return editPoints(loggedIn(user), params);
            case "POST /coupon/use":
                return useCoupon(loggedIn(user), intParam(params, "couponId"), param(params, "password"));
            case "POST /deviceToken/create":
                return registerDeviceToken(params);
            case "POST /deviceToken/delete":
                return unregisterDeviceToken(params);
            case "POST /beacon":
                return beaconNotice(required(params, "minorVersion"));
            case "GET /beacon/point/use":
                JsonObject beaconUse = new JsonObject();
                beaconUse.addProperty("beaconUseFlg", text("beaconUseFlg"));
                return beaconUse;
            case "POST /analytics/visit":
                checkAppMeId(params);
                mVisits.add(params);
                return new JsonObject();
            default:
                return routeByPattern(request, user);
        }
    }

    private JsonElement routeByPattern(String request, ShopUser user) throws HttpError {
        String method = request.substring(0, request.indexOf(' '));
        String path = request.substring(request.indexOf(' ') + 1);
        Matcher m;
        if (method.equals("GET") && (m = USER_SHOW.matcher(path)).matches()) {
            return showUser(loggedIn(user), Integer.parseInt(m.group(1)));
        } else if (method.equals("GET") && (m = NOTICE_LIST.matcher(path)).matches()) {
            return noticeList(loggedIn(user), Integer.parseInt(m.group(1)));
        } else if (method.equals("GET") && (m = NOTICE.matcher(path)).matches()) {
            return notice(user, Integer.parseInt(m.group(1)));
        } else if (method.equals("GET") && (m = LOCAL_NOTICE.matcher(path)).matches()) {
            JsonElement localNotice = mData.getAsJsonObject("localNotices").get(decode(m.group(1)));
            if (localNotice == null) throw error(404, "お知らせが見つかりません");
            return localNotice;
        } else if (method.equals("POST") && (m = POINT_AUTH.matcher(path)).matches()) {
            return qrGrant(loggedIn(user), decode(m.group(1)));
        }
        throw error(404, "存在しないAPIです");
    }

    // --- Content ---

    /** f names one group of /basic ("all" or none: every group); p > 0 caps each group's data. */
    private JsonElement basic(String functionId, int pagingSize) throws HttpError {
        JsonObject all = copy(mData.get("basic")).getAsJsonObject();
        JsonObject answer = new JsonObject();
        for (Map.Entry<String, JsonElement> group : all.entrySet()) {
            if (functionId == null || functionId.equals("all") || functionId.equals(group.getKey())) {
                answer.add(group.getKey(), group.getValue());
                capData(group.getValue(), pagingSize);
            }
        }
        if (answer.entrySet().isEmpty()) throw error(400, "不明な機能IDです");
        return answer;
    }

    private JsonElement paged(String key, String groupKey, int pagingSize) {
        JsonObject answer = copy(mData.get(key)).getAsJsonObject();
        capData(answer.get(groupKey), pagingSize);
        return answer;
    }

    private static void capData(JsonElement group, int pagingSize) {
        if (pagingSize > 0 && group.isJsonObject() && group.getAsJsonObject().get("data").isJsonArray()) {
            JsonArray data = group.getAsJsonObject().getAsJsonArray("data");
            while (data.size() > pagingSize) data.remove(data.size() - 1);
        }
    }

    private JsonElement beaconNotice(String minorVersion) throws HttpError {
        JsonElement notice = mData.getAsJsonObject("beaconNotices").get(minorVersion);
        if (notice == null) throw error(404, "このビーコンは登録されていません");
        JsonObject answer = new JsonObject();
        answer.add("beaconNotice", notice);
        return answer;
    }

    /** The YouTube Data API videos call: the snippets of the data file's videos for the given ids. */
    private JsonElement youtube(Map<String, List<String>> params) throws HttpError {
        // A wrong or missing key answers the app's ErrorJson body ({"restError":{"message":...}})
        // through handle. The YouTube Data API instead answers a bad key with 400 and a body of
        // the form {"error":{...}}.
        if (!text("youtubeApiKey").equals(param(params, "key"))) throw error(400, "API key not valid");
        JsonArray items = new JsonArray();
        JsonObject videos = mData.getAsJsonObject("youtubeVideos");
        // This stub ignores the part parameter and gives every item its snippet. The YouTube Data
        // API requires part and returns only the parts it names. Ids not in youtubeVideos are left
        // out of items, as the real call leaves out unknown ids.
        for (String id : required(params, "id").split(",")) {
            if (videos.has(id)) {
                JsonObject item = new JsonObject();
                item.addProperty("kind", "youtube#video");
                item.addProperty("id", id);
                item.add("snippet", videos.get(id));
                items.add(item);
            }
        }
        // The list response holds only kind and items. The YouTube Data API's videos list response
        // also carries etag and pageInfo.
        JsonObject answer = new JsonObject();
        answer.addProperty("kind", "youtube#videoListResponse");
        answer.add("items", items);
        return answer;
    }

    // --- Users ---

    private JsonElement createUser(Map<String, List<String>> params) throws HttpError {
        String nickname = required(params, "nickname");
        String birthday = required(params, "birthday");
        if (findUser(nickname, birthday) != null) throw error(400, "このニックネームと誕生日はすでに登録されています");
        ShopUser user = new ShopUser();
        user.userId = mNextUserId++;
        user.nickname = nickname;
        user.birthday = birthday;
        user.authToken = UUID.randomUUID().toString().replace("-", "");
        user.sex = intParam(params, "sex");
        user.age = intParam(params, "age");
        user.lastUpdate = now(STAMP_FORMAT);
        mUsers.put(user.userId, user);
        JsonObject welcome = copy(mData.get("welcomeNotice")).getAsJsonObject();
        welcome.addProperty("individualId", String.valueOf(mNextNoticeId++));
        welcome.addProperty("individualNoticeTitle", nickname + "さん、" + welcome.get("individualNoticeTitle").getAsString());
        welcome.addProperty("sendDate", now("yyyy/MM/dd HH:mm"));
        welcome.addProperty("userId", user.userId);
        mNotices.add(welcome);
        return userJson(user, true);
    }

    private JsonElement login(Map<String, List<String>> params) throws HttpError {
        checkAppMeId(params);
        ShopUser user = findUser(required(params, "nickname"), required(params, "birthday"));
        if (user == null) throw error(404, "ニックネームまたは誕生日が違います");
        return userJson(user, true);
    }

    private JsonElement showUser(ShopUser user, int userId) throws HttpError {
        if (!mUsers.containsKey(userId)) throw error(404, "ユーザーが見つかりません");
        if (user.userId != userId) throw error(403, "他のユーザーの情報は表示できません");
        return userJson(user, false);
    }

    private ShopUser findUser(String nickname, String birthday) {
        for (ShopUser user : mUsers.values()) {
            if (user.nickname.equals(nickname) && user.birthday.equals(birthday)) return user;
        }
        return null;
    }

    /** The app's User (and UserLoginResult) keys; the token only to its owner at create / login. */
    private static JsonObject userJson(ShopUser user, boolean withToken) {
        JsonObject json = new JsonObject();
        json.addProperty("userId", user.userId);
        json.addProperty("nickname", user.nickname);
        json.addProperty("birthday", user.birthday);
        if (withToken) json.addProperty("authToken", user.authToken);
        json.addProperty("sex", user.sex);
        json.addProperty("age", user.age);
        return json;
    }

    // --- Points ---

    private JsonElement point(ShopUser user) {
        int total = 0;
        JsonArray histories = new JsonArray();
        for (JsonObject history : user.points) {
            histories.add(history);
            if (history.get("pointUsed").getAsInt() != 1) total += history.get("pointNum").getAsInt();
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("totalPointNum", total);
        answer.addProperty("lastUpdate", user.lastUpdate);
        answer.add("pointHistorys", histories);
        return answer;
    }

    /** Opens one visit grant, unless the visit points of that day (yyyy-MM-dd ...) were given. */
    private JsonElement giveCheck(ShopUser user, String pointGetDatetime) throws HttpError {
        if (day(pointGetDatetime).equals(user.lastVisitDay)) throw error(400, "本日の来店ポイントは獲得済みです");
        user.grantPoints = mData.get("visitPoint").getAsInt();
        user.grantIsVisit = true;
        return new JsonObject();
    }

    private JsonElement give(ShopUser user, String pointGetDatetime) throws HttpError {
        if (user.grantPoints == 0) throw error(400, "ポイントを獲得できる状態ではありません");
        for (int i = 0; i < user.grantPoints; i++) addStamp(user);
        if (user.grantIsVisit) user.lastVisitDay = day(pointGetDatetime);
        user.grantPoints = 0;
        return new JsonObject();
    }

    /** A QR code of the data file opens a grant of its points, once per user. */
    private JsonElement qrGrant(ShopUser user, String code) throws HttpError {
        JsonElement points = mData.getAsJsonObject("qrCodes").get(code);
        if (points == null) throw error(404, "無効なQRコードです");
        if (!user.usedQrCodes.add(code)) throw error(400, "このQRコードはすでに使用済みです");
        user.grantPoints = points.getAsInt();
        user.grantIsVisit = false;
        return null;
    }

    /** Marks the unused stamps of the given dates used, with the shop password. */
    private JsonElement usePoints(ShopUser user, Map<String, List<String>> params) throws HttpError {
        if (intParam(params, "userId") != user.userId) throw error(403, "他のユーザーのポイントは使用できません");
        checkPassword("shopPassword", param(params, "password"));
        List<String> dates = params.getOrDefault("pointDate[]", new ArrayList<>());
        if (dates.isEmpty()) throw error(400, "使用するポイントを選択してください");
        List<JsonObject> chosen = new ArrayList<>();
        for (String date : dates) {
            JsonObject stamp = findStamp(user, date, chosen);
            if (stamp == null) throw error(400, "使用できないポイントが選択されています");
            chosen.add(stamp);
        }
        for (JsonObject stamp : chosen) stamp.addProperty("pointUsed", 1);
        user.lastUpdate = now(STAMP_FORMAT);
        return new JsonObject();
    }

    private JsonElement staffAuth(ShopUser user, String password) throws HttpError {
        checkPassword("staffPassword", password);
        user.staffAuthorized = true;
        return new JsonObject();
    }

    /** After the staff password: adds pointAddCount stamps and deletes the stamps of the given dates. */
    private JsonElement editPoints(ShopUser user, Map<String, List<String>> params) throws HttpError {
        if (!user.staffAuthorized) throw error(403, "スタッフ認証が必要です");
        ShopUser target = mUsers.get(intParam(params, "userId"));
        if (target == null) throw error(404, "ユーザーが見つかりません");
        int addCount = intParam(params, "pointAddCount");
        if (addCount < 0) throw error(400, "追加するポイント数が不正です");
        List<JsonObject> removed = new ArrayList<>();
        for (String date : params.getOrDefault("deletePointDate[]", new ArrayList<>())) {
            JsonObject stamp = null;
            for (JsonObject candidate : target.points) {
                if (candidate.get("pointGetUseDate").getAsString().equals(date) && !removed.contains(candidate)) stamp = candidate;
            }
            if (stamp == null) throw error(400, "削除するポイントが見つかりません");
            removed.add(stamp);
        }
        target.points.removeAll(removed);
        for (int i = 0; i < addCount; i++) addStamp(target);
        target.lastUpdate = now(STAMP_FORMAT);
        user.staffAuthorized = false;
        return new JsonObject();
    }

    private static JsonObject findStamp(ShopUser user, String date, List<JsonObject> excluded) {
        for (JsonObject stamp : user.points) {
            if (stamp.get("pointGetUseDate").getAsString().equals(date)
                    && stamp.get("pointUsed").getAsInt() != 1 && !excluded.contains(stamp)) return stamp;
        }
        return null;
    }

    /** One 1-point stamp dated now, listed first (newest first, as the app expects); the date names
     *  the stamp, so it is kept unique per user. */
    private static void addStamp(ShopUser user) {
        long stamp = Long.parseLong(now(STAMP_FORMAT));
        for (JsonObject history : user.points) {
            stamp = Math.max(stamp, Long.parseLong(history.get("pointGetUseDate").getAsString()) + 1);
        }
        JsonObject history = new JsonObject();
        history.addProperty("pointGetUseDate", String.valueOf(stamp));
        history.addProperty("pointNum", 1);
        history.addProperty("pointUsed", 0);
        user.points.add(0, history);
        user.lastUpdate = now(STAMP_FORMAT);
    }

    // --- Coupons, reservations, device tokens, notices ---

    /** A coupon of /basic in its period, with the shop password, once per user. */
    private JsonElement useCoupon(ShopUser user, int couponId, String password) throws HttpError {
        JsonObject coupon = null;
        for (JsonElement candidate : mData.getAsJsonObject("basic").getAsJsonObject("coupon").getAsJsonArray("data")) {
            if (candidate.getAsJsonObject().get("couponId").getAsInt() == couponId) coupon = candidate.getAsJsonObject();
        }
        if (coupon == null) throw error(404, "クーポンが見つかりません");
        checkPassword("shopPassword", password);
        String today = now("yyyy/MM/dd");
        if (today.compareTo(periodBound(coupon, "couponPeriodStart", "0000/00/00")) < 0
                || today.compareTo(periodBound(coupon, "couponPeriodEnd", "9999/99/99")) > 0) {
            throw error(400, "このクーポンは有効期間外です");
        }
        if (!user.usedCoupons.add(couponId)) throw error(400, "このクーポンはすでに使用済みです");
        return new JsonObject();
    }

    private JsonElement createReservation(Map<String, List<String>> params) throws HttpError {
        checkAppMeId(params);
        String key = required(params, "reserveName") + "|" + required(params, "reserveDate") + "|"
                + required(params, "reserveTime") + "|" + required(params, "contactTel");
        if (intParam(params, "peopleNum") < 1) throw error(400, "人数を入力してください");
        if (!mReservations.add(key)) throw error(400, "同じ内容のご予約をすでに承っています");
        JsonObject answer = new JsonObject();
        answer.addProperty("reserveId", mReservations.size());
        return answer;
    }

    /** A duplicate answers 400 in plain text: the app reads that status (PushModel) only when the body isn't ErrorJson. */
    private JsonElement registerDeviceToken(Map<String, List<String>> params) throws HttpError {
        checkAppMeId(params);
        String token = required(params, "deviceToken");
        if (mDeviceTokens.containsKey(token)) throw new HttpError(400, "deviceToken already registered", true);
        mDeviceTokens.put(token, intParam(params, "userId"));
        return new JsonObject();
    }

    private JsonElement unregisterDeviceToken(Map<String, List<String>> params) throws HttpError {
        checkAppMeId(params);
        if (mDeviceTokens.remove(required(params, "deviceToken")) == null) {
            throw new HttpError(400, "deviceToken not registered", true);
        }
        return new JsonObject();
    }

    /** The data file's notices and the user's own, newest first. */
    private JsonElement noticeList(ShopUser user, int userId) throws HttpError {
        if (user.userId != userId) throw error(403, "他のユーザーのお知らせは表示できません");
        List<JsonObject> notices = new ArrayList<>();
        for (JsonObject notice : mNotices) {
            if (!notice.has("userId") || notice.get("userId").getAsInt() == userId) notices.add(notice);
        }
        notices.sort((a, b) -> b.get("sendDate").getAsString().compareTo(a.get("sendDate").getAsString()));
        JsonArray data = new JsonArray();
        for (JsonObject notice : notices) data.add(notice);
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return answer;
    }

    /** One notice by id, in PushDataIndividual's keys; a user's own notice only to that user. */
    private JsonElement notice(ShopUser user, int individualId) throws HttpError {
        for (JsonObject notice : mNotices) {
            if (notice.get("individualId").getAsInt() == individualId
                    && (!notice.has("userId") || (user != null && notice.get("userId").getAsInt() == user.userId))) {
                JsonObject answer = new JsonObject();
                answer.add("pushId", notice.get("individualId"));
                answer.add("title", notice.get("individualNoticeTitle"));
                answer.add("content", notice.get("individualNoticeContent"));
                answer.add("youtubeId", notice.get("youtubeId"));
                answer.add("sendDate", notice.get("sendDate"));
                answer.add("url", notice.get("individualNoticeImageUrl"));
                return answer;
            }
        }
        throw error(404, "お知らせが見つかりません");
    }

    // --- Helpers ---

    private static ShopUser loggedIn(ShopUser user) throws HttpError {
        if (user == null) throw error(401, "ログインしてください");
        return user;
    }

    private void checkPassword(String key, String password) throws HttpError {
        if (!text(key).equals(password)) throw error(403, "パスワードが違います");
    }

    private void checkAppMeId(Map<String, List<String>> params) throws HttpError {
        if (!text("appMeId").equals(param(params, "appMeId"))) throw error(400, "アプリIDが違います");
    }

    private String text(String key) {
        return mData.get(key).getAsString();
    }

    private static String param(Map<String, List<String>> params, String name) {
        List<String> values = params.get(name);
        return values == null ? null : values.get(0);
    }

    private static String required(Map<String, List<String>> params, String name) throws HttpError {
        String value = param(params, name);
        if (value == null || value.trim().isEmpty()) throw error(400, name + "を入力してください");
        return value;
    }

    private static int intParam(Map<String, List<String>> params, String name) throws HttpError {
        String value = param(params, name);
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw error(400, name + "が数値ではありません");
        }
    }

    /** A period bound (yyyy/MM/dd or yyyy-MM-dd) as yyyy/MM/dd; none is open-ended. */
    private static String periodBound(JsonObject item, String key, String open) {
        JsonElement bound = item.get(key);
        return bound == null || bound.getAsString().isEmpty() ? open : bound.getAsString().replace('-', '/');
    }

    private static String day(String dateTime) throws HttpError {
        if (dateTime.length() < 10) throw error(400, "日時の形式が違います");
        return dateTime.substring(0, 10);
    }

    private static String decode(String raw) {
        try {
            return URLDecoder.decode(raw.replace("+", "%2B"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String now(String format) {
        return new SimpleDateFormat(format, Locale.JAPAN).format(new Date());
    }

    private static JsonElement copy(JsonElement element) {
        return new JsonParser().parse(element.toString());
    }
}
