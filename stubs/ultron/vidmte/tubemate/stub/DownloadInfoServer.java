// Stand-in for the download-info server (not to be had): a local JDK HTTP server that answers GET /api/info?url=…&flatten=…
// with the DownloadResponse JSON built from the page at url (title, thumbnail, one format per video source).
package ultron.vidmte.tubemate.stub;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs a local HTTP server with one handler, /api/info, which reads the url query parameter,
 * downloads that page, scans its video, source and meta tags for video addresses and answers in
 * JSON. start must run before getPort or stop, because both read the server field that start sets.
 * answer checks the request, then calls fetch and parse; parse turns each address into a format
 * map through addFormat, with resolve and attributes as helpers. Formats are keyed by absolute
 * URL, so a repeated address is dropped and page order is kept, and the first format fills the
 * top-level fields. A failure is answered as {"error": message} with status 400, 404, 405 or 502.
 */
public class DownloadInfoServer {
    /**
     * Group 1 is the tag name and group 2 is the raw attribute text, which runs up to the first
     * '>'.
     */
    private static final Pattern TAG = Pattern.compile("<(video|source|meta)\\b([^>]*)>", Pattern.CASE_INSENSITIVE);
    /**
     * Group 1 is the name; the value comes from double quotes (group 2), single quotes (group 3)
     * or bare text (group 4), so an attribute with no '=' is not matched.
     */
    private static final Pattern ATTR = Pattern.compile("([\\w:-]+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s\"'>]+))");
    /**
     * Lazy matching with DOTALL lets a title span lines and ends it at the first </title>.
     */
    private static final Pattern TITLE = Pattern.compile("<title[^>]*>(.*?)</title>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    /**
     * Matches 2 to 4 letters or digits after the last dot at the end of the path, e.g.
     * "/v/clip.MP4" gives "MP4".
     */
    private static final Pattern FILE_EXT = Pattern.compile("\\.([A-Za-z0-9]{2,4})$");
    private final ObjectMapper mapper = new ObjectMapper();
    private HttpServer server;

    public static void main(String[] args) throws IOException {
        DownloadInfoServer server = new DownloadInfoServer();
        // With no argument the port is 0, so the system picks a free one; a non-numeric argument
        // throws NumberFormatException.
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        // Printing the bound port tells a caller that passed 0 where to connect.
        System.out.println(server.getPort());
    }

    /** Listens on 127.0.0.1 at port (0: any free port). */
    public void start(int port) throws IOException {
        // A backlog of 0 leaves the queue length to the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/info", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        // No executor is set, so requests run one at a time on the server's own dispatch thread.
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        // A delay of 0 stops at once, without waiting for exchanges that are still running.
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        // Starts at 400, so the missing-url and non-web-page branches need not set it.
        int status = 400;
        Object body;
        String query = exchange.getRequestURI().getRawQuery();
        // Works on the raw query, so an encoded '&' inside the url value does not split it; start
        // is -1 when there is no query.
        int start = query == null ? -1 : query.indexOf("url=");
        // The method is checked first, so a non-GET request gets 405 even when it has a url.
        if (!"GET".equals(exchange.getRequestMethod())) {
            status = 405;
            body = error("GET only");
        } else if (start < 0) {
            body = error("url is missing");
        } else {
            // url is an encoded parameter that runs up to the next '&' (flattening changes nothing for one page)
            int end = query.indexOf('&', start);
            String url = URLDecoder.decode(query.substring(start + 4, end > start ? end : query.length()), "UTF-8");
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                body = error("not a web page: " + url);
            } else {
                try {
                    // Network errors, non-2xx replies and a malformed page URL all raise
                    // IOException and become 502; a null from parse becomes 404.
                    Map<String, Object> info = parse(url, fetch(url));
                    status = info == null ? 404 : 200;
                    body = info == null ? error("no video found at " + url) : single("info", info);
                } catch (IOException e) {
                    status = 502;
                    body = error("cannot fetch " + url + ": " + e);
                }
            }
        }
        // The body is serialised before the headers are sent, so sendResponseHeaders gets the
        // exact length; LinkedHashMap keeps the JSON fields in insertion order.
        byte[] bytes = mapper.writeValueAsBytes(body);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        // Closing the body stream ends the exchange.
        out.close();
    }

