// Part of the API server stand-in (see ApiServer): guaranteed orders and their statuses, trade reminders,
// the deposit wallet (freeze/unfreeze bills, recharge, withdrawals) and chat messages.
package apiserver;

import static apiserver.ApiServer.d;
import static apiserver.ApiServer.money;
import static apiserver.ApiServer.n;
import static apiserver.ApiServer.num;
import static apiserver.ApiServer.o;
import static apiserver.ApiServer.paged;
import static apiserver.ApiServer.result;
import static apiserver.ApiServer.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Registers named action handlers on the ApiServer's actions map, and each handler works on the
 * shared in-memory orders, reminders, bills, recharges, withdrawals and messages, keyed to the
 * user that s.me resolves from the request. An order's status is an index into STATUS; step
 * advances it only when the caller holds the required role (either party when the role is null)
 * and the order is in the expected status, then adds a reminder for both buyer and seller.
 * confirmpay moves the deposit from bond to frozen through freeze, and confirmsave (orders with
 * iszd 0) or confirmsavezd (status 4 to 6, orders with iszd 1) moves it back, with each move
 * written as a bill. Withdrawals deduct the amount from bond as soon as they are recorded. List
 * actions scan their collections newest first and hand the rows to paged, while transaction and
 * msgdetail mark the reminders and received messages they return as read.
 */
final class Trades {

    static final String[] STATUS = {"待确认", "待付款", "待发车", "待收车", "交易成功", "已取消", "诚意金交易完成"};

    /** Moves amount from available to frozen (negative: back) and writes a bill (category 1 冻结, 2 解冻). */
    static void freeze(ApiServer s, JsonObject u, double amount, String ref) {
        u.addProperty("bond", d(u, "bond") - amount);
        u.addProperty("frozen", d(u, "frozen") + amount);
        s.bills.add(o("uid", n(u, "userid"), "id", ref, "money", money(Math.abs(amount)), "category", amount > 0 ? 1 : 2,
                "state", 1, "addtime", ApiServer.now()));
    }

    /** Orders completed as the seller. */
    static int sold(ApiServer s, int uid) {
        int c = 0;
        for (JsonObject x : s.orders.values())
            if (n(x, "selluid") == uid && (n(x, "status") == 4 || n(x, "status") == 6)) c++;
        return c;
    }

    static void remind(ApiServer s, JsonObject order, String title) {
        String info = "订单" + s(order, "orderno") + "（" + s(order, "carname") + "）" + STATUS[n(order, "status")];
        for (String who : new String[] {"buyuid", "selluid"})
            s.reminders.add(o("uid", n(order, who), "orderid", s(order, "id"), "orderno", s(order, "orderno"),
                    "title", title, "info", info, "addtime", ApiServer.now(), "read", 0));
    }

    static <T> List<T> newestFirst(List<T> list) {
        List<T> r = new ArrayList<T>();
        for (int i = list.size() - 1; i >= 0; i--) r.add(list.get(i));
        return r;
    }

    static JsonObject orderOf(ApiServer s, ApiServer.Req r) {
        return s.orders.get(r.qi("orderid") > 0 ? r.qi("orderid") : num(r.id));
    }

    /** One status move by one role ("buyuid" or "selluid"; null = either) from one status to the next. */
    static JsonObject step(ApiServer s, ApiServer.Req r, String role, int from, int to, String title) {
        JsonObject u = s.me(r), order = orderOf(s, r);
        if (u == null || order == null) return null;
        int uid = n(u, "userid");
        boolean allowed = role == null ? uid == n(order, "buyuid") || uid == n(order, "selluid") : uid == n(order, role);
        if (!allowed || n(order, "status") != from) return null;
        order.addProperty("status", to);
        remind(s, order, title);
        return order;
    }

    static JsonObject orderRow(ApiServer s, JsonObject x, String other) {
        JsonObject u = s.user(s(x, other));
        String prefix = other.equals("selluid") ? "sell" : "buy";
        return o("id", n(x, "id"), "status", s(x, "status"), "carname", s(x, "carname"), "ordertime", s(x, "ordertime"),
                "orderprice", s(x, "orderprice"), "orderno", s(x, "orderno"), "allprice", s(x, "allprice"),
                "deposit", s(x, "deposit"), "tradingmode", s(x, "tradingmode"), "iszd", n(x, "iszd"),
                prefix + "username", s.name(u), prefix + "userlogo", s.abs(s(u, "logo")));
    }

