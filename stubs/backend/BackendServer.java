// Stand-in for the car-parking and tracking backend (PHP on the code's hosts, which can't be had here):
// a small HTTP server that keeps in memory what the app posts and answers from it. The app reaches it
// through the JVM's HTTP proxy setting (http.proxyHost/http.proxyPort pointing at this machine), so every
// request arrives with its absolute URI and is routed by its path; the host names in the code stay.
// Start it from the project's root: java stubs/backend/BackendServer.java PORT
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BackendServer {
    // The staff whose comments a task shows: email, name, image
    static final String[][] STAFF = {
            {"manager1@staff.example", "Manager One", "http://backend.example/images/staff.png"},
            {"manager2@staff.example", "Manager Two", "http://backend.example/images/staff.png"},
            {"manager3@mail.example", "Manager Three", "http://backend.example/images/staff.png"},
            {"manager4@staff.example", "Manager Four", "http://backend.example/images/staff.png"},
            {"employee@staff.example", "Garage Employee", "http://backend.example/images/staff.png"},
    };
    static final String IMAGE = "stubs/backend/staff.png";

    public final List<Map<String, String>> parkings = new ArrayList<>();
    public final List<Map<String, String>> comments = new ArrayList<>();
    public final List<Map<String, String>> messages = new ArrayList<>();
    public final List<Map<String, String>> locations = new ArrayList<>();
    int lastId = 0;
    HttpServer server;

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
    }

    public static BackendServer start(int port) throws IOException {
        final BackendServer backend = new BackendServer();
        backend.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        backend.server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                byte[] body;
                if (path.startsWith("/images/")) {
                    body = Files.readAllBytes(Paths.get(IMAGE));
                    exchange.getResponseHeaders().set("Content-Type", "image/png");
                } else {
                    body = backend.answer(path, form(exchange.getRequestBody())).getBytes(StandardCharsets.UTF_8);
                    exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
                }
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        backend.server.start();
        return backend;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized String answer(String path, Map<String, String> form) {
        switch (path) {
            case "/car-parking/save-live-parking-listv2.php": {
                Map<String, String> parking = new LinkedHashMap<>(form);
                parking.put("id", String.valueOf(++lastId));
                parking.put("start_time", parking.remove("s_time"));
                parking.put("end_time", parking.remove("e_time"));
                // A started parking takes the place of the customer's booking at that garage
                if (!"0".equals(parking.get("start_time"))) {
                    for (Map<String, String> booking : select(parkings, "user_id", form.get("user_id"), "place_id", form.get("place_id"), "end_time", "0", "start_time", "0")) {
                        parkings.remove(booking);
                    }
                }
                parkings.add(parking);
                return parking.get("id");
            }
            case "/car-parking/get-admin-live-cars.php":
                return json(select(parkings, "place_id", form.get("user_id"), "end_time", "0"));
            case "/car-parking/history_admin.php": {
                List<Map<String, String>> ended = select(parkings, "place_id", form.get("user_id"));
                ended.removeAll(select(ended, "end_time", "0"));
                return json(ended);
            }
            case "/car-parking/get-profile-by-id.php":
                return json(select(parkings, "user_id", form.get("id"), "place_id", form.get("place_id"), "end_time", "0"));
            case "/car-parking/end-adminv2.php":
                for (Map<String, String> parking : select(parkings, "id", form.get("parking_id"))) {
                    parking.put("end_time", form.get("e_time"));
                    parking.put("price", form.get("price"));
                    parking.put("discount", form.get("discount"));
                }
                return "success";
            case "/car-parking/add-comment-task.php":
                comments.add(form);
                return "success";
            case "/car-parking/get-comment-task.php": {
                List<Map<String, String>> rows = new ArrayList<>();
                for (Map<String, String> comment : select(comments, "task_id", form.get("task_id"))) {
                    String[] staff = {comment.get("email"), comment.get("email"), ""};
                    for (String[] member : STAFF) {
                        if (member[0].equalsIgnoreCase(comment.get("email"))) {
                            staff = member;
                        }
                    }
                    Map<String, String> row = new LinkedHashMap<>();
                    row.put("name", staff[1]);
                    row.put("taks_id", comment.get("task_id"));
                    row.put("date", comment.get("date"));
                    row.put("time", comment.get("time"));
                    row.put("iamge", staff[2]);
                    row.put("comment", comment.get("comment"));
                    rows.add(row);
                }
                return json(rows);
            }
            case "/car-parking/add_message_admin.php":
                messages.add(form);
                return "success";
            case "/car-parking/get-message-admin.php":
                return json(select(messages, "get_email", form.get("email")));
            case "/api/save-location-roadapi.php":
            case "/api/save_location.php":
                locations.add(form);
                System.out.println(path + " " + form);
                return "saved";
            default:
                return "";
        }
    }

    // The rows whose values match the given key, value pairs
    static List<Map<String, String>> select(List<Map<String, String>> rows, String... keyValues) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> row : rows) {
            boolean match = true;
            for (int i = 0; i < keyValues.length; i += 2) {
                match = match && String.valueOf(row.get(keyValues[i])).equals(keyValues[i + 1]);
            }
            if (match) {
                found.add(row);
            }
        }
        return found;
    }

    static Map<String, String> form(InputStream in) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                form.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    static String json(List<Map<String, String>> rows) {
        StringBuilder out = new StringBuilder("[");
        for (Map<String, String> row : rows) {
            out.append(out.length() > 1 ? ",{" : "{");
            String separator = "";
            for (Map.Entry<String, String> entry : row.entrySet()) {
                out.append(separator).append(quote(entry.getKey())).append(':').append(quote(entry.getValue()));
                separator = ",";
            }
            out.append('}');
        }
        return out.append(']').toString();
    }

    static String quote(String value) {
        return "\"" + String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
    }
}
