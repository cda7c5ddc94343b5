// Stand-in for the app's backend, its state: users, tasks, orders, audits, bills, messages, uploads,
// wallet products and members, in memory, seeded from stubserver/seed.json. StubServer serves it.
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Params;

class StubState {
    private static final String USER = "/business-user/v1/wool/user/", TASK = "/business-product/v1/wool/task/accept/",
            ORDER = "/business-order/v1/wool/order/", FIN = "/business-financial/v1/wool/finance/";
    private static final String[] STATUS = {"待提交", "审核中", "已完成", "不合格", "已放弃", "已超时", "申诉中", "申诉成功",
            "申诉失败", "仲裁中", "仲裁成功", "仲裁失败"};
    /** The audit history a seeded order went through to reach its status (index = list status). */
    private static final int[][] CHAIN = {{0}, {0, 1}, {0, 1, 2}, {0, 1, 3}, {0, 4}, {0, 5}, {0, 1, 3, 6}, {0, 1, 3, 6, 7},
            {0, 1, 3, 6, 8}, {0, 1, 3, 6, 8, 9}, {0, 1, 3, 6, 8, 9, 10}, {0, 1, 3, 6, 8, 9, 11}};

    // ---- seed shapes (Gson fills them from seed.json) ----
    static class Seed {
        List<Type> taskTypes;
        Map<String, List<Step>> stepSets;
        List<Task> tasks;
        List<Task> wxTasks, moreTasks;
        JsonObject wxPersonTask;
        List<String> dynamicInfo;
        Map<String, String> agreements;
        Map<String, String> taskStatusDesc;
        List<Map<String, String>> banks;
        JsonObject version;
        List<JsonObject> products;
        int productCount;
        List<User> users;
    }

    static class Type {
        int id;
        String name;
    }

    static class Step {
        int id;
        String type, descStep, contentStep;
        boolean ifNeedAddContent;
    }

    static class Task {
        String id, category = "1", title, name, price, percentOfPass = "98%", descMakeOrder, descTask, supportDevice = "0",
                taskStatus = "1", xcxId, xcxUrl, steps, createTime;
        int typeId, quota = 100, made, count, limitAcceptOrder = 120, limitAudit = 24;
        List<Integer> tags = new ArrayList<>();
        transient List<Step> stepList = new ArrayList<>();
        transient List<String> reporters = new ArrayList<>();
    }

    static class User {
        String userId, token, secret, mobile, nickName = "", avatarUrl = "", balance = "0.00", wxCode;
        boolean wxBound, noticeReady;
        Map<String, Object> account = new LinkedHashMap<>(Map.of("status", 0, "logoUrl", ""));
        List<Map<String, Object>> bills = new ArrayList<>();
        List<Map<String, Object>> messages = new ArrayList<>();
        List<Map<String, Object>> orders = new ArrayList<>();
    }

    static class Order {
        String orderId, taskId, userId, rejectReason = "";
        int status, complain;
        long enterTime, submitTime;
        Map<Integer, String> submits = new HashMap<>();
        LinkedList<Map<String, Object>> audits = new LinkedList<>();
    }

    private final StubServer server;
    private final SecureRandom random = new SecureRandom();
    private final Seed seed;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Task> tasks = new LinkedHashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, String> smsPending = new HashMap<>(), smsLast = new HashMap<>();
    private final LinkedList<String> events = new LinkedList<>();
    private final List<Map<String, Object>> feedbacks = new ArrayList<>();
    private final Map<String, Object[]> files = new HashMap<>();
    private final List<JsonObject> products = new ArrayList<>();
    private final Map<String, Integer> members = new LinkedHashMap<>();
    private int nextUser = 10001, nextOrder = 90001, nextStep = 1, nextFile = 1;

