package com.brivotra.mysdk.restful;

import static org.junit.Assert.*;

import android.graphics.Bitmap;

import com.brivotra.mysdk.restful.ConnectionDefinition.ProcessErrorCode;
import com.brivotra.mysdk.restful.helper.ConnectionHelper;
import com.brivotra.mysdk.restful.model.ConnectionResponse;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** ConnectionHelper against 127.0.0.1: /s/CODE answers CODE with a body, /n/CODE without, /loop redirects to itself. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionHelperTest {
    private final ConnectionHelper helper = new ConnectionHelper(RuntimeEnvironment.getApplication());
    /**
     * Written on the server's handler thread and read on the test thread, hence volatile.
     */
    private volatile String method, auth, type, body;
    private final HttpServer server;

    public ConnectionHelperTest() throws Exception {
        // Port 0 lets the system pick a free port; url() reads it back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            method = exchange.getRequestMethod();
            auth = exchange.getRequestHeaders().getFirst("Authorization");
            type = exchange.getRequestHeaders().getFirst("Content-Type");
            body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
            String[] parts = exchange.getRequestURI().getPath().split("/");
            if (parts[1].equals("loop")) {
                exchange.getResponseHeaders().set("Location", "/loop");
                // /loop answers 302 to itself with no body, so a client following redirects never
                // ends.
                parts = new String[]{"", "n", "302"};
            }
            // The CRLF break shows that the helper joins lines with "\n" and ends with one.
            byte[] out = ("answer " + parts[2] + "\r\nline2").getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer that no body follows.
            exchange.sendResponseHeaders(Integer.parseInt(parts[2]), parts[1].equals("s") ? out.length : -1);
            try (OutputStream os = exchange.getResponseBody()) {
                if (parts[1].equals("s")) os.write(out);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        // Stops at once; each test builds its own server through the constructor.
        server.stop(0);
    }

    private URL url(String path) throws Exception {
        return new URL("http://127.0.0.1:" + server.getAddress().getPort() + path);
    }

    @Test
    public void authCallsSendBearerBodyAndMultipart() throws Exception {
        ConnectionResponse r = helper.getWithAuth(url("/s/200"), 2000, "tok");
        assertEquals(200, r.getStatusCode());
        assertEquals("answer 200\nline2\n", r.getContentSuccess());
        assertNull(r.getContentError());
        assertEquals("GET Bearer tok", method + " " + auth);
        r = helper.postWithAuth(url("/s/201"), "{\"a\":1}", 2000, "p");
        assertEquals("answer 201\nline2\n", r.getContentSuccess());
        assertEquals("POST Bearer p {\"a\":1}", method + " " + auth + " " + body);
        r = helper.putWithAuth(url("/s/200"), "{}", 2000, null);
        assertEquals(200, r.getStatusCode());
        // A null token is still sent, as "Bearer null".
        assertEquals("PUT Bearer null {}", method + " " + auth + " " + body);

        r = helper.uploadImageWithAuth(url("/s/200"), Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), 2000, "u");
        assertEquals("answer 200\nline2\n", r.getContentSuccess());
        // The boundary is the fixed "*****", and the upload goes as a POST with the token.
        assertEquals("POST Bearer u multipart/form-data;boundary=*****", method + " " + auth + " " + type);
        // one part: headers, the JPEG (FF D8 .. FF D9), the closing delimiter
        assertTrue(body.startsWith("--*****\r\nContent-Disposition: form-data; name=\"uploadedfile\";filename=\"temp.jpg\"\r\n\r\n\u00ff\u00d8"));
        assertTrue(body.endsWith("\u00ff\u00d9\r\n--*****--\r\n"));
    }

    @Test
    public void statusRulesAndLocalErrorCodes() throws Exception {
        assertEquals("answer 200\nline2\n", helper.get(url("/s/200"), 2000).getContentSuccess());
        // Even the plain get sends a JSON content type.
        assertEquals("application/json", type);
        ConnectionResponse r = helper.post(url("/s/400"), "{}", 2000);
        assertEquals(400, r.getStatusCode());
        assertNull(r.getContentSuccess());
        // An error status puts the body into the error content and leaves success null.
        assertEquals("answer 400\nline2\n", r.getContentError());
        // an error status without a body keeps its status; a null request, a redirect loop, a URL that is not HTTP
        r = helper.get(url("/n/404"), 2000);
        assertEquals(404, r.getStatusCode());
        assertEquals("", r.getContentError());
        // A null body fails locally with UNKNOWN_ERROR instead of sending anything.
        assertEquals(ProcessErrorCode.UNKNOWN_ERROR.getValue(), helper.post(url("/s/200"), null, 2000).getStatusCode());
        assertEquals(ProcessErrorCode.INVALID_URL_REQUEST.getValue(), helper.get(url("/loop"), 2000).getStatusCode());
        r = helper.get(new URL("file:///tmp/x"), 2000);
        assertEquals(ProcessErrorCode.UNKNOWN_ERROR.getValue(), r.getStatusCode());
        assertNull(r.getContentSuccess());
        assertNull(r.getContentError());
        int port;
        // Opening and closing a socket yields a port with nothing listening, so the connection is
        // refused.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        r = helper.postWithAuth(new URL("http://127.0.0.1:" + port + "/"), "{}", 2000, "t");
        assertEquals(ProcessErrorCode.CAN_NOT_CONNECT_TO_SERVER.getValue(), r.getStatusCode());
        assertNull(r.getContentError());
    }
}
