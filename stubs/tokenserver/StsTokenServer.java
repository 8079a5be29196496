// Stand-in for the STS token server that NetManager asks: a small HTTP server on 127.0.0.1 answering
// GET /api/v1/auth/getststoken with {"data":{"key_id","key_secret","token"}}, fresh values for each request.
// Point the app at it with the system property liveapp.base.url=getBaseUrl() (before Constants loads).
package tokenserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class StsTokenServer {
    public static final String PATH = "/api/v1/auth/getststoken";

    private final HttpServer mServer;
    private final AtomicInteger mRequestCount = new AtomicInteger();
    private volatile int mFailStatus;
    private volatile String mFailBody;

    public StsTokenServer() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext(PATH, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                mRequestCount.incrementAndGet();
                int status = 200;
                String body = "{\"data\":{\"key_id\":\"STS." + UUID.randomUUID() + "\",\"key_secret\":\""
                        + UUID.randomUUID() + "\",\"token\":\"" + UUID.randomUUID() + "\"}}";
                if (mFailBody != null) {
                    status = mFailStatus;
                    body = mFailBody;
                }
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(status, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
        });
        mServer.start();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    /**
     * How many token requests it has answered.
     */
    public int getRequestCount() {
        return mRequestCount.get();
    }

    /**
     * Makes it answer every request with this status and body, as a failing server would; a null body
     * gives fresh tokens again.
     */
    public void failWith(int status, String body) {
        mFailStatus = status;
        mFailBody = body;
    }
}
