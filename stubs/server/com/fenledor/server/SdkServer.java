/*
 * Stand-in for the SDK's back-end server (not the real one): JDK only, state in memory.
 * Orders stay unpaid unless a test calls pay(orderid, channel).
 */
package com.fenledor.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SdkServer {
    // settings, public for tests
    public int save_msg_state = 0;
    public String jietu_msg = "请截图保存您的账号和密码";
    public boolean restricted_login = false;
    public int count_open = 0;
    public int night_open_sign_out = 0;
    public int check_ts = 60;
    public int open_bind = 0;
    public int day_allowance_ts = 3600;// a minor's seconds a day

    public final Map<String, User> users = new ConcurrentHashMap<>();
    public final Map<String, String> codes = new ConcurrentHashMap<>();// type + ":" + phone -> code
    public final Map<String, String> orders = new ConcurrentHashMap<>();// orderid -> channel, "" while unpaid

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();

    public static class User {
        public String user_id, username, password, phone, token;
        public int age;
        public long loginAt;
        public Map<String, String> role;

        public User(String user_id, String username, String password, String phone, int age) {
            this.user_id = user_id;
            this.username = username;
            this.password = password;
            this.phone = phone;
            this.age = age;
        }
    }

    static class Failure extends Exception {
        Failure(String msg) {
            super(msg);
        }
    }

    public SdkServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public void pay(String orderid, String channel) {
        orders.replace(orderid, channel);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> p = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            p.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        Object[] answer;
        try {
            answer = route(exchange.getRequestURI().getPath().substring(1), p);
        } catch (Failure e) {
            answer = new Object[]{400, e.getMessage(), null};
        }
        byte[] bytes = json(map("code", answer[0], "msg", answer[1], "message", answer[1], "data", answer[2]))
                .getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private synchronized Object[] route(String path, Map<String, String> p) throws Failure {
        String phone = p.getOrDefault("phone", "");
        User user;
        switch (path) {
            case "v1/game/init":
                return ok("ok", map("save_msg_state", save_msg_state, "jietu_msg", jietu_msg,
                        "restricted_login", restricted_login));
            case "v1/user/login":
                user = users.get(p.getOrDefault("username", ""));
                if (user == null || !user.password.equals(p.get("password"))) {
                    throw new Failure("账号或密码错误");
                }
                return login(user, false);
            case "v1/user/quick":
                return login(create("zw" + System.nanoTime() % 1000000000, String.valueOf(10000000 + random.nextInt(90000000)), null), true);
            case "v1/user/register": {
                String name = p.getOrDefault("username", ""), password = p.getOrDefault("password", "");
                if (name.length() < 6 || password.length() < 6) {
                    throw new Failure("账号密码长度不能小于6位");
                }
                if (users.containsKey(name)) {
                    throw new Failure("账号已存在");
                }
                return login(create(name, password, null), false);
            }
            case "v1/user/code": {
                String code = String.valueOf(100000 + random.nextInt(900000));
                codes.put(p.get("type") + ":" + phone, code);
                return ok("验证码已发送", null);
            }
            case "v1/user/phone_register":
                checkCode(p, p.get("type"));
                if (users.containsKey(phone) || byPhone(phone) != null) {
                    throw new Failure("该手机号已注册");
                }
                return login(create(phone, p.get("password"), phone), false);
            case "v1/user/modify_password":
                user = users.get(p.getOrDefault("username", ""));
                if (user == null || !user.password.equals(p.get("old_password"))) {
                    throw new Failure("原密码错误");
                }
                if (!p.get("new_password").equals(p.get("confirm_password"))) {
                    throw new Failure("两次输入的新密码不一致");
                }
                user.password = p.get("new_password");
                return ok("密码修改成功", null);
            case "v1/user/find_password":
                checkCode(p, "findpwd");
                user = byPhone(phone);
                if (user == null || p.getOrDefault("password", "").isEmpty()) {
                    throw new Failure("该手机号未绑定账号");
                }
                user.password = p.get("password");
                return ok("密码重置成功", null);
            case "v1/user/bind_phone":
                user = byToken(p);
                checkCode(p, "bindphone");
                user.phone = phone;
                return ok("绑定成功", null);
            case "v1/user/bind_card":
                user = byToken(p);
                try {
                    String idcard = p.get("idcard").toUpperCase();
                    if (!idcard.matches("\\d{17}[\\dX]") || p.getOrDefault("name", "").isEmpty()) {
                        throw new IllegalArgumentException();
                    }
                    user.age = Period.between(LocalDate.parse(idcard.substring(6, 14), DateTimeFormatter
                            .ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT)), LocalDate.now()).getYears();
                } catch (RuntimeException e) {
                    throw new Failure("身份证号码格式不正确");
                }
                return ok("实名认证成功", null);
            case "v1/user/check":
                return ok("ok", userData(byToken(p), false));
            case "v1/game/role":
                byToken(p).role = p;
                return ok("ok", null);
            case "v1/pay/order": {
                if (!p.getOrDefault("price", "").matches("0*[1-9]\\d*")) {
                    throw new Failure("充值金额必须大于0");
                }
                String orderid = "ZW" + System.nanoTime();
                orders.put(orderid, "");
                return ok("ok", map("orderid", orderid, "pay_channel", List.of(map("paytype", "alipay", "name", "支付宝"),
                        map("paytype", "wxpay", "name", "微信支付"))));
            }
            case "v1/pay/check": {
                String channel = orders.getOrDefault(p.getOrDefault("orderid", ""), "");
                if (channel.isEmpty()) {
                    throw new Failure("订单未支付");
                }
                return ok("支付成功", map("channel", channel));
            }
            default:
                throw new Failure("no such path: " + path);
        }
    }

    private void checkCode(Map<String, String> p, String type) throws Failure {
        if (!codes.remove(type + ":" + p.get("phone"), p.get("code"))) {
            throw new Failure("验证码错误");
        }
    }

    private User byPhone(String phone) {
        return users.values().stream().filter(u -> phone.equals(u.phone)).findFirst().orElse(null);
    }

    private User byToken(Map<String, String> p) throws Failure {
        String token = p.getOrDefault("access_token", "");
        return users.values().stream().filter(u -> token.equals(u.token)).findFirst()
                .orElseThrow(() -> new Failure("登录已失效，请重新登录"));
    }

    private User create(String name, String password, String phone) {
        User user = new User(String.valueOf(10000 + users.size()), name, password, phone, 0);
        users.put(name, user);
        return user;
    }

    private Object[] login(User user, boolean withPassword) {
        user.token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        user.loginAt = System.currentTimeMillis();
        return ok("登录成功", userData(user, withPassword));
    }

    /** remained_ts: -1 no limit; 0 unverified, or a minor whose day's allowance is used up */
    private Map<String, Object> userData(User user, boolean withPassword) {
        int remained = -1;
        String msg = "";
        if ((count_open == 1 || night_open_sign_out == 1) && user.age < 18) {
            long played = (System.currentTimeMillis() - user.loginAt) / 1000;
            remained = user.age == 0 ? 0 : (int) Math.max(0, day_allowance_ts - played);
            msg = user.age == 0 ? "请先完成实名认证" : remained == 0 ? "您今日的游戏时间已用完，请注意休息" : "";
        }
        return map("user_id", user.user_id, "username", user.username, "password", withPassword ? user.password : null,
                "access_token", user.token, "sdk_token", "sdk" + user.token, "count_open", count_open,
                "night_open_sign_out", night_open_sign_out, "check_ts", check_ts, "open_bind", open_bind,
                "is_bind_phone", user.phone == null ? 0 : 1, "is_idcard_check", user.age == 0 ? 0 : 1,
                "age", user.age, "remained_ts", remained, "msg", msg);
    }

    private static Object[] ok(String msg, Object data) {
        return new Object[]{200, msg, data};
    }

    private static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) {
                map.put((String) keyValues[i], keyValues[i + 1]);
            }
        }
        return map;
    }

    private static String json(Object value) {
        StringBuilder sb = new StringBuilder();
        if (value instanceof Number || value instanceof Boolean) {
            return value.toString();
        } else if (value instanceof Map) {
            ((Map<?, ?>) value).forEach((k, v) -> sb.append(sb.length() > 0 ? "," : "").append(json(k)).append(':').append(json(v)));
            return "{" + sb + "}";
        } else if (value instanceof List) {
            ((List<?>) value).forEach(v -> sb.append(sb.length() > 0 ? "," : "").append(json(v)));
            return "[" + sb + "]";
        }
        return "\"" + value.toString().replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
