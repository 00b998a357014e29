/* Stand-in for the cloud platform (the backend that rents out and commands cloud phones): its HTTP API on 127.0.0.1. */
package standin;

import com.beltetec.cloud.BuildConfig;
import com.beltetec.cloud.http.BaseOkHttpClient;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import okhttp3.HttpUrl;
import okhttp3.MultipartReader;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import okio.Okio;

/**
 * The app's API under /app-api on a free port of 127.0.0.1, with its state in memory: one account
 * (PHONE / PASSWORD), its cloud phones, groups, specs with meals and discount tiers, redemption
 * codes, notices, messages and cloud-disk files. Replies are {"code","msg","data"} with code 0 for
 * success and 401 for a missing or unknown token (the Authorization header, as sign-in issued it).
 * Orders are created unpaid and stay so until {@link #markPaid} is called. start() points the
 * app's API base here. The signalling WebSocket, the join token and the phones' screenshots are
 * {@link SignalingStandIn}'s.
 */
public class CloudPlatform extends Dispatcher {
    public static final String PHONE = "13800138000";
    public static final String PASSWORD = "123456";
    public static final String TENANT_ID = "208";
    private static final String API = "/app-api";
    private static final long DAY = 24L * 3600 * 1000;
    private static final Gson GSON = new Gson();
    /** A 1x1 PNG, served as every instance's screen picture. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    private final MockWebServer server = new MockWebServer();
    private final SignalingStandIn signaling = new SignalingStandIn(server);
    private final long now = System.currentTimeMillis();
    private final Map<String, Map<String, Object>> accounts = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> refreshTokens = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> tables = new HashMap<>();
    private int nextId = 100;

    private void seed() {
        accounts.put(PHONE, row("password", PASSWORD, "nickName", "云手机用户", "securityPwd", false));
        table("groups").addAll(Arrays.asList(row("id", "1", "name", "工作"), row("id", "2", "name", "游戏")));
        table("specGroups").addAll(Arrays.asList(row("specName", "标准型"), row("specName", "高配型")));
        table("specs").addAll(Arrays.asList(
                spec(1, "标准型", "V10", 8, 4, 64, "Android 10"),
                spec(2, "标准型", "V11", 8, 6, 128, "Android 11"),
                spec(3, "高配型", "V12", 8, 12, 256, "Android 12")));
        for (Map<String, Object> spec : table("specs")) {
            long specId = (Long) spec.get("id");
            meal(specId, 1, "天卡", 1, 2.9f);
            meal(specId, 2, "月卡", 30, 29.9f);
        }
        instance(1, "工作机", "1", now + 30 * DAY, false);
        instance(1, "", "2", now + 3 * DAY, false);
        instance(2, "", null, now + 60 * DAY, false);
        instance(1, "朋友的手机", null, now + 10 * DAY, true);
        table("mobileCategories").addAll(Arrays.asList(row("id", 1L, "modelName", "Xiaomi 13"),
                row("id", 2L, "modelName", "HUAWEI Mate 60"), row("id", 3L, "modelName", "OPPO Find X6")));
        table("redeemCodes").addAll(Arrays.asList(code("ADD2025", 1, 3, 1), code("RENEW2025", 1, 5, 0), code("USEDUP", 2, 1, 1)));
        table("notices").addAll(Arrays.asList(
                row("id", 1L, "title", "服务升级公告", "content", "<p>平台已完成升级。</p>", "createTime", now - 5 * DAY, "read", true),
                row("id", 2L, "title", "新机型上线", "content", "<p>V12 高配型现已开售。</p>", "createTime", now - DAY, "read", false)));
        table("messages").addAll(Arrays.asList(
                row("id", 1L, "title", "云手机即将到期", "content", "您有 1 台云手机将在 3 天后到期。", "createTime", now - 2 * DAY, "read", false),
                row("id", 2L, "title", "兑换成功", "content", "兑换码已使用。", "createTime", now - 3 * DAY, "read", false)));
        table("cloudFiles").addAll(Arrays.asList(
                row("id", 1L, "name", "微信.apk", "size", 200L * 1024 * 1024, "fileCategory", 2, "createTime", now - 2 * DAY),
                row("id", 2L, "name", "抖音.apk", "size", 300L * 1024 * 1024, "fileCategory", 2, "createTime", now - DAY)));
    }

    /** Starts on a free port of 127.0.0.1 and points the app's API base here. */
    public CloudPlatform start() throws IOException {
        server.setDispatcher(this);
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        seed();
        BaseOkHttpClient.setBaseUrl(url());
        return this;
    }

