/*
 * Stand-in for the game's server, which can't be had here: a plain HTTP server on this machine
 * that answers the SDK's services from what it is sent, in the [{"name": ..., "value": ...}]
 * arrays that the SDK parses, and serves the recommended games' icons from icons/ beside it.
 * Start: java stubs/server/stub/StandInServer.java 8080
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {

    private static final String DIR = "stubs/server/stub";
    private final HttpServer server;
    private final Set<String> issuedUids = ConcurrentHashMap.newKeySet();

    public StandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        route("/loginService", this::login);
        route("/definedKeyBetchService", this::definedKeyBetch);
        route("/systemRecommendService", this::systemRecommend);
        server.createContext("/icons/", exchange ->
                reply(exchange, Files.readAllBytes(Path.of(DIR + exchange.getRequestURI().getPath()))));
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stand-in server on http://localhost:" + server.port() + "/");
    }

    private void route(String path, Function<String, String> service) {
        server.createContext(path, (HttpExchange exchange) -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
            reply(exchange, service.apply(body).replace("{server}", base).getBytes(StandardCharsets.UTF_8));
        });
    }

    private static void reply(HttpExchange exchange, byte[] reply) throws IOException {
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    /** A JSON field ("name":"v" or "name":v) or an XML element of the body; "" when absent. */
    static String field(String body, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"?([^\",}]*)|<" + name + ">([^<]*)</" + name + ">")
                .matcher(body);
        return !m.find() ? "" : m.group(1) != null ? m.group(1) : m.group(2);
    }

    private String login(String body) {
        String passport = field(body, "passport");
        String reply = "[";
        if (!field(body, "game").isEmpty() && !field(body, "chanId").isEmpty() && !passport.isEmpty()) {
            String uid = String.valueOf(passport.hashCode() & 0x7fffffffL);
            issuedUids.add(uid);
            reply += "{\"name\":\"uid\",\"value\":" + uid + "},";
        }
        return reply + "{\"name\":\"client_switch\",\"value\":\"on\"}]";
    }

    private String definedKeyBetch(String body) {
        Matcher items = Pattern.compile("\"items\"\\s*:\\s*(\\[\\s*\\{.*\\])").matcher(body);
        if (!issuedUids.contains(field(body, "uid")) || !items.find()) {
            return "[{\"name\":\"hret\",\"value\":1},{\"name\":\"detail\",\"value\":\"unknown uid or no items\"}]";
        }
        System.out.println("uid " + field(body, "uid") + " uploaded " + items.group(1));
        return "[{\"name\":\"hret\",\"value\":0}]";
    }

    private String systemRecommend(String body) {
        if (field(body, "game").isEmpty()) {
            return "[{\"name\":\"hret\",\"value\":\"1\"},{\"name\":\"detail\",\"value\":\"game can't be empty\"}]";
        }
        try {
            String games = Files.readString(Path.of(DIR, "recommend.json"), StandardCharsets.UTF_8);
            return "[{\"name\":\"hret\",\"value\":\"0\"},{\"name\":\"detail\",\"value\":\"ok\"},{\"name\":\"msg\",\"value\":"
                    + games + "}]";
        } catch (IOException ex) {
            return "[{\"name\":\"hret\",\"value\":\"1\"},{\"name\":\"detail\",\"value\":\"" + ex + "\"}]";
        }
    }
}
