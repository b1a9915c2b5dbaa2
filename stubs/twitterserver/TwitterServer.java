// Stand-in for the Twitter API server, which can't be had here: a JDK HttpServer that answers the
// two calls the app makes through twitter4j. POST /oauth2/token with Basic client credentials gives
// a new bearer token; GET /1.1/statuses/show/{id}.json with a token it gave answers the tweet
// stored as {id}.json in the folder it serves (v1.1 status JSON), 404 for an unknown id, 401
// without a valid token. Point the app at it with the JVM properties twitter4j.restBaseURL
// (http://localhost:PORT/1.1/) and twitter4j.oauth2.tokenURL (http://localhost:PORT/oauth2/token).
package twitterserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Collections;
import java.util.HashSet;
import java.util.Scanner;
import java.util.Set;
import java.util.UUID;

public class TwitterServer {
    private static final String SHOW = "/1.1/statuses/show/";

    private final HttpServer server;
    private final File folder;
    private final Set<String> tokens = Collections.synchronizedSet(new HashSet<String>());

    /** Serves the tweets in folder on localhost; port 0 takes a free port. */
    public TwitterServer(int port, File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/oauth2/token", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                token(exchange);
            }
        });
        server.createContext(SHOW, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                show(exchange);
            }
        });
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void token(HttpExchange exchange) throws IOException {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String body = read(exchange.getRequestBody());
        // Any Basic credentials that decode to text containing a colon pass here, whereas Twitter
        // checks the consumer key and secret against a registered app.
        if (!"POST".equals(exchange.getRequestMethod()) || auth == null || !auth.startsWith("Basic ")
                || !new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8).contains(":")
                || !body.contains("grant_type=client_credentials")) {
            send(exchange, 403, error(99, "Unable to verify your credentials"));
            return;
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.add(token);
        send(exchange, 200, "{\"token_type\":\"bearer\",\"access_token\":\"" + token + "\"}");
    }

    private void show(HttpExchange exchange) throws IOException {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("Bearer ") || !tokens.contains(auth.substring(7).trim())) {
            send(exchange, 401, error(89, "Invalid or expired token."));
            return;
        }
        // Only the path is read, so query options such as tweet_mode or include_entities are
        // ignored and the stored JSON comes back as it is, whereas Twitter shapes the returned
        // status by those options.
        String id = exchange.getRequestURI().getPath().substring(SHOW.length()).replaceFirst("\\.json$", "");
        File tweet = new File(folder, id + ".json");
        if (!id.matches("\\d+") || !tweet.isFile()) {
            send(exchange, 404, error(144, "No status found with that ID."));
            return;
        }
        send(exchange, 200, new String(Files.readAllBytes(tweet.toPath()), StandardCharsets.UTF_8));
    }

    private static String error(int code, String message) {
        return "{\"errors\":[{\"code\":" + code + ",\"message\":\"" + message + "\"}]}";
    }

    private static String read(InputStream in) {
        Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
        return scanner.hasNext() ? scanner.next() : "";
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** java twitterserver.TwitterServer PORT FOLDER */
    public static void main(String[] args) throws IOException {
        TwitterServer server = new TwitterServer(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Twitter API stand-in on http://localhost:" + server.getPort() + "/ serving " + args[1]);
    }
}
