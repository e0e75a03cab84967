// Stand-in: the sample catalogue (stubs/catalogue.json) that the backend and spider stand-ins compute
// every answer from; nothing here belongs to the app.
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class Catalogue {

    public static final int PAGE_SIZE = 10;
    public final JsonObject root;

    public Catalogue(String path) throws IOException {
        root = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    public JsonObject section(String source) {
        return root.getAsJsonObject(source);
    }

    public JsonObject item(String source, String id) {
        JsonObject item = new JsonObject();
        item.addProperty("id", id);
        item.add("title", section(source).getAsJsonObject("items").getAsJsonObject(id).get("title"));
        return item;
    }

    public JsonArray items(String source, JsonArray ids) {
        JsonArray items = new JsonArray();
        for (JsonElement id : ids) items.add(item(source, id.getAsString()));
        return items;
    }

    public JsonArray banner(String source) {
        return items(source, section(source).getAsJsonArray("banner"));
    }

    // a tab's series, or null when the source has no such tab
    public JsonArray series(String source, String tab) {
        JsonArray tabSeries = section(source).getAsJsonObject("tabs").getAsJsonArray(tab);
        if (tabSeries == null) return null;
        JsonArray series = new JsonArray();
        for (JsonElement e : tabSeries) {
            JsonObject one = new JsonObject();
            one.add("title", e.getAsJsonObject().get("title"));
            one.add("list", items(source, e.getAsJsonObject().getAsJsonArray("list")));
            series.add(one);
        }
        return series;
    }

    public JsonObject module(String source, String name, String typeId) {
        JsonArray series = series(source, typeId == null || typeId.isEmpty() ? name : name + "/" + typeId);
        if (series == null) return null;
        JsonObject module = new JsonObject();
        module.add("banner", banner(source));
        module.add("series", series);
        return module;
    }

    public JsonObject details(String source, String id) {
        JsonObject media = section(source).getAsJsonObject("items").getAsJsonObject(id);
        if (media == null) return null;
        JsonArray episodes = new JsonArray();
        for (JsonElement e : media.getAsJsonArray("episodes")) {
            JsonObject episode = e.getAsJsonObject().deepCopy();
            episode.remove("url");
            episodes.add(episode);
        }
        JsonObject detail = new JsonObject();
        detail.add("title", media.get("title"));
        detail.add("list", episodes);
        return detail;
    }

    public JsonObject play(String source, String episodeId) {
        for (String id : section(source).getAsJsonObject("items").keySet()) {
            for (JsonElement e : section(source).getAsJsonObject("items").getAsJsonObject(id).getAsJsonArray("episodes")) {
                if (episodeId.equals(e.getAsJsonObject().get("id").getAsString())) {
                    JsonObject play = new JsonObject();
                    play.add("url", e.getAsJsonObject().get("url"));
                    return play;
                }
            }
        }
        return null;
    }

    // one page of the items whose title holds the keyword
    public JsonObject list(String source, int page, String keyword) {
        JsonArray found = new JsonArray();
        for (String id : section(source).getAsJsonObject("items").keySet()) {
            JsonObject item = item(source, id);
            if (item.get("title").getAsString().contains(keyword)) found.add(item);
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(found.size(), page * PAGE_SIZE); i++) list.add(found.get(i));
        JsonObject union = new JsonObject();
        union.add("list", list);
        return union;
    }
}
