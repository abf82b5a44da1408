// Part of the API server stand-in (see ApiServer): cars for sale (publish, search, detail, favourites,
// refresh), dealers (detail, follow, their cars and brands) and wanted-car requests.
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

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Cars {

    static final String[] CAR_FIELDS = {"isjk", "number", "aid", "cid", "aid1", "cid1", "carsstyle", "framenumber",
            "brand", "subbrand", "subsubbrand", "allname", "model", "kilometre", "insidecolor", "outercolor", "gas",
            "factorydate", "surveydate", "insurancedate", "details", "username", "tel", "status", "state", "mobilecode",
            "deliverytime", "spot", "spottype", "pricetype", "upspot", "reduceprice", "addprice"};
    static final String[] WANTED_FIELDS = {"brand", "subbrand", "subsubbrand", "allname", "name", "model", "aid", "cid",
            "price", "insidecolor", "outercolor", "validdate", "details", "isjk"};
    static final String[] DEALER_TYPES = {"", "二级经销商", "汽车经销商", "品牌授权经销商", "经纪人"};

    /** Newest (last refreshed) first. */
    static List<JsonObject> sorted(Collection<JsonObject> all) {
        List<JsonObject> list = new ArrayList<JsonObject>(all);
        list.sort((a, b) -> Long.compare(b.get("rt").getAsLong(), a.get("rt").getAsLong()));
        return list;
    }

    static void bump(ApiServer s, JsonObject c) {
        c.addProperty("listtime", ApiServer.now());
        c.addProperty("rt", ++s.tick);
    }

    static String carname(ApiServer s, JsonObject c) {
        if (!s(c, "allname").isEmpty()) return s(c, "allname");
        JsonObject b = s.brand(n(c, "isjk"), n(c, "brand")), x = s.series(n(c, "isjk"), n(c, "subbrand")),
                st = s.style(n(c, "isjk"), n(c, "subsubbrand"));
        return (s(b, "b_name") + " " + s(x, "series_name") + " " + s(st, "styles_name")).trim();
    }

    /** Price in 万 from the price type: 1 points off, 2 minus, 3 plus, 4 fixed, 5 points up, 6 negotiable ("0.00"). */
    static String price(JsonObject c, double guided, double posted) {
        double g = guided;
        switch (n(c, "pricetype")) {
            case 1: return money(g > 0 ? g * (1 - d(c, "spot") / 100) : posted);
            case 2: return money(g > 0 ? g - d(c, "reduceprice") : posted);
            case 3: return money(g > 0 ? g + d(c, "addprice") : posted);
            case 5: return money(g > 0 ? g * (1 + d(c, "upspot") / 100) : posted);
            case 6: return money(0);
            default: return money(posted);
        }
    }

    static String color(JsonObject c) {
        return s(c, "outercolor") + "/" + s(c, "insidecolor");
    }

    /** A search row (search, freshcarlist, carslist); with company instead of username for CarDetails' list. */
    static JsonObject row(ApiServer s, JsonObject c, boolean company) {
        JsonObject owner = s.user(s(c, "uid"));
        double damages = d(c, "damages");
        return o("id", n(c, "id"), "carname", carname(s, c), "city", s.city(n(c, "cid")), "color", color(c),
                "listtime", s(c, "listtime"), "model", s.option("model", n(c, "model")), "price", s(c, "price"),
                "guidedprice", s(c, "guidedprice"), company ? "company" : "username", s.name(owner),
                "spot", s(c, "spot"), "spottype", s(c, "spottype"), "p_spottype", s(c, "spottype"),
                "isdealer", n(owner, "isdealer"), "p_pricetype", n(c, "pricetype"),
                "damagespic", damages > 0 ? "/static/damages/" + (int) damages + ".png" : "",
                "p_spot", s(c, "spot"), "p_upspot", s(c, "upspot"), "reduceprice", s(c, "reduceprice"),
                "addprice", s(c, "addprice"));
    }

    static JsonObject newcar(ApiServer s, JsonObject c) {
        JsonObject owner = s.user(s(c, "uid"));
        JsonObject b = s.brand(n(c, "isjk"), n(c, "brand"));
        JsonArray pics = c.getAsJsonArray("pics");
        return o("p_id", s(c, "id"), "uid", s(c, "uid"), "cid", s(c, "cid"), "p_name", carname(s, c),
                "p_brand", n(c, "isjk") == 0 ? s(b, "b_name") : "", "p_parbrand", n(c, "isjk") == 1 ? s(b, "b_name") : "",
                "p_allname", carname(s, c), "p_outercolor", s(c, "outercolor"), "p_insidecolor", s(c, "insidecolor"),
                "p_price", s(c, "price"), "istop", recommended(s, c) ? "1" : "0", "damages", s(c, "damages"),
                "pic1", pics.size() > 0 ? pics.get(0).getAsString() : "", "pic2", pics.size() > 1 ? pics.get(1).getAsString() : "",
                "pic3", pics.size() > 2 ? pics.get(2).getAsString() : "", "brand_pic", s(b, "pic"),
                "city", s.city(n(c, "cid")), "company", s.name(owner));
    }

    /** 特别推荐: cars of verified dealers. */
    static boolean recommended(ApiServer s, JsonObject c) {
        return n(s.user(s(c, "uid")), "ischeck") == 1;
    }

    static boolean has(String value, String filter) {
        return filter.isEmpty() || value.contains(filter);
    }

    static boolean matches(ApiServer s, JsonObject c, ApiServer.Req r) {
        int isjk = n(c, "isjk");
        JsonObject owner = s.user(s(c, "uid"));
        int iszd = d(c, "damages") > 0 ? 1 : 0;
        if (!r.q("uid").isEmpty() && n(c, "uid") != r.qi("uid")) return false;
        if (r.qi("brand") > 0 && (isjk != 0 || n(c, "brand") != r.qi("brand"))) return false;
        if (r.qi("subbrand") > 0 && (isjk != 0 || n(c, "subbrand") != r.qi("subbrand"))) return false;
        if (r.qi("subsubbrand") > 0 && (isjk != 0 || n(c, "subsubbrand") != r.qi("subsubbrand"))) return false;
        if (r.qi("parbrand") > 0 && (isjk != 1 || n(c, "brand") != r.qi("parbrand"))) return false;
        if (r.qi("parsubbrand") > 0 && (isjk != 1 || n(c, "subbrand") != r.qi("parsubbrand"))) return false;
        if (r.qi("parsubsubbrand") > 0 && (isjk != 1 || n(c, "subsubbrand") != r.qi("parsubsubbrand"))) return false;
        if (r.qi("model") > 0 && n(c, "model") != r.qi("model")) return false;
        if (r.qi("cid") > 0 && n(c, "cid") != r.qi("cid")) return false;
        int source = r.qi("source");
        if (source == 1 && iszd != 0 || source == 2 && !recommended(s, c) || source == 3 && iszd != 1
                || source == 4 && n(owner, "isdealer") != 3) return false;
        if (!has(s(c, "outercolor"), r.q("outercolor")) || !has(s(c, "insidecolor"), r.q("insidecolor"))) return false;
        if (!r.q("paroutercolor").isEmpty() && (isjk != 1 || !has(s(c, "outercolor"), r.q("paroutercolor")))) return false;
        if (!r.q("parinsidecolor").isEmpty() && (isjk != 1 || !has(s(c, "insidecolor"), r.q("parinsidecolor")))) return false;
        if (r.qi("carsstyle") > 0 && n(c, "carsstyle") != r.qi("carsstyle")) return false;
        if (!r.q("isjk").isEmpty() && r.qi("isjk") != 2 && isjk != r.qi("isjk")) return false;
        if (!r.q("iszd").isEmpty() && r.qi("iszd") != 2 && iszd != r.qi("iszd")) return false;
        if (r.qi("isdealer") > 0 && n(owner, "isdealer") != r.qi("isdealer")) return false;
        String k = r.q("keywords");
        return k.isEmpty() || carname(s, c).contains(k) || s(c, "details").contains(k) || s.name(owner).contains(k)
                || s(owner, "nicname").contains(k);
    }

    static JsonObject carOf(ApiServer s, ApiServer.Req r, String key) {
        int id = r.qi(key);
        return s.cars.get(id > 0 ? id : num(r.id));
    }

    static void register(ApiServer s) {
        s.actions.put("subcars", r -> {
            JsonObject u = s.me(r);
            if (u == null) return result(false, "请先登录");
            int id = Math.max(r.qi("id"), Math.max(r.qi("carid"), num(r.id)));
            JsonObject c;
            if (id > 0) {
                c = s.cars.get(id);
                if (c == null || n(c, "uid") != n(u, "userid")) return result(false, "车源不存在");
            } else {
                c = o("uid", n(u, "userid"), "addtime", ApiServer.now(), "hits", 0, "damages", 0);
            }
            double damages = r.qd("damages");
            double diff = damages - d(c, "damages");
            if (diff > 0 && d(u, "bond") < diff) return result(false, "保证金余额不足，请先充值");
            boolean edit = id > 0;
            if (!edit) {
                id = s.next("car");
                c.addProperty("id", id);
            }
            if (diff != 0) Trades.freeze(s, u, diff, "诚意金 车源" + id);
            c.addProperty("damages", (int) damages);
            for (String k : CAR_FIELDS) c.addProperty(k, r.q(k));
            // pics lists the pictures shown; slots keeps them by slot, so that an edit keeps the stored
            // picture of a slot posted empty, as updateinfo does
            JsonArray pics = new JsonArray(), slots = new JsonArray();
            for (int i = 1; i <= 4; i++) {
                String p = s.picture(r.p.get("pic" + i));
                if (p.isEmpty() && edit) p = c.getAsJsonArray("slots").get(i - 1).getAsString();
                slots.add(p);
                if (!p.isEmpty()) pics.add(p);
            }
            c.add("pics", pics);
            c.add("slots", slots);
            JsonObject st = s.style(n(c, "isjk"), n(c, "subsubbrand"));
            double guided = d(st, "styles_price");
            c.addProperty("guidedprice", guided > 0 ? money(guided) : "");
            c.addProperty("price", price(c, guided, r.qd("price")));
            bump(s, c);
            s.cars.put(id, c);
            return result(true, edit ? "修改成功" : "发布成功");
        });
        s.actions.put("search", r -> {
            List<JsonObject> rows = new ArrayList<JsonObject>();
            Map<Integer, Boolean> fours = new LinkedHashMap<Integer, Boolean>();
            int carnum = 0;
            for (JsonObject c : sorted(s.cars.values()))
                if (matches(s, c, r)) {
                    rows.add(row(s, c, false));
                    carnum += Math.max(n(c, "number"), 1);
                    if (n(s.user(s(c, "uid")), "isdealer") == 3) fours.put(n(c, "uid"), true);
                }
            JsonObject o = paged(rows, r.qi("page"));
            JsonObject page = o.getAsJsonObject("page");
            page.addProperty("fours", fours.size());
            page.addProperty("foursure", rows.isEmpty() ? 1 : 0);
            page.addProperty("carnum", carnum);
            return o;
        });
        s.actions.put("cars", r -> {
            JsonObject c = carOf(s, r, "id");
            if (c == null) return result(false, "车源不存在");
            c.addProperty("hits", n(c, "hits") + 1);
            JsonObject owner = s.user(s(c, "uid"));
            JsonArray pics = new JsonArray();
            for (JsonElement p : c.getAsJsonArray("pics")) pics.add(s.abs(p.getAsString()));
            JsonArray related = new JsonArray();
            for (JsonObject x : sorted(s.cars.values()))
                if (x != c && n(x, "isjk") == n(c, "isjk") && n(x, "brand") == n(c, "brand") && related.size() < 4)
                    related.add(row(s, x, true));
            return o("id", n(c, "id"), "uid", n(c, "uid"), "iscollect", s.collects.contains(r.qi("uid") + ":" + n(c, "id")) ? 1 : 0,
                    "isjk", n(c, "isjk"), "number", s(c, "number"), "carname", carname(s, c), "color", color(c),
                    "price", s(c, "price"), "guidedprice", s(c, "guidedprice"), "model", s.option("model", n(c, "model")),
                    "modelid", s(c, "model"), "city", s.city(n(c, "cid")), "listtime", s(c, "listtime"),
                    "dealername", s.name(owner), "dealerlogo", s.abs(s(owner, "logo")),
                    "mobilephone", s(c, "tel").isEmpty() ? s(owner, "mobilephone") : s(c, "tel"), "pics", pics,
                    "status", s(c, "status"), "state", s(c, "state"), "details", s(c, "details"),
                    "outercolor", s(c, "outercolor"), "insidecolor", s(c, "insidecolor"), "factorydate", s(c, "factorydate"),
                    "deliverytime", s(c, "deliverytime"), "hits", s(c, "hits"), "aid", n(c, "aid"), "cid", n(c, "cid"),
                    "brand", n(c, "brand"), "subbrand", n(c, "subbrand"), "subsubbrand", n(c, "subsubbrand"),
                    "isdealer", n(owner, "isdealer"), "addv", n(owner, "addv"), "ischeck", n(owner, "ischeck"),
                    "spot", s(c, "spot"), "addprice", s(c, "addprice"), "reduceprice", s(c, "reduceprice"),
                    "p_pricetype", s(c, "pricetype"), "list", related);
        });
        s.actions.put("carmode", r -> {
            JsonObject u = s.me(r);
            JsonObject c = carOf(s, r, "carid");
            if (u == null) return result(false, "请先登录");
            if (c == null) return result(false, "车源不存在");
            String key = n(u, "userid") + ":" + n(c, "id");
            if (s.collects.remove(key)) return result(true, "已取消收藏");
            s.collects.add(key);
            return result(true, "收藏成功");
        });
        s.actions.put("carcollect", r -> {
            JsonObject u = s.me(r);
            JsonArray list = new JsonArray();
            List<String> keys = new ArrayList<String>(s.collects);
            for (int i = keys.size() - 1; i >= 0 && u != null; i--) {
                String[] k = keys.get(i).split(":");
                JsonObject c = s.cars.get(num(k[1]));
                if (num(k[0]) == n(u, "userid") && c != null)
                    list.add(o("p_id", n(c, "id"), "carname", carname(s, c), "cartime", s(c, "listtime"),
                            "color", color(c), "owner", s.name(s.user(s(c, "uid"))), "price", s(c, "price"),
                            "reference", s(c, "guidedprice")));
            }
            return o("list", list);
        });
        s.actions.put("delmycars", r -> {
            JsonObject u = s.me(r);
            JsonObject c = carOf(s, r, "carid");
            if (u == null || c == null || n(c, "uid") != n(u, "userid")) return result(false, "车源不存在");
            s.cars.remove(n(c, "id"));
            s.collects.removeIf(k -> k.endsWith(":" + n(c, "id")));
            if (d(c, "damages") > 0) Trades.freeze(s, u, -d(c, "damages"), "诚意金 车源" + n(c, "id"));
            return result(true, "删除成功");
        });
        s.actions.put("cardetail", r -> {
            JsonObject c = carOf(s, r, "id");
            if (c == null) return result(false, "车源不存在");
            boolean par = n(c, "isjk") == 1;
            return o("id", s(c, "id"), "uid", s(c, "uid"), "aid", n(c, "aid"), "cid", n(c, "cid"),
                    "aid1", n(c, "aid1"), "cid1", n(c, "cid1"),
                    "p_brand", par ? 0 : n(c, "brand"), "p_subbrand", par ? 0 : n(c, "subbrand"),
                    "p_subsubbrand", par ? 0 : n(c, "subsubbrand"), "p_parbrand", par ? n(c, "brand") : 0,
                    "p_parsubbrand", par ? n(c, "subbrand") : 0, "p_parsubsubbrand", par ? n(c, "subsubbrand") : 0,
                    "p_framenumber", s(c, "framenumber"), "p_factorydate", s(c, "factorydate"), "p_details", s(c, "details"),
                    "p_model", s(c, "model"), "listtime", s(c, "listtime"), "p_price", s(c, "price"),
                    "p_state", s(c, "state"), "p_spot", s(c, "spot"), "p_upspot", s(c, "upspot"),
                    "reduceprice", s(c, "reduceprice"), "addprice", s(c, "addprice"), "p_pricetype", n(c, "pricetype"),
                    "isjk", s(c, "isjk"), "iszd", d(c, "damages") > 0 ? 1 : 0, "damages", String.valueOf((int) d(c, "damages")),
                    "carsstyle", s(c, "carsstyle"), "allname", carname(s, c), "price", s(c, "price"),
                    "outercolor", s(c, "outercolor"), "insidecolor", s(c, "insidecolor"), "status", s(c, "status"),
                    "state", s(c, "state"), "details", s(c, "details"), "factorydate", s(c, "factorydate"),
                    "spot", s(c, "spot"), "upspot", s(c, "upspot"), "model", s.option("model", n(c, "model")),
                    "city", s.province(n(c, "aid")) + " " + s.city(n(c, "cid")),
                    "city1", s.province(n(c, "aid1")) + " " + s.city(n(c, "cid1")),
                    "cstyle", s.carsstyle(n(c, "carsstyle")), "deliverytime", s(c, "deliverytime"),
                    "guideprice", s(c, "guidedprice"), "number", n(c, "number"));
        });
        s.actions.put("mybond", r -> o("bond", (int) d(s.me(r), "bond")));
        s.actions.put("refreshcar", r -> {
            JsonObject c = carOf(s, r, "id");
            if (c == null) return o("msg", "车源不存在");
            bump(s, c);
            return o("msg", "刷新成功");
        });
        s.actions.put("freshcarlist", r -> {
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject c : sorted(s.cars.values()))
                if (n(c, "uid") == r.qi("uid")) rows.add(row(s, c, false));
            JsonObject o = paged(rows, r.qi("page"));
            o.add("page", o("total_page", (rows.size() + ApiServer.PAGE_SIZE - 1) / ApiServer.PAGE_SIZE));
            return o;
        });
        s.actions.put("freshcar", r -> {
            int done = 0;
            for (String id : r.q("id").split(",")) {
                JsonObject c = s.cars.get(num(id));
                if (c != null) {
                    bump(s, c);
                    done++;
                }
            }
            return o("succ", done > 0 ? 1 : 0);
        });
        s.actions.put("freshcars", r -> {
            int done = 0;
            for (JsonObject c : sorted(s.cars.values()))
                if (n(c, "uid") == r.qi("uid")) {
                    bump(s, c);
                    done++;
                }
            return o("succ", done > 0 ? 1 : 0);
        });
        s.actions.put("newcars", r -> {
            JsonArray rows = new JsonArray();
            List<JsonObject> all = new ArrayList<JsonObject>();
            for (JsonObject c : sorted(s.cars.values())) all.add(newcar(s, c));
            if (r.p.containsKey("page")) return paged(all, r.qi("page"));
            for (int i = 0; i < all.size() && i < ApiServer.PAGE_SIZE; i++) rows.add(all.get(i));
            return rows;
        });

        // dealers
        s.actions.put("attdetail", r -> {
            JsonObject me = s.me(r);
            JsonObject dl = s.user(r.q("dealerid").isEmpty() ? r.id : r.q("dealerid"));
            if (dl == null) return result(false, "经销商不存在");
            int id = n(dl, "userid"), cars = count(s, id), rank = 1;
            String refresh = s(dl, "regtime");
            for (JsonObject c : sorted(s.cars.values())) if (n(c, "uid") == id) { refresh = s(c, "listtime"); break; }
            for (JsonObject u : s.users.values()) if (count(s, n(u, "userid")) > cars) rank++;
            StringBuilder brands = new StringBuilder();
            for (String b : s(dl, "mainbrand").split(",")) {
                JsonObject x = s.brand(0, num(b));
                if (x == null) x = s.brand(1, num(b));
                if (x != null) brands.append(brands.length() > 0 ? "," : "").append(s(x, "b_name"));
            }
            return o("list", o("id", String.valueOf(id), "nicname", s(dl, "nicname"), "company", s(dl, "company"),
                    "refreshtime", refresh, "address", s(dl, "address"), "ischeck", s(dl, "ischeck"),
                    "mobilephone", s(dl, "mobilephone"), "info", "", "shopdetail", s(dl, "shopdetail"),
                    "mainbrand", brands.toString(), "isdealer", s(dl, "isdealer"),
                    "city", s.province(n(dl, "aid")) + " " + s.city(n(dl, "cid")),
                    "attention", following(s, me, id) != null ? 1 : 0, "logo", s.abs(s(dl, "logo")),
                    "countcars", cars, "countbargain", Trades.sold(s, id), "rank", rank));
        });
        s.actions.put("attention", r -> {
            JsonObject me = s.me(r);
            JsonObject dl = s.user(r.q("dealerid").isEmpty() ? r.id : r.q("dealerid"));
            if (me == null || dl == null) return result(false, "经销商不存在");
            JsonObject f = following(s, me, n(dl, "userid"));
            if (f != null) {
                s.follows.remove(f);
                return result(true, "已取消关注");
            }
            s.follows.add(o("id", s.next("follow"), "uid", n(me, "userid"), "dealerid", n(dl, "userid")));
            return result(true, "关注成功");
        });
        s.actions.put("myattention", r -> {
            JsonObject me = s.me(r);
            JsonArray list = new JsonArray();
            for (JsonObject f : s.follows) {
                JsonObject dl = s.user(s(f, "dealerid"));
                if (me != null && n(f, "uid") == n(me, "userid") && dl != null)
                    list.add(o("dealerid", n(dl, "userid"), "id", n(f, "id"), "uid", n(me, "userid"),
                            "name", s(dl, "nicname"), "company", s(dl, "company"), "address", s(dl, "address"),
                            "tel", s(dl, "mobilephone"), "usertype", DEALER_TYPES[Math.min(Math.max(n(dl, "isdealer"), 0), 4)],
                            "publisholdcars", String.valueOf(count(s, n(dl, "userid"))),
                            "suoldcars", String.valueOf(Trades.sold(s, n(dl, "userid")))));
            }
            return o("list", list);
        });
        s.actions.put("carslist", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject c : sorted(s.cars.values()))
                if (n(c, "uid") == r.qi("uid") && (r.qi("brand") == 0 || n(c, "brand") == r.qi("brand")))
                    list.add(row(s, c, false));
            return o("list", list);
        });
        s.actions.put("allbrand", r -> {
            Map<Integer, String> brands = new LinkedHashMap<Integer, String>();
            for (JsonObject c : sorted(s.cars.values()))
                if (n(c, "uid") == r.qi("uid"))
                    brands.put(n(c, "brand"), s(s.brand(n(c, "isjk"), n(c, "brand")), "b_name"));
            JsonArray list = new JsonArray();
            for (Map.Entry<Integer, String> e : brands.entrySet())
                list.add(o("brand_id", e.getKey(), "brand_name", e.getValue()));
            return o("list", list);
        });

        // wanted cars (求购)
        s.actions.put("addbuycars", r -> {
            JsonObject u = s.me(r);
            if (u == null) return result(false, "请先登录");
            int id = Math.max(r.qi("id"), num(r.id));
            JsonObject w;
            if (id > 0) {
                w = s.wanted.get(id);
                if (w == null || n(w, "uid") != n(u, "userid")) return result(false, "求购信息不存在");
            } else {
                id = s.next("wanted");
                w = o("id", id, "uid", n(u, "userid"), "hits", 0);
            }
            for (String k : WANTED_FIELDS) w.addProperty(k, r.q(k));
            bump(s, w);
            boolean edit = s.wanted.containsKey(id);
            s.wanted.put(id, w);
            return result(true, edit ? "修改成功" : "发布成功");
        });
        s.actions.put("buycarlist", r -> {
            List<JsonObject> rows = new ArrayList<JsonObject>();
            String k = r.q("keywords");
            for (JsonObject w : sorted(s.wanted.values())) {
                JsonObject owner = s.user(s(w, "uid"));
                if (!r.q("uid").isEmpty() && n(w, "uid") != r.qi("uid")) continue;
                if (r.qi("brand") > 0 && n(w, "brand") != r.qi("brand")) continue;
                if (r.qi("model") > 0 && n(w, "model") != r.qi("model")) continue;
                if (r.qi("cid") > 0 && n(w, "cid") != r.qi("cid")) continue;
                if (!r.q("isjk").isEmpty() && r.qi("isjk") != 2 && n(w, "isjk") != r.qi("isjk")) continue;
                if (!has(s(w, "outercolor"), r.q("outercolor")) || !has(s(w, "insidecolor"), r.q("insidecolor"))) continue;
                if (!k.isEmpty() && !(carname(s, w).contains(k) || s(w, "details").contains(k) || s.name(owner).contains(k)))
                    continue;
                rows.add(o("id", n(w, "id"), "carname", carname(s, w), "city", s.city(n(w, "cid")), "color", color(w),
                        "dealername", s.name(owner), "listtime", s(w, "listtime"), "model", s.option("model", n(w, "model"))));
            }
            return paged(rows, r.qi("page"));
        });
        s.actions.put("buycars", r -> {
            JsonObject w = s.wanted.get(r.qi("id"));
            if (w == null) return result(false, "求购信息不存在");
            w.addProperty("hits", n(w, "hits") + 1);
            JsonObject owner = s.user(s(w, "uid"));
            JsonObject st = s.style(n(w, "isjk"), n(w, "subsubbrand"));
            return o("id", n(w, "id"), "carname", carname(s, w), "validdate", s(w, "validdate"),
                    "listtime", s(w, "listtime"), "isdealer", n(owner, "isdealer"), "hits", s(w, "hits"), "color", color(w),
                    "model", s.option("model", n(w, "model")), "modelid", s(w, "model"), "guidedprice", s(st, "styles_price"),
                    "price", s(w, "price"), "brand", n(w, "brand"), "subbrand", n(w, "subbrand"),
                    "subsubbrand", n(w, "subsubbrand"), "city", s.city(n(w, "cid")), "aid", n(w, "aid"), "cid", n(w, "cid"),
                    "isjk", n(w, "isjk"), "details", s(w, "details"), "uid", n(w, "uid"), "dealername", s.name(owner),
                    "dealerlogo", s.abs(s(owner, "logo")), "insidecolor", s(w, "insidecolor"),
                    "outercolor", s(w, "outercolor"), "mobilephone", s(owner, "mobilephone"),
                    "ischeck", n(owner, "ischeck"), "addv", n(owner, "addv"));
        });
        s.actions.put("delmysearch", r -> {
            JsonObject u = s.me(r);
            int id = r.qi("carid") > 0 ? r.qi("carid") : num(r.id);
            JsonObject w = s.wanted.get(id);
            if (u == null || w == null || n(w, "uid") != n(u, "userid")) return result(false, "求购信息不存在");
            s.wanted.remove(id);
            return result(true, "删除成功");
        });
    }

    static int count(ApiServer s, int uid) {
        int c = 0;
        for (JsonObject x : s.cars.values()) if (n(x, "uid") == uid) c++;
        return c;
    }

    static JsonObject following(ApiServer s, JsonObject me, int dealer) {
        for (JsonObject f : s.follows)
            if (me != null && n(f, "uid") == n(me, "userid") && n(f, "dealerid") == dealer) return f;
        return null;
    }

    private Cars() {
    }
}
