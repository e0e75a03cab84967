// Stand-in for module.jar's spider of the "osp_demo" and "csp_demo" sources (the spider jar is not to
// be had here): it answers every method, hasMethod included, from its source's part of the sample
// catalogue that com.bralevio.trd.Init was given. A "port:<port>|<id>" id plays through the app's
// local server on that port.
package com.bralevio.trd.spider;

import android.content.Context;

import com.bralevio.trd.Init;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import stub.Catalogue;

public class DEMO {

    public String key;
    public Catalogue catalogue;

    public void init(Context context, String source) throws IOException {
        key = JsonParser.parseString(source).getAsJsonObject().get("key").getAsString();
        catalogue = new Catalogue(Init.config);
    }

    public boolean hasMethod(String name) {
        return catalogue.section(key).getAsJsonArray("methods").contains(new JsonPrimitive(name));
    }

    public String json(JsonElement answer) {
        return answer == null ? null : answer.toString();
    }

    public String banner() {
        return json(catalogue.banner(key));
    }

    public String filter() {
        return json(catalogue.series(key, "filter"));
    }

    public String movie() {
        return json(catalogue.module(key, "movie", ""));
    }

    public String teleplay() {
        return json(catalogue.module(key, "teleplay", ""));
    }

    public String fun() {
        return json(catalogue.module(key, "fun", ""));
    }

    public String cartoon() {
        return json(catalogue.module(key, "cartoon", ""));
    }

    public String module(String typeId) {
        return json(catalogue.module(key, "module", typeId));
    }

    public String details(String id) {
        return json(catalogue.details(key, id.substring(id.indexOf('|') + 1)));
    }

    public String play(String id) {
        JsonObject play = catalogue.play(key, id.substring(id.indexOf('|') + 1));
        if (id.startsWith("port:")) {
            String url = URLEncoder.encode(play.get("url").getAsString(), StandardCharsets.UTF_8);
            play.addProperty("url", "http://localhost:" + id.substring(5, id.indexOf('|')) + "/proxy?url=" + url);
        }
        return json(play);
    }

    public String list(String category, String area, String year, String sort, String language, String letter, int page) {
        return json(catalogue.list(key, page, ""));
    }

    public String search(int page, String keyword) {
        return json(catalogue.list(key, page, keyword));
    }

    public String trdLogin() {
        JsonObject login = new JsonObject();
        login.add("url", catalogue.section(key).get("login"));
        return json(login);
    }
}
