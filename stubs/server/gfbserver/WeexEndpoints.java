/*
 * Part of the replacement of the app's backend server (see GfbServer): the Weex bundles (WeexApi).
 * A line's version is a list of files joined in order into one bundle file; checkJs (POST
 * appweb/bsdiff/download) lists each line's newest version with the bundle's md5, each file's
 * "start,end" in it and its own URL, and the URL to fetch: the whole bundle, or, for a client that
 * sent an older version of the line ([{lineId, bsdiffVer}]), a bsdiff patch from it in Tinker's
 * format. /weex/<lineId>/<ver>.bin, /weex/<lineId>/<from>_<to>.patch and
 * /weex/<lineId>/<ver>/<file> serve them; /admin/weex publishes a version made of stored files.
 * The lines the home tabs ask for ("home", "fydvip") start published: version 1 of each is its
 * bundle file in stubs/server (read from the project's root).
 */
package gfbserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import static gfbserver.GfbServer.obj;

class WeexEndpoints {

    static void register(GfbServer server) {
        Store store = server.store;
        server.endpoint("/appweb/bsdiff/download", request -> checkJs(store, request));
        server.endpoint("/admin/weex", request -> publish(store, request));
        server.rawEndpoint("/weex/", (request, exchange) -> download(store, request, exchange));
        for (String lineId : new String[]{"home", "fydvip"}) {
            Store.WeexBundle bundle = new Store.WeexBundle();
            bundle.lineId = lineId;
            try {
                bundle.files.put(lineId + ".weex.js", Files.readAllBytes(Paths.get("stubs", "server", lineId + ".weex.js")));
            } catch (IOException e) {
                throw new UncheckedIOException("the server runs from the project's root", e);
            }
            addVersion(store, bundle);
        }
    }

    /** Adds the bundle as its line's next version (1 for a new line). */
    private static void addVersion(Store store, Store.WeexBundle bundle) {
        List<Store.WeexBundle> versions = store.weexLines.computeIfAbsent(bundle.lineId, k -> new ArrayList<>());
        bundle.bsdiffVer = versions.isEmpty() ? 1 : versions.get(versions.size() - 1).bsdiffVer + 1;
        versions.add(bundle);
    }

    /** [{lineId, bsdiffVer}] of the client's bundles (empty or "{}": none): each line's newest version. */
    static Object checkJs(Store store, GfbServer.Request request) throws GfbServer.ApiException {
        Map<String, Integer> local = new HashMap<>();
        String text = new String(request.body, StandardCharsets.UTF_8).trim();
        try {
            JsonElement body = text.isEmpty() ? new JsonObject() : new JsonParser().parse(text);
            if (body.isJsonArray()) {
                for (JsonElement item : body.getAsJsonArray()) {
                    JsonObject bundle = item.getAsJsonObject();
                    local.put(bundle.get("lineId").getAsString(), bundle.get("bsdiffVer").getAsInt());
                }
            }
        } catch (RuntimeException e) {
            throw new GfbServer.ApiException("请求格式错误");
        }
        List<Object> list = new ArrayList<>();
        synchronized (store) {
            for (List<Store.WeexBundle> versions : store.weexLines.values()) {
                Store.WeexBundle latest = versions.get(versions.size() - 1);
                String base = request.rootUrl() + "weex/" + latest.lineId + "/";
                List<Object> manifest = new ArrayList<>();
                int offset = 0;
                for (Map.Entry<String, byte[]> file : latest.files.entrySet()) {
                    int end = offset + file.getValue().length;
                    manifest.add(obj("id", file.getKey(), "fileContent", obj("name", file.getKey(),
                            "excursionSize", offset + "," + end, "url", base + latest.bsdiffVer + "/" + file.getKey())));
                    offset = end;
                }
                Integer have = local.get(latest.lineId);
                boolean patch = have != null && have < latest.bsdiffVer;
                Store.WeexBundle old = patch ? find(versions, have) : null;
                byte[] merged = merge(latest);
                list.add(obj("lineId", latest.lineId,
                        "bsdiffVer", latest.bsdiffVer,
                        "ifCompelUpdate", latest.compel ? 1 : 0,
                        "md5_merge", Store.md5(merged),
                        "md5_patch", old == null ? null : Store.md5(diff(merge(old), merged)),
                        "fileurl", patch ? base + have + "_" + latest.bsdiffVer + ".patch" : base + latest.bsdiffVer + ".bin",
                        "jsonList", manifest));
            }
        }
        return list;
    }

