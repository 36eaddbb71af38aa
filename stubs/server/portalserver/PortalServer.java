// Stands in for the hospital's portal server: one HTTP server with the portal API and the push
// API the app calls, answering from PortalData.
package portalserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Usage: {@code java portalserver.PortalServer <port> <data-file>}. Binds 127.0.0.1 and serves
 * until killed. Every answer is JSON except the terms page and the image files; a refused request
 * gets a non-2xx status with {"Message": text}.
 */
public class PortalServer {

    private static final String JSON = "application/json; charset=utf-8";

    private final int port;
    private final String dataFile;
    private HttpServer server;
    private PortalData data;

    /** Port 0 takes any free port; see getPort after start. */
    public PortalServer(int port, String dataFile) {
        this.port = port;
        this.dataFile = dataFile;
    }

    public void start() throws IOException {
        data = new PortalData(Paths.get(dataFile));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        PortalServer portalServer = new PortalServer(Integer.parseInt(args[0]), args[1]);
        portalServer.start();
        System.out.println("Portal server listening on http://127.0.0.1:" + portalServer.getPort());
    }

    private void handle(HttpExchange exchange) throws IOException {
        // OkHttp drops the trailing space of the app's "GetLisInfo " path; a client that keeps it
        // sends %20, which getPath decodes to the space trimmed here.
        String path = exchange.getRequestURI().getPath().trim();
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host == null) {
            host = "127.0.0.1:" + getPort();
        }
        try {
            if (path.startsWith("/files/")) {
                send(exchange, 200, "image/png", Files.readAllBytes(data.file(path.substring("/files/".length()))));
            } else if (path.equals("/api/patient/GetTwdImage")) {
                send(exchange, 200, "image/png", Files.readAllBytes(data.file(query(exchange, "imageName"))));
            } else if (path.equals("/api/things/about")) {
                send(exchange, 200, "text/html; charset=utf-8", data.terms().getBytes(StandardCharsets.UTF_8));
            } else {
                JsonElement reply = answer(exchange, path, readBody(exchange), host);
                send(exchange, 200, JSON, reply.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (PortalData.Failure failure) {
            sendError(exchange, failure.status, failure.getMessage());
        } catch (RuntimeException e) {
            System.err.println(path + ": " + e);
            sendError(exchange, 400, "请求参数有误");
        }
    }

    private JsonElement answer(HttpExchange exchange, String path, JsonObject body, String host) {
        // Asked before login or by a user who has none yet (a password to change, an update check).
        switch (path) {
            case "/api/basic/GetOrganization":
                return data.organizations();
            case "/api/accounts/loginApp":
                return data.login(body, host);
            case "/api/accounts/EditAppPwd":
                return data.changePassword(body);
            case "/api/things/CheckUpdate":
                return data.checkUpdate(body);
            default:
                break;
        }
        String header = exchange.getRequestHeaders().getFirst(path.startsWith("/api/msg/") ? "LinePhoneToken" : "Lente-Token");
        JsonObject caller = RequestToken.caller(header, data);
        if (caller == null) {
            throw new PortalData.Failure(401, "登录已失效，请重新登录");
        }
        switch (path) {
            case "/api/things/GetGroupContacts":
                return data.contacts(body);
            case "/api/things/AddFeedBack":
                return data.addFeedback(caller, body);
            case "/api/things/ListPatientsByDeptCodeList":
                return data.patients(caller, body);
            case "/api/patient/GetLisInfo":
                return data.lis(caller, body);
            case "/api/patient/GetRisInfo":
                return data.ris(caller, body, host);
            case "/api/patient/GetHisInfo":
                return data.his(caller, body);
            case "/api/patient/GetEmrInfo":
                return data.emr(caller, body);
            case "/api/patient/GetInHospitalInfo":
                return data.admissions(caller, body);
            case "/api/patient/GetTwdNameList":
                return data.charts(caller, body);
            case "/api/CerebralStroke/QueryVisitDocumentList":
                return data.strokeDocuments(caller);
            case "/api/CerebralStroke/QuerySingleVisitDocument":
                return data.strokeDocument(caller, body);
            case "/api/CerebralStroke/AddVisitDocument":
                return data.addStrokeDocument(caller, body);
            case "/api/CerebralStroke/UpdateVisitDocument":
                return data.updateStrokeDocument(caller, body);
            case "/api/CerebralStroke/QueryAllTransOrgs":
                return data.transOrgs();
            case "/api/msg/ListMessages":
                return data.listMessages(caller, body);
            case "/api/msg/Receipt":
                return data.receipt(caller, body);
            case "/api/msg/ReadMsg":
                return data.readMessages(caller, body);
            case "/api/msg/SendMessageToUser":
                return data.sendMessage(caller, body);
            case "/api/msg/Forward":
                return data.forward(caller, body);
            default:
                throw new PortalData.Failure(404, "接口不存在");
        }
    }

    /** The JSON object sent, or an empty one when the request has no body. */
    private static JsonObject readBody(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        try (InputStream in = exchange.getRequestBody()) {
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
        }
        String text = new String(bytes.toByteArray(), StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) {
            return new JsonObject();
        }
        JsonElement body = JsonParser.parseString(text);
        if (!body.isJsonObject()) {
            throw new PortalData.Failure(400, "请求内容不是JSON对象");
        }
        return body.getAsJsonObject();
    }

    private static String query(HttpExchange exchange, String name) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
            }
        }
        return "";
    }

    private static void sendError(HttpExchange exchange, int status, String message) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("Message", message);
        send(exchange, status, JSON, error.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
