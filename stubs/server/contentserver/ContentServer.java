/*
 * Stands in for the app's content server (what the string resources serviceURL and notificationGCMServer
 * point at), which cannot be had. A small HTTP server on 127.0.0.1: at start it builds one fresh SQLite file
 * from the data folder's *.sql scripts (in name order), offers that file as the content database through
 * /checkDate, and answers every other path with XML queried from its tables and the request. Posted device
 * registrations, support messages and announcement registrations are stored and can be read back with
 * GET /received/{register|contact_form|announcement_registration}.
 * Run alone: java contentserver.ContentServer <data folder> <port>
 */
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.sqlite.SQLiteDataSource;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

import javax.xml.parsers.DocumentBuilderFactory;

import org.xml.sax.SAXException;

public class ContentServer implements HttpHandler {

    /**
     * Name of the temporary database file and the path ("content.db/1" in get) that /checkDate
     * advertises for downloading it.
     */
    private static final String DATABASE = "content.db";
    /**
     * The only kinds a POST may name and /received may read back; any other name gets 404.
     */
    private static final List<String> POSTS = Arrays.asList("register", "contact_form", "announcement_registration");
    /**
     * Column list shared by the Events and Activities queries; the Activities queries add
     * sectionId and additionalCategory after it.
     */
    private static final String EVENT = "id, title, programId, programTitle, startDate, startTime, endDate, endTime, "
            + "description, street, address1, address2, city, state, zip";
    /**
     * SQLite expression for today's local date; it is compared as text with stored 'yyyy-MM-dd'
     * dates, so ISO ordering holds and an item starting today still counts as upcoming.
     */
    private static final String UPCOMING = "date('now', 'localtime')";

    private final File dataFolder;
    private final File dbFile;
    private final Connection db;
    private final HttpServer http;
    /**
     * Built from the port actually bound, so advertised URLs are right even when port 0 lets the
     * system choose one.
     */
    private final String base;

    private ContentServer(File dataFolder, int port) throws Exception {
        this.dataFolder = dataFolder;
        // Each server gets its own temporary directory. Files marked deleteOnExit are deleted in
        // reverse order of registration, so registering the folder first lets the file go before
        // its folder.
        dbFile = new File(Files.createTempDirectory("contentserver").toFile(), DATABASE);
        dbFile.getParentFile().deleteOnExit();
        dbFile.deleteOnExit();
        SQLiteDataSource source = new SQLiteDataSource();
        source.setUrl("jdbc:sqlite:" + dbFile.getAbsolutePath());
        db = source.getConnection();
        // dataFolder must be an existing directory. Sorting File objects orders scripts by path,
        // so a schema script named 01_schema.sql runs before 02_events.sql, and later scripts can
        // rely on tables made earlier.
        File[] scripts = dataFolder.listFiles((dir, name) -> name.endsWith(".sql"));
        Arrays.sort(scripts);
        try (Statement statement = db.createStatement()) {
            for (File script : scripts) {
                statement.executeUpdate(new String(Files.readAllBytes(script.toPath()), StandardCharsets.UTF_8));
            }
            // posts are kept apart from the content file that /checkDate offers
            statement.executeUpdate("ATTACH DATABASE ':memory:' AS posts");
            // The INTEGER PRIMARY KEY grows with each insert, giving the arrival order that
            // /received sorts by. An attached ':memory:' database lives only as long as this
            // connection, so posts are gone after stop.
            statement.executeUpdate("CREATE TABLE posts.Received (id INTEGER PRIMARY KEY, kind TEXT NOT NULL, body TEXT NOT NULL)");
        }
        // Binds to loopback only; a backlog of 0 leaves the queue length to the system default.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        // A single context at "/" sends every path to handle.
        http.createContext("/", this);
        http.start();
        base = "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public static ContentServer start(File dataFolder, int port) throws Exception {
        return new ContentServer(dataFolder, port);
    }

    public void stop() {
        // stop(0) does not wait for exchanges in progress. The folder can only be deleted once the
        // file inside it is gone, hence this order.
        http.stop(0);
        try {
            db.close();
        } catch (SQLException ignored) {
        }
        dbFile.delete();
        dbFile.getParentFile().delete();
    }

