package com.valsato.health.server;

/*
 * Stand-in for the app's backend (which can't be had): a small working server on 127.0.0.1 built
 * on the JDK's HttpServer and Gson, keeping its state in memory while it runs. It serves every
 * call of http.Api (paths relative to baseUrl(), the JSON the beans read), the Fitbit weight and
 * fat log calls under "fitbit/" with their own bearer tokens, the object store that
 * utils.UploadImg puts avatars into through BosClient (PUT and GET /v1/{bucket}/{key}), and an
 * operator's side under "operator/" (service replies, password-reset flags).
 * Verification codes are "mailed" by printing them to standard output.
 * Start: java ... com.valsato.health.server.StandInServer [port [storePort]] (default 8089 8090).
 */

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

public class StandInServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final double LB_PER_KG = 2.2046226;
    private static final double LB_PER_ST = 14;
    private static final long CODE_MILLIS = 10 * 60 * 1000L;
    private static final String ARTICLES = "articles.json";
    private static final List<String> WEIGHT_UNITS = Arrays.asList("kg", "lb", "st:lb");
    private static final List<String> HEIGHT_UNITS = Arrays.asList("cm", "ft");
    /**
     * Reading fields holding masses as texts in the reading's weightunit ("S:L" for st:lb).
     */
    private static final Set<String> MASSES = new HashSet<>(Arrays.asList("weight", "muscle_mass", "bone_mass", "ffm", "ibw"));
    private static final Pattern FITBIT_LOG = Pattern.compile("1/user/([^/]+)/body/log/(weight|fat)(?:/date/([0-9-]+))?\\.json");

    private final int port;
    private final int storePort;
    private HttpServer server;
    private HttpServer storeServer;
    private ExecutorService executor;
    private final SecureRandom random = new SecureRandom();

    private int nextId = 1001;
    private int nextRecordId = 1;
    private int nextMessageId = 1;
    private int nextOrderNumber = 1;
    private long nextFitbitLogId = 1;
    private final Map<Integer, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<Integer, Member> members = new LinkedHashMap<>();
    private final List<Reading> readings = new ArrayList<>();
    private final Map<String, Code> codes = new HashMap<>();
    private final Map<String, Long> verified = new HashMap<>();
    private final List<Article> articles;
    private final Map<Integer, Set<Integer>> likes = new HashMap<>();
    private final List<Message> messages = new ArrayList<>();
    private final Map<String, Integer> orders = new LinkedHashMap<>();
    private String appVersion = "1.0.0";
    private final String vipPrice = "9.99 USD / year";
    private final Map<String, String> fitbitTokens = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> fitbitLogs = new HashMap<>();
    private final Map<String, StoredObject> objects = new HashMap<>();

    /**
     * A server on port (0 picks a free one) that also holds the image store.
     */
    public StandInServer(int port) {
        this(port, -1);
    }

    /**
     * A server on port with the image store also answering on storePort (-1: only on port).
     */
    public StandInServer(int port, int storePort) {
        this.port = port;
        this.storePort = storePort;
        this.articles = loadArticles();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        int storePort = args.length > 1 ? Integer.parseInt(args[1]) : 8090;
        StandInServer standIn = new StandInServer(port, storePort);
        standIn.start();
        Runtime.getRuntime().addShutdownHook(new Thread(standIn::stop));
        System.out.println("Stand-in server at " + standIn.baseUrl() + " (image store at " + standIn.storeUrl() + ")");
    }

    public synchronized void start() {
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stand-in-server");
            thread.setDaemon(true);
            return thread;
        });
        try {
            server = open(port);
            if (storePort >= 0) {
                storeServer = open(storePort);
            }
        } catch (IOException e) {
            stop();
            throw new UncheckedIOException(e);
        }
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        if (storeServer != null) {
            storeServer.stop(0);
            storeServer = null;
        }
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    /**
     * The app server's base address, e.g. "http://127.0.0.1:8089/" (for "valsato.api.base"; the
     * Fitbit calls are under baseUrl() + "fitbit/").
     */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * The image store's endpoint, e.g. "http://127.0.0.1:8090" (for "valsato.bos.endpoint").
     */
    public String storeUrl() {
        HttpServer store = storeServer != null ? storeServer : server;
        return "http://127.0.0.1:" + store.getAddress().getPort();
    }

    /**
     * The code last mailed to email, or null.
     */
    public synchronized String lastCode(String email) {
        Code code = codes.get(normalEmail(email));
        return code == null ? null : code.code;
    }

    /**
     * A new Fitbit access token for the Fitbit user userId, as the authorization page hands out.
     */
    public synchronized String issueFitbitToken(String userId) {
        String token = randomHex(20);
        fitbitTokens.put(token, userId);
        return token;
    }

    public synchronized void setAppVersion(String version) {
        appVersion = version;
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private HttpServer open(int listenPort) throws IOException {
        HttpServer httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), listenPort), 0);
        httpServer.createContext("/", this::handle);
        httpServer.setExecutor(executor);
        httpServer.start();
        return httpServer;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Answer answer;
        try {
            Call call = new Call(exchange);
            synchronized (this) {
                answer = route(call);
            }
        } catch (Exception e) {
            e.printStackTrace();
            answer = json(500, envelope(false, "Server error: " + e, 500, null));
        }
        try {
            answer.headers.forEach((name, value) -> exchange.getResponseHeaders().add(name, value));
            if (answer.contentType != null) {
                exchange.getResponseHeaders().add("Content-Type", answer.contentType);
            }
            exchange.sendResponseHeaders(answer.status, answer.body.length == 0 ? -1 : answer.body.length);
            if (answer.body.length > 0) {
                exchange.getResponseBody().write(answer.body);
            }
        } finally {
            exchange.close();
        }
    }

    private Answer route(Call call) {
        String path = call.path;
        if (path.startsWith("v1/")) {
            return store(call, path.substring(3));
        }
        if (path.startsWith("fitbit/")) {
            return fitbit(call, path.substring(7));
        }
        if (path.startsWith("operator/")) {
            return operator(call, path.substring(9));
        }
        if (path.startsWith("tweet/image/") && call.method.equals("GET")) {
            return articleImage(path.substring(12));
        }
        if (path.equals("privacy") && call.method.equals("GET")) {
            return new Answer(200, "text/html; charset=utf-8", resource("privacy.html"));
        }
        switch (call.method + " " + path) {
            case "POST user/login":
                return login(call);
            case "POST user/register":
                return register(call);
            case "POST user/code":
                return getCode(call);
            case "POST user/checkCode":
                return checkCode(call);
            case "POST user/forget":
                return forget(call);
            case "POST user/thirdLogin":
                return thirdLogin(call);
            case "POST user/bindThird":
                return bindThird(call);
            default:
                break;
        }
        Integer accountId = call.header("token") == null ? null : tokens.get(call.header("token"));
        if (accountId == null || !accounts.containsKey(accountId)) {
            return json(401, envelope(false, "The account has been offline. Please login again", 401, null));
        }
        Account account = accounts.get(accountId);
        switch (call.method + " " + path) {
            case "POST user/modifyPass":
                return modifyPass(call, account);
            case "GET user/info":
                return ok(userInfo(account), "success");
            case "POST user/supplement":
                return supplement(call, account);
            case "POST user/unit":
                return unit(call, account);
            case "GET member/list":
                return ok(members.values().stream().filter(m -> m.accountId == account.u_id)
                        .map(m -> memberInfo(m, account)).collect(Collectors.toList()), "success");
            case "POST member/add":
                return addMember(call, account);
            case "POST member/update":
                return updateMember(call, account);
            case "POST member/delete":
                return deleteMember(call, account);
            case "POST device/bind":
                return bindDevice(call, account);
            case "POST measure/add":
                return addReading(call, account);
            case "GET measure/list":
                return listReadings(call, account);
            case "POST measure/delete":
                return deleteReadings(account, call.get("recordid"));
            case "POST measure/batchDelete":
                return deleteReadings(account, call.get("ids"));
            case "GET measure/record":
                return record(call, account);
            case "GET measure/trend":
                return trend(call, account);
            case "GET measure/report":
                return report(call, account);
            case "GET tweet/list":
                return listArticles(call);
            case "GET tweet/status":
                return likeStatus(call, account);
            case "POST tweet/like":
                return like(call, account);
            case "GET tweet/likeCount":
                return likeCount(call);
            case "GET msg/history":
                return messageHistory(call, account);
            case "GET msg/new":
                return newMessages(call, account);
            case "POST msg/send":
                return sendMessage(call, account);
            case "GET msg/unread":
                return ok((int) messages.stream().filter(m -> m.accountId == account.u_id && m.type == 0 && !m.read).count(), "success");
            case "GET app/version":
                return ok(mapOf("version", appVersion), "success");
            case "GET vip/info":
                return vipInfo(account);
            case "POST vip/upgrade":
                return upgradeVip(call, account);
            case "POST vip/confirm":
                return confirmUpgrade(call, account);
            default:
                return json(404, envelope(false, "No such call: " + call.method + " /" + path, 404, null));
        }
    }

    // ---------------------------------------------------------------- accounts

    private Answer login(Call call) {
        Account account = findByEmail(call.get("email"));
        if (account == null || !account.password.equals(call.get("password"))) {
            return refuse("Wrong email or password");
        }
        if (account.mustReset) {
            return refuse("Please reset the password");
        }
        return ok(session(account), "Login successful");
    }

    private Answer register(Call call) {
        String email = normalEmail(call.get("email"));
        String password = call.get("u_pwd");
        String facebookId = facebookId(call.get("facebookid"));
        if (!email.contains("@")) {
            return refuse("Please enter a valid email");
        }
        if (password == null || password.length() < 6) {
            return refuse("The password needs at least 6 characters");
        }
        if (findByEmail(email) != null) {
            return refuse("This email is already registered");
        }
        if (facebookId != null && findByFacebook(facebookId) != null) {
            return refuse("This Facebook account is already bound to another account");
        }
        Account account = new Account();
        account.u_id = nextId++;
        account.email = email;
        account.password = password;
        account.facebookid = facebookId;
        accounts.put(account.u_id, account);
        return ok(null, "Registration successful");
    }

    private Answer getCode(Call call) {
        String email = normalEmail(call.get("email"));
        if (findByEmail(email) == null) {
            return refuse("This email is not registered");
        }
        Code code = new Code();
        code.code = String.valueOf(100000 + random.nextInt(900000));
        code.expires = System.currentTimeMillis() + CODE_MILLIS;
        codes.put(email, code);
        System.out.println("[stand-in mail] To: " + email + " - Your verification code is " + code.code
                + " (valid for 10 minutes)");
        return ok(null, "The verification code has been sent to your email");
    }

    private Answer checkCode(Call call) {
        String email = normalEmail(call.get("email"));
        Code code = codes.get(email);
        if (code == null || !code.code.equals(call.get("code"))) {
            return refuse("Wrong verification code");
        }
        codes.remove(email);
        if (code.expires < System.currentTimeMillis()) {
            return refuse("The verification code has expired");
        }
        verified.put(email, System.currentTimeMillis() + CODE_MILLIS);
        return ok(null, "Verification successful");
    }

    private Answer forget(Call call) {
        String email = normalEmail(call.get("email"));
        String password = call.get("password");
        Account account = findByEmail(email);
        if (account == null) {
            return refuse("This email is not registered");
        }
        Long verifiedUntil = verified.get(email);
        boolean codeChecked = verifiedUntil != null && verifiedUntil >= System.currentTimeMillis();
        if (!codeChecked && !account.mustReset) {
            return refuse("Please verify your email with a code first");
        }
        if (password == null || password.length() < 6) {
            return refuse("The password needs at least 6 characters");
        }
        account.password = password;
        account.mustReset = false;
        verified.remove(email);
        return ok(null, "The password has been changed");
    }

    private Answer modifyPass(Call call, Account account) {
        String password = call.get("password");
        if (!account.email.equals(normalEmail(call.get("email")))) {
            return refuse("The email does not match the signed-in account");
        }
        if (password == null || password.length() < 6) {
            return refuse("The password needs at least 6 characters");
        }
        account.password = password;
        return ok(null, "The password has been changed");
    }

    private Answer thirdLogin(Call call) {
        String facebookId = facebookId(call.get("facebookid"));
        Account account = facebookId == null ? null : findByFacebook(facebookId);
        if (account == null) {
            return refuse("This Facebook account is not bound to an account yet");
        }
        return ok(session(account), "Login successful");
    }

    private Answer bindThird(Call call) {
        String facebookId = facebookId(call.get("facebookid"));
        Account account = findByEmail(call.get("email"));
        if (facebookId == null) {
            return refuse("No Facebook account to bind");
        }
        if (account == null || !account.password.equals(call.get("password"))) {
            return refuse("Wrong email or password");
        }
        Account bound = findByFacebook(facebookId);
        if (bound != null && bound != account) {
            return refuse("This Facebook account is already bound to another account");
        }
        account.facebookid = facebookId;
        return ok(null, "The Facebook account has been bound");
    }

    private Map<String, Object> session(Account account) {
        String token = randomHex(16);
        tokens.put(token, account.u_id);
        return mapOf("token", token, "tokenid", account.u_id, "email", account.email);
    }

    private Map<String, Object> userInfo(Account account) {
        return mapOf("u_id", account.u_id, "u_nickname", account.u_nickname, "u_gender", account.u_gender,
                "u_height", account.u_height, "u_weight", account.u_weight, "u_birthday", account.u_birthday,
                "u_avatar", account.u_avatar, "u_goal", account.u_goal, "u_status", account.u_status,
                "u_level", account.u_level, "weightunit", account.weightunit, "heightunit", account.heightunit,
                "cuurmac", account.cuurmac);
    }

    private Answer supplement(Call call, Account account) {
        if (call.get("u_id") != null && !String.valueOf(account.u_id).equals(call.get("u_id"))) {
            return refuse("This is not the signed-in account");
        }
        String unitError = checkUnits(call);
        if (unitError != null) {
            return refuse(unitError);
        }
        Integer gender = call.get("u_gender") == null ? null : wholeNumber(call.get("u_gender"));
        Double goal = call.get("u_goal") == null ? null : number(call.get("u_goal"));
        if ((call.get("u_gender") != null && gender == null) || (call.get("u_goal") != null && goal == null)) {
            return refuse("Please check the values entered");
        }
        account.u_nickname = call.get("u_nickname", account.u_nickname);
        account.u_gender = gender != null ? gender : account.u_gender;
        account.u_height = call.get("u_height", account.u_height);
        account.u_weight = call.get("u_weight", account.u_weight);
        account.u_goal = goal != null ? goal : account.u_goal;
        account.u_avatar = call.get("u_avatar", account.u_avatar);
        account.u_birthday = call.get("u_birthday", account.u_birthday);
        account.weightunit = call.get("weightunit", account.weightunit);
        account.heightunit = call.get("heightunit", account.heightunit);
        account.u_status = 1;
        return ok(null, "Saved");
    }

    private Answer unit(Call call, Account account) {
        String unitError = checkUnits(call);
        if (unitError != null) {
            return refuse(unitError);
        }
        String weightUnit = call.get("weightunit", account.weightunit);
        String heightUnit = call.get("heightunit", account.heightunit);
        account.u_weight = convertWeight(account.u_weight, account.weightunit, weightUnit);
        account.u_height = convertHeight(account.u_height, heightUnit);
        for (Member member : members.values()) {
            if (member.accountId == account.u_id) {
                member.m_weight = convertWeight(member.m_weight, account.weightunit, weightUnit);
                member.m_height = convertHeight(member.m_height, heightUnit);
            }
        }
        account.weightunit = weightUnit;
        account.heightunit = heightUnit;
        return ok(null, "Saved");
    }

    private String checkUnits(Call call) {
        if (call.get("weightunit") != null && !WEIGHT_UNITS.contains(call.get("weightunit"))) {
            return "Unknown weight unit: " + call.get("weightunit");
        }
        if (call.get("heightunit") != null && !HEIGHT_UNITS.contains(call.get("heightunit"))) {
            return "Unknown height unit: " + call.get("heightunit");
        }
        return null;
    }

    private Account findByEmail(String email) {
        String normal = normalEmail(email);
        return accounts.values().stream().filter(a -> a.email.equals(normal)).findFirst().orElse(null);
    }

    private Account findByFacebook(String facebookId) {
        return accounts.values().stream().filter(a -> facebookId.equals(a.facebookid)).findFirst().orElse(null);
    }

    private static String normalEmail(String email) {
        return email == null ? "" : email.trim().toLowerCase(Locale.ROOT);
    }

    /**
     * The Facebook id of a form, or null for none (RegisterActivity sends the text "null").
     */
    private static String facebookId(String value) {
        return value == null || value.trim().isEmpty() || value.trim().equals("null") ? null : value.trim();
    }

    // ---------------------------------------------------------------- members

    private Map<String, Object> memberInfo(Member member, Account account) {
        return mapOf("member_id", member.member_id, "m_nickname", member.m_nickname, "m_gender", member.m_gender,
                "m_height", member.m_height, "m_weight", member.m_weight, "m_birthday", member.m_birthday,
                "m_avatar", member.m_avatar, "m_goal", member.m_goal, "heightunit", account.heightunit,
                "weightunit", account.weightunit, "mainUser", false, "pic", 0);
    }

    private Answer addMember(Call call, Account account) {
        if (call.get("m_nickname", "").trim().isEmpty()) {
            return refuse("Please enter a nickname");
        }
        Member member = new Member();
        member.member_id = nextId++;
        member.accountId = account.u_id;
        String error = applyMember(call, member);
        if (error != null) {
            return refuse(error);
        }
        members.put(member.member_id, member);
        return ok(mapOf("member_id", member.member_id), "The member has been added");
    }

    private Answer updateMember(Call call, Account account) {
        Member member = ownMember(call.get("member_id"), account);
        if (member == null) {
            return refuse("No such member");
        }
        String error = applyMember(call, member);
        return error != null ? refuse(error) : ok(null, "Saved");
    }

    private String applyMember(Call call, Member member) {
        Integer gender = call.get("m_gender") == null ? null : wholeNumber(call.get("m_gender"));
        Double goal = call.get("m_goal") == null ? null : number(call.get("m_goal"));
        if ((call.get("m_gender") != null && gender == null) || (call.get("m_goal") != null && goal == null)) {
            return "Please check the values entered";
        }
        member.m_nickname = call.get("m_nickname", member.m_nickname);
        member.m_gender = gender != null ? gender : member.m_gender;
        member.m_height = call.get("m_height", member.m_height);
        member.m_weight = call.get("m_weight", member.m_weight);
        member.m_goal = goal != null ? goal : member.m_goal;
        member.m_avatar = call.get("m_avatar", member.m_avatar);
        member.m_birthday = call.get("m_birthday", member.m_birthday);
        return null;
    }

    private Answer deleteMember(Call call, Account account) {
        Member member = ownMember(call.get("member_id"), account);
        if (member == null) {
            return refuse("No such member");
        }
        members.remove(member.member_id);
        readings.removeIf(r -> r.accountId == account.u_id && r.memberId == member.member_id);
        return ok(null, "The member has been deleted");
    }

    private Member ownMember(String memberId, Account account) {
        Integer id = wholeNumber(memberId);
        Member member = id == null ? null : members.get(id);
        return member != null && member.accountId == account.u_id ? member : null;
    }

    /**
     * Whether memberId ("0" the main user) names someone of the account.
     */
    private boolean ownsMember(Account account, Integer memberId) {
        return memberId != null && (memberId == 0 || ownMember(String.valueOf(memberId), account) != null);
    }

    // ---------------------------------------------------------------- scale and readings

    private Answer bindDevice(Call call, Account account) {
        String mac = call.get("mac", "").trim();
        if (mac.isEmpty()) {
            return refuse("No scale id");
        }
        account.cuurmac = mac;
        return ok(null, "The scale has been bound");
    }

    private Answer addReading(Call call, Account account) {
        Integer memberId = wholeNumber(call.get("member_id", "0"));
        if (!ownsMember(account, memberId)) {
            return refuse("No such member");
        }
        Reading reading = new Reading();
        try {
            for (Field field : Reading.class.getDeclaredFields()) {
                if (Modifier.isTransient(field.getModifiers()) || field.getName().equals("recordid")) {
                    continue;
                }
                String value = call.get(field.getName());
                if (field.getType() == double.class) {
                    Double number = value == null ? Double.valueOf(0) : number(value);
                    if (number == null) {
                        return refuse("Bad value for " + field.getName() + ": " + value);
                    }
                    field.setDouble(reading, number);
                } else if (field.getType() == int.class) {
                    Integer whole = value == null ? Integer.valueOf((int) (System.currentTimeMillis() / 1000)) : wholeNumber(value);
                    if (whole == null) {
                        return refuse("Bad value for " + field.getName() + ": " + value);
                    }
                    field.setInt(reading, whole);
                } else {
                    field.set(reading, value == null ? "" : value.trim());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        if (Double.isNaN(toKg(reading.weight, reading.weightunit))) {
            return refuse("The reading has no weight");
        }
        reading.recordid = nextRecordId++;
        reading.accountId = account.u_id;
        reading.memberId = memberId;
        readings.add(reading);
        return ok(mapOf("recordid", reading.recordid), "Uploaded");
    }

    private Answer listReadings(Call call, Account account) {
        int[] paging = paging(call, "10");
        Integer memberId = wholeNumber(call.get("member_id", "0"));
        if (paging == null) {
            return rows(false, "Bad page", new ArrayList<>());
        }
        if (!ownsMember(account, memberId)) {
            return rows(false, "No such member", new ArrayList<>());
        }
        List<Reading> newestFirst = readingsOf(account, memberId, null, null);
        Collections.reverse(newestFirst);
        return rows(true, "success", slice(newestFirst, paging));
    }

    private Answer deleteReadings(Account account, String ids) {
        List<Reading> doomed = new ArrayList<>();
        for (String id : (ids == null ? "" : ids).split(",")) {
            Integer recordId = wholeNumber(id);
            Reading reading = readings.stream().filter(r -> recordId != null && r.recordid == recordId && r.accountId == account.u_id)
                    .findFirst().orElse(null);
            if (reading == null) {
                return refuse("No such reading: " + id.trim());
            }
            doomed.add(reading);
        }
        readings.removeAll(doomed);
        return ok(null, "Deleted");
    }

    private Answer record(Call call, Account account) {
        Range range = range(call, account);
        if (range.error != null) {
            return refuse(range.error);
        }
        return ok(readingsOf(account, range.memberId, range.start, range.end), "success");
    }

    private Answer trend(Call call, Account account) {
        Range range = range(call, account);
        if (range.error != null) {
            return refuse(range.error);
        }
        String type = call.get("type", "");
        Field field;
        try {
            field = Reading.class.getDeclaredField(type);
        } catch (NoSuchFieldException e) {
            field = null;
        }
        if (field == null || (field.getType() != double.class && !MASSES.contains(type))) {
            return refuse("Unknown metric: " + type);
        }
        List<Map<String, Object>> data = new ArrayList<>();
        try {
            for (Reading reading : readingsOf(account, range.memberId, range.start, range.end)) {
                Object content = field.get(reading);
                if (content instanceof String && !((String) content).contains(":") && number((String) content) != null) {
                    content = number((String) content);
                }
                data.add(mapOf("content", content, "measuredate", day(reading).toString()));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return ok(data, "success");
    }

    /**
     * The report parts of ReportBean, weights in the account's unit.
     */
    private Answer report(Call call, Account account) {
        Range range = range(call, account);
        if (range.error != null) {
            return refuse(range.error);
        }
        String unit = account.weightunit;
        List<Reading> list = readingsOf(account, range.memberId, range.start, range.end);
        Reading first = list.isEmpty() ? null : list.get(0);
        Reading last = list.isEmpty() ? null : list.get(list.size() - 1);
        switch (call.get("type", "")) {
            case "1": {
                Reading heaviest = list.stream().max(Comparator.comparingDouble(r -> toKg(r.weight, r.weightunit))).orElse(null);
                return ok(mapOf("total", list.size(),
                        "days", list.stream().map(StandInServer::day).distinct().count(),
                        "maxdate", heaviest == null ? "" : day(heaviest).toString(),
                        "maxvalue", heaviest == null ? "" : fromKg(toKg(heaviest.weight, heaviest.weightunit), unit)), "success");
            }
            case "2": {
                double max = list.stream().mapToDouble(r -> r.body_score).max().orElse(0);
                double min = list.stream().mapToDouble(r -> r.body_score).min().orElse(0);
                return ok(mapOf("avg_score", round1(list.stream().mapToDouble(r -> r.body_score).average().orElse(0)),
                        "max_score", max, "min_score", min, "difference", oneDecimal(max - min)), "success");
            }
            case "3": {
                String goal = range.memberId == 0 ? account.u_weight : members.get(range.memberId).m_weight;
                double goalKg = toKg(goal, unit);
                double lastKg = last == null ? Double.NaN : toKg(last.weight, last.weightunit);
                return ok(mapOf("mdate", last == null ? "" : day(last).toString(),
                        "weight", last == null ? "" : fromKg(lastKg, unit),
                        "target", Double.isNaN(goalKg) ? "" : fromKg(goalKg, unit),
                        "difference", Double.isNaN(lastKg) || Double.isNaN(goalKg) ? "" : differenceText(lastKg - goalKg, unit)), "success");
            }
            case "4": {
                List<Map<String, Object>> rows = list.stream().map(r -> mapOf("weight", fromKg(toKg(r.weight, r.weightunit), unit),
                        "bodyfat_rate", r.bodyfat_rate)).collect(Collectors.toList());
                return ok(mapOf("diffweight", first == null ? "" : differenceText(toKg(last.weight, last.weightunit) - toKg(first.weight, first.weightunit), unit),
                        "diffate", first == null ? "" : oneDecimal(last.bodyfat_rate - first.bodyfat_rate),
                        "rows", rows), "success");
            }
            default:
                return refuse("Unknown report type: " + call.get("type"));
        }
    }

    /**
     * The member's readings (memberId 0 the main user), oldest first, measured from start to end
     * (null: no bound).
     */
    private List<Reading> readingsOf(Account account, int memberId, LocalDate start, LocalDate end) {
        return readings.stream()
                .filter(r -> r.accountId == account.u_id && r.memberId == memberId)
                .filter(r -> (start == null || !day(r).isBefore(start)) && (end == null || !day(r).isAfter(end)))
                .sorted(Comparator.comparingInt((Reading r) -> r.measuredate).thenComparingInt(r -> r.recordid))
                .collect(Collectors.toList());
    }

    private Range range(Call call, Account account) {
        Range range = new Range();
        range.memberId = wholeNumber(call.get("member_id", "0"));
        try {
            range.start = LocalDate.parse(call.get("start", ""));
            range.end = LocalDate.parse(call.get("end", ""));
        } catch (DateTimeParseException e) {
            range.error = "Dates must be yyyy-MM-dd";
        }
        if (!ownsMember(account, range.memberId)) {
            range.error = "No such member";
        }
        return range;
    }

    private static LocalDate day(Reading reading) {
        return Instant.ofEpochSecond(reading.measuredate).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    // ---------------------------------------------------------------- articles and likes

    private Answer listArticles(Call call) {
        int[] paging = paging(call, "10");
        if (paging == null) {
            return rows(false, "Bad page", new ArrayList<>());
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Article article : slice(articles, paging)) {
            rows.add(mapOf("pushmessageid", article.id, "title", article.title,
                    "summary", GSON.toJson(mapOf("title", article.line, "imgurl", baseUrl() + "tweet/image/" + article.id + ".png")),
                    "content", article.content, "giveuptotal", likesOf(article.id).size()));
        }
        return rows(true, "success", rows);
    }

    private Answer likeStatus(Call call, Account account) {
        Integer id = articleId(call);
        return id == null ? refuse("No such article") : ok(likesOf(id).contains(account.u_id), "success");
    }

    private Answer like(Call call, Account account) {
        Integer id = articleId(call);
        if (id == null) {
            return refuse("No such article");
        }
        Set<Integer> users = likesOf(id);
        if (users.remove(account.u_id)) {
            return ok(false, "Like removed");
        }
        users.add(account.u_id);
        return ok(true, "Liked");
    }

    private Answer likeCount(Call call) {
        Integer id = articleId(call);
        return id == null ? refuse("No such article") : ok(likesOf(id).size(), "success");
    }

    private Integer articleId(Call call) {
        Integer id = wholeNumber(call.get("id"));
        return articles.stream().anyMatch(a -> id != null && a.id == id) ? id : null;
    }

    private Set<Integer> likesOf(int articleId) {
        return likes.computeIfAbsent(articleId, id -> new LinkedHashSet<>());
    }

    /**
     * The list picture of an article: a plain placeholder of one colour.
     */
    private Answer articleImage(String name) {
        Integer id = wholeNumber(name.replace(".png", ""));
        if (id == null || articles.stream().noneMatch(a -> a.id == id)) {
            return json(404, envelope(false, "No such image", 404, null));
        }
        BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((id * 0.17f) % 1f, 0.35f, 0.9f);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new Answer(200, "image/png", png.toByteArray());
    }

    private static byte[] resource(String name) {
        try (InputStream in = StandInServer.class.getResourceAsStream(name)) {
            return in.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static List<Article> loadArticles() {
        try (Reader reader = new InputStreamReader(StandInServer.class.getResourceAsStream(ARTICLES), StandardCharsets.UTF_8)) {
            return GSON.fromJson(reader, ArticleFile.class).articles;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // ---------------------------------------------------------------- messages

    private Answer messageHistory(Call call, Account account) {
        int[] paging = paging(call, "20");
        if (paging == null) {
            return rows(false, "Bad page", new ArrayList<>());
        }
        List<Message> newestFirst = messages.stream().filter(m -> m.accountId == account.u_id).collect(Collectors.toList());
        Collections.reverse(newestFirst);
        List<Message> rows = new ArrayList<>(slice(newestFirst, paging));
        Collections.reverse(rows);
        rows.forEach(m -> m.read = true);
        return rows(true, "success", rows);
    }

    private Answer newMessages(Call call, Account account) {
        Integer after = wholeNumber(call.get("id", "0"));
        if (after == null) {
            return rows(false, "Bad id", new ArrayList<>());
        }
        List<Message> rows = messages.stream().filter(m -> m.accountId == account.u_id && m.id > after).collect(Collectors.toList());
        rows.forEach(m -> m.read = true);
        return rows(true, "success", rows);
    }

    private Answer sendMessage(Call call, Account account) {
        Message message = message(account, 1, call.get("msg", ""), call.get("msgtype", "1"));
        if (message == null) {
            return refuse("Please enter a message");
        }
        return ok(mapOf("id", message.id), "Sent");
    }

    /**
     * A new chat message of account from the user (type 1) or the service (type 0); null when
     * the text is empty or the msgtype is not a number.
     */
    private Message message(Account account, int type, String text, String msgtype) {
        Integer kind = wholeNumber(msgtype);
        if (text.trim().isEmpty() || kind == null) {
            return null;
        }
        Message message = new Message();
        message.id = nextMessageId++;
        message.type = type;
        message.msgtype = kind;
        message.msg = text;
        message.contentText = kind == 2 ? "[Image]" : text;
        message.createtime = System.currentTimeMillis() / 1000;
        message.accountId = account.u_id;
        messages.add(message);
        return message;
    }

    // ---------------------------------------------------------------- VIP

    private Answer vipInfo(Account account) {
        String pending = "";
        for (Map.Entry<String, Integer> order : orders.entrySet()) {
            if (order.getValue() == account.u_id) {
                pending = order.getKey();
            }
        }
        return ok(mapOf("level", account.u_level, "price", vipPrice, "orderno", pending), "success");
    }

    private Answer upgradeVip(Call call, Account account) {
        if (call.get("phone", "").trim().isEmpty()) {
            return refuse("Please enter a contact phone");
        }
        String orderNo = "VIP" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + String.format(Locale.ROOT, "%05d", nextOrderNumber++);
        orders.put(orderNo, account.u_id);
        return ok(orderNo, "The order has been created and is waiting for payment");
    }

    /**
     * Orders are never paid here (no payment service), so the level stays.
     */
    private Answer confirmUpgrade(Call call, Account account) {
        Integer owner = orders.get(call.get("orderno", ""));
        if (owner == null || owner != account.u_id) {
            return refuse("No such order");
        }
        return refuse("The order has not been paid");
    }

    // ---------------------------------------------------------------- operator's side

    /**
     * POST operator/reply (email, msg): a service message to the account; POST
     * operator/resetPassword (email): the account must set a new password at its next login.
     */
    private Answer operator(Call call, String path) {
        if (!call.method.equals("POST") || !(path.equals("reply") || path.equals("resetPassword"))) {
            return json(404, envelope(false, "No such call", 404, null));
        }
        Account account = findByEmail(call.get("email"));
        if (account == null) {
            return refuse("No such account");
        }
        if (path.equals("reply")) {
            Message message = message(account, 0, call.get("msg", ""), "1");
            return message == null ? refuse("Please enter a message") : ok(mapOf("id", message.id), "Sent");
        }
        account.mustReset = true;
        return ok(null, "The account must set a new password at its next login");
    }

    // ---------------------------------------------------------------- Fitbit

    private Answer fitbit(Call call, String path) {
        // Fitbit's authorize page needs client_id and scope and has the person sign in and
        // approve. This one ignores both, takes the Fitbit user from a user_id field or makes one
        // up, always reports scope=weight and redirects at once.
        if (path.equals("oauth2/authorize")) {
            String redirect = call.get("redirect_uri", "");
            if (redirect.isEmpty() || !"token".equals(call.get("response_type"))) {
                return fitbitError(400, "invalid_request", "redirect_uri and response_type=token are required");
            }
            String userId = call.get("user_id", randomHex(3).toUpperCase(Locale.ROOT));
            String token = issueFitbitToken(userId);
            Answer answer = new Answer(302, null, new byte[0]);
            answer.headers.put("Location", redirect + "#access_token=" + token + "&user_id=" + userId
                    + "&scope=weight&token_type=Bearer&expires_in=" + call.get("expires_in", "86400"));
            return answer;
        }
        String authorization = call.header("Authorization");
        String token = authorization != null && authorization.startsWith("Bearer ") ? authorization.substring(7).trim() : "";
        String fitbitUser = fitbitTokens.get(token);
        if (fitbitUser == null) {
            return fitbitError(401, "invalid_token", "Access token invalid: " + token);
        }
        Matcher matcher = FITBIT_LOG.matcher(path);
        // Fitbit also serves date/period and base-date/end-date reads and DELETE of a single log
        // by its logId. None of those paths match FITBIT_LOG, so they get 404 here.
        if (!matcher.matches()) {
            return fitbitError(404, "not_found", "No such resource: " + path);
        }
        // Fitbit's API accepts "-" for the token's own user. Here the path must name the user id
        // itself, so "-" is answered 403.
        if (!matcher.group(1).equals(fitbitUser)) {
            return fitbitError(403, "insufficient_permissions", "The token does not belong to user " + matcher.group(1));
        }
        String kind = matcher.group(2);
        List<Map<String, Object>> logs = fitbitLogs.computeIfAbsent(fitbitUser + "/" + kind, key -> new ArrayList<>());
        if (call.method.equals("GET") && matcher.group(3) != null) {
            String date = matcher.group(3);
            return json(200, mapOf(kind, logs.stream().filter(log -> date.equals(log.get("date"))).collect(Collectors.toList())));
        }
        if (!call.method.equals("POST") || matcher.group(3) != null) {
            return fitbitError(405, "request", "Method not allowed");
        }
        Double value = number(call.get(kind, ""));
        if (value == null) {
            return fitbitError(400, "validation", "Field " + kind + " is required and must be a number");
        }
        try {
            LocalDate.parse(call.get("date", ""));
        } catch (DateTimeParseException e) {
            return fitbitError(400, "validation", "Field date must be yyyy-MM-dd");
        }
        // Fitbit's weight logs also carry a bmi, and Fitbit reads and writes values in the unit
        // system the Accept-Language header selects. Here the value is kept and returned as sent,
        // with no bmi.
        Map<String, Object> log = mapOf("date", call.get("date"), "logId", nextFitbitLogId++, "source", "API",
                "time", call.get("time", LocalTime.now().withNano(0).toString()), kind, value);
        logs.add(log);
        return json(201, mapOf(kind + "Log", log));
    }

    private static Answer fitbitError(int status, String type, String message) {
        return json(status, mapOf("errors", Arrays.asList(mapOf("errorType", type, "message", message)), "success", false));
    }

    // ---------------------------------------------------------------- image store (BosClient)

    /**
     * PUT /v1/{bucket}/{key} keeps the body, GET answers it back.
     */
    private Answer store(Call call, String key) {
        // BOS checks a signed Authorization header on every request. This store ignores all
        // request headers but Content-Type, so any PUT is kept.
        if (call.method.equals("PUT")) {
            StoredObject object = new StoredObject();
            object.bytes = call.body;
            object.contentType = call.header("Content-Type") == null ? "application/octet-stream" : call.header("Content-Type");
            objects.put(key, object);
            Answer answer = new Answer(200, null, new byte[0]);
            answer.headers.put("ETag", "\"" + md5(call.body) + "\"");
            return answer;
        }
        StoredObject object = objects.get(key);
        if (call.method.equals("GET") && object != null) {
            return new Answer(200, object.contentType, object.bytes);
        }
        // BOS also answers HEAD (object metadata) and DELETE for a key. Here both get this
        // NoSuchKey 404, even when the object exists.
        return json(404, mapOf("code", "NoSuchKey", "message", "The specified key does not exist.", "requestId", randomHex(8)));
    }

    // ---------------------------------------------------------------- answers and values

    private static Map<String, Object> envelope(boolean success, String message, int code, Object data) {
        Map<String, Object> body = mapOf("meta", mapOf("success", success, "message", message, "code", code));
        if (data != null) {
            body.put("data", data);
        }
        return body;
    }

    private static Answer ok(Object data, String message) {
        return json(200, envelope(true, message, 200, data));
    }

    private static Answer refuse(String message) {
        return json(200, envelope(false, message, 400, null));
    }

    private static Answer rows(boolean success, String message, List<?> rows) {
        Map<String, Object> body = envelope(success, message, success ? 200 : 400, null);
        body.put("rows", rows);
        return json(200, body);
    }

    /**
     * The call's "page" (from 1) and "size" (default defaultSize), or null when either is not a
     * whole number above 0.
     */
    private static int[] paging(Call call, String defaultSize) {
        Integer page = wholeNumber(call.get("page", "1"));
        Integer size = wholeNumber(call.get("size", defaultSize));
        return page == null || size == null || page < 1 || size < 1 ? null : new int[]{page, size};
    }

    /**
     * The items of list on the page that paging names.
     */
    private static <T> List<T> slice(List<T> list, int[] paging) {
        int from = Math.min((paging[0] - 1) * paging[1], list.size());
        return list.subList(from, Math.min(from + paging[1], list.size()));
    }

    private static Answer json(int status, Object body) {
        return new Answer(status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, Object> mapOf(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static Double number(String text) {
        try {
            double value = Double.parseDouble(text.trim());
            return Double.isInfinite(value) || Double.isNaN(value) ? null : value;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static Integer wholeNumber(String text) {
        try {
            return Integer.valueOf(text.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static double round1(double value) {
        return Math.round(value * 10) / 10.0;
    }

    private static String oneDecimal(double value) {
        return String.format(Locale.ROOT, "%.1f", round1(value) == 0 ? 0.0 : value);
    }

    /**
     * A weight text in unit ("S:L" or a number; a number in "st:lb" is decimal stones) in kg;
     * NaN when empty or not a weight.
     */
    private static double toKg(String text, String unit) {
        if (text == null || text.trim().isEmpty()) {
            return Double.NaN;
        }
        if (text.contains(":")) {
            String[] parts = text.split(":");
            Double stones = number(parts[0]);
            Double pounds = parts.length > 1 ? number(parts[1]) : Double.valueOf(0);
            return stones == null || pounds == null ? Double.NaN : (stones * LB_PER_ST + pounds) / LB_PER_KG;
        }
        Double value = number(text);
        if (value == null) {
            return Double.NaN;
        }
        if ("lb".equals(unit)) {
            return value / LB_PER_KG;
        }
        return "st:lb".equals(unit) ? value * LB_PER_ST / LB_PER_KG : value;
    }

    /**
     * kg as a text in unit: one decimal for kg and lb, "S:L" for st:lb.
     */
    private static String fromKg(double kg, String unit) {
        if ("st:lb".equals(unit)) {
            return stonesAndPounds(kg * LB_PER_KG);
        }
        return oneDecimal("lb".equals(unit) ? kg * LB_PER_KG : kg);
    }

    private static String differenceText(double kg, String unit) {
        if ("st:lb".equals(unit)) {
            return (round1(kg * LB_PER_KG) < 0 ? "-" : "") + stonesAndPounds(Math.abs(kg * LB_PER_KG));
        }
        return fromKg(kg, unit);
    }

    private static String stonesAndPounds(double pounds) {
        double lb = round1(pounds);
        int stones = (int) Math.floor(lb / LB_PER_ST);
        double rest = round1(lb - stones * LB_PER_ST);
        if (rest >= LB_PER_ST) {
            stones++;
            rest = round1(rest - LB_PER_ST);
        }
        return stones + ":" + rest;
    }

    private static String convertWeight(String weight, String from, String to) {
        double kg = toKg(weight, from);
        return from.equals(to) || Double.isNaN(kg) ? weight : fromKg(kg, to);
    }

    /**
     * A height text (cm "170" or feet and inches 5'7") in the height unit to ("cm" or "ft").
     */
    private static String convertHeight(String height, String to) {
        double cm;
        if (height.contains("'")) {
            String[] parts = height.split("'");
            Double feet = number(parts[0]);
            Double inches = parts.length > 1 && !parts[1].replace("\"", "").trim().isEmpty() ? number(parts[1].replace("\"", "")) : Double.valueOf(0);
            if (feet == null || inches == null) {
                return height;
            }
            cm = feet * 30.48 + inches * 2.54;
        } else {
            Double value = number(height);
            if (value == null) {
                return height;
            }
            cm = value;
        }
        if (to.equals("ft")) {
            long inches = Math.round(cm / 2.54);
            return inches / 12 + "'" + inches % 12 + "\"";
        }
        return String.valueOf(Math.round(cm));
    }

    private String randomHex(int bytes) {
        byte[] data = new byte[bytes];
        random.nextBytes(data);
        return hex(data);
    }

    private static String md5(byte[] data) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(data));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] data) {
        StringBuilder text = new StringBuilder();
        for (byte b : data) {
            text.append(String.format("%02x", b));
        }
        return text.toString();
    }

    // ---------------------------------------------------------------- state

    private static class Account {
        int u_id;
        String email;
        String password;
        String facebookid;
        boolean mustReset;
        String u_nickname = "";
        int u_gender;
        String u_height = "";
        String u_weight = "";
        String u_birthday = "";
        String u_avatar = "";
        double u_goal;
        int u_status;
        int u_level;
        String weightunit = "kg";
        String heightunit = "cm";
        String cuurmac = "";
    }

    private static class Member {
        int member_id;
        int accountId;
        String m_nickname = "";
        int m_gender;
        String m_height = "";
        String m_weight = "";
        String m_birthday = "";
        String m_avatar = "";
        double m_goal;
    }

    /**
     * A stored reading; its non-transient fields are RowsBean's, answered as they are.
     */
    private static class Reading {
        int recordid;
        double body_score;
        double bmi;
        double protein_rate;
        String muscle_mass;
        String bone_mass;
        double visceral_fat;
        double bodywater_rate;
        double basalmetabolic_rate;
        double skeletalfat_percentage;
        double bodyfat_rate;
        double obesity_grade;
        String ffm;
        String ibw;
        double subcutaneousfat_rate;
        String weight;
        String weightunit;
        String height;
        String shape;
        int measuredate;
        transient int accountId;
        transient int memberId;
    }

    /**
     * A chat message; its non-transient fields are MsgBean's.
     */
    private static class Message {
        int id;
        int type;
        int msgtype;
        String msg;
        String contentText;
        long createtime;
        transient int accountId;
        transient boolean read;
    }

    /**
     * articles.json: a line saying what the file is, and the articles.
     */
    private static class ArticleFile {
        List<Article> articles;
    }

    private static class Article {
        int id;
        String title;
        String line;
        String content;
    }

    private static class Code {
        String code;
        long expires;
    }

    private static class StoredObject {
        byte[] bytes;
        String contentType;
    }

    private static class Range {
        Integer memberId;
        LocalDate start;
        LocalDate end;
        String error;
    }

    private static class Answer {
        final int status;
        final String contentType;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Answer(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    /**
     * One request: method, path without the leading "/", and the query and form fields together.
     */
    private static class Call {
        final HttpExchange exchange;
        final String method;
        final String path;
        final byte[] body;
        final Map<String, String> params = new LinkedHashMap<>();

        Call(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            try (InputStream in = exchange.getRequestBody()) {
                body = in.readAllBytes();
            }
            parseForm(exchange.getRequestURI().getRawQuery());
            String type = header("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8));
            }
        }

        private void parseForm(String form) {
            if (form == null || form.isEmpty()) {
                return;
            }
            for (String pair : form.split("&")) {
                int equals = pair.indexOf('=');
                String name = equals < 0 ? pair : pair.substring(0, equals);
                String value = equals < 0 ? "" : pair.substring(equals + 1);
                params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        String get(String name) {
            return params.get(name);
        }

        String get(String name, String fallback) {
            return params.getOrDefault(name, fallback);
        }
    }
}