    private static String fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // A connect timeout of 15 s or a per-read timeout of 30 s surfaces as IOException and so
        // as 502.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        if (connection.getResponseCode() / 100 != 2) {
            throw new IOException("HTTP " + connection.getResponseCode());
        }
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream page = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            page.write(buffer, 0, n);
        }
        in.close();
        // The bytes are decoded as UTF-8, whatever charset the page declares.
        return page.toString("UTF-8");
    }

    /** The info object of the page, or null when it has no video source. */
    static Map<String, Object> parse(String pageUrl, String page) throws IOException {
        // Holds only the first content seen for each key, because of the containsKey check below.
        Map<String, String> meta = new HashMap<String, String>();
        Map<String, Map<String, Object>> formats = new LinkedHashMap<String, Map<String, Object>>();
        String poster = null;
        Matcher tag = TAG.matcher(page);
        while (tag.find()) {
            Map<String, String> attrs = attributes(tag.group(2));
            String name = tag.group(1).toLowerCase();
            if (name.equals("meta")) {
                // property is preferred over name, so Open Graph keys are found.
                String key = attrs.containsKey("property") ? attrs.get("property") : attrs.get("name");
                if (key != null && attrs.get("content") != null && !meta.containsKey(key)) {
                    meta.put(key, attrs.get("content"));
                }
            } else {
                // The first video or source tag that has a poster supplies it.
                if (poster == null) {
                    poster = attrs.get("poster");
                }
                // label and height are taken only from source tags; a video tag contributes just
                // src and type.
                boolean source = name.equals("source");
                addFormat(formats, pageUrl, attrs.get("src"), attrs.get("type"),
                        source ? attrs.get("label") : null, source ? attrs.get("height") : null);
            }
        }
        // og:video is preferred over og:video:url. It is added after every tag, so it comes last
        // unless its URL is already present.
        String ogVideo = meta.containsKey("og:video") ? meta.get("og:video") : meta.get("og:video:url");
        String ogType = meta.get("og:video:type");
        if (ogVideo != null && (ogType == null || ogType.startsWith("video/"))) {
            addFormat(formats, pageUrl, ogVideo, ogType, null, meta.get("og:video:height"));
        }
        if (formats.isEmpty()) {
            return null;
        }
        Matcher title = TITLE.matcher(page);
        String pageTitle = title.find() ? unescape(title.group(1).trim()) : null;
        Map<String, Object> first = formats.values().iterator().next();
        Map<String, Object> info = new LinkedHashMap<String, Object>();
        // same fields as the app's own producers fill: url holds the extension, description the quality
        info.put("title", meta.containsKey("og:title") ? meta.get("og:title")
                : pageTitle != null && pageTitle.length() > 0 ? pageTitle : new URL(pageUrl).getHost());
        // og:image is preferred over poster and resolved against the page; an unresolvable value
        // gives JSON null.
        URL thumbnail = resolve(pageUrl, meta.containsKey("og:image") ? meta.get("og:image") : poster);
        info.put("thumbnail", thumbnail == null ? null : thumbnail.toString());
        info.put("streamUrl", first.get("note"));
        info.put("url", first.get("extension"));
        // This is null when the first format has no quality.
        info.put("description", first.get("quality"));
        info.put("formats", new ArrayList<Map<String, Object>>(formats.values()));
        return info;
    }

    private static void addFormat(Map<String, Map<String, Object>> formats, String pageUrl, String src, String type,
                                  String label, String height) {
        URL url = resolve(pageUrl, src);
        // resolve gives null for a missing, blank or malformed src. Only http(s) addresses pass,
        // and a repeated address keeps its first entry.
        if (url == null || !url.getProtocol().startsWith("http") || formats.containsKey(url.toString())) {
            return;
        }
        Map<String, Object> format = new LinkedHashMap<String, Object>();
        format.put("note", url.toString());
        Matcher ext = FILE_EXT.matcher(url.getPath());
        // Takes the MIME subtype before any parameters, e.g. "video/mp4; codecs=x" gives "mp4".
        String subtype = type == null || !type.contains("/") ? null : type.substring(type.indexOf('/') + 1).split(";")[0].trim();
        // Precedence is path extension, then MIME subtype, then "unknown_video"; getPath leaves
        // out the query string.
        format.put("extension", ext.find() ? ext.group(1).toLowerCase() : subtype != null ? subtype : "unknown_video");
        String quality = label != null ? label : height;
        if (quality != null) {
            // label wins over height, and "720p" becomes "720"; other text such as "HD" is kept as
            // it is.
            format.put("quality", quality.matches("\\d+p") ? quality.substring(0, quality.length() - 1) : quality);
        }
        if (label != null) {
            format.put("label", label);
        }
        // Stored only when all digits, so "720px" is dropped here but still sets quality.
        if (height != null && height.matches("\\d+")) {
            format.put("height", Integer.parseInt(height));
        }
        formats.put(url.toString(), format);
    }

    private static Map<String, String> attributes(String text) {
        Map<String, String> attrs = new HashMap<String, String>();
        Matcher m = ATTR.matcher(text);
        while (m.find()) {
            String value = m.group(2) != null ? m.group(2) : m.group(3) != null ? m.group(3) : m.group(4);
            // Names are lowercased so "SRC" matches "src", and a repeated attribute overwrites the
            // earlier one.
            attrs.put(m.group(1).toLowerCase(), unescape(value));
        }
        return attrs;
    }

    private static URL resolve(String pageUrl, String src) {
        try {
            return src == null || src.trim().length() == 0 ? null : new URL(new URL(pageUrl), src.trim());
        } catch (IOException e) {
            return null;
        }
    }

    private static String unescape(String text) {
        // &amp; is replaced last, so "&amp;lt;" becomes "&lt;" and not "<"; other entities stay as
        // they are.
        return text.replace("&quot;", "\"").replace("&#39;", "'").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
    }

    private static Map<String, Object> error(String message) {
        return single("error", message);
    }

    /**
     * Builds a one-key map; the error bodies and the "info" wrapper both use it.
     */
    private static Map<String, Object> single(String key, Object value) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put(key, value);
        return map;
    }
}
