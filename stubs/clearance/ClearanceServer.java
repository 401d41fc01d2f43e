/*
 * Stand-in for the clearance server. The app calls a server at a fixed address that can't be had
 * here, so this small replacement, written from the app's calls, does the server's work in memory:
 * it stores clearances, answers the read, count and download routes, makes the PDF report with
 * PDFBox and serves it. It listens on 127.0.0.1 at the JVM's http.proxyPort, and the JVM's proxy
 * setting (http.proxyHost, http.proxyPort) sends the app's requests to it, whatever host they name.
 * It routes on what follows "index.php/".
 */
package clearance;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ClearanceServer {
    private static final int ROWS_PER_PAGE = 45;
    private static ClearanceServer running;

    private final HttpServer server;
    private final List<Map<String, String>> clearances = new ArrayList<>();
    private final Map<String, byte[]> reports = new TreeMap<>();

    private ClearanceServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the stand-in at http.proxyPort, or empties the one already running. */
    public static synchronized ClearanceServer start() throws IOException {
        if (running == null) {
            running = new ClearanceServer(Integer.getInteger("http.proxyPort"));
        }
        synchronized (running) {
            running.clearances.clear();
            running.reports.clear();
        }
        return running;
    }

    /** Stops the stand-in, so that the app finds no server. */
    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            running = null;
        }
    }

    /** Stores a clearance; false when the barcode is already stored. */
    public synchronized boolean store(String mawb, String barcode, String dateTime) {
        for (Map<String, String> row : clearances) {
            if (row.get("barcode_no").equals(barcode)) {
                return false;
            }
        }
        Map<String, String> row = new LinkedHashMap<>();
        row.put("clearance_id", String.valueOf(clearances.size() + 1));
        row.put("hawb_no", mawb);
        row.put("barcode_no", barcode);
        row.put("status", "1");
        row.put("clearance_date_time", dateTime);
        clearances.add(row);
        return true;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String path = uri.getPath();
        Map<String, String> query = query(uri.getRawQuery());
        int route = path.indexOf("index.php/");
        if (path.contains("/reports_pdf/")) {
            byte[] pdf = reports.get(path.substring(path.lastIndexOf('/') + 1));
            send(exchange, pdf == null ? 404 : 200, "application/pdf", pdf == null ? new byte[0] : pdf);
            return;
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        switch (route < 0 ? "" : path.substring(route + "index.php/".length())) {
            case "api/clearance":
                if (store(query.get("mawb_no"), query.get("barcode_no"), query.get("date_time"))) {
                    answer.put("code", "200");
                } else {
                    answer.put("code", "1062");
                    answer.put("error", "ER_DUP_ENTRY: Duplicate entry '" + query.get("barcode_no") + "' for key 'barcode_no'");
                }
                break;
            case "read/clearance":
                answer.put("code", "200");
                answer.put("data", inRange(query));
                break;
            case "read/clearance_count":
                Map<String, Integer> perDay = new TreeMap<>();
                for (Map<String, String> row : inRange(query)) {
                    perDay.merge(day(row.get("clearance_date_time")).toString(), 1, Integer::sum);
                }
                List<Map<String, String>> counts = new ArrayList<>();
                for (Map.Entry<String, Integer> entry : perDay.entrySet()) {
                    Map<String, String> count = new LinkedHashMap<>();
                    count.put("total_clearance", String.valueOf(entry.getValue()));
                    count.put("date_time", entry.getKey());
                    counts.add(count);
                }
                answer.put("code", "200");
                answer.put("data", counts);
                break;
            case "download/clearance":
                String name = "clearance_report_" + (reports.size() + 1) + ".pdf";
                reports.put(name, pdf(query, inRange(query)));
                answer.put("code", "200");
                answer.put("file_url", "http://" + exchange.getRequestHeaders().getFirst("Host")
                        + "/clearance_upload_php/reports_pdf/" + name);
                break;
            default:
                send(exchange, 404, "text/plain", new byte[0]);
                return;
        }
        send(exchange, 200, "application/json", new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    /** The clearances whose day lies from from_date to to_date; "-1" leaves that end open. */
    private List<Map<String, String>> inRange(Map<String, String> query) {
        String from = query.getOrDefault("from_date", "-1");
        String to = query.getOrDefault("to_date", "-1");
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> row : clearances) {
            LocalDate day = day(row.get("clearance_date_time"));
            if ((from.equals("-1") || !day.isBefore(day(from))) && (to.equals("-1") || !day.isAfter(day(to)))) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** The day of "2026-1-5" or "2026-01-05 14:05:09". */
    private static LocalDate day(String date) {
        String[] part = date.trim().split("[- ]");
        return LocalDate.of(Integer.parseInt(part[0]), Integer.parseInt(part[1]), Integer.parseInt(part[2]));
    }

    private static byte[] pdf(Map<String, String> query, List<Map<String, String>> rows) throws IOException {
        try (PDDocument document = new PDDocument()) {
            PDType1Font font = new PDType1Font(Standard14Fonts.FontName.HELVETICA);
            for (int first = 0; first == 0 || first < rows.size(); first += ROWS_PER_PAGE) {
                PDPage page = new PDPage();
                document.addPage(page);
                try (PDPageContentStream text = new PDPageContentStream(document, page)) {
                    text.beginText();
                    text.setFont(font, 11);
                    text.setLeading(15);
                    text.newLineAtOffset(50, 740);
                    text.showText("Clearance Report " + query.get("from_date") + " to " + query.get("to_date"));
                    for (Map<String, String> row : rows.subList(first, Math.min(rows.size(), first + ROWS_PER_PAGE))) {
                        text.newLine();
                        text.showText(row.get("barcode_no") + "    MAWB " + row.get("hawb_no") + "    " + row.get("clearance_date_time"));
                    }
                    text.endText();
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            document.save(out);
            return out.toByteArray();
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int equals = pair.indexOf('=');
                String key = equals < 0 ? pair : pair.substring(0, equals);
                String value = equals < 0 ? "" : pair.substring(equals + 1);
                query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