    StubState(StubServer server) {
        this.server = server;
        try (Reader r = new InputStreamReader(StubState.class.getResourceAsStream("/stubserver/seed.json"), StandardCharsets.UTF_8)) {
            seed = StubServer.GSON.fromJson(r, Seed.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        long now = System.currentTimeMillis();
        for (Task t : seed.tasks) addTask(t, now);
        List<Task> rules = new ArrayList<>(seed.wxTasks);
        rules.addAll(seed.moreTasks);
        for (Task rule : rules) {
            for (int i = 1; i <= rule.count; i++) {
                Task t = StubServer.GSON.fromJson(StubServer.GSON.toJson(rule), Task.class);
                t.id = rule.category + String.format("%03d", i);
                t.title = String.format(rule.title, i);
                t.xcxId = rule.xcxId == null ? null : String.format(rule.xcxId, i);
                t.made = i * 7 % 90;
                if (i % 10 == 0) t.taskStatus = "2";
                addTask(t, now - i * 60_000L);
            }
        }
        for (int i = 0; i < seed.productCount; i++) {
            JsonObject p = seed.products.get(i % seed.products.size()).deepCopy();
            p.addProperty("prodId", i + 1);
            if (i >= seed.products.size()) p.addProperty("prodName", p.get("prodName").getAsString() + " " + (i / seed.products.size() + 1));
            products.add(p);
        }
        for (User u : seed.users) {
            users.put(u.userId, u);
            nextUser = Math.max(nextUser, Integer.parseInt(u.userId) + 1);
            for (Map<String, Object> b : u.bills) b.put("time", fmt(now - Math.round(((Number) b.remove("daysAgo")).doubleValue() * 86_400_000L)));
            for (Map<String, Object> m : u.messages) m.put("time", fmt(now - Math.round(((Number) m.remove("daysAgo")).doubleValue() * 86_400_000L)));
            for (Map<String, Object> so : u.orders) seedOrder(u, so, now);
            u.orders = null;
        }
    }

    private void addTask(Task t, long created) {
        for (Step s : seed.stepSets.get(t.steps)) {
            Step c = StubServer.GSON.fromJson(StubServer.GSON.toJson(s), Step.class);
            c.id = nextStep++;
            t.stepList.add(c);
        }
        t.createTime = fmt(created);
        tasks.put(t.id, t);
    }

    private void seedOrder(User u, Map<String, Object> so, long now) {
        int s = ((Number) so.get("status")).intValue();
        Order o = new Order();
        o.orderId = (String) so.get("orderId");
        nextOrder = Math.max(nextOrder, Integer.parseInt(o.orderId) + 1);
        o.taskId = (String) so.get("taskId");
        o.userId = u.userId;
        int[] chain = CHAIN[s];
        if (chain.length > 2 && chain[2] == 3) o.rejectReason = "截图与任务要求不符";
        o.enterTime = now - chain.length * 1_800_000L;
        for (int i = 0; i < chain.length; i++) {
            long at = o.enterTime + i * 1_800_000L;
            if (chain[i] == 1) {
                o.submitTime = at;
                for (Step st : tasks.get(o.taskId).stepList) {
                    if (st.ifNeedAddContent) o.submits.put(st.id, "5".equals(st.type) ? "/img/shot-" + o.orderId + ".png" : "1234");
                }
            }
            move(o, chain[i], at, null, null);
        }
        orders.put(o.orderId, o);
    }

    String lastSmsCode(String phone) {
        synchronized (this) {
            return smsLast.get(phone);
        }
    }

    synchronized User user(String uid) {
        return users.get(uid);
    }

    synchronized void credit(String phone, String amount, int daysAgo) {
        User u = users.values().stream().filter(x -> phone.equals(x.mobile)).findFirst().orElseThrow();
        u.balance = new BigDecimal(u.balance).add(new BigDecimal(amount)).toPlainString();
        u.bills.add(map("title", "任务奖励", "amount", "+" + amount, "status", 1, "statusDesc", "", "time", fmt(System.currentTimeMillis() - daysAgo * 86_400_000L)));
        u.bills.sort(Comparator.comparing((Map<String, Object> b) -> (String) b.get("time")).reversed());
    }

    // ---------------------------------------------------------------- money API
    synchronized Object money(String path, Params p, User u) {
        expireOrders();
        switch (path) {
            case USER + "smsCode": return smsCode(p);
            case USER + "login": return login(p);
            case USER + "checkVersionUpdate": return version(p);
            case USER + "agreement": {
                String text = seed.agreements.get(p.get("type"));
                if (text == null) throw new ApiError(404, "协议不存在");
                return map("type", p.get("type"), "text", text);
            }
            case USER + "feedback": {
                if (p.get("content").isEmpty()) throw new ApiError(400, "请填写反馈内容");
                feedbacks.add(map("userId", u == null ? "" : u.userId, "content", p.get("content"), "contact", p.get("contact"),
                        "images", list(p.get("images")), "time", fmt(System.currentTimeMillis())));
                return null;
            }
            case TASK + "uploadImage": return upload(p);
            case TASK + "ignoreSign/listByTag": {
                int tag = p.num("tag", 4);
                return page(hallRows(t -> t.tags.contains(tag)), p, 30);
            }
            case TASK + "ignoreSign/taskList": return hallList(p);
            case TASK + "ignoreSign/allType": {
                List<Map<String, Object>> out = new ArrayList<>();
                for (Type ty : seed.taskTypes) {
                    if (tasks.values().stream().anyMatch(t -> t.typeId == ty.id && "1".equals(t.category) && "1".equals(t.taskStatus))) {
                        out.add(map("id", ty.id, "name", ty.name));
                    }
                }
                return out;
            }
            case TASK + "ignoreSign/fastStart": {
                for (Task t : tasks.values()) {
                    if ("1".equals(t.category) && open(t) && (u == null || last(u, t) == null || !holds(last(u, t)))) return map("taskId", t.id);
                }
                throw new ApiError(404, "暂无可接任务");
            }
            case TASK + "ignoreSign/dynamicInfo": {
                List<String> out = new ArrayList<>(events);
                out.addAll(seed.dynamicInfo);
                return out;
            }
            case TASK + "ignoreSign/wxTaskList": return wxList(p, u);
            case TASK + "ignoreSign/wxGrhTask": {
                JsonObject w = seed.wxPersonTask.deepCopy();
                w.addProperty("url", abs(w.get("url").getAsString()));
                return w;
            }
            case TASK + "ignoreSign/taskDetail": {
                Task t = task(p.get("taskId"));
                return detail(t, u == null ? null : last(u, t));
            }
            case TASK + "userTaskDetail": {
                Order o = order(u, p.get("orderId"));
                return detail(tasks.get(o.taskId), o);
            }
            case TASK + "enter": return enter(u, p);
            case TASK + "submitValid": return submit(u, p);
            case TASK + "refresh": return refresh(p);
            case TASK + "enterCount": return map("enterCount", mine(u).stream().filter(o -> o.status == 0).count());
            case TASK + "userTaskList": return userTaskList(u, p);
            case TASK + "giveUp": {
                Order o = order(u, p.get("orderId"));
                if (o.status != 0) throw new ApiError(400, "当前订单不可放弃");
                move(o, 4, System.currentTimeMillis(), null, null);
                return null;
            }
            case TASK + "taskComplain": {
                Task t = task(p.get("taskId"));
                if (p.get("complainReason").isEmpty()) throw new ApiError(400, "请选择举报原因");
                if (p.get("complainReasonably").isEmpty()) throw new ApiError(400, "请填写举报原因");
                if (t.reporters.contains(u.userId)) throw new ApiError(400, "您已举报过该任务");
                t.reporters.add(u.userId);
                return null;
            }
            case ORDER + "auditList": return order(u, p.get("orderId")).audits;
            case ORDER + "complain": return appeal(u, p);
            case USER + "queryUserInfo": {
                String m = u.mobile;
                return map("userId", u.userId, "avatarUrl", abs(u.avatarUrl), "nickName", u.nickName, "mobile", m,
                        "mobileHide", m.substring(0, 3) + "****" + m.substring(7), "balance", u.balance);
            }
            case USER + "updateUserInfo": {
                if (!p.get("avatarUrl").isEmpty()) u.avatarUrl = p.get("avatarUrl");
                if (!p.get("nickName").isEmpty()) u.nickName = p.get("nickName");
                return null;
            }
            case USER + "messageCount": {
                long messages = unread(u, 1), notices = unread(u, 2);
                return map("messageNum", messages, "noticeNum", notices, "totalNum", messages + notices);
            }
            case USER + "messageList": {
                int type = p.num("type", 0);
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> m : u.messages) if (type == 0 || ((Number) m.get("type")).intValue() == type) rows.add(m);
                List<Map<String, Object>> shown = new ArrayList<>();
                for (Map<String, Object> m : slice(rows, p, 20)) {
                    Map<String, Object> copy = new LinkedHashMap<>(m);
                    copy.put("img", abs((String) copy.get("img")));
                    shown.add(copy);
                    m.put("unread", false);
                }
                Map<String, Object> out = page(rows, p, 20);
                out.put("list", shown);
                return out;
            }
            case USER + "checkWxAuth": return u.wxBound;
            case USER + "wxAuth": {
                if (p.get("code").isEmpty()) throw new ApiError(400, "微信授权失败");
                u.wxCode = p.get("code");
                u.wxBound = true;
                return null;
            }
            case USER + "initNotice": {
                u.noticeReady = true;
                return null;
            }
            case "/business-financial/v2/wool/finance/billList": {
                boolean cashOnly = p.num("type", 1) == 2;
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> b : u.bills) if (!cashOnly || Boolean.TRUE.equals(b.get("cashOut"))) rows.add(b);
                return page(rows, p, 100);
            }
            case FIN + "balance": return map("balance", u.balance);
            case FIN + "accountInfo": {
                Map<String, Object> a = new LinkedHashMap<>(u.account);
                a.put("logoUrl", abs((String) a.get("logoUrl")));
                return a;
            }
            case FIN + "queryBankInfoByCardNumber": {
                Map<String, String> bank = bank(p.get("cardNumber"));
                if (bank == null) throw new ApiError(404, "未查询到该卡号的银行信息");
                return map("bankName", bank.get("bankName"), "logoUrl", abs(bank.get("logoUrl")));
            }
            case FIN + "cashOut": return cashOut(u, p);
            default: throw new ApiError(404, "接口不存在: " + path);
        }
    }

