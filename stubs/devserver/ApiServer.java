// Stand-in for the app's own server (not served by any registry here): a small HTTP server on
// 127.0.0.1 (the JDK's com.sun.net.httpserver) that answers every endpoint the app calls, keeps
// accounts, codes, devices, invitations, messages, usage and achievements in memory, reads the
// RNCryptor "param" with JNCryptor, and relays chat messages for the Hyphenate stand-in.
package devserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.cryptonode.jncryptor.AES256JNCryptor;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * All state lives in this one instance. handle takes the instance's lock around each request, and
 * the driver methods below are synchronized on the same monitor, so a test call and an HTTP
 * request never interleave on the maps and lists.
 */
public class ApiServer {

    /**
     * The password AES256JNCryptor uses in api to decrypt the "param" field. A body encrypted
     * under any other password fails to decrypt and gets code -1, "The request could not be read".
     */
    static final String PASSWORD = "YOUR_RNCRYPTOR_PASSWORD";
    /** Version of the firmware file served at /firmware/ota.bin (header bytes 4-5, little endian). */
    public static final int FIRMWARE_VERSION = 0x0102;
    /**
     * Format of every createTime and grant time that now() produces.
     */
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** Calls that need no session; a token sent with them is ignored. */
    static final Set<String> ANON = Set.of("v1/account/checkisregister", "v1/email/checkisregister",
            "v1/account/sendregsms", "v1/email/sendregsms", "v1/account/checkcodebeforereg",
            "v1/email/checkcodebeforereg", "v1/account/register", "v1/email/register", "v1/account/login",
            "v1/email/login", "v1/account/sendforgotpasswordsms", "v1/email/sendforgotpasswordsms",
            "v1/account/resetpassword", "v1/email/resetpassword", "v1/system/userrule",
            "v1/system/privacyrule", "v1/system/getcountrycode", "v1/system/track");
    /** Calls that work without a session, but answer 9999 to an unknown token. */
    static final Set<String> OPEN = Set.of("v1/system/getconfig", "v1/system/upgrade", "v1/system/apptrack",
            "v1/system/update", "v1/system/getSwitch", "v1/system/getkf", "v1/popup/getPopup",
            "v1/mode/getMode", "v1/modeact/getModeAct");
    /** Calls the app cannot sign right: sendTxt adds ext after signing, upgrade sends no body, the rule pages no headers. */
    static final Set<String> UNSIGNED = Set.of("v1/chat/sendTxt", "v1/system/upgrade", "v1/system/userrule", "v1/system/privacyrule");
    /**
     * The row index is the achievement id minus one, because ach looks rows up as ACHIEVEMENTS[id
     * - 1]. The ids must therefore stay "1" to "5" in this order; grant is called with each of
     * them from the API cases.
     */
    static final String[][] ACHIEVEMENTS = {
            {"1", "First step", "Played a mode for the first time"},
            {"2", "Explorer", "Tried five different modes"},
            {"3", "Together", "Finished a first remote session"},
            {"4", "Regulars", "Finished five remote sessions"},
            {"5", "Paired", "Connected a toy"}};

    /**
     * One account. token is only the latest session token, since older tokens stay in the tokens
     * map. achs maps an achievement id to the time it was granted. usage maps a date to that day's
     * last reported {counter, time}.
     */
    static class Acc {
        String _id, uid, countryCode, mobile, email, password, nickname, avatar, smallAvatar, gender, birthday;
        /**
         * inviteStatus "1" accepts invitations and "2" refuses them, as getaccountbyinvitecode
         * checks.
         */
        String inviteStatus = "1", inviteCode, status = "1", createTime, deviceId, token;
        /**
         * Set when the object is made. getaccountinfo counts registration days from it.
         */
        LocalDate created = LocalDate.now();
        /**
         * readMsgs holds ids of system messages marked read. modesUsed holds the distinct mode
         * types that count towards achievement 2.
         */
        Set<String> readMsgs = new HashSet<>(), modesUsed = new HashSet<>();
        Map<String, String> achs = new LinkedHashMap<>();
        Map<String, long[]> usage = new LinkedHashMap<>();
        /**
         * longest is the largest single increase of a day's usage time; remoteSessions counts
         * deleteconnstatus calls.
         */
        long longest;
        int remoteSessions;
    }

    /**
     * A bound toy, keyed in devices by its deviceId. uid is its current owner and changes whenever
     * another account binds it.
     */
    static class Dev {
        String _id, name, deviceId, uid, createTime, virtualDeviceId, type;
    }

    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    /**
     * One generator serves session tokens, verification codes, invite codes and ids.
     */
    final SecureRandom random = new SecureRandom();
    final HttpServer http;
    /**
     * Keyed by uid; insertion order decides which account a "first match" lookup finds.
     */
    final Map<String, Acc> accounts = new LinkedHashMap<>();
    /**
     * Session token to uid. Several tokens can point to one account.
     */
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();
    final Map<String, String> lastCodes = new HashMap<>();
    final Map<String, Dev> devices = new LinkedHashMap<>();
    /**
     * Entries carry owner, other, fromer, toer, id and createTime. post keeps one entry per
     * (owner, other) pair.
     */
    final List<Map<String, Object>> inviteLog = new ArrayList<>();
    /**
     * Remote connections as {connect, slave, createTime}. saveconnstatus keeps at most one entry
     * per connect uid.
     */
    final List<Map<String, Object>> conns = new ArrayList<>();
    /**
     * Chat messages waiting for takeChat, which removes each one when it is handed out.
     */
    final List<Map<String, Object>> relay = new ArrayList<>();
    final List<Map<String, Object>> calls = new ArrayList<>();
    /**
     * A single counter feeds account uids, virtual device ids and invite log ids, so no two of
     * them share a number.
     */
    int nextId = 10001;

