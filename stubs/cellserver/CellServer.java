// Stand-in for the maker's content ("cell") server (not to be had): a small HTTP server on 127.0.0.1 answering
// the dynamic-resource SDK's methods (zipdown, display, hit, dynamic, dynamiclist) from the data it holds.
package cellserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CellServer {
    public interface Handler {
        String answer(Map<String, String> params);
    }

    /** Files served at fileUrl(name). */
    public final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
    /** Query parameters of every request, in order. */
    public final List<Map<String, String>> received = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    /** The dynamic resources (field name of DownloadDataInfo -> value) that "dynamiclist" hands out. */
    public final List<Map<String, String>> dynamics = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    /** Last update time of the dynamic list; a client that sends this lut (or newer) gets no list. */
    public volatile long lut = 1;
    /** "hit" answers (a toast text) and "dynamic" answers (an open command), by the dj the client sent. */
    public final Map<String, String> hitToasts = new ConcurrentHashMap<String, String>();
    public final Map<String, String> updateCommands = new ConcurrentHashMap<String, String>();

    private final Map<String, Handler> handlers = new ConcurrentHashMap<String, Handler>();
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private CellServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        HttpHandler cell = new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
                if ("POST".equals(exchange.getRequestMethod())) {
                    params.putAll(parse(new String(readAll(exchange.getRequestBody()), "UTF-8")));
                }
                received.add(params);
                Handler h = params.get("method") == null ? null : handlers.get(params.get("method"));
                if (h == null) {
                    reply(exchange, 404, new byte[0]);
                    return;
                }
                String body;
                try {
                    body = h.answer(params);
                } catch (RuntimeException e) {
                    reply(exchange, 500, String.valueOf(e).getBytes("UTF-8"));
                    return;
                }
                reply(exchange, 200, body == null ? new byte[0] : body.getBytes("UTF-8"));
            }
        };
        server.createContext("/cgi-bin/cell", cell);
        server.createContext("/cgi-bin/cell_test", cell);
        server.createContext("/files/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String name = URLDecoder.decode(exchange.getRequestURI().getRawPath().substring("/files/".length()), "UTF-8");
                byte[] data = files.get(name);
                reply(exchange, data == null ? 404 : 200, data == null ? new byte[0] : data);
            }
        });
        server.setExecutor(executor);
        registerSdkMethods();
        AppRequests.register(this);
    }

    public static CellServer start() {
        try {
            CellServer cellServer = new CellServer();
            cellServer.server.start();
            return cellServer;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/cgi-bin/cell";
    }

    public String fileUrl(String name) {
        try {
            return "http://127.0.0.1:" + server.getAddress().getPort() + "/files/" + URLEncoder.encode(name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public void stop() {
        server.stop(0);
        executor.shutdown();
    }

    public void register(String method, Handler h) {
        handlers.put(method, h);
    }

    /** The requests received for one method, in order. */
    public List<Map<String, String>> received(String method) {
        List<Map<String, String>> result = new ArrayList<Map<String, String>>();
        synchronized (received) {
            for (Map<String, String> params : received) {
                if (method.equals(params.get("method"))) {
                    result.add(params);
                }
            }
        }
        return result;
    }

    private void registerSdkMethods() {
        // reports (zip/apk downloads, installs, clashes...) and display stats: acknowledged
        Handler ack = new Handler() {
            @Override
            public String answer(Map<String, String> params) {
                return ok(new JSONObject()).toString();
            }
        };
        register("zipdown", ack);
        register("display", new Handler() {
            @Override
            public String answer(Map<String, String> params) {
                return ok(put(new JSONObject(), "lut", lut)).toString();
            }
        });
        register("hit", new Handler() {
            @Override
            public String answer(Map<String, String> params) {
                String toast = hitToasts.get(String.valueOf(params.get("dj")));
                JSONObject info = put(put(new JSONObject(), "context", toast == null ? "" : toast), "type", toast == null ? "0" : "1");
                return ok(put(new JSONObject(), "info", info)).toString();
            }
        });
        register("dynamic", new Handler() {
            @Override
            public String answer(Map<String, String> params) {
                String command = updateCommands.get(String.valueOf(params.get("dj")));
                JSONObject info = put(new JSONObject(), "context", command == null ? "" : command);
                return ok(put(new JSONObject(), "info", info)).toString();
            }
        });
        register("dynamiclist", new Handler() {
            @Override
            public String answer(Map<String, String> params) {
                JSONArray list = new JSONArray();
                long clientLut = 0;
                try {
                    clientLut = Long.parseLong(params.get("lut"));
                } catch (NumberFormatException e) {
                    // no lut: send everything
                }
                if (clientLut < lut) {
                    synchronized (dynamics) {
                        for (Map<String, String> d : dynamics) {
                            list.put(new JSONObject(d));
                        }
                    }
                }
                return ok(put(put(new JSONObject(), "lut", lut), "list", list)).toString();
            }
        });
    }

    static JSONObject ok(JSONObject data) {
        return put(put(new JSONObject(), "ret", 0), "data", data);
    }

    static JSONObject put(JSONObject o, String key, Object value) {
        try {
            return o.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    static Map<String, String> parse(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> params = new LinkedHashMap<String, String>();
        if (rawQuery == null || rawQuery.length() == 0) {
            return params;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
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

    private static void reply(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream os = exchange.getResponseBody();
        os.write(body);
        os.close();
    }
}