    static JsonObject withdraw(ApiServer s, ApiServer.Req r, String kind) {
        JsonObject u = s.me(r);
        double m = r.qd("money");
        if (u == null) return result(false, "请先登录");
        if (m <= 0) return result(false, "请输入提现金额");
        if (m > d(u, "bond")) return result(false, "可用余额不足");
        u.addProperty("bond", d(u, "bond") - m);
        s.withdraws.add(o("id", s.next("withdraw"), "uid", n(u, "userid"), "money", money(m), "account", r.q("account"),
                "name", r.q("name"), "bank", r.q("bank"), "kind", kind, "state", 0, "addtime", ApiServer.now()));
        return result(true, "提现申请已提交");
    }

    static int peer(JsonObject m, int me) {
        return n(m, "from") == me ? n(m, "to") : n(m, "from");
    }

    static void register(ApiServer s) {
        // orders
        s.actions.put("order", r -> {
            JsonObject u = s.me(r), seller = s.user(r.q("selluid"));
            if (u == null) return result(false, "请先登录");
            if (seller == null) return result(false, "卖家不存在");
            if (n(seller, "userid") == n(u, "userid")) return result(false, "不能购买自己的车");
            JsonObject car = s.cars.get(r.qi("pid")), item = car;
            if (car == null || n(car, "uid") != n(seller, "userid")) {
                car = null;
                item = s.wanted.get(r.qi("pid"));
            }
            if (item == null) return result(false, "车源不存在");
            int id = s.next("order");
            JsonObject order = o("id", id, "orderno", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMdd"))
                            + String.format(Locale.ROOT, "%04d", id), "buyuid", n(u, "userid"), "selluid", n(seller, "userid"),
                    "pid", r.qi("pid"), "kind", car != null ? "car" : "wanted", "carname", Cars.carname(s, item),
                    "orderprice", r.q("orderprice"), "deposit", r.q("deposit"), "allprice", r.q("allprice"),
                    "tradingmode", r.q("tradingmode"), "buyaid", r.qi("buyaid"), "buycid", r.qi("buycid"),
                    "sellaid", n(item, "aid1"), "sellcid", n(item, "cid1"), "serviceperson", r.q("serviceperson"),
                    "status", 0, "iszd", car != null && d(car, "damages") > 0 ? 1 : 0, "ordertime", ApiServer.now(),
                    "cancelreason", "", "cancelinfo", "", "info", "");
            s.orders.put(id, order);
            remind(s, order, "新订单");
            return result(true, "订单已提交，等待卖家确认");
        });
        s.actions.put("buyorderlist", r -> {
            JsonObject u = s.me(r);
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject x : newestFirst(new ArrayList<JsonObject>(s.orders.values())))
                if (u != null && n(x, "buyuid") == n(u, "userid")) rows.add(orderRow(s, x, "selluid"));
            return paged(rows, r.qi("page"));
        });
        s.actions.put("sellorderlist", r -> {
            JsonObject u = s.me(r);
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject x : newestFirst(new ArrayList<JsonObject>(s.orders.values())))
                if (u != null && n(x, "selluid") == n(u, "userid")) rows.add(orderRow(s, x, "buyuid"));
            return paged(rows, r.qi("page"));
        });
        s.actions.put("orderdetail", r -> {
            JsonObject u = s.me(r), x = orderOf(s, r);
            if (u == null || x == null || n(u, "userid") != n(x, "buyuid") && n(u, "userid") != n(x, "selluid"))
                return result(false, "订单不存在");
            boolean buyer = n(u, "userid") == n(x, "buyuid");
            JsonObject item = s(x, "kind").equals("car") ? s.cars.get(n(x, "pid")) : s.wanted.get(n(x, "pid"));
            int isjk = n(item, "isjk");
            return o("list", o("id", s(x, "id"), "orderno", s(x, "orderno"), "orderprice", s(x, "orderprice"),
                    "deposit", s(x, "deposit"), "allprice", s(x, "allprice"), "serviceperson", s(x, "serviceperson"),
                    "tradingmode", s(x, "tradingmode"), "ordertime", s(x, "ordertime"), "status", s(x, "status"),
                    "cancelreason", s(x, "cancelreason"), "cancelinfo", s(x, "cancelinfo"), "p_price", s(item, "price"),
                    "p_allname", s(x, "carname"), "p_framenumber", s(item, "framenumber"),
                    "p_factorydate", s(item, "factorydate"), "p_color", item == null ? "" : Cars.color(item),
                    "p_outercolor", s(item, "outercolor"), "p_insidecolor", s(item, "insidecolor"),
                    "city", s.city(n(item, "cid")), "buycity", s.province(n(x, "buyaid")) + " " + s.city(n(x, "buycid")),
                    "sellcity", s.province(n(x, "sellaid")) + " " + s.city(n(x, "sellcid")),
                    "modelname", s.option("model", n(item, "model")), "carsstyle", s.carsstyle(n(item, "carsstyle")),
                    "brand_name", s(s.brand(isjk, n(item, "brand")), "b_name"),
                    "series_name", s(s.series(isjk, n(item, "subbrand")), "series_name"),
                    "styles_name", s(s.style(isjk, n(item, "subsubbrand")), "styles_name"),
                    "p_status", s(item, "status"), "membername", s.name(s.user(s(x, buyer ? "selluid" : "buyuid"))),
                    "usertype", buyer ? 1 : 2, "iszd", n(x, "iszd"), "info", s(x, "info")));
        });
        s.actions.put("confirmorder", r -> {
            JsonObject x = step(s, r, "selluid", 0, 1, "卖家已确认订单");
            if (x == null) return result(false, "订单状态已变化或无权操作");
            if (r.qi("sellaid") > 0) x.addProperty("sellaid", r.qi("sellaid"));
            if (r.qi("sellcid") > 0) x.addProperty("sellcid", r.qi("sellcid"));
            if (!r.q("allprice").isEmpty()) x.addProperty("allprice", r.q("allprice"));
            return result(true, "订单已确认");
        });
        s.actions.put("confirmpay", r -> {
            JsonObject u = s.me(r), x = orderOf(s, r);
            if (u != null && x != null && n(x, "status") == 1 && n(u, "userid") == n(x, "buyuid")
                    && d(u, "bond") < d(x, "deposit"))
                return result(false, "保证金余额不足，请先充值");
            x = step(s, r, "buyuid", 1, 2, "买家已付款");
            if (x == null) return result(false, "订单状态已变化或无权操作");
            freeze(s, u, d(x, "deposit"), s(x, "orderno"));
            return result(true, "付款成功，保证金已冻结");
        });
        s.actions.put("confirmsend", r -> step(s, r, "selluid", 2, 3, "卖家已发车") == null
                ? result(false, "订单状态已变化或无权操作") : result(true, "已确认发车"));
        s.actions.put("confirmsave", r -> {
            JsonObject x = step(s, r, "buyuid", 3, 4, "买家已收车");
            if (x == null) return result(false, "订单状态已变化或无权操作");
            if (n(x, "iszd") == 0) freeze(s, s.user(s(x, "buyuid")), -d(x, "deposit"), s(x, "orderno"));
            return result(true, "交易成功");
        });
        s.actions.put("confirmsavezd", r -> {
            JsonObject x = orderOf(s, r);
            if (x == null || n(x, "iszd") != 1) return result(false, "订单不存在");
            x = step(s, r, "selluid", 4, 6, "诚意金交易完成");
            if (x == null) return result(false, "订单状态已变化或无权操作");
            freeze(s, s.user(s(x, "buyuid")), -d(x, "deposit"), s(x, "orderno"));
            return result(true, "交易完成");
        });
        s.actions.put("cancelorder", r -> {
            JsonObject u = s.me(r);
            JsonObject x = step(s, r, null, 0, 5, "订单已取消");
            if (x == null) return result(false, "订单状态已变化或无权操作");
            String who = n(u, "userid") == n(x, "buyuid") ? "买家" : "卖家";
            x.addProperty("cancelreason", who + "取消订单");
            x.addProperty("cancelinfo", who + "于" + ApiServer.now() + "取消了订单");
            x.addProperty("info", "订单已被" + who + "取消");
            return result(true, "订单已取消");
        });
        s.actions.put("transaction", r -> {
            JsonObject u = s.me(r);
            List<JsonObject> mine = new ArrayList<JsonObject>(), rows = new ArrayList<JsonObject>();
            for (JsonObject m : newestFirst(s.reminders)) if (u != null && n(m, "uid") == n(u, "userid")) mine.add(m);
            JsonObject o = paged(mine, r.qi("page"));
            for (JsonElement e : o.getAsJsonArray("list")) {
                JsonObject m = e.getAsJsonObject();
                m.addProperty("read", 1);
                rows.add(o("info", s(m, "info"), "addtime", s(m, "addtime"), "title", s(m, "title"),
                        "orderid", s(m, "orderid"), "orderno", s(m, "orderno")));
            }
            JsonArray list = new JsonArray();
            for (JsonObject x : rows) list.add(x);
            o.add("list", list);
            return o;
        });
        s.actions.put("remindcount", r -> {
            JsonObject u = s.me(r);
            int count = 0;
            for (JsonObject m : s.reminders) if (u != null && n(m, "uid") == n(u, "userid") && n(m, "read") == 0) count++;
            return o("count", String.valueOf(count), "messagecount", String.valueOf(u == null ? 0 : Accounts.unreadMessages(s, u)));
        });
        s.actions.put("safetytransaction", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject x : newestFirst(new ArrayList<JsonObject>(s.orders.values())))
                if (a.size() < 20) a.add(o("carname", s(x, "carname"), "deposit", s(x, "deposit"),
                        "ordertime", s(x, "ordertime"), "status", n(x, "status"), "sellusername", s.name(s.user(s(x, "selluid")))));
            return a;
        });
        s.actions.put("expresslist", r -> {
            JsonArray a = new JsonArray();
            for (JsonElement e : s.seed.getAsJsonArray("logistics"))
                a.add(o("id", s(e.getAsJsonObject(), "id"), "name", s(e.getAsJsonObject(), "name")));
            return a;
        });

        // wallet
        s.actions.put("bail", r -> {
            JsonObject u = s.me(r);
            return o("mybail", o("bond", (int) d(u, "bond"), "frozenbond", (int) d(u, "frozen"),
                    "totalbond", (int) (d(u, "bond") + d(u, "frozen"))));
        });
        s.actions.put("bond", r -> {
            JsonObject u = s.me(r);
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject b : newestFirst(s.bills))
                if (u != null && n(b, "uid") == n(u, "userid"))
                    rows.add(o("addtime", s(b, "addtime"), "money", s(b, "money"), "id", s(b, "id"),
                            "category", n(b, "category"), "state", n(b, "state")));
            JsonObject o = paged(rows, r.qi("page"));
            o.add("bond", o("bond", String.valueOf((int) d(u, "bond"))));
            return o;
        });
        s.actions.put("recharge", r -> {
            JsonObject u = s.me(r);
            if (u == null) return result(false, "请先登录");
            if (r.qd("price") <= 0) return result(false, "请输入充值金额");
            String orderid = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + s.next("recharge");
            s.recharges.add(o("orderid", orderid, "uid", n(u, "userid"), "money", money(r.qd("price")), "state", 0,
                    "addtime", ApiServer.now()));
            JsonObject o = result(true, "充值订单已生成");
            o.addProperty("orderid", orderid);
            return o;
        });
        s.actions.put("rechargelist", r -> {
            JsonObject u = s.me(r);
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject x : newestFirst(s.recharges))
                if (u != null && n(x, "uid") == n(u, "userid"))
                    rows.add(o("money", s(x, "money"), "addtime", s(x, "addtime"), "state", n(x, "state")));
            return paged(rows, r.qi("page"));
        });
        s.actions.put("withdraw", r -> withdraw(s, r, "bank"));
        s.actions.put("aliplaywithdraw", r -> withdraw(s, r, "alipay"));
        s.actions.put("withdrawlist", r -> {
            JsonObject u = s.me(r);
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject x : newestFirst(s.withdraws))
                if (u != null && n(x, "uid") == n(u, "userid"))
                    rows.add(o("addtime", s(x, "addtime"), "money", s(x, "money"), "id", n(x, "id"), "state", n(x, "state")));
            return paged(rows, r.qi("page"));
        });

        // messages
        s.actions.put("sendmesage", r -> {
            JsonObject u = s.me(r), to = s.user(r.q("receiveid"));
            if (u == null) return result(false, "请先登录");
            if (to == null) return result(false, "接收人不存在");
            boolean pic = r.p.containsKey("pic");
            String text = r.q("message"), path = pic ? s.picture(r.p.get("pic")) : "";
            if (pic ? path.isEmpty() : text.isEmpty()) return result(false, "消息不能为空");
            s.messages.add(o("id", s.next("message"), "from", n(u, "userid"), "to", n(to, "userid"), "type", pic ? 2 : 1,
                    "message", text, "pic", path, "addtime", ApiServer.now(), "read", 0));
            return result(true, "发送成功");
        });
        s.actions.put("msglist", r -> {
            JsonObject u = s.me(r);
            int me = n(u, "userid");
            Map<Integer, JsonObject> latest = new LinkedHashMap<Integer, JsonObject>();
            Map<Integer, Integer> unread = new LinkedHashMap<Integer, Integer>();
            for (JsonObject m : newestFirst(s.messages)) {
                if (u == null || n(m, "from") != me && n(m, "to") != me) continue;
                int peer = peer(m, me);
                if (!latest.containsKey(peer)) latest.put(peer, m);
                if (n(m, "to") == me && n(m, "read") == 0) unread.put(peer, unread.getOrDefault(peer, 0) + 1);
            }
            JsonArray list = new JsonArray();
            for (Map.Entry<Integer, JsonObject> e : latest.entrySet()) {
                JsonObject m = e.getValue();
                int peer = e.getKey();
                list.add(o("dialogueid", peer, "groupuid", num("" + Math.min(me, peer) + Math.max(me, peer)),
                        "senduid", n(m, "from"), "receiveuid", n(m, "to"), "sendusername", s.name(s.user("" + peer)),
                        "message", n(m, "type") == 2 ? s.abs(s(m, "pic")) : s(m, "message"), "type", n(m, "type"),
                        "msgcount", unread.getOrDefault(peer, 0), "addtime", s(m, "addtime")));
            }
            return o("list", list);
        });
        s.actions.put("msgdetail", r -> {
            JsonObject u = s.me(r);
            int me = n(u, "userid");
            String g = r.q("groupuid").isEmpty() ? r.id : r.q("groupuid"), mine = String.valueOf(me);
            int peer = g.startsWith(mine) && num(g.substring(mine.length())) >= me ? num(g.substring(mine.length()))
                    : g.endsWith(mine) ? num(g.substring(0, g.length() - mine.length())) : 0;
            JsonObject other = s.user("" + peer);
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject m : newestFirst(s.messages)) {
                if (u == null || peer(m, me) != peer || n(m, "from") != me && n(m, "to") != me) continue;
                if (n(m, "to") == me) m.addProperty("read", 1);
                rows.add(o("addtime", s(m, "addtime"), "message", s(m, "message"), "pic", s.abs(s(m, "pic")),
                        "sendusername", n(m, "from") == me ? "1" : s.name(other), "type", n(m, "type")));
            }
            JsonObject o = paged(rows, r.qi("page"));
            // pages count back from the newest message; a page's rows run oldest first (the client reverses them)
            JsonArray page = o.getAsJsonArray("list"), oldestFirst = new JsonArray();
            for (int i = page.size() - 1; i >= 0; i--) oldestFirst.add(page.get(i));
            o.add("list", oldestFirst);
            o.addProperty("logo", s.abs(s(other, "logo")));
            return o;
        });
    }

    private Trades() {
    }
}