    ApiServer(int port) throws IOException {
        // Binds to the loopback address only. A backlog of 0 leaves the queue length to the
        // system, and port 0 takes a free ephemeral port, which port() then reports.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        // A single root context sends every path to handle, which does its own dispatching.
        http.createContext("/", this::handle);
    }

    /**
     * Creates and starts the server. Failures such as a port already in use come out as an
     * unchecked IllegalStateException.
     */
    public static ApiServer start(int port) {
        try {
            ApiServer server = new ApiServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) {
        // Uses port 8377 unless the first argument names another.
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8377);
        System.out.println("[devserver] listening on " + server.base() + "/");
    }

    /**
     * The port actually bound, which matters when the server was started with port 0.
     */
    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        // A delay of 0 stops at once without waiting for exchanges still running.
        http.stop(0);
    }

    /**
     * Every URL the server hands out is built on this, so images, shop pages and the firmware link
     * all lead back to this server.
     */
    String base() {
        return "http://127.0.0.1:" + port();
    }

    // ---- driver methods for tests and runs ----

    public synchronized void sendChat(String from, String to, String body, Map<String, String> ext) {
        // Injects a message as if sent by "from". The ext map is copied, so later changes to the
        // caller's map do not reach the queued message. Going through post means a "VoiceInviter"
        // ChatStatus also writes the invite logs.
        post(map("from", from, "to", to, "body", body, "ext", new LinkedHashMap<>(ext),
                "msgId", hex(8), "time", System.currentTimeMillis()));
    }

    /**
     * Returns, in arrival order, all queued messages addressed to user and removes them, so each
     * message is delivered once.
     */
    public synchronized List<Map<String, Object>> takeChat(String user) {
        List<Map<String, Object>> out = new ArrayList<>();
        // An explicit Iterator lets matching messages be removed during the walk without a
        // ConcurrentModificationException.
        for (Iterator<Map<String, Object>> it = relay.iterator(); it.hasNext(); ) {
            Map<String, Object> m = it.next();
            if (user.equals(m.get("to"))) {
                out.add(m);
                it.remove();
            }
        }
        return out;
    }

    /**
     * The latest code of any purpose sent to this number (without country code) or address; null
     * if none was sent.
     */
    public synchronized String lastCode(String mobileOrEmail) {
        return lastCodes.get(mobileOrEmail);
    }

    /** The account as the app sees it (with its device), plus its latest session "token"; null if none. */
    public synchronized Map<String, Object> account(String mobileOrEmail) {
        // The number is compared without its country code, so when two accounts share it, the one
        // inserted first wins.
        for (Acc a : accounts.values()) {
            if (mobileOrEmail.equals(a.mobile) || mobileOrEmail.equals(a.email)) {
                Map<String, Object> m = view(a, true);
                m.put("token", a.token);
                return m;
            }
        }
        return null;
    }

    /** Every API call received: "path" (e.g. v1/account/login), "params" (decrypted) and "uid" (or null). */
    public synchronized List<Map<String, Object>> calls() {
        // A copy of the list; the maps inside it are the same objects the server logged.
        return new ArrayList<>(calls);
    }

    /** Seeds a signed-in account; md5Password as the app sends it. */
    public synchronized Map<String, Object> createAccount(String countryCode, String mobile, String md5Password, String nickname) {
        // With no email, the default nickname comes from the last four characters of the number,
        // e.g. "13800001234" gives "User1234".
        Acc a = newAccount(countryCode, mobile, null, md5Password, nickname);
        // Gives the account a live token, so the app can use it at once without a sign-in.
        session(a);
        // Looks the account up again to return its view together with the new token.
        return account(mobile);
    }

    /** Gives the account of this number or address the invite code (a screen may look a fixed code up). */
    public synchronized void setInviteCode(String mobileOrEmail, String code) {
        // Sets the code on every matching account without the uniqueness check newAccount does.
        // getaccountbyinvitecode returns the first account in insertion order that holds the code.
        for (Acc a : accounts.values()) {
            if (mobileOrEmail.equals(a.mobile) || mobileOrEmail.equals(a.email)) a.inviteCode = code;
        }
    }

    // ---- HTTP ----

    void handle(HttpExchange ex) throws IOException {
        // Any exception, including those from api, ends as a 500 whose body is the exception's
        // text.
        try {
            String path = ex.getRequestURI().getPath();
            // The body is read before the lock is taken, so a slow upload does not block other
            // requests.
            byte[] raw = ex.getRequestBody().readAllBytes();
            // The same monitor the synchronized driver methods use.
            synchronized (this) {
                if (path.startsWith("/v1/")) {
                    // Drops the leading slash, so "/v1/account/login" becomes "v1/account/login",
                    // the form used by the sets and the switch in api.
                    Map<String, Object> answer = api(ex, path.substring(1), new String(raw, StandardCharsets.UTF_8));
                    // A null answer means api did not know the path; it then falls through to the
                    // 404 below.
                    if (answer != null) {
                        send(ex, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
                        return;
                    }
                } else if (path.startsWith("/chatrelay/")) {
                    // Gson reads relay JSON into plain maps, where every number becomes a Double;
                    // that is why "time" is checked as a Number below.
                    Map<String, Object> in = gson.fromJson(new String(raw, StandardCharsets.UTF_8), Map.class);
                    Object answer = null;
                    if (path.equals("/chatrelay/send")) {
                        Map<String, Object> m = new LinkedHashMap<>(in);
                        m.putIfAbsent("ext", new LinkedHashMap<>());
                        m.putIfAbsent("msgId", hex(8));
                        // A numeric time is kept but turned into a long, so 1.7E12 becomes
                        // 1700000000000. Anything else is replaced with the current time.
                        m.put("time", m.get("time") instanceof Number ? ((Number) m.get("time")).longValue() : System.currentTimeMillis());
                        post(m);
                        answer = map("code", 0);
                    } else if (path.equals("/chatrelay/poll")) {
                        // Hands the caller every message queued for "user" and removes them from
                        // the queue.
                        answer = map("code", 0, "data", takeChat(String.valueOf(in.get("user"))));
                    }
                    if (answer != null) {
                        send(ex, 200, "application/json", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
                        return;
                    }
                } else if (path.equals("/shop") || path.equals("/website") || path.startsWith("/web/")) {
                    // "/shop" gets the title Shop; "/website" and every "/web/" path get Activity.
                    String title = path.equals("/shop") ? "Shop" : "Activity";
                    send(ex, 200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                            + "</title></head><body><h1>" + title + "</h1><p>A page of the development server.</p>"
                            + "<p><a href=\"ios:shock\">Shock</a> <a href=\"ios:close\">Close</a></p></body></html>")
                            .getBytes(StandardCharsets.UTF_8));
                    return;
                } else if (path.endsWith(".png")) {
                    // Any path ending in .png gets a generated image. The colour comes from the
                    // path, so the same path always yields the same picture.
                    send(ex, 200, "image/png", png(path));
                    return;
                } else if (path.equals("/firmware/ota.bin")) {
                    // The image is rebuilt on each request, but firmware() always produces the
                    // same bytes.
                    send(ex, 200, "application/octet-stream", firmware());
                    return;
                }
            }
            // Unknown paths end here, along with /v1 and /chatrelay paths that no branch answered.
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // For HttpServer, a length of -1 means no body, while 0 would mean a chunked body of
        // unknown length. An empty array therefore has to map to -1.
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        // Closing the response stream finishes the exchange.
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Checks in order: session lookup, call logging, decryption of "param", signature, then the
     * session rule. After that the switch picks the endpoint. A null result means the path is
     * unknown.
     */
    Map<String, Object> api(HttpExchange ex, String path, String body) throws Exception {
        String token = ex.getRequestHeaders().getFirst("token");
        // A header holding the text "null" is treated like no token at all.
        if (token == null || token.equals("null")) token = "";
        // me is null when the token is empty or unknown, because no token maps to a uid.
        Acc me = accounts.get(tokens.get(token));
        Map<String, Object> p = new LinkedHashMap<>();
        // The call is logged before decoding. p is filled in afterwards, so the log shows the
        // decoded parameters even for calls that are rejected later.
        calls.add(map("path", path, "params", p, "uid", me == null ? null : me.uid));
        // An empty body skips both decryption and the signature check, and the call runs with no
        // parameters.
        if (!body.isBlank()) {
            try {
                // "param" may be a Base64 string, which the MIME decoder reads even with line
                // breaks, holding RNCryptor ciphertext of a JSON object. It may also be a JSON
                // object used as it is.
                JsonElement param = JsonParser.parseString(body).getAsJsonObject().get("param");
                if (param != null && param.isJsonPrimitive()) {
                    byte[] data = Base64.getMimeDecoder().decode(param.getAsString());
                    param = JsonParser.parseString(new String(new AES256JNCryptor().decryptData(data, PASSWORD.toCharArray()), StandardCharsets.UTF_8));
                }
                // If param is missing or is not an object, p stays empty.
                if (param instanceof JsonObject) p.putAll(gson.fromJson(param, Map.class));
            } catch (Exception e) {
                return reply(-1, "The request could not be read", null);
            }
            // The signature is the MD5 hex of the last two path segments, the timestamp header and
            // the raw body. For "v1/account/login" that is md5("account" + "login" + timestamp +
            // body); a missing timestamp header joins in as "null".
            if (!UNSIGNED.contains(path)) {
                String[] seg = path.split("/");
                String sign = md5(seg[seg.length - 2] + seg[seg.length - 1] + ex.getRequestHeaders().getFirst("timestamp") + body);
                if (!sign.equals(ex.getRequestHeaders().getFirst("signature"))) return reply(-1, "Signature check failed", null);
            }
        }
        // ANON paths always pass. Other paths are refused when a token is sent but unknown. They
        // are also refused when there is no account, unless the path is in OPEN. So an OPEN call
        // with no token goes on with me == null, while every other case below can rely on me.
        if (!ANON.contains(path) && ((!token.isEmpty() && me == null) || (me == null && !OPEN.contains(path)))) {
            return reply(9999, "Your session has expired, please sign in again", null);
        }
        boolean byMail = path.startsWith("v1/email/");
        // param turns missing keys into "", so the string comparisons below never meet null.
        String cc = param(p, "countryCode"), mobile = param(p, "mobile"), email = param(p, "email"), code = param(p, "code");
        // A phone account's key is country code, space, number, e.g. "86 13800000000"; a mail
        // account's key is the address as typed.
        String id = byMail ? email : cc + " " + mobile;
        // Addresses match without regard to case; numbers must match exactly, country code
        // included.
        Acc who = byMail ? findEmail(email) : find(cc, mobile);
        switch (path) {
            case "v1/account/checkisregister":
            case "v1/email/checkisregister":
                if (byMail ? !email.contains("@") : mobile.isEmpty()) return reply(-1, "Please enter a valid number or address", null);
                // Code 1 means the number or address is free; code 0 means it is taken.
                return who != null ? reply(0, "Registered", null) : reply(1, "Not registered yet", null);
            case "v1/account/sendregsms":
            case "v1/email/sendregsms":
                if (byMail ? !email.contains("@") : mobile.isEmpty()) return reply(-1, "Please enter a valid number or address", null);
                if (who != null) return reply(1, "This account is already registered", null);
                return sendCode("reg", id, byMail ? email : mobile);
            case "v1/account/checkcodebeforereg":
            case "v1/email/checkcodebeforereg":
                // The code is checked but not used up, so register can check it again.
                return code.equals(codes.get("reg " + id)) ? reply(0, "OK", null) : reply(1, "Wrong verification code", null);
            case "v1/account/register":
            case "v1/email/register": {
                if (who != null) return reply(1, "This account is already registered", null);
                if (!code.equals(codes.get("reg " + id))) return reply(1, "Wrong verification code", null);
                if (param(p, "password").isEmpty()) return reply(1, "Please set a password", null);
                // The code is removed only after every check has passed, so a failed attempt keeps
                // it valid.
                codes.remove("reg " + id);
                // Mail accounts get an empty country code and a null mobile, which view shows as
                // "".
                Acc a = newAccount(byMail ? "" : cc, byMail ? null : mobile, byMail ? email : null, param(p, "password"), param(p, "nickname"));
                profile(a, param(p, "birthday"), param(p, "gender"));
                if (!param(p, "avatar").isEmpty()) a.avatar = param(p, "avatar");
                if (!param(p, "smallAvatar").isEmpty()) a.smallAvatar = param(p, "smallAvatar");
                // Registering also signs in: the reply carries a new session.
                return reply(0, "Registered", session(a));
            }
            case "v1/account/login":
            case "v1/email/login":
                if (who == null) return reply(1, "This account is not registered", null);
                // The match ignores case, so an MD5 hex sent in upper or lower case both fit the
                // stored one.
                if (!who.password.equalsIgnoreCase(param(p, "password"))) return reply(1, "Wrong password", null);
                return reply(0, "Signed in", session(who));
            case "v1/account/sendforgotpasswordsms":
            case "v1/email/sendforgotpasswordsms":
                if (who == null) return reply(1, "This account is not registered", null);
                return sendCode("reset", id, byMail ? email : mobile);
            case "v1/account/resetpassword":
            case "v1/email/resetpassword":
                if (who == null) return reply(1, "This account is not registered", null);
                if (!code.equals(codes.get("reset " + id))) return reply(1, "Wrong verification code", null);
                if (param(p, "password").isEmpty()) return reply(1, "Please set a password", null);
                codes.remove("reset " + id);
                who.password = param(p, "password");
                return reply(0, "Password changed", null);
            case "v1/account/logout":
                // Removes only the token of this request; other sessions of the account stay
                // valid.
                tokens.remove(token);
                return reply(0, "Signed out", null);
            case "v1/account/sendlogoffsms":
                // The logoff code is keyed by uid and recorded in lastCodes under the account's
                // number, or its address if it has no number.
                return sendCode("logoff", me.uid, me.mobile != null ? me.mobile : me.email);
            case "v1/account/autologoff":
                if (!code.equals(codes.get("logoff " + me.uid))) return reply(1, "Wrong verification code", null);
                codes.remove("logoff " + me.uid);
                delete(me);
                return reply(0, "Your account has been closed", null);
            case "v1/account/submitlogoff":
                // Closes the account with no code at all.
                delete(me);
                return reply(0, "Your account has been closed", null);
            case "v1/account/getaccountinfo":
                // The day of registration counts as day 1: an account created today gives 1, one
                // created yesterday gives 2.
                return reply(0, "", map("nickname", me.nickname, "regDayNum", ChronoUnit.DAYS.between(me.created, LocalDate.now()) + 1));
            case "v1/account/editaccount":
                // Empty fields leave the old values as they are.
                if (!param(p, "nickname").isEmpty()) me.nickname = param(p, "nickname");
                if (!param(p, "avatar").isEmpty()) me.avatar = param(p, "avatar");
                if (!param(p, "smallAvatar").isEmpty()) me.smallAvatar = param(p, "smallAvatar");
                return reply(0, "Saved", view(me, true));
            case "v1/account/updateprofile":
                profile(me, param(p, "birthday"), param(p, "gender"));
                return reply(0, "Saved", view(me, true));
            case "v1/account/getrejectinvitestatus":
                // UserActivity keeps the value only when the code is 1.
                return reply(1, "", map("inviteStatus", me.inviteStatus, "uid", me.uid));
            case "v1/account/setrejectinvitestatus":
                // Only "1" (accept) and "2" (refuse) are stored.
                if (!Set.of("1", "2").contains(param(p, "inviteStatus"))) return reply(1, "Invalid status", null);
                me.inviteStatus = param(p, "inviteStatus");
                return reply(0, "Saved", map("inviteStatus", me.inviteStatus, "uid", me.uid));
            case "v1/account/getaccountbyinvitecode": {
                // Codes from newAccount are six digits; a missing parameter arrives as "" and
                // matches only a code set to "".
                Acc a = accounts.values().stream().filter(x -> x.inviteCode.equals(param(p, "inviteCode"))).findFirst().orElse(null);
                if (a == null) return reply(1, "No user has this invite code", null);
                if (a == me) return reply(1, "This is your own invite code", null);
                if ("2".equals(a.inviteStatus)) return reply(1, "This user does not accept invitations", null);
                // view with self false leaves out countryCode, mobile and email.
                return reply(0, "", view(a, false));
            }
            case "v1/account/getmyinvitelog": {
                List<Map<String, Object>> out = new ArrayList<>();
                // Entries whose other account was closed are skipped. Adding at index 0 returns
                // the newest entries first.
                for (Map<String, Object> e : inviteLog) {
                    Acc other = accounts.get(e.get("other"));
                    if (me.uid.equals(e.get("owner")) && other != null) {
                        out.add(0, map("id", e.get("id"), "fromer", e.get("fromer"), "toer", e.get("toer"),
                                "createTime", e.get("createTime"), "accountInfo", view(other, false)));
                    }
                }
                return reply(0, "", out);
            }
            case "v1/account/delsingleinvitelog":
                // Only the caller's own entry with this id is removed.
                return inviteLog.removeIf(e -> me.uid.equals(e.get("owner")) && e.get("id").equals(param(p, "inviteId")))
                        ? reply(0, "Deleted", null) : reply(1, "No such record", null);
            case "v1/account/saveconnstatus":
                // slave must be the uid of an existing account.
                if (!accounts.containsKey(param(p, "slave"))) return reply(1, "Unknown user", null);
                // Drops any connection this account started before, so it holds at most one
                // outgoing connection.
                conns.removeIf(c -> me.uid.equals(c.get("connect")));
                conns.add(map("connect", me.uid, "slave", param(p, "slave"), "createTime", now()));
                return reply(0, "Saved", null);
            case "v1/account/getconnstatus":
                // The first connection where the caller is either side, or null data when there is
                // none.
                return reply(0, "", conns.stream().filter(c -> me.uid.equals(c.get("connect")) || me.uid.equals(c.get("slave"))).findFirst().orElse(null));
            case "v1/account/deleteconnstatus": {
                // Set.of throws IllegalArgumentException on equal elements, so a request with
                // connect equal to slave (both missing gives "" twice) ends as a 500.
                Set<String> pair = Set.of(param(p, "connect"), param(p, "slave"));
                if (!pair.contains(me.uid)) return reply(1, "Not your connection", null);
                conns.removeIf(c -> pair.contains(c.get("connect")) && pair.contains(c.get("slave")));
                // The count goes up on every call, whether or not a connection was removed.
                me.remoteSessions++;
                // type3 is set only on the first call. type4 is set on the call that brings the
                // count to five, and is null after that because grant returns null for an id
                // already held.
                return reply(0, "", map("type3", grant(me, "3"), "type4", me.remoteSessions >= 5 ? grant(me, "4") : null));
            }
            case "v1/account/setusagedata": {
                long count, time;
                try {
                    // Gson turns a JSON number into a Double, so 5 reads as "5.0" here and is
                    // refused. The values have to arrive as strings of digits.
                    count = Long.parseLong(param(p, "counter"));
                    time = Long.parseLong(param(p, "time"));
                } catch (NumberFormatException e) {
                    return reply(1, "Invalid usage data", null);
                }
                long[] before = me.usage.get(LocalDate.now().toString());
                // The reported values are the day's running totals. If 300 was stored today and
                // 420 arrives, the step of 120 is compared with longest.
                me.longest = Math.max(me.longest, time - (before == null ? 0 : before[1]));
                // Replaces today's totals instead of adding to them.
                me.usage.put(LocalDate.now().toString(), new long[]{count, time});
                return reply(0, "Saved", null);
            }
            case "v1/account/getusagedata": {
                long number = 0, time = 0;
                for (long[] day : me.usage.values()) {
                    number += day[0];
                    time += day[1];
                }
                return reply(0, "", map("totalNumber", number, "longestTime", me.longest, "totalUseTime", time));
            }
            case "v1/account/getmyach": {
                List<Map<String, Object>> list = new ArrayList<>();
                // One entry per achievement, earned or not; mylevel is how many have been earned.
                for (String[] a : ACHIEVEMENTS) list.add(ach(me, a[0]));
                return reply(0, "", map("mylevel", me.achs.size(), "ach", list));
            }
            case "v1/account/chengjiu1": {
                me.modesUsed.add(param(p, "type"));
                Map<String, Object> got = grant(me, "1");
                // A first call grants and returns achievement 1. After that, achievement 2 is
                // granted once five distinct types are stored, and null is returned otherwise. If
                // the fifth type arrives on the very first call, achievement 2 waits for the next
                // call.
                return reply(0, "", got != null || me.modesUsed.size() < 5 ? got : grant(me, "2"));
            }
            case "v1/account/chengjiu25":
                return reply(0, "", grant(me, "5"));
            case "v1/device/binddevice": {
                if (param(p, "deviceId").isEmpty()) return reply(1, "Missing device id", null);
                Dev d = devices.get(param(p, "deviceId"));
                // A deviceId gets its record and virtual id only once; later binds reuse them.
                if (d == null) {
                    d = new Dev();
                    d._id = hex(12);
                    d.deviceId = param(p, "deviceId");
                    d.createTime = now();
                    d.virtualDeviceId = String.valueOf(nextId++);
                    devices.put(d.deviceId, d);
                }
                // Binding moves the device to the caller. The previous owner's deviceId still
                // names it, but device() checks the owner and then shows "none".
                d.uid = me.uid;
                d.name = param(p, "name");
                d.type = param(p, "type");
                me.deviceId = d.deviceId;
                return reply(0, "Bound", d);
            }
            case "v1/device/updatedevice":
            case "v1/system/updatedevicename": {
                Dev d = devices.get(param(p, "deviceId"));
                if (d == null || !me.uid.equals(d.uid)) return reply(1, "This device is not bound to you", null);
                d.name = param(p, "name");
                // The name is replaced even when empty; an empty type keeps the old one.
                if (!param(p, "type").isEmpty()) d.type = param(p, "type");
                return reply(0, "Saved", d);
            }
            case "v1/device/getmydevice":
                // Without a device still owned, the data is a map whose deviceId and
                // virtualDeviceId are "none".
                return reply(0, "", device(me));
            case "v1/device/getdevicesbyuid":
                return reply(0, "", devices.values().stream().filter(d -> me.uid.equals(d.uid)).toList());
            case "v1/system/getconfig": {
                List<Map<String, Object>> avatars = new ArrayList<>();
                // Ten avatar pairs; their URLs end in .png, so handle serves them as generated
                // images.
                for (int i = 1; i <= 10; i++) {
                    avatars.add(map("small", base() + "/img/avatar" + i + "_s.png", "big", base() + "/img/avatar" + i + ".png",
                            "smallName", "avatar" + i + "_s", "bigName", "avatar" + i));
                }
                return reply(0, "", map("taobaoUrl", base() + "/shop", "avatarUrl", avatars));
            }
            case "v1/system/getcountrycode":
                return reply(0, "", List.of(map("c", "86", "n", "China"), map("c", "852", "n", "Hong Kong"),
                        map("c", "886", "n", "Taiwan"), map("c", "81", "n", "Japan"), map("c", "7", "n", "Russia"),
                        map("c", "1", "n", "United States"), map("c", "44", "n", "United Kingdom")));
            case "v1/system/getkf":
                return reply(0, "", map("id", "1", "phone", "000-0000-0000", "wechat", "devserver", "email", "support@example.com"));
            case "v1/popup/getPopup":
                return reply(0, "", map("id", "1", "name", "Welcome", "jump", "", "style", base() + "/img/popup.png", "status", "1",
                        "beginDate", "2024-01-01 00:00:00", "endDate", "2099-12-31 23:59:59", "uids", "", "createTime", "2024-01-01 00:00:00"));
            case "v1/system/getsystemmsg": {
                List<Map<String, Object>> out = new ArrayList<>();
                // A single welcome message, shown until id "1" is marked read.
                if (!me.readMsgs.contains("1")) {
                    out.add(map("id", "1", "systemId", "1", "big_name", "Welcome", "content", "Thank you for joining. Pair your toy from the home screen."));
                }
                return reply(0, "", out);
            }
            case "v1/system/setmsgread":
                me.readMsgs.add(param(p, "id"));
                return reply(0, "Read", null);
            case "v1/system/feedback":
                if (param(p, "content").isEmpty()) return reply(1, "Please enter your feedback", null);
                return reply(0, "Thank you for your feedback", null);
            case "v1/system/track":
            case "v1/system/apptrack":
            case "v1/system/trackusemode":
            case "v1/system/trackbluetooth":
            case "v1/bluetooth/logtrack":
            case "v1/popup/track":
            case "v1/modeact/track":
                // Tracking calls are answered and discarded; they appear only in the calls log.
                return reply(0, "OK", null);
            case "v1/mode/getMode":
                return reply(0, "", List.of(map("id", "1", "name", "Waves", "enName", "Waves", "ztName", "Waves", "jpName", "Waves",
                        "beginDate", "2024-01-01 00:00:00", "endDate", "2099-12-31 23:59:59", "status", "1", "uids", "", "code", "",
                        "createTime", "2024-01-01 00:00:00", "updateTime", "2024-01-01 00:00:00", "zdBiaoqian", base() + "/img/mode_tag.png",
                        "zdDadongtu", base() + "/img/mode_big.png", "zdXiaomoshitu", base() + "/img/mode_small.png")));
            case "v1/modeact/getModeAct":
                return reply(0, "", List.of(act("1", "Heart", "png", base() + "/img/act_heart_send.png", base() + "/img/act_heart_recv.png"),
                        act("2", "Fireworks", "h5", base() + "/web/act.html?side=send", base() + "/web/act.html?side=recv")));
            case "v1/system/upgrade":
                // The version goes out in decimal: 0x0102 is sent as "258", the value firmware()
                // writes into header bytes 4-5.
                return reply(0, "", map("version", String.valueOf(FIRMWARE_VERSION), "title", "", "introduction",
                        "Firmware " + FIRMWARE_VERSION + " from the development server", "url", base() + "/firmware/ota.bin"));
            case "v1/system/update":
                return reply(0, "This is the latest version", null);
            case "v1/system/getSwitch":
                return reply(0, "", null);
            case "v1/system/userrule":
                // In Java source "\\n" is a backslash followed by n, so the content holds those
                // two characters, not a line break.
                return reply(0, "", map("content", "User agreement of the development server.\\nUse this build for testing only."));
            case "v1/system/privacyrule":
                return reply(0, "", map("content", "Privacy policy of the development server.\\nData is kept in memory and lost on restart."));
            case "v1/chat/sendTxt": {
                // The target must be an existing uid.
                if (!accounts.containsKey(param(p, "target_uid"))) return reply(1, "Unknown user", null);
                // ext comes from the decrypted parameters when it is an object; otherwise the
                // message gets an empty one.
                Object ext = p.get("ext") instanceof Map ? p.get("ext") : new LinkedHashMap<>();
                post(map("from", me.uid, "to", param(p, "target_uid"), "body", param(p, "message"), "ext", ext,
                        "msgId", hex(8), "time", System.currentTimeMillis()));
                return reply(0, "Sent", null);
            }
            default:
                // Unknown paths return null, which handle answers with 404.
                return null;
        }
    }

    // ---- state ----

    Acc find(String cc, String mobile) {
        // Both the number and the country code must match exactly.
        return accounts.values().stream().filter(a -> mobile.equals(a.mobile) && cc.equals(a.countryCode)).findFirst().orElse(null);
    }

    Acc findEmail(String email) {
        // The search ignores case. Phone accounts have a null email, which equalsIgnoreCase treats
        // as no match.
        return accounts.values().stream().filter(a -> email.equalsIgnoreCase(a.email)).findFirst().orElse(null);
    }

    Acc newAccount(String cc, String mobile, String email, String password, String nickname) {
        Acc a = new Acc();
        a._id = hex(12);
        // The uid comes from the shared counter, so the first account in a fresh server is "10001"
        // unless other ids came first.
        a.uid = String.valueOf(nextId++);
        a.countryCode = cc;
        a.mobile = mobile;
        a.email = email;
        a.password = password;
        // Without a number, the name is the part of the address before '@'. An address with no '@'
        // makes substring throw, and handle turns that into a 500.
        String name = mobile != null ? mobile : email.substring(0, email.indexOf('@'));
        a.nickname = nickname == null || nickname.isEmpty() ? "User" + name.substring(Math.max(0, name.length() - 4)) : nickname;
        a.gender = "2";
        a.birthday = "2000-01-01 00:00:00";
        a.avatar = base() + "/img/avatar1.png";
        a.smallAvatar = base() + "/img/avatar1_s.png";
        a.createTime = now();
        // Draws from 100000 to 999999 until no account holds the code.
        do {
            a.inviteCode = String.valueOf(100000 + random.nextInt(900000));
        } while (accounts.values().stream().anyMatch(x -> x.inviteCode.equals(a.inviteCode)));
        accounts.put(a.uid, a);
        return a;
    }

    void profile(Acc a, String birthday, String gender) {
        // Eight digits are reformatted: "19991231" becomes "1999-12-31 00:00:00". Other non-empty
        // text is stored as it is, and "" keeps the old value.
        if (birthday.matches("\\d{8}")) {
            a.birthday = birthday.substring(0, 4) + "-" + birthday.substring(4, 6) + "-" + birthday.substring(6) + " 00:00:00";
        } else if (!birthday.isEmpty()) {
            a.birthday = birthday;
        }
        // Only "1" and "2" are stored; other genders are ignored.
        if (gender.equals("1") || gender.equals("2")) a.gender = gender;
    }

    Map<String, Object> session(Acc a) {
        // Each sign-in makes a new token. Earlier tokens stay in the map, so earlier sessions keep
        // working until logout or account deletion.
        a.token = hex(16);
        tokens.put(a.token, a.uid);
        // statistics and connToken are fresh random values on each session and are not stored.
        return map("token", a.token, "statistics", hex(8), "connToken", hex(16), "account", view(a, true));
    }

    void delete(Acc a) {
        accounts.remove(a.uid);
        // Removes every token of the account, not only the current one.
        tokens.values().removeIf(a.uid::equals);
        devices.values().removeIf(d -> a.uid.equals(d.uid));
        inviteLog.removeIf(e -> a.uid.equals(e.get("owner")));
        conns.removeIf(c -> a.uid.equals(c.get("connect")) || a.uid.equals(c.get("slave")));
        // Messages addressed to the account are dropped. Messages it sent to others stay queued.
        relay.removeIf(m -> a.uid.equals(m.get("to")));
        System.out.println("[devserver] account " + a.uid + " closed");
    }

    Map<String, Object> sendCode(String purpose, String id, String shownAs) {
        // A four-digit code from 1000 to 9999.
        String code = String.valueOf(1000 + random.nextInt(9000));
        // A new code replaces the earlier one for the same purpose and account key.
        codes.put(purpose + " " + id, code);
        lastCodes.put(shownAs, code);
        // Printed so a person running the server can read the code from the console.
        System.out.println("[devserver] " + purpose + " code for " + id + ": " + code);
        return reply(0, "Code sent", new LinkedHashMap<>());
    }

    Object device(Acc a) {
        Dev d = a.deviceId == null ? null : devices.get(a.deviceId);
        // The record counts only while the account still owns it.
        return d != null && a.uid.equals(d.uid) ? d : map("deviceId", "none", "virtualDeviceId", "none", "type", "");
    }

    Map<String, Object> view(Acc a, boolean self) {
        Map<String, Object> m = map("_id", a._id, "uid", a.uid);
        if (self) {
            m.put("countryCode", a.countryCode);
            // Mail accounts have a null mobile, which is shown as "".
            m.put("mobile", a.mobile == null ? "" : a.mobile);
            m.put("email", a.email);
        }
        m.putAll(map("nickname", a.nickname, "avatar", a.avatar, "smallAvatar", a.smallAvatar, "gender", a.gender,
                "birthday", a.birthday, "inviteStatus", a.inviteStatus, "inviteCode", a.inviteCode, "status", a.status,
                "createTime", a.createTime, "device", device(a)));
        return m;
    }

    Map<String, Object> ach(Acc a, String id) {
        // ids outside "1" to "5" throw, either NumberFormatException or an index error.
        String[] def = ACHIEVEMENTS[Integer.parseInt(id) - 1];
        // The stored value is the grant time, which is also returned as createTime.
        String got = a.achs.get(id);
        // pic2x and pic3x point to the same generated image.
        return map("_id", id, "ach", id, "name", def[1], "description", def[2], "get", got != null ? "yes" : "no",
                "createTime", got != null ? got : "", "pic2x", base() + "/img/ach" + id + ".png", "pic3x", base() + "/img/ach" + id + ".png");
    }

    /** Records the achievement and returns it, or null if the account already has it. */
    Map<String, Object> grant(Acc a, String id) {
        // A second grant of an id changes nothing and returns null; callers pass that null on as
        // the reply data.
        if (a.achs.containsKey(id)) return null;
        a.achs.put(id, now());
        return ach(a, id);
    }

    Map<String, Object> act(String id, String name, String type, String sender, String receiver) {
        // The effect script is sent Base64-encoded in "code".
        String script = "{\"isLoop\":false,\"maxTime\":4,\"1\":{\"strength\":40},\"3\":{\"strength\":80}}";
        return map("id", id, "name", name, "hdPng", base() + "/img/act" + id + ".png", "hdBiaoqian", base() + "/img/act" + id + "_tag.png",
                "hdFaqifang", sender, "hdJieshoufang", receiver, "faqifangType", type, "jieshoufangType", type, "status", "1",
                "beginDate", "2024-01-01 00:00:00", "endDate", "2099-12-31 23:59:59", "uids", "",
                "code", Base64.getEncoder().encodeToString(script.getBytes(StandardCharsets.UTF_8)),
                "createTime", "2024-01-01 00:00:00", "updateTime", "2024-01-01 00:00:00");
    }

    /** Queues a chat message; a "VoiceInviter" one also goes into both accounts' invite logs. */
    void post(Map<String, Object> m) {
        // Queued first, then logged, so a message is queued even when the invite-log step finds no
        // matching account.
        relay.add(m);
        String from = String.valueOf(m.get("from")), to = String.valueOf(m.get("to"));
        // The status is read from ext's "ChatStatus" when ext is a map.
        Object status = m.get("ext") instanceof Map ? ((Map<?, ?>) m.get("ext")).get("ChatStatus") : null;
        System.out.println("[devserver] chat " + from + " -> " + to + " " + status + ": " + m.get("body"));
        // Both sender and receiver must be existing accounts for the invite log to change.
        if ("VoiceInviter".equals(status) && accounts.containsKey(from) && accounts.containsKey(to)) {
            // Writes one entry owned by each side. Each replaces that owner's earlier entry for
            // the same partner, so the log keeps only the latest invite per pair. Both entries
            // carry this invite's sender and receiver.
            for (String[] side : new String[][]{{from, to}, {to, from}}) {
                inviteLog.removeIf(e -> side[0].equals(e.get("owner")) && side[1].equals(e.get("other")));
                inviteLog.add(map("id", String.valueOf(nextId++), "owner", side[0], "other", side[1],
                        "fromer", from, "toer", to, "createTime", now()));
            }
        }
    }

    // ---- generated files ----

    /** A TI OAD image: 16-byte header (version at 4-5, length in 4-byte words at 6-7, "BBBB" at 8-11), then 16-byte blocks. */
    static byte[] firmware() {
        // 1024 bytes: the 16-byte header, then 63 blocks of 16 bytes.
        byte[] b = new byte[1024];
        // Filler from byte 16 onwards: the low eight bits of i * 7.
        for (int i = 16; i < b.length; i++) b[i] = (byte) (i * 7);
        b[2] = b[3] = b[14] = b[15] = (byte) 0xFF;
        // Little endian: 0x0102 gives b[4] = 0x02 and b[5] = 0x01.
        b[4] = (byte) FIRMWARE_VERSION;
        b[5] = (byte) (FIRMWARE_VERSION >> 8);
        // The length in 4-byte words: 1024 / 4 = 256, so b[6] = 0x00 and b[7] = 0x01.
        b[6] = (byte) (b.length / 4);
        b[7] = (byte) (b.length / 4 >> 8);
        b[8] = b[9] = b[10] = b[11] = 'B';
        return b;
    }

    static byte[] png(String name) throws IOException {
        // A 64-by-64 RGB image: a filled square with a white circle in its middle.
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        // The low 24 bits of the path's hash code give the background RGB colour.
        g.setColor(new Color(name.hashCode() & 0xFFFFFF));
        g.fillRect(0, 0, 64, 64);
        g.setColor(Color.WHITE);
        g.fillOval(16, 16, 32, 32);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---- helpers ----

    static Map<String, Object> reply(int code, String message, Object data) {
        // The envelope of every /v1 answer: code, message, then data, in that order.
        return map("code", code, "message", message, "data", data);
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        // Takes keys and values in pairs. Keys must be Strings, and an odd count throws.
        // LinkedHashMap keeps the given order in the JSON.
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String param(Map<String, Object> p, String key) {
        Object v = p.get(key);
        // Missing keys give "". Other values give their text, so numbers decoded by Gson read as,
        // e.g., "5.0".
        return v == null ? "" : String.valueOf(v);
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        // Two lowercase hex digits per byte, so hex(8) gives 16 characters.
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static String md5(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        // MD5 of the UTF-8 bytes as 32 lowercase hex digits, the form the signature header is
        // compared against.
        for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", x));
        return sb.toString();
    }
}