    private Object smsCode(Params p) {
        String phone = p.get("mobile");
        if (!phone.matches("1\\d{10}")) throw new ApiError(400, "请输入正确手机号");
        if (!phone.matches("1[3-9]\\d{9}")) throw new ApiError(400, "该号码无法接收短信");
        if (p.get("ticket").isEmpty() || p.get("randstr").isEmpty()) throw new ApiError(400, "请先完成图形验证");
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsPending.put(phone, code);
        smsLast.put(phone, code);
        System.out.println("[sms] " + phone + " " + code);
        return null;
    }

    private Object login(Params p) {
        String phone = p.get("mobile");
        if (!phone.matches("1\\d{10}")) throw new ApiError(400, "请输入正确手机号");
        String code = smsPending.get(phone);
        if (code == null || !code.equals(p.get("code"))) throw new ApiError(400, "验证码错误");
        smsPending.remove(phone);
        User u = users.values().stream().filter(x -> phone.equals(x.mobile)).findFirst().orElse(null);
        if (u == null) {
            u = new User();
            u.userId = String.valueOf(nextUser++);
            u.mobile = phone;
            u.token = UUID.randomUUID().toString().replace("-", "");
            u.secret = UUID.randomUUID().toString().replace("-", "");
            users.put(u.userId, u);
            message(u, 2, "欢迎加入", "完成任务即可赚取赏金，赏金可随时提现。");
        }
        return map("userId", u.userId, "token", u.token, "secret", u.secret, "yesnoAgreeSecret", "1", "yesnoBindWx", u.wxBound);
    }

