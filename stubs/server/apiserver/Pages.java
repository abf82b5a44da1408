// Part of the API server stand-in (see ApiServer): the web pages the app opens in a WebView or browser
// (news, logistics company, shared cars, agreements, purchase page, app download page).
package apiserver;

import static apiserver.ApiServer.n;
import static apiserver.ApiServer.num;
import static apiserver.ApiServer.s;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class Pages {

    static String esc(String v) {
        return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
    }

    static JsonObject find(ApiServer s, String list, String id) {
        for (JsonElement e : s.seed.getAsJsonArray(list))
            if (s(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        return null;
    }

    /** index.php?m=... ; null when there is no such page. */
    static String page(ApiServer s, String m, Map<String, String> p) {
        JsonObject app = s.seed.getAsJsonObject("app");
        switch (m) {
            case "news": {
                JsonObject x = find(s, "news", p.containsKey("memid") ? p.get("memid") : p.getOrDefault("id", ""));
                if (x == null) x = find(s, "help", p.getOrDefault("id", ""));
                if (x == null) x = find(s, "contract", p.getOrDefault("id", ""));
                return x == null ? null : html(s(x, "title"), "<p>" + esc(s(x, "addtime")) + "</p><p>" + esc(s(x, "content")) + "</p>");
            }
            case "express": {
                JsonObject x = find(s, "logistics", p.getOrDefault("id", ""));
                return x == null ? null : html(s(x, "name"), "<p>电话：" + esc(s(x, "tel")) + "</p><p>" + esc(s(x, "info")) + "</p>");
            }
            case "agreement":
                return "guarantee".equals(p.get("type")) ? html("保证金担保协议", "<p>" + esc(s(app, "guaranteetext")) + "</p>")
                        : html("用户注册协议", "<p>" + esc(s(app, "regtext")) + "</p>");
            case "share": {
                JsonObject owner = s.user(p.getOrDefault("uid", ""));
                StringBuilder b = new StringBuilder("<p>" + esc(s.name(owner)) + " " + esc(s(owner, "mobilephone")) + "</p><ul>");
                for (String id : p.getOrDefault("cid", "").split(",")) {
                    JsonObject c = s.cars.get(num(id));
                    if (c == null) continue;
                    b.append("<li>").append(esc(Cars.carname(s, c))).append(" ").append(esc(Cars.color(c))).append(" ")
                            .append(esc(s(c, "price"))).append("万");
                    for (JsonElement pic : c.getAsJsonArray("pics"))
                        b.append("<br><img width=\"200\" src=\"").append(esc(s.abs(pic.getAsString()))).append("\">");
                    b.append("</li>");
                }
                return html("车源分享", b.append("</ul>").toString());
            }
            case "mobile_index": {
                StringBuilder b = new StringBuilder("<p>" + esc(s(app, "purchasetext")) + "</p><ul>");
                for (JsonObject w : Cars.sorted(s.wanted.values()))
                    b.append("<li>").append(esc(Cars.carname(s, w))).append(" ").append(esc(s.city(n(w, "cid")))).append("</li>");
                return html("收购车源", b.append("</ul>").toString());
            }
            default:
                return null;
        }
    }

    static String download(ApiServer s) {
        JsonObject app = s.seed.getAsJsonObject("app");
        return html("汇车 " + s(app, "versionname"), "<p><a href=\"" + s.base + "/app/" + esc(s(app, "apkname")) + "\">下载安装包</a></p>");
    }

    private Pages() {
    }
}
