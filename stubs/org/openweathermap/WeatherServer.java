/*
 * Stand-in for the OpenWeatherMap server (not reachable from here): a small HTTP server on
 * loopback that answers GET /data/2.5/weather?lat=..&lon=.. in the current-weather JSON shape with
 * the station nearest to the asked position, taken from stations.csv beside this class.
 * Start: java -cp target/classes org.openweathermap.WeatherServer [port]
 * and point the app at it with -Dweather.endpoint=http://127.0.0.1:<port>.
 */
package org.openweathermap;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * This server answers without the appid key that OpenWeatherMap requires. Its replies use only
 * stations.csv, and dt is the time of the request rather than the time of any observation.
 */
public class WeatherServer {

    private final List<String[]> mStations = new ArrayList<>();
    private final HttpServer mServer;

    /** Starts serving on 127.0.0.1 at the given port (0: any free port). */
    public WeatherServer(int port) throws IOException {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                WeatherServer.class.getResourceAsStream("stations.csv"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.isEmpty() && !line.startsWith("#")) {
                    mStations.add(line.split(","));
                }
            }
        }
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/data/2.5/weather", this::answer);
        mServer.start();
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] keyValue = pair.split("=", 2);
            query.put(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
        }
        int code;
        String body;
        try {
            // The units and lang parameters are ignored, unlike on OpenWeatherMap, so temp is the
            // file's value as written, whatever unit is asked for.
            String[] station = nearest(Double.parseDouble(query.get("lat")), Double.parseDouble(query.get("lon")));
            code = 200;
            body = String.format(Locale.US, "{\"coord\":{\"lon\":%s,\"lat\":%s},"
                    + "\"weather\":[{\"main\":\"%s\",\"icon\":\"%s\"}],\"main\":{\"temp\":%s},"
                    + "\"dt\":%d,\"name\":\"%s\",\"cod\":200}",
                    station[2], station[1], station[3], station[4], station[5],
                    System.currentTimeMillis() / 1000, station[0]);
        } catch (NullPointerException | NumberFormatException e) {
            code = 400;
            body = "{\"cod\":\"400\",\"message\":\"lat and lon are required\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The station at the least great-circle distance from lat, lon (degrees). */
    private String[] nearest(double lat, double lon) {
        String[] nearest = null;
        double least = Double.MAX_VALUE;
        for (String[] station : mStations) {
            double stationLat = Math.toRadians(Double.parseDouble(station[1]));
            double cosine = Math.sin(Math.toRadians(lat)) * Math.sin(stationLat)
                    + Math.cos(Math.toRadians(lat)) * Math.cos(stationLat)
                    * Math.cos(Math.toRadians(lon - Double.parseDouble(station[2])));
            double distance = Math.acos(Math.max(-1, Math.min(1, cosine)));
            if (distance < least) {
                least = distance;
                nearest = station;
            }
        }
        return nearest;
    }

    public static void main(String[] args) throws IOException {
        WeatherServer server = new WeatherServer(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
        System.out.println("Weather server stand-in at http://127.0.0.1:" + server.getPort());
    }
}
