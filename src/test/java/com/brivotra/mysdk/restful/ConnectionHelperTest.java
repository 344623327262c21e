package com.brivotra.mysdk.restful;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.brivotra.mysdk.restful.helper.ConnectionHelper;
import com.brivotra.mysdk.restful.model.ConnectionResponse;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** ConnectionHelper against a server on 127.0.0.1: /s/CODE answers CODE with a body, /n/CODE without, /loop redirects to itself. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionHelperTest {
    private HttpServer server;
    private ConnectionHelper helper;
    private volatile String method, auth, type;
    private volatile byte[] body;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            method = exchange.getRequestMethod();
            auth = exchange.getRequestHeaders().getFirst("Authorization");
            type = exchange.getRequestHeaders().getFirst("Content-Type");
            ByteArrayOutputStream in = new ByteArrayOutputStream();
            try (InputStream is = exchange.getRequestBody()) {
                byte[] b = new byte[8192];
                for (int n; (n = is.read(b)) > 0; ) in.write(b, 0, n);
            }
            body = in.toByteArray();
            String[] parts = exchange.getRequestURI().getPath().split("/");
            if (parts[1].equals("loop")) {
                exchange.getResponseHeaders().set("Location", "/loop");
                exchange.sendResponseHeaders(302, -1);
                exchange.close();
                return;
            }
            byte[] out = ("answer " + parts[2] + "\r\nline2").getBytes(StandardCharsets.UTF_8);
            boolean withBody = parts[1].equals("s");
            exchange.sendResponseHeaders(Integer.parseInt(parts[2]), withBody ? out.length : -1);
            try (OutputStream os = exchange.getResponseBody()) {
                if (withBody) os.write(out);
            }
        });
        server.start();
        helper = new ConnectionHelper(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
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
        assertEquals("GET", method);
        assertEquals("Bearer tok", auth);

        r = helper.postWithAuth(url("/s/201"), "{\"a\":\"é\"}", 2000, "p");
        assertEquals(201, r.getStatusCode());
        assertEquals("answer 201\nline2\n", r.getContentSuccess());
        assertEquals("POST", method);
        assertEquals("Bearer p", auth);
        assertEquals("{\"a\":\"é\"}", new String(body, StandardCharsets.UTF_8));

        r = helper.putWithAuth(url("/s/200"), "{}", 2000, null);
        assertEquals(200, r.getStatusCode());
        assertEquals("PUT", method);
        assertEquals("Bearer null", auth);
        assertEquals("{}", new String(body, StandardCharsets.UTF_8));

        Bitmap image = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        r = helper.uploadImageWithAuth(url("/s/200"), image, 2000, "u");
        assertEquals("answer 200\nline2\n", r.getContentSuccess());
        assertEquals("POST", method);
        assertEquals("Bearer u", auth);
        assertEquals("multipart/form-data;boundary=*****", type);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String head = "--*****\r\nContent-Disposition: form-data; name=\"uploadedfile\";filename=\"temp.png\"\r\n\r\n";
        assertTrue(text.startsWith(head + "\u00ff\u00d8"));
        assertTrue(text.endsWith("\u00ff\u00d9\r\n--*****--\r\n"));
    }

    @Test
    public void statusRulesAndLocalErrorCodes() throws Exception {
        ConnectionResponse r = helper.get(url("/s/200"), 2000);
        assertEquals("answer 200\nline2\n", r.getContentSuccess());
        assertEquals("application/json", type);
        r = helper.post(url("/s/400"), "{}", 2000);
        assertEquals(400, r.getStatusCode());
        assertEquals("answer 400\nline2\n", r.getContentError());
        assertEquals("POST", method);
        // an error status without a body
        assertEquals(ConnectionDefinition.ProcessErrorCode.UNKNOWN_ERROR.getValue(),
                helper.get(url("/n/404"), 2000).getStatusCode());
        assertEquals(ConnectionDefinition.ProcessErrorCode.UNKNOWN_ERROR.getValue(),
                helper.post(url("/s/200"), null, 2000).getStatusCode());
        assertEquals(ConnectionDefinition.ProcessErrorCode.INVALID_URL_REQUEST.getValue(),
                helper.get(url("/loop"), 2000).getStatusCode());
        r = helper.get(new URL("file:///tmp/x"), 2000);
        assertEquals(ConnectionDefinition.ProcessErrorCode.UNKNOWN_ERROR.getValue(), r.getStatusCode());
        assertNull(r.getContentSuccess());
        assertNull(r.getContentError());
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        r = helper.postWithAuth(new URL("http://127.0.0.1:" + port + "/"), "{}", 2000, "t");
        assertEquals(ConnectionDefinition.ProcessErrorCode.CAN_NOT_CONNECT_TO_SERVER.getValue(), r.getStatusCode());
        assertNull(r.getContentError());
    }
}
