// Part of the API server stand-in (see ApiServer): bootstrap and misc actions, accounts, profiles,
// the brand/option/city catalogue, news/help/contract lists and the service agents.
package apiserver;

import static apiserver.ApiServer.n;
import static apiserver.ApiServer.o;
import static apiserver.ApiServer.paged;
import static apiserver.ApiServer.result;
import static apiserver.ApiServer.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

final class Accounts {

    static final String[] PICS = {"logo", "idcardpicfront", "idcardpicreverse", "licensepic", "tallagepic", "codepic"};
    /** Where accreditpic1-5 (AddBrandActivity's licence, code, ID front/back and tax photos) are read back. */
    static final String[] DOCUMENTS = {"licensepic", "codepic", "idcardpicfront", "idcardpicreverse", "tallagepic"};
    static final String[] TEXTS = {"nicname", "company", "address", "qq", "weixin", "idcard", "shopdetail", "mainbrand"};
    static final Random RANDOM = new Random();

    static JsonObject newUser(ApiServer s, String phone, String password) {
        int id = s.next("user");
        JsonObject u = o("userid", id, "mobilephone", phone, "password", password, "isdealer", 0, "ischeck", 0,
                "aid", 0, "cid", 0, "tel", "", "addv", 0, "bond", 0, "frozen", 0, "regtime", ApiServer.now());
        for (String k : TEXTS) u.addProperty(k, "");
        for (String k : PICS) u.addProperty(k, "");
        JsonArray accredit = new JsonArray();
        for (int i = 0; i < 10; i++) accredit.add("");
        u.add("accredit", accredit);
        s.users.put(id, u);
        return u;
    }

    static boolean newPicture(ApiServer.Req r, String k) {
        return r.p.containsKey(k) && !r.q(k).isEmpty() && !r.q(k).equals("1");
    }

    static JsonObject byPhone(ApiServer s, String phone) {
        for (JsonObject u : s.users.values())
            if (s(u, "mobilephone").equals(phone)) return u;
        return null;
    }

    static int unreadMessages(ApiServer s, JsonObject u) {
        int c = 0;
        for (JsonObject m : s.messages)
            if (n(m, "to") == n(u, "userid") && n(m, "read") == 0) c++;
        return c;
    }

    /** The LoginMessage shape (login, userinfo). */
    static JsonObject lm(ApiServer s, JsonObject u) {
        JsonArray accredit = new JsonArray();
        for (JsonElement e : u.getAsJsonArray("accredit"))
            accredit.add(e.getAsString().isEmpty() ? "1" : s.abs(e.getAsString()));
        JsonObject r = o("succ", "true", "msg", "", "userid", s(u, "userid"), "mobilephone", s(u, "mobilephone"),
                "sex", "", "birthday", "", "email", "", "province", s.province(n(u, "aid")), "city", s.city(n(u, "cid")),
                "aid", n(u, "aid"), "cid", n(u, "cid"), "isdealer", n(u, "isdealer"), "ischeck", n(u, "ischeck"),
                "addv", n(u, "addv"), "isauction", "0", "idcard_frontpic", s.abs(s(u, "idcardpicfront")),
                "business_licence", s.abs(s(u, "licensepic")), "accredit", accredit, "dealerid", s(u, "userid"),
                "employeenum", 0, "messinfo", unreadMessages(s, u), "auctionnotice", "");
        for (String k : TEXTS) r.addProperty(k, s(u, k));
        for (String k : PICS) r.addProperty(k, s.abs(s(u, k)));
        return r;
    }

    static JsonArray news(ApiServer s, String list, String catid) {
        JsonArray a = new JsonArray();
        for (JsonElement e : s.seed.getAsJsonArray(list))
            if (catid.isEmpty() || s(e.getAsJsonObject(), "catid").equals(catid)) a.add(e);
        return a;
    }