    /** The API base, http://127.0.0.1:port/app-api. */
    public String url() {
        return address(API);
    }

    private String address(String path) {
        return "http://127.0.0.1:" + server.getPort() + path;
    }

    /** The signalling side: the instances' stand-in phones. */
    public SignalingStandIn signaling() {
        return signaling;
    }

    /** How many requests have reached the platform. */
    public int requestCount() {
        return server.getRequestCount();
    }

    public void stop() throws IOException {
        server.shutdown();
    }

    /** Signs the seeded account in, as the sign-in endpoint does, and returns its access token. */
    public synchronized String signIn() {
        return (String) issueTokens(PHONE).get("accessToken");
    }

    /** The rows of one part of the state: instances, groups, orders, operations, faultReports, ... */
    public synchronized List<Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    public synchronized Map<String, Object> instance(String instanceCode) {
        return find("instances", "instanceCode", instanceCode);
    }

    /** What the pay channel would report: the order is paid and its phones are added or renewed. */
    public synchronized void markPaid(int orderId) {
        Map<String, Object> order = find("orders", "id", orderId);
        order.put("status", 10);
        long duration = (Integer) order.get("duration") * 60_000L;
        if ((Integer) order.get("activationType") == 1) {
            for (int i = 0; i < (Integer) order.get("num"); i++) {
                instance((Long) order.get("specId"), "", null, now + duration, false);
            }
        } else {
            for (String code : ((String) order.get("instanceCodes")).split(",")) {
                instance(code).compute("expireTime", (k, v) -> (Long) v + duration);
            }
        }
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        MockResponse signalling = signaling.dispatch(request);
        if (signalling != null) {
            return signalling;
        }
        String path = request.getRequestUrl().encodedPath();
        if (path.startsWith("/screenshot/")) {
            return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(PNG));
        }
        if (!path.startsWith(API)) {
            return new MockResponse().setResponseCode(404);
        }
        path = path.substring(API.length());
        Params params = new Params(request);
        if (path.equals("/system/auth/login")) {
            Map<String, Object> account = accounts.get(params.str("mobile"));
            return account != null && account.get("password").equals(params.str("password"))
                    ? ok(issueTokens(params.str("mobile"))) : fail(1002, "账号或密码错误");
        }
        if (path.equals("/platform/agreement")) {
            return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                    .setBody("<html><body><h3>云手机服务协议</h3><p>" + params.str("agreementType") + "</p></body></html>");
        }
        if (path.equals("/platform/get-android-version")) {
            // The app's own version, unless a newer one was published in "versions".
            List<Map<String, Object>> versions = table("versions");
            return ok(!versions.isEmpty() ? versions.get(versions.size() - 1)
                    : row("versionCode", 14, "versionName", "1.0.0.14", "updateContent", "", "downloadUrl", "", "force", false));
        }
        String token = request.getHeader("Authorization");
        String phone = token == null ? null : tokens.get(token.replaceFirst("^Bearer ", ""));
        if (phone == null) {
            return fail(401, "账号未登录");
        }
        Map<String, Object> account = accounts.get(phone);
        switch (path) {
            case "/system/auth/refresh-token": {
                String refreshPhone = refreshTokens.remove(params.str("refreshToken"));
                if (refreshPhone == null) {
                    return fail(1001, "刷新令牌无效");
                }
                return ok(issueTokens(refreshPhone));
            }
            case "/system/auth/logout":
                tokens.remove(token);
                return ok(true);
            case "/system/auth/handlePwd":
                if (!account.get("password").equals(params.str("password"))) {
                    return fail(1003, "原密码错误");
                }
                if (!Objects.equals(params.str("newpassword"), params.str("confirmpassword"))) {
                    return fail(1003, "两次输入的密码不一致");
                }
                account.put("password", params.str("newpassword"));
                return ok(true);
            case "/system/auth/get-security-pwd":
                return ok(account.get("securityPwd"));
            case "/system/auth/unregister":
                if (!phone.equals(params.str("mobile"))) {
                    return fail(1004, "手机号不正确");
                }
                accounts.remove(phone);
                tokens.values().removeIf(phone::equals);
                return ok(true);
            case "/user/instance/page":
                return ok(page(instancePage(params), params));
            case "/user/instance/renew-page":
                return ok(page(table("instances").stream()
                        .filter(i -> Objects.equals(i.get("specId"), params.num("specId")))
                        .filter(i -> !params.bool("renewable") || !(Boolean) i.get("beAccreditStatus"))
                        .collect(Collectors.toList()), params));
            case "/user/instance/get-screenshot-url":
                return ok(row("successList", pictures(params.list("instanceCodes"))));
            case "/caCloud/thumbnail/region": {
                List<String> codes = new ArrayList<>();
                params.json.getAsJsonArray("instanceRegions").forEach(r -> codes.add(r.getAsJsonObject().get("instanceCode").getAsString()));
                return ok(pictures(codes));
            }
            case "/user/instance/changeInstanceName": {
                List<Map<String, Object>> named = table("instances").stream()
                        .filter(i -> params.list("ids").contains(String.valueOf(i.get("id")))).collect(Collectors.toList());
                named.forEach(i -> i.put("userInstanceName", params.str("userInstanceName")));
                return named.isEmpty() ? fail(1005, "云手机不存在") : ok(true);
            }
            case "/user/instance/reboot":
                return operate("reboot", params.list("padCodes"), null);
            case "/user/instance/resetInstance":
                return operate("reset", params.list("padCodes"), null);
            case "/user/instance/get-mobile-category":
                return ok(table("mobileCategories"));
            case "/user/instance/renew": {
                Map<String, Object> category = find("mobileCategories", "id", params.num("mobileCategory"));
                return category == null ? fail(1006, "机型不存在") : operate("renew", params.list("instanceCodes"), (String) category.get("modelName"));
            }
            case "/saas/fault-report/create":
                table("faultReports").add(row("faultReportType", params.str("faultReportType"), "instanceCode", params.str("instanceCode"),
                        "faultDesc", params.str("faultDesc"), "terminal", params.str("terminal")));
                return ok(true);
            case "/user/instance/accredit":
            case "/user/instance/transfer": {
                List<String> codes = params.list("instanceCodes");
                if (codes.isEmpty() || codes.stream().anyMatch(c -> instance(c) == null)) {
                    return fail(1005, "云手机不存在");
                }
                if (phone.equals(params.str("mobile"))) {
                    return fail(1015, "不能授权或转移给自己");
                }
                for (String code : codes) {
                    Map<String, Object> instance = instance(code);
                    Map<String, Object> record = row("instanceCode", code, "relocatePhone", params.str("mobile"),
                            "createTime", System.currentTimeMillis(), "expireTime", instance.get("expireTime"));
                    if (path.endsWith("/transfer")) {
                        table("instances").remove(instance);
                        table("transfers").add(record);
                    } else {
                        instance.put("accreditStatus", true);
                        ((List<Object>) instance.get("accreditBindDOList")).add(record);
                    }
                }
                return ok(true);
            }
            case "/user/instance/transfer-record":
                return ok(newestFirst("transfers"));
            case "/user/instance/cancel-accredit": {
                Map<String, Object> instance = instance(params.str("instanceCode"));
                if (instance == null) {
                    return fail(1005, "云手机不存在");
                }
                // The one it was authorized to loses it; the owner keeps it, unauthorized.
                if ((Boolean) instance.get("beAccreditStatus")) {
                    table("instances").remove(instance);
                } else {
                    instance.put("accreditStatus", false);
                    ((List<?>) instance.get("accreditBindDOList")).clear();
                }
                return ok(true);
            }
            case "/user/instance/join-room":
                return instance(params.str("instanceCode")) == null ? fail(1005, "云手机不存在")
                        : ok(row("joinRoom", row("base64Str", signaling.joinToken(params.str("instanceCode")))));
            case "/user/group/list":
                return ok(groups(params.str("name")));
            case "/user/group/create":
                table("groups").add(row("id", String.valueOf(nextId++), "name", params.str("name")));
                return ok(true);
            case "/user/group/add-instance": {
                String groupId = params.str("groupId");
                if (groupId != null && find("groups", "id", groupId) == null) {
                    return fail(1011, "分组不存在");
                }
                List<String> ids = params.list("instanceIds");
                table("instances").stream().filter(i -> ids.contains(String.valueOf(i.get("id")))).forEach(i -> i.put("groupId", groupId));
                return ok(true);
            }
            case "/user/phone-spec/group-list":
                return ok(table("specGroups"));
            case "/user/phone-spec/list":
                return ok(table("specs").stream().filter(s -> s.get("group").equals(params.str("specName"))).collect(Collectors.toList()));
            case "/user/phone-meal-spec/list":
                return ok(table("meals").stream().filter(m -> m.get("specId").equals(params.num("specId"))).collect(Collectors.toList()));
            case "/user/phone-discount-step/list-by-meal-spec-id":
                return ok(table("tiers").stream().filter(t -> t.get("mealSpecId").equals(params.num("mealSpecId"))).collect(Collectors.toList()));
            case "/user/pay-order/create":
                return createOrder(params);
            case "/user/pay-order/page":
                return ok(page(newestFirst("orders"), params));
            case "/user/pay-order/submit":
                return submitOrder(params);
            case "/user/redeem-code/get-by-code": {
                Map<String, Object> code = find("redeemCodes", "redeemCode", params.str("code"));
                return code == null ? fail(1008, "兑换码不存在") : ok(code);
            }
            case "/user/redeem-code/redeem":
                return redeem(params);
            case "/user/cloud-disk/total-size":
                return ok(table("cloudFiles").stream().mapToLong(f -> (Long) f.get("size")).sum());
            case "/user/cloud-disk/page": {
                List<Map<String, Object>> files = table("cloudFiles").stream()
                        .filter(f -> params.str("fileCategory") == null || f.get("fileCategory").toString().equals(params.str("fileCategory")))
                        .filter(f -> params.str("name") == null || ((String) f.get("name")).contains(params.str("name")))
                        .collect(Collectors.toList());
                if (params.bool("newestFirst")) {
                    files.sort(Comparator.comparing(f -> -(Long) f.get("createTime")));
                }
                return ok(page(files, params));
            }
            case "/user/cloud-disk/delete":
                return table("cloudFiles").remove(find("cloudFiles", "id", params.num("id"))) ? ok(true) : fail(1010, "文件不存在");
            case "/user/app/upload-install": {
                Matcher name = Pattern.compile("filename=\"([^\"]+)\"").matcher(params.body);
                String fileName = name.find() ? name.group(1) : "app.apk";
                Matcher codes = Pattern.compile("name=\"codes\"\r\n(?:[^\r\n]+\r\n)*\r\n([^\r\n]*)").matcher(params.body);
                table("cloudFiles").add(row("id", (long) nextId++, "name", fileName, "size", fileSize(request),
                        "fileCategory", 2, "createTime", System.currentTimeMillis(), "installCodes", codes.find() ? codes.group(1) : ""));
                return ok(row("appName", fileName.replaceFirst("\\.apk$", "")));
            }
            case "/user/notice/unread-count": {
                long notices = table("notices").stream().filter(n -> !(Boolean) n.get("read")).count();
                long messages = table("messages").stream().filter(n -> !(Boolean) n.get("read")).count();
                return ok(row("totalCount", notices + messages, "noticeCount", notices, "notifyCount", messages));
            }
            case "/user/notify-message/unread-list":
                return ok(newestFirst("messages").stream().filter(m -> !(Boolean) m.get("read")).collect(Collectors.toList()));
            case "/user/notify-message/update-all-read":
                table("messages").forEach(m -> m.put("read", true));
                return ok(true);
            case "/user/notify-message/list":
                return ok(newestFirst("messages"));
            case "/user/notice/list":
                return ok(newestFirst("notices"));
            case "/user/notice/last":
                return ok(newestFirst("notices").stream().filter(n -> params.bool("includeRead") || !(Boolean) n.get("read")).findFirst().orElse(null));
            case "/user/notice/get":
                return ok(find("notices", "id", params.num("id")));
            case "/user/notice/update-read": {
                Map<String, Object> notice = find("notices", "id", params.num("id"));
                if (notice == null) {
                    return fail(1012, "公告不存在");
                }
                notice.put("read", true);
                return ok(true);
            }
            case "/platform/get-ip-isp":
                return ok(1);
            default:
                return new MockResponse().setResponseCode(404);
        }
    }

    /** The instance page's filters: code, name, groups (or no group with needGroup), and whose it is. */
    private List<Map<String, Object>> instancePage(Params params) {
        List<String> groupIds = params.list("groupIds");
        List<String> outside = params.list("outsideGroupIds");
        return table("instances").stream()
                .filter(i -> params.str("instanceCode") == null || ((String) i.get("instanceCode")).contains(params.str("instanceCode")))
                .filter(i -> params.str("userInstanceName") == null || ((String) i.get("userInstanceName")).contains(params.str("userInstanceName")))
                .filter(i -> !groupIds.isEmpty() ? groupIds.contains(i.get("groupId"))
                        : !params.bool("needGroup") || i.get("groupId") == null)
                .filter(i -> !outside.contains(i.get("groupId")))
                .filter(i -> !params.bool("unBeAuthorized") || !(Boolean) i.get("beAccreditStatus"))
                .filter(i -> !params.bool("beAuthorized") || (Boolean) i.get("beAccreditStatus"))
                .collect(Collectors.toList());
    }

    private List<Map<String, Object>> groups(String name) {
        List<Map<String, Object>> groups = new ArrayList<>();
        groups.add(row("name", "默认分组", "instanceCount", count(null)));
        for (Map<String, Object> g : table("groups")) {
            groups.add(row("id", g.get("id"), "name", g.get("name"), "instanceCount", count((String) g.get("id"))));
        }
        groups.removeIf(g -> name != null && !name.isEmpty() && !((String) g.get("name")).contains(name));
        return groups;
    }

    private long count(String groupId) {
        return table("instances").stream().filter(i -> Objects.equals(i.get("groupId"), groupId)).count();
    }

    private MockResponse operate(String operation, List<String> codes, String modelName) {
        if (codes.isEmpty() || codes.stream().anyMatch(c -> instance(c) == null)) {
            return fail(1005, "云手机不存在");
        }
        for (String code : codes) {
            table("operations").add(row("operation", operation, "instanceCode", code));
            if (modelName != null) {
                instance(code).put("modelName", modelName);
            }
        }
        return ok(true);
    }

    private List<Map<String, Object>> pictures(List<String> codes) {
        return codes.stream().filter(c -> instance(c) != null)
                .map(c -> row("instanceCode", c, "url", address("/screenshot/" + c + ".png")))
                .collect(Collectors.toList());
    }

    private MockResponse createOrder(Params params) {
        Map<String, Object> spec = find("specs", "id", params.num("specId"));
        Map<String, Object> meal = find("meals", "id", params.num("mealSpecId"));
        if (spec == null || meal == null || !meal.get("specId").equals(spec.get("id"))) {
            return fail(1013, "套餐不存在");
        }
        int activationType = params.num("activationType").intValue();
        if (activationType == 2 && (params.str("instanceCodes") == null || params.list("instanceCodes").stream().anyMatch(c -> instance(c) == null))) {
            return fail(1005, "云手机不存在");
        }
        // The price is the platform's: the meal's discount tier for the quantity (the meal price outside the tiers), times the quantity.
        int num = params.num("num").intValue();
        Map<String, Object> tier = table("tiers").stream().filter(t -> t.get("mealSpecId").equals(meal.get("id"))
                && (Integer) t.get("startNum") <= num && num <= (Integer) t.get("endNum")).findFirst().orElse(null);
        float price = (Float) (tier != null ? tier : meal).get("price") * num;
        int id = nextId++;
        table("orders").add(row("id", id, "activationType", activationType, "specId", spec.get("id"), "specName", spec.get("specName"),
                "systemVersion", spec.get("systemVersion"), "mealId", meal.get("mealId"), "mealSpecId", meal.get("id"),
                "discountStepId", tier != null ? tier.get("id") : null, "duration", (Integer) meal.get("days") * 24 * 60,
                "num", num, "price", price, "instanceCodes", params.str("instanceCodes"),
                "createTime", System.currentTimeMillis(), "status", 0));
        return ok(id);
    }

    /** The size of the uploaded file: the multipart part that has a file name. */
    private static long fileSize(RecordedRequest request) {
        String boundary = request.getHeader("Content-Type").replaceFirst(".*boundary=", "");
        try (MultipartReader parts = new MultipartReader(request.getBody().clone(), boundary)) {
            for (MultipartReader.Part part; (part = parts.nextPart()) != null; ) {
                if (String.valueOf(part.headers().get("Content-Disposition")).contains("filename=")) {
                    return part.body().readAll(Okio.blackhole());
                }
            }
            return 0;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private MockResponse submitOrder(Params params) {
        Map<String, Object> order = find("orders", "id", params.num("id").intValue());
        if (order == null || (Integer) order.get("status") != 0) {
            return fail(1014, "订单不存在或已支付");
        }
        String nonce = UUID.randomUUID().toString().replace("-", "");
        if ("wx".equals(params.str("channelCode"))) {
            return ok(row("displayContent", GSON.toJson(row("appid", BuildConfig.WX_APP_ID, "partnerId", "1900000109", "prepayId", "wx" + order.get("id"),
                    "packageValue", "Sign=WXPay", "noncestr", nonce, "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", nonce))));
        }
        if ("alipay".equals(params.str("channelCode"))) {
            return ok(row("displayContent", "app_id=standin&biz_content={\"out_trade_no\":\"" + order.get("id") + "\"}&sign=" + nonce));
        }
        return fail(1007, "不支持的支付方式");
    }

    private MockResponse redeem(Params params) {
        Map<String, Object> code = find("redeemCodes", "redeemCode", params.str("redeemCode"));
        if (code == null) {
            return fail(1008, "兑换码不存在");
        }
        int num = params.num("num").intValue();
        if (num <= 0 || (Integer) code.get("alreadyNum") + num > (Integer) code.get("num")) {
            return fail(1009, "兑换码可用次数不足");
        }
        long specId = (Long) code.get("specId");
        if (params.num("type") == 1) {
            for (int i = 0; i < num; i++) {
                instance(specId, "", null, now + 30 * DAY, false);
            }
        } else {
            Map<String, Object> instance = find("instances", "id", params.num("instanceId").intValue());
            if (instance == null || !instance.get("specId").equals(specId)) {
                return fail(1005, "云手机不存在或规格不符");
            }
            instance.compute("expireTime", (k, v) -> (Long) v + num * 30 * DAY);
        }
        code.compute("alreadyNum", (k, v) -> (Integer) v + num);
        return ok(true);
    }

    private Map<String, Object> issueTokens(String phone) {
        String access = "tk-" + UUID.randomUUID();
        String refresh = "rf-" + UUID.randomUUID();
        tokens.put(access, phone);
        refreshTokens.put(refresh, phone);
        Map<String, Object> account = accounts.get(phone);
        return row("accessToken", access, "refreshToken", refresh, "tenantId", TENANT_ID, "mobile", phone,
                "nickName", account.get("nickName"), "avatar", "");
    }

    private Map<String, Object> spec(long id, String group, String name, int cpu, int memory, int storage, String system) {
        return row("id", id, "group", group, "specName", name, "copywriter", name + " " + system, "cpuCore", cpu, "memory", memory,
                "storage", storage, "systemVersion", system, "cardUrl", "", "backgroundUrl", "", "specIcon", "");
    }

    /** A meal of a spec (id specId * 10 + n) with two tiers: 1-9 at the meal price, 10-50 at 10% off. */
    private void meal(long specId, int n, String name, int days, float price) {
        long id = specId * 10 + n;
        table("meals").add(row("id", id, "specId", specId, "mealId", (long) n, "mealName", name, "days", days, "price", price, "linePrice", price * 1.2f));
        table("tiers").add(row("id", id * 10 + 1, "mealSpecId", id, "name", "原价", "startNum", 1, "endNum", 9, "price", price));
        table("tiers").add(row("id", id * 10 + 2, "mealSpecId", id, "name", "9折", "startNum", 10, "endNum", 50, "price", Math.round(price * 90) / 100f));
    }

    private void instance(long specId, String name, String groupId, long expireTime, boolean beAccredit) {
        int id = table("instances").size() + 1;
        String code = String.format("AC-SH-%04d", id);
        table("instances").add(row("id", id, "instanceCode", code, "userInstanceName", name, "specId", specId,
                "specIcon", "", "screenshortUrl", address("/screenshot/" + code + ".png"), "controlStatus", "online",
                "usableStatus", 1, "maintStatus", 0, "validStatus", 0, "accreditStatus", false, "beAccreditStatus", beAccredit,
                "expireTime", expireTime, "retentionTime", expireTime + 7 * DAY, "accreditBindDOList", new ArrayList<>(), "groupId", groupId));
    }

    private Map<String, Object> code(String code, long specId, int num, int alreadyNum) {
        Map<String, Object> spec = find("specs", "id", specId);
        return row("redeemCode", code, "specId", specId, "specName", spec.get("specName"), "cpuCore", spec.get("cpuCore"),
                "memory", spec.get("memory"), "storage", spec.get("storage"), "systemVersion", spec.get("systemVersion"),
                "num", num, "alreadyNum", alreadyNum);
    }

    private List<Map<String, Object>> newestFirst(String table) {
        return table(table).stream().sorted(Comparator.comparing(r -> -(Long) r.get("createTime"))).collect(Collectors.toList());
    }

    /** The row whose key equals value (numbers compared by value). */
    private Map<String, Object> find(String table, String key, Object value) {
        return table(table).stream().filter(r -> value != null && r.get(key) != null
                && String.valueOf(r.get(key)).equals(String.valueOf(value))).findFirst().orElse(null);
    }

    private static Map<String, Object> page(List<Map<String, Object>> rows, Params params) {
        int pageNo = params.num("pageNo") == null ? 1 : params.num("pageNo").intValue();
        int pageSize = params.num("pageSize") == null ? 10 : params.num("pageSize").intValue();
        int from = Math.min(rows.size(), (pageNo - 1) * pageSize);
        return row("list", rows.subList(from, Math.min(rows.size(), from + pageSize)), "total", (long) rows.size());
    }

    private static Map<String, Object> row(Object... keyValues) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            row.put((String) keyValues[i], keyValues[i + 1]);
        }
        return row;
    }

    private static MockResponse ok(Object data) {
        return reply(0, "", data);
    }

    private static MockResponse fail(int code, String msg) {
        return reply(code, msg, null);
    }

    private static MockResponse reply(int code, String msg, Object data) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(GSON.toJson(row("code", code, "msg", msg, "data", data)));
    }

    /** A request's parameters, from its query, its form body or its JSON body. */
    private static class Params {
        final String body;
        final JsonObject json;
        final Map<String, String> form = new HashMap<>();

        Params(RecordedRequest request) {
            HttpUrl url = request.getRequestUrl();
            for (String name : url.queryParameterNames()) {
                form.put(name, url.queryParameter(name));
            }
            body = request.getBody().clone().readUtf8();
            String type = String.valueOf(request.getHeader("Content-Type"));
            json = type.startsWith("application/json") ? JsonParser.parseString(body).getAsJsonObject() : null;
            if (type.startsWith("application/x-www-form-urlencoded")) {
                for (String pair : body.split("&")) {
                    String[] kv = pair.split("=", 2);
                    form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
                }
            }
        }

        String str(String name) {
            if (json != null && json.has(name) && !json.get(name).isJsonNull()) {
                return json.get(name).getAsString();
            }
            return form.get(name);
        }

        Long num(String name) {
            String value = str(name);
            return value == null || value.isEmpty() ? null : Long.valueOf(value);
        }

        boolean bool(String name) {
            return "true".equals(str(name));
        }

        /** A JSON array, or a comma-joined text. */
        List<String> list(String name) {
            List<String> values = new ArrayList<>();
            JsonElement element = json == null ? null : json.get(name);
            if (element != null && element.isJsonArray()) {
                ((JsonArray) element).forEach(e -> values.add(e.getAsString()));
            } else if (str(name) != null && !str(name).isEmpty()) {
                values.addAll(Arrays.asList(str(name).split(",")));
            }
            return values;
        }
    }
}
