// Stand-in for the app's API server, which can't be had here: a small HTTP server on loopback that
// computes the home, search, album and playlist answers from the catalogue in stubs/api/catalogue.json.
// Start it with `mvn -q compile exec:java` (port 18080, the one the keys library names) or pass
// another port as the first argument.
package api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiStandIn {
    public static final int PORT = 18080;

    private final JSONObject catalogue;
    private final String base;

    private ApiStandIn(JSONObject catalogue, String base) {
        this.catalogue = catalogue;
        this.base = base;
    }

    public static HttpServer start(int port) throws Exception {
        String base = "http://127.0.0.1:" + port;
        ApiStandIn api = new ApiStandIn(new JSONObject(new String(
                Files.readAllBytes(Paths.get("stubs/api/catalogue.json")), "UTF-8")), base);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", api::serve);
        server.start();
        return server;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        start(port);
        System.out.println("API stand-in listening on http://127.0.0.1:" + port);
    }

    private void serve(HttpExchange exchange) {
        try {
            String query = exchange.getRequestURI().getRawQuery();
            String value = query == null ? "" : URLDecoder.decode(query.substring(query.indexOf('=') + 1).split("&")[0], "UTF-8");
            JSONObject answer = answer(exchange.getRequestURI().getPath(), value);
            byte[] body = answer == null ? new byte[0] : answer.toString().getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length == 0 ? -1 : body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            exchange.close();
        }
    }

    /** The answer to a path with the value of its first query parameter, or null for an unknown path. */
    private JSONObject answer(String path, String value) throws Exception {
        JSONArray albums = catalogue.getJSONArray("albums");
        JSONArray playlists = catalogue.getJSONArray("playlists");
        JSONArray charts = catalogue.getJSONArray("charts");
        if (path.equals("/home")) {
            JSONArray newAlbums = new JSONArray();
            for (int i = 0; i < albums.length(); i++) {
                JSONObject album = albums.getJSONObject(i);
                newAlbums.put(new JSONObject().put("query", album.getString("title"))
                        .put("text", album.getString("music")).put("year", album.getString("year"))
                        .put("image", image(album)).put("albumid", album.getString("id"))
                        .put("title", album.getString("title")).put("weight", String.valueOf(i + 1)));
            }
            JSONArray featured = new JSONArray();
            for (int i = 0; i < playlists.length(); i++) {
                JSONObject playlist = playlists.getJSONObject(i);
                featured.put(new JSONObject().put("listid", playlist.getString("id"))
                        .put("firstname", playlist.getString("firstname"))
                        .put("listname", playlist.getString("listname")).put("data_type", "playlist")
                        .put("count", String.valueOf(playlist.getJSONArray("songs").length()))
                        .put("image", image(playlist)).put("sponsored", playlist.getString("sponsored"))
                        .put("perma_url", permaUrl(playlist)));
            }
            JSONArray topCharts = new JSONArray();
            for (int i = 0; i < charts.length(); i++) {
                JSONObject chart = charts.getJSONObject(i);
                topCharts.put(new JSONObject().put("listid", chart.getString("id"))
                        .put("listname", chart.getString("listname")).put("image", image(chart))
                        .put("weight", String.valueOf(i + 1)).put("perma_url", permaUrl(chart)));
            }
            return new JSONObject().put("new_albums", newAlbums).put("featured_playlists", featured)
                    .put("charts", topCharts);
        }
        if (path.equals("/search")) {
            JSONArray found = new JSONArray();
            for (int i = 0; i < albums.length(); i++) {
                JSONObject album = albums.getJSONObject(i);
                String searched = (album.getString("title") + "\n" + album.getString("music")).toLowerCase();
                if (searched.contains(value.toLowerCase())) {
                    found.put(new JSONObject().put("id", album.getString("id"))
                            .put("title", album.getString("title")).put("image", image(album))
                            .put("music", album.getString("music")));
                }
            }
            return new JSONObject().put("albums", new JSONObject().put("data", found));
        }
        if (path.equals("/album")) {
            return new JSONObject().put("songs", songs(value, albums));
        }
        if (path.equals("/playlist")) {
            JSONArray songs = songs(value, playlists);
            return new JSONObject().put("songs", songs.length() > 0 ? songs : songs(value, charts));
        }
        return null;
    }

    /** The songs of the entry with this id, or an empty list where none has it. */
    private static JSONArray songs(String id, JSONArray entries) throws Exception {
        for (int i = 0; i < entries.length(); i++) {
            if (entries.getJSONObject(i).getString("id").equals(id)) {
                return entries.getJSONObject(i).getJSONArray("songs");
            }
        }
        return new JSONArray();
    }

    private String image(JSONObject entry) throws Exception {
        return base + "/image/" + entry.getString("id") + ".jpg";
    }

    private String permaUrl(JSONObject entry) throws Exception {
        return base + "/playlist?listid=" + entry.getString("id");
    }
}