    public static void main(String[] args) throws Exception {
        // main never calls stop; the server runs until the process ends.
        ContentServer server = start(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("Content server on " + server.base + " with " + args[0]);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            List<String> path = new ArrayList<>();
            // Empty segments from the leading slash or doubled slashes are dropped, so "/events/3"
            // becomes ["events", "3"].
            for (String segment : exchange.getRequestURI().getRawPath().split("/")) {
                if (!segment.isEmpty()) {
                    // URLDecoder applies form decoding, where '+' means a space. Turning '+' into
                    // %2B first keeps a literal plus, so "a+b" stays "a+b" while "a%20b" becomes
                    // "a b".
                    path.add(URLDecoder.decode(segment.replace("+", "%2B"), "UTF-8"));
                }
            }
            // Only POST goes to post; every other method is answered as a GET.
            Object answer = "POST".equals(exchange.getRequestMethod())
                    ? post(path, new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                    : get(path.toArray(new String[0]));
            if (answer == null) {
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            } else if (answer instanceof File) {
                // probeContentType may give null for an unknown type; the generic binary type is
                // used then.
                String type = Files.probeContentType(((File) answer).toPath());
                send(exchange, 200, type == null ? "application/octet-stream" : type,
                        Files.readAllBytes(((File) answer).toPath()));
            } else {
                // get and post return bare XML fragments; the declaration is prefixed only here.
                // This is why post strips a posted declaration before storing the body.
                send(exchange, 200, "application/xml; charset=utf-8",
                        ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (SAXException e) {
            // A SAXException can only come from parsing a posted body, so malformed XML gets 400.
            // Any other failure, for example a missing table, gets 500 and its stack trace.
            send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            // Closing in finally releases the exchange even when send itself threw.
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        // For HttpServer, a length of 0 announces a chunked body and -1 announces none, so an
        // empty body must be sent as -1.
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Stores a posted XML document of one of the kinds in POSTS (400 when it is not XML); null (404) for any other path. */
    private Object post(List<String> path, String body) throws Exception {
        // The path must be exactly one segment that names a kind in POSTS.
        if (path.size() != 1 || !POSTS.contains(path.get(0))) {
            return null;
        }
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Any DOCTYPE makes parsing fail with a SAXException, which handle answers with 400. The
        // parsed document is discarded; parsing only checks that the body is well-formed.
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        factory.newDocumentBuilder().parse(new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)));
        try (PreparedStatement statement = db.prepareStatement("INSERT INTO posts.Received (kind, body) VALUES (?, ?)")) {
            statement.setString(1, path.get(0));
            // Removes a leading XML declaration so stored bodies can be joined inside <received>:
            // "<?xml version=\"1.0\"?>\n<register/>" is stored as "<register/>".
            statement.setString(2, body.replaceFirst("^\\s*<\\?xml[^>]*\\?>", "").trim());
            statement.executeUpdate();
        }
        return "<ok/>";
    }

    /** The answer to a GET: XML text, a File, or null (404). */
    private Object get(String[] path) throws Exception {
        // The key combines the first segment with the segment count: "/events/3" gives "events/2".
        // "/" gives "", and a wrong segment count gives an unmatched key; both fall to default and
        // 404.
        String at = path.length == 0 ? "" : path[0] + "/" + path.length;
        switch (at) {
            case "checkDate/1":
                StringBuilder content = new StringBuilder("<content><update");
                // Takes the first row of ContentUpdate, so the scripts must insert at least one.
                content.append(attr("date", query("SELECT updatedOn FROM ContentUpdate").get(0).get("updatedOn")));
                content.append("/>").append(item(DATABASE, base + "/" + DATABASE));
                // listFiles gives null when location_images is absent; the answer then lists only
                // the database.
                File[] images = new File(dataFolder, "location_images").listFiles(File::isFile);
                if (images != null) {
                    Arrays.sort(images);
                    for (File image : images) {
                        // The name is URL-encoded for the link and decoded again by handle when
                        // the image is requested.
                        content.append(item(image.getName(), base + "/location_images/" + encode(image.getName())));
                    }
                }
                return content.append("</content>").toString();
            case DATABASE + "/1":
                // The live database file itself is streamed, including any changes the scripts
                // made.
                return dbFile;
            case "location_images/2":
            case "movie_images/2":
                return file(path[0], path[1]);
            case "download/3":
                List<Map<String, String>> download = query("SELECT Filename FROM ProgramDownload "
                        + "WHERE MediaItemID = ? AND ProgramID = ?", path[1], path[2]);
                // Uses the first matching ProgramDownload row; a missing row or a missing file
                // gives 404.
                return download.isEmpty() ? null : file("downloads", download.get(0).get("Filename"));
            case "events/2":
                // _day repeats startDate because appFormat rewrites the startDate column for
                // display. _day is not in appFormat's switch, so it stays 'yyyy-MM-dd' for
                // grouping and for the heading format. The ORDER BY keeps rows of one day
                // consecutive, as grouped requires.
                return grouped("events", "day", r -> attr("date", format(r.get("_day"), "yyyy-MM-dd", "EEEE, MMMM dd, yyyy")),
                        "event", query("SELECT startDate AS _day, " + EVENT + " FROM Events WHERE installation = ? AND startDate >= "
                                + UPCOMING + " ORDER BY startDate, startTime, title", path[1]));
            case "activities/2":
                return grouped("events", "day", r -> attr("date", format(r.get("_day"), "yyyy-MM-dd", "EEEE, MMMM dd, yyyy")),
                        "event", query("SELECT startDate AS _day, " + EVENT + ", sectionId, additionalCategory FROM Activities "
                                + "WHERE installation = ? AND startDate >= " + UPCOMING + " ORDER BY startDate, startTime, title", path[1]));
            case "activity/2":
                // one returns null when no activity has this id, which becomes 404.
                return one("event", query("SELECT " + EVENT + ", sectionId, additionalCategory FROM Activities WHERE id = ?", path[1]));
            case "activity_filters/2":
                return list("filters", "filter", query("SELECT title, sectionId FROM ActivityFilters WHERE installation = ? "
                        + "ORDER BY rowid", path[1]));
            case "announcements/2":
                return grouped("categories", "category", r -> attr("id", r.get("_id")) + attr("title", r.get("_title")),
                        "item", query("SELECT c.id AS _id, c.title AS _title, a.id, a.title, a.shortDescription, a.createdOn, a.link "
                                + "FROM AnnouncementCategories c JOIN Announcements a ON a.categoryId = c.id "
                                + "WHERE c.installation = ? ORDER BY c.rowid, a.createdOn DESC, a.id", path[1]));
            case "announcement/2":
                return one("announcement", query("SELECT id, title, description FROM Announcements WHERE id = ?", path[1]));
            case "announcement_categories/2":
                return list("categories", "category", query("SELECT id, title FROM AnnouncementCategories "
                        + "WHERE installation = ? ORDER BY rowid", path[1]));
            case "job_departments/2":
                return list("departments", "department", query("SELECT title FROM JobDepartments WHERE installation = ? "
                        + "ORDER BY title", path[1]));
            case "jobs/3":
                return list("jobs", "job", query("SELECT id, title, installation, location, date FROM Jobs "
                        + "WHERE installation = ? AND department = ? ORDER BY date, title", path[1], path[2]));
            case "job/2":
                return one("job", query("SELECT * FROM Jobs WHERE id = ?", path[1]));
            case "theaters/1":
                return list("theaters", "theater", query("SELECT id, title FROM Theaters ORDER BY title"));
            case "movies/2":
                // The %s template takes an aggregate name: "" gives a plain subquery for EXISTS,
                // while "min" and "max" give the first and last upcoming show dates.
                String showing = "(SELECT %s(showDate) FROM Showtimes s WHERE s.movieId = m.id AND s.showDate >= " + UPCOMING + ")";
                // Only featured, in_theaters and coming_soon are known; any other name leaves
                // where null and the answer is 404.
                String where = path[1].equals("featured") ? "m.featured = 1"
                        : path[1].equals("in_theaters") ? "EXISTS " + String.format(showing, "")
                        : path[1].equals("coming_soon") ? "m.releaseDate > " + UPCOMING : null;
                // The only bound parameter is the base image URL, prepended to each stored image
                // name. coalesce falls back to releaseDate when a movie has no upcoming showtime.
                // "from" and "to" are quoted because they are SQL keywords; appFormat shows them
                // as "MMM dd".
                return where == null ? null : list("movies", "movie", query("SELECT m.id, m.title, ? || m.image AS image, "
                        + "coalesce(" + String.format(showing, "min") + ", m.releaseDate) AS \"from\", "
                        + "coalesce(" + String.format(showing, "max") + ", m.releaseDate) AS \"to\" "
                        + "FROM Movies m WHERE " + where + " ORDER BY m.releaseDate, m.title", base + "/movie_images/"));
            case "movie/2":
                // runningTime gets " min" appended in SQL; "cast" is quoted because it is an SQL
                // keyword.
                return one("movie", query("SELECT id, title, ? || image AS image, rating, ratingDescription, releaseDate, "
                        + "runningTime || ' min' AS runningTime, genre, studio, synopsis, \"cast\" FROM Movies WHERE id = ?",
                        base + "/movie_images/", path[1]));
            case "theater/3":
                // An unknown theater gives 404 before the sub-path is looked at.
                if (query("SELECT id FROM Theaters WHERE id = ?", path[2]).isEmpty()) {
                    return null;
                } else if (path[1].equals("showtimes")) {
                    return grouped("showtimes", "date", r -> attr("title", format(r.get("_day"), "yyyy-MM-dd", "EEEE, MMMM dd")),
                            "movie", query("SELECT s.showDate AS _day, m.title, m.synopsis AS description, m.rating, m.runningTime, "
                                    + "s.type, s.showTime FROM Showtimes s JOIN Movies m ON m.id = s.movieId WHERE s.theaterId = ? "
                                    + "AND s.showDate >= " + UPCOMING + " ORDER BY s.showDate, s.showTime", path[2]));
                }
                // A sub-path other than showtimes or prices gives 404.
                return path[1].equals("prices") ? list("prices", "ticket", query("SELECT title, adult, child, ad FROM TicketPrices "
                        + "WHERE theaterId = ? ORDER BY rowid", path[2])) : null;
            case "videos/1":
                return list("videos", "video", query("SELECT title, url, ? || image AS image, date, description FROM Videos "
                        + "ORDER BY date DESC, id", base + "/movie_images/"));
            case "other_applications/1":
                return grouped("categories", "category", r -> attr("title", r.get("_category")), "item",
                        query("SELECT category AS _category, title, link, ? || image AS image, apple_id, resource_name "
                                + "FROM OtherApps ORDER BY category, title", base + "/movie_images/"));
            case "received/2":
                // Only kinds in POSTS can be read back.
                if (!POSTS.contains(path[1])) {
                    return null;
                }
                StringBuilder received = new StringBuilder("<received" + attr("kind", path[1]) + ">");
                for (Map<String, String> row : query("SELECT body FROM posts.Received WHERE kind = ? ORDER BY id", path[1])) {
                    // Bodies were checked as XML when posted, so they are appended without
                    // escaping.
                    received.append(row.get("body"));
                }
                return received.append("</received>").toString();
            default:
                return null;
        }
    }

    /** A file directly inside dataFolder/folder, or null. */
    private File file(String folder, String name) {
        File file = new File(new File(dataFolder, folder), name);
        // The parent check confines results to direct children of the folder. A name such as
        // "../x" or "sub/x", for example a Filename from ProgramDownload, has a different parent
        // and gives null.
        return file.isFile() && file.getParentFile().equals(new File(dataFolder, folder)) ? file : null;
    }

    /** The rows of a query, each column label to its value formatted for the app (SQL NULL stays null). */
    private List<Map<String, String>> query(String sql, String... args) throws SQLException {
        try (PreparedStatement statement = db.prepareStatement(sql)) {
            for (int i = 0; i < args.length; i++) {
                // Every argument is bound as a string to the ? markers, in order.
                statement.setString(i + 1, args[i]);
            }
            ResultSet result = statement.executeQuery();
            ResultSetMetaData meta = result.getMetaData();
            List<Map<String, String>> rows = new ArrayList<>();
            while (result.next()) {
                Map<String, String> row = new LinkedHashMap<>();
                for (int c = 1; c <= meta.getColumnCount(); c++) {
                    // The label, not the underlying column name, so aliases such as _day, image,
                    // "from" and "to" become the keys.
                    String name = meta.getColumnLabel(c);
                    // getString gives null for SQL NULL; element later leaves such columns out.
                    row.put(name, appFormat(name, result.getString(c)));
                }
                rows.add(row);
            }
            return rows;
        }
    }

    /** Stored dates ('yyyy-MM-dd') and times ('HH:mm') in the formats the app parses or shows, by attribute. */
    private static String appFormat(String name, String value) {
        // The format is chosen by column label alone, so any table's column with one of these
        // names is rewritten. For example, startTime "14:30" becomes "02:30 PM" and showTime
        // "14:30" becomes "2:30 PM".
        switch (name) {
            case "startDate":
            case "endDate":
                return format(value, "yyyy-MM-dd", "EEEE, MMM dd, yyyy");
            case "startTime":
            case "endTime":
                return format(value, "HH:mm", "hh:mm a");
            case "showTime":
                return format(value, "HH:mm", "h:mm a");
            case "createdOn":
            case "date":
            case "openingDate":
                return format(value, "yyyy-MM-dd", "MM/dd/yyyy");
            case "releaseDate":
                return format(value, "yyyy-MM-dd", "MMMM dd, yyyy");
            case "from":
            case "to":
                return format(value, "yyyy-MM-dd", "MMM dd");
            case "updatedOn":
                return format(value, "yyyy-MM-dd HH:mm:ss", "MM/dd/yyyy hh:mm:ss a");
            default:
                return value;
        }
    }

    /** The value re-formatted; empty, null and unparsable values are returned as they are. */
    private static String format(String value, String from, String to) {
        // A fixed US locale gives English day and month names whatever the default locale is.
        Locale us = new Locale("en", "US");
        try {
            // SimpleDateFormat.parse reads from the start of the text and ignores anything after
            // what it parsed. It is lenient by default, so an out-of-range field rolls over
            // instead of failing.
            return value == null || value.isEmpty() ? value : new SimpleDateFormat(to, us).format(new SimpleDateFormat(from, us).parse(value));
        } catch (ParseException e) {
            return value;
        }
    }

    private static String one(String tag, List<Map<String, String>> rows) {
        // Only the first row is used; no rows gives null and so 404.
        return rows.isEmpty() ? null : element(tag, rows.get(0));
    }

    private static String list(String root, String tag, List<Map<String, String>> rows) {
        StringBuilder xml = new StringBuilder("<" + root + ">");
        for (Map<String, String> row : rows) {
            xml.append(element(tag, row));
        }
        // No rows gives an empty root element rather than 404.
        return xml.append("</" + root + ">").toString();
    }

    /** Consecutive rows with the same group attributes (made from their "_" columns) go into one group element. */
    private static String grouped(String root, String group, Function<Map<String, String>, String> groupAttributes,
                                  String tag, List<Map<String, String>> rows) {
        StringBuilder xml = new StringBuilder("<" + root + ">");
        // A null value means no group element has been opened yet.
        String current = null;
        for (Map<String, String> row : rows) {
            String attributes = groupAttributes.apply(row);
            if (!attributes.equals(current)) {
                // Closes the previous group before opening a new one. Rows with group attributes
                // A, A, B become <root><group A><tag/><tag/></group><group
                // B><tag/></group></root>. Equal attributes that are not consecutive make separate
                // groups, so callers sort by the grouping column.
                xml.append(current == null ? "" : "</" + group + ">").append("<" + group + attributes + ">");
                current = attributes;
            }
            xml.append(element(tag, row));
        }
        // With no rows, no group was opened, and the result is just the empty root element.
        return xml.append(current == null ? "" : "</" + group + ">").append("</" + root + ">").toString();
    }

    /** An empty element with one attribute per column, leaving out "_" columns and SQL NULLs. */
    private static String element(String tag, Map<String, String> row) {
        StringBuilder xml = new StringBuilder("<" + tag);
        for (Map.Entry<String, String> column : row.entrySet()) {
            // Columns starting with "_" only feed groupAttributes.
            if (!column.getKey().startsWith("_") && column.getValue() != null) {
                xml.append(attr(column.getKey(), column.getValue()));
            }
        }
        return xml.append("/>").toString();
    }

    private static String item(String filename, String url) {
        return "<item" + attr("filename", filename) + attr("url", url) + "/>";
    }

    private static String attr(String name, String value) {
        // '&' is replaced first so the entities added afterwards are not escaped again. Newline,
        // carriage return and tab become character references because XML attribute-value
        // normalization would otherwise turn them into spaces. value must not be null.
        return " " + name + "=\"" + value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;").replace("\n", "&#10;").replace("\r", "&#13;")
                .replace("\t", "&#9;") + "\"";
    }

    private static String encode(String segment) throws IOException {
        // URLEncoder writes spaces as '+', which handle would keep as a literal plus. They become
        // %20 instead, so "my image.png" becomes "my%20image.png", while a real '+' is already
        // encoded as %2B.
        return URLEncoder.encode(segment, "UTF-8").replace("+", "%20");
    }
}