    private Object version(Params p) {
        JsonObject v = seed.version.deepCopy();
        boolean older = p.num("versionCode", 0) < v.get("versionCode").getAsInt();
        v.addProperty("status", older ? server.versionStatus : 0);
        return v;
    }

    private Object upload(Params p) {
        if (p.file == null || p.file.length == 0) throw new ApiError(400, "请选择图片");
        String name = p.fileName == null ? "image.jpg" : p.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        String path = "/files/" + (nextFile++) + "-" + name;
        String type = p.fileType != null ? p.fileType : name.endsWith(".png") ? "image/png" : "image/jpeg";
        files.put(path, new Object[]{type, p.file});
        return abs(path);
    }

    /** A GET: an upload, a placeholder image (/img/NAME.png, one solid colour per name) or a wallet H5 page. */
    synchronized Object[] file(String path) {
        if (files.containsKey(path)) return files.get(path);
        if (path.startsWith("/img/") && path.endsWith(".png")) {
            BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
            int rgb = 0x404040 | (path.hashCode() & 0xBFBFBF);
            for (int x = 0; x < 96; x++) for (int y = 0; y < 96; y++) img.setRGB(x, y, rgb);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, "png", out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return new Object[]{"image/png", out.toByteArray()};
        }
        if (path.startsWith("/wallet/h5/prod/")) {
            JsonObject prod = product(path.substring(16));
            String html = "<html><head><meta charset=\"utf-8\"><title>" + prod.get("prodName").getAsString() + "</title></head><body><h3>"
                    + prod.get("prodName").getAsString() + "</h3><p>申请已受理，请留意短信通知。</p></body></html>";
            return new Object[]{"text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8)};
        }
        return null;
    }

    // ---------------------------------------------------------------- tasks
    private Task task(String id) {
        Task t = tasks.get(id);
        if (t == null) throw new ApiError(404, "任务不存在");
        return t;
    }

    private boolean open(Task t) {
        return "1".equals(t.taskStatus) && remain(t) > 0;
    }

    /** Holds a place of the task: live, or completed. */
    private static boolean holds(Order o) {
        return live(o) || o.status == 2;
    }

    /** An order the user is still working on: enrolling again is refused. */
    private static boolean live(Order o) {
        return o != null && (o.status == 0 || o.status == 1 || (o.status == 3 && (o.complain == 6 || o.complain == 9)));
    }

    private int remain(Task t) {
        return Math.max(0, t.quota - t.made - (int) orders.values().stream().filter(o -> o.taskId.equals(t.id) && holds(o)).count());
    }

    private int done(Task t) {
        return t.made + (int) orders.values().stream().filter(o -> o.taskId.equals(t.id) && o.status == 2).count();
    }

    private Order last(User u, Task t) {
        Order found = null;
        for (Order o : orders.values()) if (o.userId.equals(u.userId) && o.taskId.equals(t.id) && (found == null || o.enterTime >= found.enterTime)) found = o;
        return found;
    }

    private String typeName(Task t) {
        for (Type ty : seed.taskTypes) if (ty.id == t.typeId) return ty.name;
        return "";
    }

    private List<Map<String, Object>> hallRows(java.util.function.Predicate<Task> filter) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Task t : tasks.values()) {
            if (server.tasksOff || !"1".equals(t.category) || !"1".equals(t.taskStatus) || !filter.test(t)) continue;
            rows.add(map("id", t.id, "userHeaderUrl", abs("/img/task-" + t.id + ".png"), "title", t.title, "priceUnit", t.price,
                    "taskTypeName", typeName(t), "name", t.name, "sumAlreadyMake", String.valueOf(done(t)),
                    "sumRemainMake", String.valueOf(remain(t)), "createTime", t.createTime));
        }
        return rows;
    }

    private Object hallList(Params p) {
        List<Integer> typeIds = new ArrayList<>();
        if (!p.get("typeIds").isEmpty()) {
            for (Number n : StubServer.GSON.<List<Number>>fromJson(p.get("typeIds"), new TypeToken<List<Number>>() {}.getType())) typeIds.add(n.intValue());
        }
        List<Map<String, Object>> rows = hallRows(t -> typeIds.isEmpty() || typeIds.contains(t.typeId));
        switch (p.get("sortField")) {
            case "2": // newest first
                rows.sort(Comparator.comparing((Map<String, Object> r) -> (String) r.get("createTime")).reversed());
                break;
            case "3": // highest reward first
                rows.sort(Comparator.comparing((Map<String, Object> r) -> new BigDecimal((String) r.get("priceUnit"))).reversed());
                break;
            default:
        }
        return page(rows, p, 30);
    }

    private Object wxList(Params p, User u) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Task t : tasks.values()) {
            if (server.tasksOff || !t.category.equals(p.get("category"))) continue;
            Order o = u == null ? null : last(u, t);
            String status = o != null && o.status == 2 ? "2" : open(t) ? "1" : "3";
            rows.add(map("id", t.id, "category", t.category, "statusTask", status, "title", t.title, "priceUnit", t.price,
                    "sumAlreadyMake", String.valueOf(done(t)), "sumRemainMake", String.valueOf(remain(t)),
                    "userHeaderUrl", abs("/img/task-" + t.id + ".png")));
        }
        return page(rows, p, 50);
    }

    private Object detail(Task t, Order o) {
        long now = System.currentTimeMillis();
        Map<String, Object> d = map("id", t.id, "title", t.title, "category", t.category, "name", t.name,
                "taskTypeName", typeName(t), "userHeaderUrl", abs("/img/task-" + t.id + ".png"), "priceUnnit", t.price,
                "percentOfPass", t.percentOfPass, "sumAlreadyMake", String.valueOf(done(t)), "sumRemainMake", String.valueOf(remain(t)),
                "supportDevice", t.supportDevice, "descMakeOrder", t.descMakeOrder, "descTask", t.descTask,
                "taskStatus", t.taskStatus, "taskStatusDesc", seed.taskStatusDesc.get(t.taskStatus), "createTime", t.createTime,
                "limitAcceptOrder", String.valueOf(t.limitAcceptOrder), "limitAudit", String.valueOf(t.limitAudit),
                "xcxId", t.xcxId, "xcxUrl", t.xcxUrl, "complainStatus", "0", "yesnoTodo", false);
        if (o != null) {
            long end = o.enterTime + t.limitAcceptOrder * 60_000L, auditEnd = o.submitTime + t.limitAudit * 3_600_000L;
            d.putAll(map("orderId", o.orderId, "orderStatus", String.valueOf(o.status), "complainStatus", String.valueOf(o.complain),
                    "yesnoTodo", o.status == 3 && (o.complain == 0 || o.complain == 6 || o.complain == 8 || o.complain == 9),
                    "timeEnter", fmt(o.enterTime), "acceptOrderEndTime", fmt(end),
                    "acceptOrderSurplusTime", String.valueOf(Math.max(0, (end - now) / 1000)), "rejectReason", o.rejectReason));
            if (o.submitTime > 0) {
                d.put("auditEndTime", fmt(auditEnd));
                d.put("auditSurplusTime", String.valueOf(Math.max(0, (auditEnd - now) / 1000)));
            }
        }
        List<Map<String, Object>> steps = new ArrayList<>();
        for (int i = 0; i < t.stepList.size(); i++) {
            Step s = t.stepList.get(i);
            String content = s.contentStep != null && s.contentStep.startsWith("/img/") ? abs(s.contentStep) : s.contentStep;
            String submitted = o == null ? null : o.submits.get(s.id);
            steps.add(map("id", s.id, "type", s.type, "numSort", String.valueOf(i + 1), "descStep", s.descStep, "contentStep", content,
                    "ifNeedAddContent", s.ifNeedAddContent, "submitContent", "5".equals(s.type) ? abs(submitted) : submitted));
        }
        d.put("taskStepList", steps);
        return d;
    }

    private Object enter(User u, Params p) {
        Task t = task(p.get("taskId"));
        if (!"1".equals(t.taskStatus)) throw new ApiError(400, "任务已" + seed.taskStatusDesc.get(t.taskStatus));
        if (live(last(u, t))) throw new ApiError(400, "您已报名该任务");
        if (remain(t) <= 0) throw new ApiError(400, "任务名额已满");
        if (!"1".equals(t.category) && !u.wxBound) throw new ApiError(400, "请先绑定微信");
        Order o = orders.get(p.get("orderId"));
        if (!p.get("orderId").isEmpty() && (o == null || !o.userId.equals(u.userId) || !o.taskId.equals(t.id))) {
            throw new ApiError(400, "订单与任务不符");
        }
        if (o == null) {
            o = new Order();
            o.orderId = String.valueOf(nextOrder++);
            o.taskId = t.id;
            o.userId = u.userId;
            orders.put(o.orderId, o);
        }
        o.complain = 0;
        o.submitTime = 0;
        o.rejectReason = "";
        o.submits.clear();
        o.enterTime = System.currentTimeMillis();
        move(o, 0, o.enterTime, null, null);
        event(u.mobile.substring(0, 3) + "****" + u.mobile.substring(7) + " 刚刚报名了「" + t.title + "」");
        return null;
    }

    private Object submit(User u, Params p) {
        JsonObject json;
        try {
            json = StubServer.GSON.fromJson(p.get("submitContentJson"), JsonObject.class);
        } catch (RuntimeException e) {
            json = null;
        }
        if (json == null || !json.has("orderId")) throw new ApiError(400, "提交内容有误");
        Order o = order(u, json.get("orderId").getAsString());
        if (o.status != 0) throw new ApiError(400, "当前订单不可提交");
        Map<Integer, String> given = new HashMap<>();
        if (json.has("submitList")) {
            json.getAsJsonArray("submitList").forEach(e -> {
                JsonObject s = e.getAsJsonObject();
                if (s.has("submitContent") && !s.get("submitContent").isJsonNull()) given.put(s.get("id").getAsInt(), s.get("submitContent").getAsString());
            });
        }
        List<Step> steps = tasks.get(o.taskId).stepList;
        for (int i = 0; i < steps.size(); i++) {
            Step s = steps.get(i);
            String c = given.get(s.id);
            if (s.ifNeedAddContent && (c == null || c.trim().isEmpty())) throw new ApiError(400, "请先完成步骤" + (i + 1) + "后再提交哦");
            if (s.ifNeedAddContent) o.submits.put(s.id, c.startsWith(server.url()) ? c.substring(server.url().length()) : c.trim());
        }
        o.submitTime = System.currentTimeMillis();
        move(o, 1, o.submitTime, null, null);
        message(users.get(o.userId), 1, "任务已提交", "「" + tasks.get(o.taskId).title + "」已提交审核，请耐心等待。");
        return null;
    }

    private Object refresh(Params p) {
        Task cur = task(p.get("taskId"));
        List<Task> same = new ArrayList<>();
        for (Task t : tasks.values()) if (t.category.equals(cur.category)) same.add(t);
        int at = same.indexOf(cur);
        for (int i = 1; i < same.size(); i++) {
            Task t = same.get((at + i) % same.size());
            if (open(t)) return map("taskId", t.id);
        }
        throw new ApiError(404, "暂无更多任务");
    }

    // ---------------------------------------------------------------- orders
    private Order order(User u, String orderId) {
        Order o = orders.get(orderId);
        if (o == null || !o.userId.equals(u.userId)) throw new ApiError(404, "订单不存在");
        return o;
    }

    private List<Order> mine(User u) {
        List<Order> out = new ArrayList<>();
        for (Order o : orders.values()) if (o.userId.equals(u.userId)) out.add(o);
        return out;
    }

    private static int listStatus(Order o) {
        return o.status == 3 && o.complain > 0 ? o.complain : o.status;
    }

    /** Moves the order to list status s and records the audit entry (newest first). */
    private void move(Order o, int s, long at, String text, List<String> images) {
        if (s == 7 || s == 10) {
            o.status = 2;
            o.complain = s;
        } else if (s >= 6) {
            o.status = 3;
            o.complain = s;
        } else {
            o.status = s;
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        rows.add(row(new String[]{"报名时间", "提交时间", "审核时间", "审核时间", "放弃时间", "超时时间", "申诉时间", "处理时间",
                "处理时间", "仲裁时间", "处理时间", "处理时间"}[s], fmt(at), 1));
        if (s == 1) {
            for (Step st : tasks.get(o.taskId).stepList) {
                String c = o.submits.get(st.id);
                if (c != null) rows.add(row(st.descStep, "5".equals(st.type) ? abs(c) : c, "5".equals(st.type) ? 2 : 1));
            }
        }
        if (s == 3 || s == 8 || s == 11) rows.add(row("驳回原因", o.rejectReason, 1));
        if (s == 2) rows.add(row("审核结果", "审核通过，赏金已发放", 1));
        if (text != null) rows.add(row(s == 6 ? "申诉说明" : "仲裁说明", text, 1));
        if (images != null && !images.isEmpty()) rows.add(row("凭证截图", String.join(",", images), 2));
        o.audits.addFirst(map("statusValue", s, "status", STATUS[s], "list", rows));
    }

    private static Map<String, Object> row(String desc, String content, int itemType) {
        return map("desc", desc, "content", content, "itemType", itemType);
    }

    private void expireOrders() {
        long now = System.currentTimeMillis();
        for (Order o : orders.values()) {
            if (o.status == 0 && now > o.enterTime + tasks.get(o.taskId).limitAcceptOrder * 60_000L) move(o, 5, now, null, null);
        }
    }

    private Object userTaskList(User u, Params p) {
        int tab = p.num("status", 0);
        List<Order> mine = mine(u);
        mine.sort(Comparator.comparingLong((Order o) -> o.enterTime).reversed());
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Order o : mine) {
            int s = listStatus(o);
            boolean in = tab == 0 || (tab == 1 && s == 0) || (tab == 2 && (s == 1 || s == 6 || s == 9))
                    || (tab == 3 && (s == 3 || s == 8 || s == 11)) || (tab == 4 && s == 2);
            if (!in) continue;
            Task t = tasks.get(o.taskId);
            rows.add(map("orderId", o.orderId, "id", t.id, "category", t.category, "userHeaderUrl", abs("/img/task-" + t.id + ".png"),
                    "taskTypeName", typeName(t), "name", t.name, "title", t.title, "status", s, "statusDesc", STATUS[s],
                    "createTime", fmt(o.enterTime), "endTime", fmt(o.enterTime + t.limitAcceptOrder * 60_000L),
                    "priceUnit", t.price, "rejectReason", o.rejectReason));
        }
        return page(rows, p, 100);
    }

    private Object appeal(User u, Params p) {
        Order o = order(u, p.get("orderId"));
        boolean arbitration = p.num("type", 1) == 2;
        if (p.get("content").isEmpty()) throw new ApiError(400, arbitration ? "请填写仲裁理由" : "请填写申诉理由");
        if (o.status != 3 || o.complain != (arbitration ? 8 : 0)) throw new ApiError(400, arbitration ? "当前订单不可仲裁" : "当前订单不可申诉");
        move(o, arbitration ? 9 : 6, System.currentTimeMillis(), p.get("content"), list(p.get("images")));
        return null;
    }

    // ---------------------------------------------------------------- money, messages
    private Map<String, String> bank(String card) {
        Map<String, String> found = null;
        if (card.matches("\\d{12,19}")) {
            for (Map<String, String> b : seed.banks) if (card.startsWith(b.get("prefix"))) found = b;
        }
        return found;
    }

    private Object cashOut(User u, Params p) {
        BigDecimal amount;
        try {
            amount = new BigDecimal(p.get("amount")).setScale(2, RoundingMode.DOWN);
        } catch (NumberFormatException e) {
            throw new ApiError(400, "请输入正确的提现金额");
        }
        if (amount.signum() <= 0) throw new ApiError(400, "请输入正确的提现金额");
        BigDecimal balance = new BigDecimal(u.balance);
        if (amount.compareTo(balance) > 0) throw new ApiError(400, "提现金额不能大于可提现金额");
        boolean card = p.num("type", 1) == 2;
        if (p.get("name").isEmpty()) throw new ApiError(400, "请填写真实姓名");
        if (card ? p.get("cardNo").isEmpty() || p.get("bankName").isEmpty() : p.get("zfbAccount").isEmpty()) {
            throw new ApiError(400, card ? "请填写银行卡信息" : "请填写支付宝账号");
        }
        u.balance = balance.subtract(amount).toPlainString();
        u.account.put("status", 1);
        u.account.put("name", p.get("name"));
        if (card) {
            Map<String, String> bank = bank(p.get("cardNo"));
            u.account.put("cardNo", p.get("cardNo"));
            u.account.put("bankName", p.get("bankName"));
            u.account.put("logoUrl", bank == null ? "" : bank.get("logoUrl"));
        } else {
            u.account.put("zfbAccount", p.get("zfbAccount"));
        }
        u.bills.add(0, map("title", card ? "提现到银行卡" : "提现到支付宝", "amount", "-" + amount.toPlainString(), "status", 0,
                "statusDesc", "处理中", "cashOut", true, "time", fmt(System.currentTimeMillis())));
        message(u, 1, "提现申请已提交", "您申请提现" + amount.toPlainString() + "元，预计1-3个工作日到账。");
        event(u.mobile.substring(0, 3) + "****" + u.mobile.substring(7) + " 提现了¥" + amount.toPlainString());
        return null;
    }

    private void message(User u, int type, String title, String text) {
        u.messages.add(0, map("type", type, "title", title, "text", text, "img", "", "unread", true, "time", fmt(System.currentTimeMillis())));
    }

    private static long unread(User u, int type) {
        return u.messages.stream().filter(m -> ((Number) m.get("type")).intValue() == type && Boolean.TRUE.equals(m.get("unread"))).count();
    }

    private void event(String line) {
        events.addFirst(line);
        if (events.size() > 5) events.removeLast();
    }

    // ---------------------------------------------------------------- wallet API
    synchronized Object wallet(String path, Params p) {
        switch (path) {
            case "config":
                return map("baseUrl", server.url() + "/wallet/", "h5BaseUrl", server.url() + "/wallet/h5/", "isOpenJq", server.walletOpen);
            case "user/taskLogin": {
                String phone = p.get("phone");
                if (phone.isEmpty()) throw new ApiError(400, "手机号不能为空");
                Integer id = members.get(phone);
                if (id == null) members.put(phone, id = 5001 + members.size());
                return map("member_id", id, "phone", phone, "name", "", "is_real", 0, "is_member", 0, "member_type", 0,
                        "create_time", System.currentTimeMillis() / 1000);
            }
            case "prod/info": return product(p.get("prod_id"));
            case "prod/apply": {
                if (!members.containsValue(p.num("member_id", 0))) throw new ApiError(401, "请先登录");
                JsonObject prod = stored(p.get("prod_id"));
                if (prod.get("prodStatus").getAsInt() != 1) throw new ApiError(400, "产品已下架");
                prod.addProperty("prodApplyNum", prod.get("prodApplyNum").getAsInt() + 1);
                JsonObject out = product(p.get("prod_id"));
                out.addProperty("prodUrl", server.url() + "/wallet/h5/prod/" + p.get("prod_id"));
                return out;
            }
            case "prod/lawful": {
                int size = Math.max(1, p.num("page_size", 10)), page = Math.max(1, p.num("page", 1));
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject prod : products.subList(Math.min(products.size(), (page - 1) * size), Math.min(products.size(), page * size))) {
                    JsonObject r = prod.deepCopy();
                    r.addProperty("prodLogo", abs(r.get("prodLogo").getAsString()));
                    rows.add(r);
                }
                return map("totalPage", Math.max(1, (products.size() + size - 1) / size), "list", rows);
            }
            default: throw new ApiError(404, "接口不存在: " + path);
        }
    }

    /** A copy of the product, its logo as a full address. */
    private JsonObject product(String id) {
        JsonObject r = stored(id).deepCopy();
        r.addProperty("prodLogo", abs(r.get("prodLogo").getAsString()));
        return r;
    }

    private JsonObject stored(String id) {
        for (JsonObject prod : products) {
            if (prod.get("prodId").getAsString().equals(id)) return prod;
        }
        throw new ApiError(404, "产品不存在");
    }

    // ---------------------------------------------------------------- helpers
    private String abs(String path) {
        return path != null && path.startsWith("/") ? server.url() + path : path;
    }

    private static List<String> list(String json) {
        if (json.isEmpty()) return Collections.emptyList();
        try {
            return StubServer.GSON.fromJson(json, new TypeToken<List<String>>() {}.getType());
        } catch (RuntimeException e) {
            throw new ApiError(400, "图片参数有误");
        }
    }

    private static <T> List<T> slice(List<T> rows, Params p, int defSize) {
        int size = Math.max(1, p.num("pageSize", defSize)), no = Math.max(1, p.num("pageNo", 1));
        return new ArrayList<>(rows.subList(Math.min(rows.size(), (no - 1) * size), Math.min(rows.size(), no * size)));
    }

    /** One page: pageNo and pages as Strings (the beans read pages.toInt()), the rows in list. */
    private Map<String, Object> page(List<?> rows, Params p, int defSize) {
        int size = Math.max(1, p.num("pageSize", defSize));
        List<?> list = slice(rows, p, defSize);
        return map("pageNo", String.valueOf(Math.max(1, p.num("pageNo", 1))), "pages", String.valueOf(Math.max(1, (rows.size() + size - 1) / size)),
                "total", rows.size(), "list", server.emptyListsOmitted && list.isEmpty() ? null : list);
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static String fmt(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }
}
