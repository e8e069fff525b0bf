// Stand-in part for the maker's content ("cell") server: the app's own request answers (filled by the splash area).
package cellserver;

public class AppRequests {
    public static void register(CellServer server) {
    }
}