    /**
     * {lineId, compel?, files: [names of stored files]}: the line's next version (1 for a new line),
     * with copies of those files; its script must be among them as "<lineId>.weex.js".
     */
    static Object publish(Store store, GfbServer.Request request) throws GfbServer.ApiException {
        String lineId = request.required("lineId", "业务id不能为空");
        JsonElement files = request.json().get("files");
        if (files == null || !files.isJsonArray() || files.getAsJsonArray().size() == 0) {
            throw new GfbServer.ApiException("文件不能为空");
        }
        synchronized (store) {
            Store.WeexBundle bundle = new Store.WeexBundle();
            bundle.lineId = lineId;
            bundle.compel = "true".equals(request.param("compel"));
            for (JsonElement name : files.getAsJsonArray()) {
                byte[] bytes = store.getFile(name.getAsString());
                if (bytes == null) {
                    throw new GfbServer.ApiException("文件不存在: " + name.getAsString());
                }
                bundle.files.put(name.getAsString(), bytes.clone());
            }
            addVersion(store, bundle);
            return obj("lineId", lineId, "bsdiffVer", bundle.bsdiffVer, "md5_merge", Store.md5(merge(bundle)));
        }
    }

    static void download(Store store, GfbServer.Request request, HttpExchange exchange) throws IOException {
        String[] parts = request.path.substring("/weex/".length()).split("/");
        byte[] bytes = null;
        String type = "application/octet-stream";
        try {
            synchronized (store) {
                List<Store.WeexBundle> versions = store.weexLines.get(parts[0]);
                if (versions != null && parts.length == 2 && parts[1].endsWith(".bin")) {
                    Store.WeexBundle bundle = find(versions, Integer.parseInt(parts[1].substring(0, parts[1].length() - 4)));
                    bytes = bundle == null ? null : merge(bundle);
                } else if (versions != null && parts.length == 2 && parts[1].endsWith(".patch")) {
                    String[] range = parts[1].substring(0, parts[1].length() - 6).split("_");
                    Store.WeexBundle from = find(versions, Integer.parseInt(range[0]));
                    Store.WeexBundle to = range.length == 2 ? find(versions, Integer.parseInt(range[1])) : null;
                    bytes = from == null || to == null ? null : diff(merge(from), merge(to));
                } else if (versions != null && parts.length == 3) {
                    Store.WeexBundle bundle = find(versions, Integer.parseInt(parts[1]));
                    bytes = bundle == null ? null : bundle.files.get(parts[2]);
                    String guessed = URLConnection.guessContentTypeFromName(parts[2]);
                    type = guessed != null ? guessed : parts[2].endsWith(".js") ? "application/javascript" : type;
                }
            }
        } catch (NumberFormatException e) {
            bytes = null;
        }
        if (bytes == null || !"GET".equals(request.method)) {
            GfbServer.send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        GfbServer.send(exchange, 200, type, bytes);
    }

    private static Store.WeexBundle find(List<Store.WeexBundle> versions, int bsdiffVer) {
        for (Store.WeexBundle bundle : versions) {
            if (bundle.bsdiffVer == bsdiffVer) {
                return bundle;
            }
        }
        return null;
    }

    /** The version's bundle file: its files one after another. */
    private static byte[] merge(Store.WeexBundle bundle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] file : bundle.files.values()) {
            out.write(file, 0, file.length);
        }
        return out.toByteArray();
    }

    /**
     * A bsdiff patch from oldBytes to newBytes in Tinker's format ("MicroMsg", the control and diff
     * blocks' lengths, the new size; GZIP control, diff and extra blocks): one control entry whose
     * diff covers the length both share (new minus old, byte by byte) and whose extra is the rest.
     */
    static byte[] diff(byte[] oldBytes, byte[] newBytes) {
        try {
            int diffLen = Math.min(oldBytes.length, newBytes.length);
            ByteArrayOutputStream ctrl = new ByteArrayOutputStream();
            try (DataOutputStream out = new DataOutputStream(new GZIPOutputStream(ctrl))) {
                out.writeInt(diffLen);
                out.writeInt(newBytes.length - diffLen);
                out.writeInt(0);
            }
            byte[] delta = new byte[diffLen];
            for (int i = 0; i < diffLen; i++) {
                delta[i] = (byte) (newBytes[i] - oldBytes[i]);
            }
            byte[] diffBlock = gzip(delta, 0, diffLen);
            byte[] extraBlock = gzip(newBytes, diffLen, newBytes.length - diffLen);
            ByteArrayOutputStream patch = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(patch);
            out.write("MicroMsg".getBytes(StandardCharsets.US_ASCII));
            out.writeLong(ctrl.size());
            out.writeLong(diffBlock.length);
            out.writeLong(newBytes.length);
            ctrl.writeTo(out);
            out.write(diffBlock);
            out.write(extraBlock);
            return patch.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] gzip(byte[] bytes, int offset, int length) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(bytes, offset, length);
        }
        return out.toByteArray();
    }
}
