/*
 * Stand-in for the GPS tracking service that Selsavo Pro talks to, which can't be had here.
 * A small HTTP server on localhost (the JDK's com.sun.net.httpserver) that answers every endpoint the app calls,
 * each answer selected from the data file tracking-data.json beside it by the request's key or user id, imei,
 * and date and time range; a key or user id that no user has is refused (401, its reason under "error").
 * Its one setting is the port: the one api_base_url names by default.
 */
package com.selsavo.pro.stub;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

public class TrackingServer {

    public static final int DEFAULT_PORT = 8089;
    public static final File DATA_FILE = new File("stubs/server/tracking-data.json");

    private final ObjectMapper mapper = new ObjectMapper();
    private final JsonNode data;
    private HttpServer server;

    public TrackingServer(File dataFile) throws IOException {
        data = mapper.readTree(dataFile);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        new TrackingServer(DATA_FILE).start(port);
        System.out.println("Tracking server stand-in on http://localhost:" + port + "/");
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = parameters(exchange);
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        Object answer;
        String key = params.containsKey("userkey") ? params.get("userkey") : params.get("key");
        if (key != null && find("users", "key", key) == null
                || params.containsKey("id") && find("users", "id", params.get("id")) == null) {
            status = 401;
            answer = mapper.createObjectNode().put("error", "Invalid key");
        } else if (path.equals("/api/login")) {
            JsonNode user = find("users", "username", params.get("username"));
            if (user == null || !user.path("password").asText().equals(params.get("password"))) {
                status = 401;
                answer = mapper.createObjectNode().put("message", "Invalid username or password");
            } else {
                answer = mapper.createObjectNode().put("key", user.path("key").asText()).put("id", user.path("id").asText());
            }
        } else if (path.equals("/api/vehicles") || path.equals("/api/engine")) {
            answer = dataOf(vehiclesOf(find("users", "key", params.get("key"))));
        } else if (path.equals("/api/expiry")) {
            answer = vehiclesOf(find("users", "key", params.get("key")));
        } else if (path.equals("/api/contact")) {
            ObjectNode contact = mapper.createObjectNode();
            contact.putObject("1").put("company", data.path("contact").path("company").asText());
            contact.putObject("2").put("mobile", data.path("contact").path("mobile").asText());
            contact.putObject("3").put("email", data.path("contact").path("email").asText());
            answer = dataOf(contact);
        } else if (path.equals("/api/token")) {
            answer = mapper.createObjectNode().put("success", true);
        } else if (path.equals("/api/replay") || path.equals("/api/overspeed")) {
            answer = dataOf(rowsInRange("track", "dt_tracker", params));
        } else if (path.equals("/api/stops")) {
            answer = dataOf(rowsInRange("stops", "start", params));
        } else if (path.equals("/api/idle")) {
            answer = dataOf(rowsInRange("idles", "start", params));
        } else if (path.equals("/api/movement")) {
            answer = dataOf(rowsInRange("movements", "start", params));
        } else if (path.equals("/api/distance")) {
            params.put("starttime", "");
            params.put("endtime", "");
            answer = rowsInRange("km", "date", params);
        } else if (path.equals("/api/events")) {
            answer = dataOf(eventsOf(params.get("id"), params.get("date")));
        } else if (path.equals("/api/address")) {
            answer = nearestPlace(Double.parseDouble(params.get("lat")), Double.parseDouble(params.get("long")));
        } else if (path.startsWith("/api/engine/command/")) {
            String[] command = path.substring("/api/engine/command/".length()).split("/");
            JsonNode vehicle = find("vehicles", "imei", command[0]);
            answer = vehicle == null ? "Unknown vehicle " + command[0]
                    : command[1].replace('_', ' ') + " command sent to " + vehicle.path("name").asText();
        } else {
            status = 404;
            answer = mapper.createObjectNode().put("message", "No such endpoint: " + path);
        }
        byte[] body = (answer instanceof String ? (String) answer : mapper.writeValueAsString(answer))
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type",
                (answer instanceof String ? "text/plain" : "application/json") + "; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Map<String, String> parameters(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pairs : new String[]{query == null ? "" : query, form}) {
            for (String pair : pairs.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return params;
    }

    private ObjectNode dataOf(JsonNode rows) {
        ObjectNode answer = mapper.createObjectNode();
        answer.set("data", rows);
        return answer;
    }

    private JsonNode find(String table, String field, String value) {
        for (JsonNode row : data.path(table)) {
            if (row.path(field).asText().equals(value)) {
                return row;
            }
        }
        return null;
    }

    private ArrayNode vehiclesOf(JsonNode user) {
        ArrayNode vehicles = mapper.createArrayNode();
        for (JsonNode vehicle : data.path("vehicles")) {
            if (user != null && vehicle.path("user").asText().equals(user.path("id").asText())) {
                vehicles.add(vehicle);
            }
        }
        return vehicles;
    }

    /** The rows of that vehicle, when it is the user's, whose time field lies in the request's range. */
    private ArrayNode rowsInRange(String table, String timeField, Map<String, String> params) {
        ArrayNode rows = mapper.createArrayNode();
        JsonNode vehicle = find("vehicles", "imei", params.get("imei"));
        JsonNode user = find("users", "key", params.get("userkey"));
        if (vehicle == null || user == null || !vehicle.path("user").asText().equals(user.path("id").asText())) {
            return rows;
        }
        String from = (params.get("startdate") + " " + params.get("starttime")).trim();
        String to = (params.get("enddate") + " " + params.get("endtime")).trim();
        for (JsonNode row : data.path(table)) {
            String time = row.path(timeField).asText();
            if (row.path("imei").asText().equals(params.get("imei")) && time.compareTo(from) >= 0
                    && time.compareTo(to) <= 0) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** The user's events on that date; the data counts event days back from today. */
    private ArrayNode eventsOf(String userId, String date) {
        ArrayNode events = mapper.createArrayNode();
        for (JsonNode event : data.path("events")) {
            JsonNode vehicle = find("vehicles", "imei", event.path("imei").asText());
            String day = LocalDate.now().minusDays(event.path("days_ago").asInt()).toString();
            if (vehicle != null && vehicle.path("user").asText().equals(userId) && day.equals(date)) {
                events.addObject().put("name", vehicle.path("name").asText())
                        .put("event_desc", event.path("event_desc").asText())
                        .put("dt_tracker", day + " " + event.path("time").asText());
            }
        }
        return events;
    }

    private String nearestPlace(double lat, double lng) {
        String nearest = "";
        double best = Double.MAX_VALUE;
        for (JsonNode place : data.path("places")) {
            double dLat = place.path("lat").asDouble() - lat;
            double dLng = place.path("lng").asDouble() - lng;
            if (dLat * dLat + dLng * dLng < best) {
                best = dLat * dLat + dLng * dLng;
                nearest = place.path("name").asText();
            }
        }
        return nearest;
    }
}
