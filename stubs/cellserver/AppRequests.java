// Stand-in part for the maker's content ("cell") server: its answers to the app's own requests (method = the
// RequestFactory type), each built from the data below and the request's parameters; keys are the Bundle keys the app reads.
package cellserver;

import com.idddx.sdk.dynamic.service.thrift.ErrCode;
import com.idddx.sdk.dynamic.service.thrift.PushMethod;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import javax.imageio.ImageIO;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class AppRequests {
    public static final int OK = ErrCode.OK.getValue();
    public static final int ERR_NO_DATA = 1;
    public static final int PM_UMENG = 0;
    public static final int PM_MYSHARE = PushMethod.PM_MYSHARE.getValue();
    static final int PAGE_SIZE = 10;

    private static final Map<CellServer, AppRequests> ALL = Collections.synchronizedMap(new WeakHashMap<CellServer, AppRequests>());

    /** The splash picture (a name in files; none: no splash) and the time range it is shown in. */
    public volatile String splashFile;
    public volatile String splashStart;
    public volatile String splashEnd;
    public volatile int pushMethod = PM_MYSHARE;
    /** Wallpapers: AppInfoItem fields, plus designer_id. */
    public final List<JSONObject> apps = new CopyOnWriteArrayList<JSONObject>();
    /** Designers: id, name, photo, info. */
    public final List<JSONObject> designers = new CopyOnWriteArrayList<JSONObject>();
    /** CommentInfo fields, by package name. */
    public final Map<String, List<JSONObject>> comments = new ConcurrentHashMap<String, List<JSONObject>>();
    /** The app recommended in each dialog type (a package name). */
    public final Map<Integer, String> dialogApps = new ConcurrentHashMap<Integer, String>();
    /** The store app (AppInfoItem fields) that the about screen offers; no siteUrl: it is downloaded. */
    public final JSONObject storeApp = new Answer().with("name", "MyShare").with("packageName", "com.android.myshare")
            .with("siteUrl", "market://details?id=com.android.myshare");
    /** Messages: push_id, title, content, url, time. */
    public final List<JSONObject> messages = new CopyOnWriteArrayList<JSONObject>();
    /** Locations reported (latitude, longitude) and floating-logo clicks. */
    public final List<double[]> locations = new CopyOnWriteArrayList<double[]>();
    public final AtomicInteger clicks = new AtomicInteger();

    private final CellServer server;

    private AppRequests(CellServer server) {
        this.server = server;
    }

    public static AppRequests of(CellServer server) {
        return ALL.get(server);
    }

    public static void register(final CellServer server) {
        final AppRequests data = new AppRequests(server);
        ALL.put(server, data);
        data.fill();
        server.register("502", new CellServer.Handler() {
            public String answer(Map<String, String> params) {
                if (data.splashFile == null) {
                    return reply(ERR_NO_DATA).toString();
                }
                return reply(OK).with("splash_url", server.fileUrl(data.splashFile))
                        .with("start_time", data.splashStart).with("end_time", data.splashEnd).toString();
            }
        });
        server.register("505", new CellServer.Handler() {
            public String answer(Map<String, String> params) {
                List<JSONObject> list = data.comments.get(params.get("pkgName"));
                if (list == null) {
                    list = new ArrayList<JSONObject>();
                }
                return reply(OK).with("appComments", new JSONArray(list)).with("appCommentsSize", list.size()).toString();
            }
        });
        server.register("507", new CellServer.Handler() {
            public String answer(Map<String, String> params) {
                data.locations.add(new double[] { Double.parseDouble(params.get("latitude")),
                        Double.parseDouble(params.get("longitude")) });
                return reply(OK).toString();
            }
        });
        server.register("508", new CellServer.Handler() {
            public String answer(Map<String, String> params) {
                return reply(OK).with("push_method", data.pushMethod).toString();
            }
        });
        server.register("509", new CellServer.Handler() {
            public String answer(Map<String, String> params) {
                JSONObject app = data.app(data.dialogApps.get(Integer.valueOf(params.get("dialog_type"))));
                return app == null ? reply(ERR_NO_DATA).toString() : reply(OK).with("appDetail", app).toString();
            }
        });
        server.register("504", new CellServer.Handler() {
            public String answer(Map<String, String> params) {
                return reply(OK).with("appStoreDetail", data.storeApp).toString();
            }
        });
        server.register("510", new CellServer.Handler() {
            public String answer(Map<String, String> params) {
                data.clicks.incrementAndGet();
                return reply(OK).toString();
            }
        });
        server.register("506", new CellServer.Handler() {
            public String answer(Map<String, String> params) {
                JSONObject designer = data.designer(params.get("designer_id"));
                if (designer == null) {
                    return reply(ERR_NO_DATA).toString();
                }
                List<JSONObject> products = data.appsOf(params.get("designer_id"));
                int num = Math.min(Integer.parseInt(params.get("num")), products.size());
                return reply(OK).with("designer_info", designer)
                        .with("designer_product", new JSONArray(products.subList(0, num))).toString();
            }
        });
        server.register("501", new CellServer.Handler() {
            public String answer(Map<String, String> params) {
                return page(data.appsOf(params.get("designer_id")), params.get("pager_num"), String.valueOf(PAGE_SIZE));
            }
        });
        server.register("15", new CellServer.Handler() {
            public String answer(Map<String, String> params) {
                return page(data.sorted("stars"), params.get("pager_num"), params.get("num"));
            }
        });
        server.register("16", new CellServer.Handler() {
            public String answer(Map<String, String> params) {
                return page(data.sorted("appId"), params.get("pager_num"), params.get("num"));
            }
        });
        server.register("601", new CellServer.Handler() {
            public String answer(Map<String, String> params) {
                int since = Integer.parseInt(params.get("push_id"));
                JSONArray list = new JSONArray();
                for (JSONObject message : data.messages) {
                    if (message.optInt("push_id") > since) {
                        list.put(message);
                    }
                }
                return reply(OK).with("messages", list).toString();
            }
        });
    }

    /** A page (counted from 0) of num items, the total and the page number. */
    static String page(List<JSONObject> list, String pagerNum, String num) {
        int page = Integer.parseInt(pagerNum);
        int size = Integer.parseInt(num);
        int from = Math.min(page * size, list.size());
        int to = Math.min(from + size, list.size());
        return reply(OK).with("appList", new JSONArray(list.subList(from, to))).with("appListSize", list.size())
                .with("REQUEST_PAGE", page).toString();
    }

    static Answer reply(int errCode) {
        return new Answer().with("ErrCode", errCode);
    }

    /** A JSON answer built without checked exceptions. */
    static class Answer extends JSONObject {
        Answer with(String name, Object value) {
            try {
                put(name, value);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
            return this;
        }
    }

    JSONObject app(String packageName) {
        for (JSONObject app : apps) {
            if (app.optString("packageName").equals(packageName)) {
                return app;
            }
        }
        return null;
    }

    JSONObject designer(String id) {
        for (JSONObject designer : designers) {
            if (designer.optString("id").equals(id)) {
                return designer;
            }
        }
        return null;
    }

    List<JSONObject> appsOf(String designerId) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject app : apps) {
            if (app.optString("designer_id").equals(designerId)) {
                list.add(app);
            }
        }
        return list;
    }

    /** The wallpapers, highest value of the field first. */
    List<JSONObject> sorted(final String field) {
        List<JSONObject> list = new ArrayList<JSONObject>(apps);
        Collections.sort(list, new Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(b.optLong(field), a.optLong(field));
            }
        });
        return list;
    }

    /** A blank PNG picture. */
    static byte[] png(int width, int height) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The data a fresh server starts with. */
    private void fill() {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        splashFile = "splash.png";
        splashStart = today + " 00:00:00";
        splashEnd = today + " 23:59:59";
        server.files.put(splashFile, png(4, 4));
        designers.add(new Answer().with("id", 7).with("name", "Studio Blue").with("photo", server.fileUrl("studio.png"))
                .with("info", "Ocean scenes"));
        String[][] wallpapers = { { "Jellyfish", "com.xw.wallpaper.jellyfish", "5" },
                { "Coral Reef", "com.xw.wallpaper.coral", "4" }, { "Deep Sea", "com.xw.wallpaper.deepsea", "3" } };
        for (int i = 0; i < wallpapers.length; i++) {
            String name = wallpapers[i][0];
            String pkg = wallpapers[i][1];
            apps.add(new Answer().with("appId", i + 1).with("name", name).with("appName", name).with("packageName", pkg)
                    .with("stars", Integer.parseInt(wallpapers[i][2])).with("designer_id", 7)
                    .with("iconUrl", server.fileUrl(pkg + ".png")).with("previewUrl", server.fileUrl(pkg + ".png"))
                    .with("downloadUrl", server.fileUrl(pkg + ".apk")).with("description", name + " live wallpaper"));
            server.files.put(pkg + ".png", png(8, 8));
        }
        dialogApps.put(1, "com.xw.wallpaper.coral");
        comments.put("com.xw.wallpaper.jellyfish", new ArrayList<JSONObject>(Collections.singletonList(new Answer()
                .with("id", 1).with("content", "Beautiful").with("createTime", today + " 09:00:00")
                .with("user", new Answer().with("name", "Mia")))));
        messages.add(new Answer().with("push_id", 1).with("title", "Welcome").with("content", "New wallpapers every week")
                .with("url", "").with("time", today + " 08:00"));
    }
}
