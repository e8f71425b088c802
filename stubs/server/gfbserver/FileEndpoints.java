/*
 * Part of the replacement of the app's backend server (see GfbServer): downloads of stored files
 * (the opening ad's image, the update apk) at /files/<name>.
 */
package gfbserver;

import java.net.URLConnection;

class FileEndpoints {

    static void register(GfbServer server) {
        Store store = server.store;
        server.rawEndpoint("/files/", (request, exchange) -> {
            String name = request.path.substring("/files/".length());
            byte[] bytes = store.getFile(name);
            if (bytes == null || !"GET".equals(request.method)) {
                GfbServer.send(exchange, 404, "text/plain", new byte[0]);
                return;
            }
            String type = URLConnection.guessContentTypeFromName(name);
            GfbServer.send(exchange, 200, type != null ? type : "application/octet-stream", bytes);
        });
    }
}
