/*
 * Serves the app's cart-count and version-list calls plus file downloads from a JSON document read
 * once at construction, on a loopback port the OS picks, so apiHost() and the download URLs are
 * built from the bound port. Each API path accepts only POST (others get 405), decodes the
 * URL-encoded form into a map and answers in an error/information/datas envelope. The cart call
 * answers "0005" unless user_id exists and its token matches, otherwise the number of cart lines
 * for shop_id as a string. The version call keeps entries matching classify and shop_id, ordered
 * newest first by numeric dotted parts (1.10 before 1.9), each with a /files/ URL that answers 404
 * when the file is missing.
 */
package shopapi;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the shop's server, which can't be had here: the app API that RetrofitClient.API_HOST
 * names (views/getCartInfo, api/common/getVersion) and the version files, on loopback only,
 * answering from shop-api.json and files/ beside this file.
 */
public class ShopApiServer {

    private final HttpServer server;
    private final JsonObject data;
    private final File dir;

    private ShopApiServer(File dataFile) throws IOException {
        dir = dataFile.getParentFile();
        try (Reader reader = new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(reader, JsonObject.class);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/app-manage/views/getCartInfo", api(new Api() {
            @Override
            public JsonObject answer(Map<String, String> form) {
                return cartInfo(form);
            }
        }));
        server.createContext("/app-manage/api/common/getVersion", api(new Api() {
            @Override
            public JsonObject answer(Map<String, String> form) {
                return versions(form);
            }
        }));
        server.createContext("/files/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                File file = new File(dir, "files/" + new File(exchange.getRequestURI().getPath()).getName());
                byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
                send(exchange, body == null ? 404 : 200, "application/vnd.android.package-archive", body);
            }
        });
        server.start();
    }

    /**
     * Starts the stand-in on a free loopback port with the given data file (stubs/shopapi/shop-api.json).
     */
    public static ShopApiServer start(File dataFile) throws IOException {
        return new ShopApiServer(dataFile);
    }

    /**
     * The base URL to give the app as its API host.
     */
    public String apiHost() {
        return base() + "app-manage/";
    }

    private String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private JsonObject cartInfo(Map<String, String> form) {
        JsonObject user = find(data.getAsJsonArray("users"), "id", form.get("user_id"));
        if (user == null || !user.get("token").getAsString().equals(form.get("token"))) {
            return answer("0005", "登录已失效，请重新登录", null);
        }
        JsonElement lines = user.getAsJsonObject("cart").get(String.valueOf(form.get("shop_id")));
        int count = lines == null ? 0 : lines.getAsJsonArray().size();
        return answer("0000", "", new Gson().toJsonTree(String.valueOf(count)));
    }

    private JsonObject versions(Map<String, String> form) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("versions")) {
            JsonObject version = element.getAsJsonObject();
            if (version.get("classify").getAsString().equals(form.get("classify"))
                    && version.get("shop_id").getAsString().equals(form.get("shop_id"))) {
                found.add(version);
            }
        }
        found.sort((a, b) -> compareVersions(b.get("version").getAsString(), a.get("version").getAsString()));
        JsonArray list = new JsonArray();
        for (JsonObject version : found) {
            JsonObject item = new JsonObject();
            item.addProperty("version", version.get("version").getAsString());
            item.addProperty("remark", version.get("remark").getAsString());
            item.addProperty("url", base() + "files/" + version.get("file").getAsString());
            list.add(item);
        }
        return answer("0000", "", list);
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length ? Integer.parseInt(y[i]) : 0);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement element : array) {
            if (element.getAsJsonObject().get(key).getAsString().equals(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject answer(String error, String information, JsonElement datas) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", error);
        answer.addProperty("information", information);
        answer.add("datas", datas);
        return answer;
    }

    private interface Api {
        JsonObject answer(Map<String, String> form);
    }

    /**
     * A POST of form fields, answered with JSON.
     */
    private static HttpHandler api(final Api api) {
        return new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                if (!"POST".equals(exchange.getRequestMethod())) {
                    send(exchange, 405, "text/plain", null);
                    return;
                }
                Map<String, String> form = new HashMap<>();
                String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
                for (String pair : body.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    }
                }
                send(exchange, 200, "application/json; charset=utf-8",
                        api.answer(form).toString().getBytes(StandardCharsets.UTF_8));
            }
        };
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}