    static JsonObject newsPage(ApiServer s, String list, String catid, int page) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonElement e : news(s, list, catid)) {
            JsonObject n = e.getAsJsonObject();
            rows.add(o("id", s(n, "id"), "title", s(n, "title"), "addtime", s(n, "addtime")));
        }
        return paged(rows, page);
    }

    static JsonArray catalogue(ApiServer s, int isjk) {
        JsonArray a = new JsonArray();
        for (JsonElement e : s.seed.getAsJsonArray(isjk == 1 ? "parbrands" : "brands")) {
            JsonObject b = e.getAsJsonObject();
            a.add(o("b_id", n(b, "b_id"), "b_name", s(b, "b_name"), "pic", s.abs(s(b, "pic"))));
        }
        return a;
    }

    static JsonArray series(ApiServer s, int isjk, int brandId) {
        JsonArray a = new JsonArray();
        JsonObject b = s.brand(isjk, brandId);
        if (b != null)
            for (JsonElement e : b.getAsJsonArray("series")) {
                JsonObject x = e.getAsJsonObject();
                a.add(o("series_id", n(x, "series_id"), "series_name", s(x, "series_name"),
                        "series_groupname", s(x, "series_groupname")));
            }
        return a;
    }

    static JsonArray styles(ApiServer s, int isjk, int seriesId) {
        JsonArray a = new JsonArray();
        JsonObject x = s.series(isjk, seriesId);
        if (x != null)
            for (JsonElement e : x.getAsJsonArray("styles")) a.add(e.deepCopy());
        return a;
    }

    static JsonObject colors(ApiServer s, int isjk, int seriesId) {
        JsonObject x = s.series(isjk, seriesId);
        return o("insidecolor", x == null ? new JsonArray() : x.get("insidecolor"),
                "outercolor", x == null ? new JsonArray() : x.get("outercolor"));
    }

    static void register(ApiServer s) {
        JsonObject app = s.seed.getAsJsonObject("app");
        s.open.add("gettoken");
        s.open.add("customlist");
        s.open.add("advert");

        // bootstrap and misc
        s.actions.put("gettoken", r -> o("token", s.newToken(), "pic", s.abs(s(app, "startpic")),
                "version", n(app, "version"), "optionversion", n(app, "optionversion")));
        s.actions.put("optionlist", r -> s.seed.getAsJsonObject("options").deepCopy());
        s.actions.put("city", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : s.seed.getAsJsonArray("provinces")) {
                JsonObject p = e.getAsJsonObject();
                list.add(o("id", n(p, "id"), "name", s(p, "name"), "city", p.get("city").toString()));
            }
            return o("list", list);
        });
        s.actions.put("updateversion", r -> o("versioncode", n(app, "version"), "versionname", s(app, "versionname"),
                "updatecontent", s(app, "updatecontent"), "downloadurl", s.base + "/app/" + s(app, "apkname"),
                "apkname", s(app, "apkname"), "isforceupdate", n(app, "isforceupdate")));
        s.actions.put("agreement", r -> o("regurl", s.base + "/index.php?m=agreement&type=reg",
                "guaranteeurl", s.base + "/index.php?m=agreement&type=guarantee"));
        s.actions.put("about", r -> o("about", app.get("about")));
        s.actions.put("intro", r -> o("intro", s(app, "intro")));
        s.actions.put("calllog", r -> {
            s.calls.add(o("uid", r.q("uid"), "utid", r.q("utid"), "addtime", r.q("addtime")));
            return result(true, "");
        });
        s.actions.put("sharelog", r -> {
            s.shares.add(o("uid", r.q("uid"), "phone", r.q("phone"), "addtime", r.q("addtime"), "style", r.q("style")));
            return result(true, "");
        });
        s.actions.put("index", r -> {
            JsonArray a = new JsonArray();
            for (JsonElement e : s.seed.getAsJsonArray("banners")) {
                JsonObject b = e.getAsJsonObject().deepCopy();
                b.addProperty("pic", s.abs(s(b, "pic")));
                b.addProperty("url", s.abs(s(b, "url")));
                a.add(b);
            }
            return a;
        });
        s.actions.put("getcarnum", r -> {
            int dealers = 0, number = 0;
            for (JsonObject u : s.users.values()) if (n(u, "agent") == 0) dealers++;
            for (JsonObject c : s.cars.values()) number += Math.max(n(c, "number"), 1);
            return o("number", String.valueOf(dealers), "carnumber", String.valueOf(number));
        });
        s.actions.put("newjoinin", r -> {
            JsonArray a = new JsonArray();
            List<JsonObject> us = new ArrayList<JsonObject>(s.users.values());
            for (int i = us.size() - 1; i >= 0 && a.size() < ApiServer.PAGE_SIZE; i--)
                if (n(us.get(i), "agent") == 0) a.add(o("company", s.name(us.get(i))));
            return a;
        });
        s.actions.put("find", r -> s.seed.getAsJsonArray("newscats").deepCopy());

        // account
        s.actions.put("regjudge", r -> byPhone(s, r.q("mobilephone")) != null
                ? result(false, "该手机号已注册") : result(true, "该手机号可以注册"));
        s.actions.put("sendmsg", r -> {
            if (r.q("mobilephone").isEmpty()) return result(false, "请输入手机号");
            int code = 100000 + RANDOM.nextInt(900000);
            s.smsCodes.put(r.q("mobilephone"), code);
            JsonObject o = result(true, "验证码已发送");
            o.addProperty("telcode", code);
            return o;
        });
        s.actions.put("register", r -> {
            if (r.q("mobilephone").isEmpty() || r.q("password").isEmpty()) return result(false, "请输入手机号和密码");
            if (byPhone(s, r.q("mobilephone")) != null) return result(false, "该手机号已注册");
            JsonObject u = newUser(s, r.q("mobilephone"), r.q("password"));
            u.addProperty("isdealer", r.qi("isdealer"));
            u.addProperty("nicname", r.q("nicname"));
            u.addProperty("aid", r.qi("provinceid"));
            u.addProperty("cid", r.qi("cityid"));
            u.addProperty("company", r.q("company"));
            u.addProperty("address", r.q("address"));
            u.addProperty("tel", r.q("tel"));
            return result(true, "注册成功");
        });
        s.actions.put("login", r -> {
            JsonObject u = byPhone(s, r.q("mobilephone"));
            if (u == null) return result(false, "该手机号未注册");
            if (!s(u, "password").equals(r.q("password"))) return result(false, "密码错误");
            u.addProperty("randcode", r.q("randcode"));
            JsonObject o = lm(s, u);
            o.addProperty("msg", "登录成功");
            o.addProperty("addinfoprice", s(app, "addinfoprice"));
            return o;
        });
        s.actions.put("userinfo", r -> {
            JsonObject u = s.user(r.user);
            return u == null ? result(false, "用户不存在") : lm(s, u);
        });
        s.actions.put("modifypwd", r -> {
            JsonObject u;
            if (r.p.containsKey("oldpwd")) {
                u = s.me(r);
                if (u == null) return result(false, "请先登录");
                if (!s(u, "password").equals(r.q("oldpwd"))) return result(false, "原密码错误");
            } else {
                u = byPhone(s, r.q("mobilephone"));
                if (u == null) return result(false, "该手机号未注册");
            }
            if (r.q("newpwd").isEmpty()) return result(false, "请输入新密码");
            u.addProperty("password", r.q("newpwd"));
            return result(true, "密码修改成功");
        });
        s.actions.put("userexit", r -> result(true, "已退出登录"));

        // profile
        s.actions.put("updateinfo", r -> {
            JsonObject u = s.me(r);
            if (u == null) return result(false, "请先登录");
            JsonObject owner = byPhone(s, r.q("mobilephone"));
            if (owner != null && owner != u) return result(false, "该手机号已注册");
            if (r.p.containsKey("isdealer")) u.addProperty("isdealer", r.qi("isdealer"));
            if (!r.q("mobilephone").isEmpty()) u.addProperty("mobilephone", r.q("mobilephone"));
            if (!r.q("password").isEmpty()) u.addProperty("password", r.q("password"));
            if (r.p.containsKey("provinceid")) u.addProperty("aid", r.qi("provinceid"));
            if (r.p.containsKey("cityid")) u.addProperty("cid", r.qi("cityid"));
            for (String k : TEXTS) if (r.p.containsKey(k)) u.addProperty(k, r.q(k));
            // a picture sent as "" or "1" (the app's empty slot) keeps the stored one; "2" clears it
            for (String k : PICS) if (newPicture(r, k)) u.addProperty(k, s.picture(r.p.get(k)));
            JsonArray accredit = u.getAsJsonArray("accredit");
            // a URL echoed back as accreditpic1-5 changes nothing
            for (int i = 0; i < 5; i++) {
                String k = "accreditpic" + (i + 1);
                if (newPicture(r, k) && !r.q(k).startsWith("http")) u.addProperty(DOCUMENTS[i], s.picture(r.p.get(k)));
            }
            for (int i = 5; i < 10; i++)
                if (newPicture(r, "accreditpic" + (i + 1)))
                    accredit.set(i, new JsonPrimitive(s.picture(r.p.get("accreditpic" + (i + 1)))));
            return result(true, "资料修改成功");
        });
        s.actions.put("mainbrand", r -> {
            JsonObject u = s.me(r);
            JsonArray list = new JsonArray();
            for (String id : (u == null ? "" : s(u, "mainbrand")).split(",")) {
                JsonObject b = s.brand(0, ApiServer.num(id));
                if (b == null) b = s.brand(1, ApiServer.num(id));
                if (b != null) list.add(o("brand_id", n(b, "b_id"), "brand_name", s(b, "b_name")));
            }
            return o("list", list);
        });

        // catalogue
        s.actions.put("brand", r -> catalogue(s, 0));
        s.actions.put("parbrand", r -> catalogue(s, 1));
        s.actions.put("subbrand", r -> series(s, 0, r.qi("brand")));
        s.actions.put("parsubbrand", r -> series(s, 1, r.qi("parbrand")));
        s.actions.put("subsubbrand", r -> styles(s, 0, r.qi("brand")));
        s.actions.put("parsubsubbrand", r -> styles(s, 1, r.qi("parbrand")));
        s.actions.put("subbrandcolor", r -> colors(s, 0, r.qi("brandseriseid")));
        s.actions.put("parsubbrandcolor", r -> colors(s, 1, r.qi("parbrandseriseid")));
        s.actions.put("carsstyle", r -> {
            JsonArray a = new JsonArray();
            for (JsonElement e : s.seed.getAsJsonArray("carsstyle")) a.add(o("value", e.getAsString()));
            return a;
        });

        // news, help, contracts, agents, adverts
        s.actions.put("newslist", r -> newsPage(s, "news", r.q("catid"), r.qi("page")));
        s.actions.put("helplist", r -> newsPage(s, "help", "", r.qi("page")));
        s.actions.put("contractlist", r -> newsPage(s, "contract", "", r.qi("page")));
        s.actions.put("customlist", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject u : s.users.values())
                if (n(u, "agent") == 1) a.add(o("id", n(u, "userid"), "nicname", s(u, "nicname")));
            return o("data", a);
        });
        s.actions.put("advert", r -> o("data", s.seed.getAsJsonArray("adverts").deepCopy()));
    }

    private Accounts() {
    }
}
