/*
 * Exercises HttpConnect's request helpers against a local JDK HttpServer, and the screen flow that
 * posts the Wi-Fi report. The server handler puts every request into a queue that the tests poll.
 * This lets each test assert both the status a helper returns and exactly what reached the server.
 * HttpConnect.SERVER_INPUT_PERMISSION is a static flag shared by all tests. tearDown resets it and
 * stops the server, so one test's setting does not carry into the next.
 */
package com.talvifen.www.cctv_care.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;
import com.talvifen.www.cctv_care.R;
import com.talvifen.www.cctv_care.WifiHost;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A JDK HttpServer on 127.0.0.1 records each request as "METHOD path content-type body". */
@RunWith(RobolectricTestRunner.class)
public class HttpConnectTest {

    /**
     * The server's handler thread fills this queue and the test thread reads it, hence a blocking
     * queue with a timed poll.
     */
    private final BlockingQueue<String> requests = new LinkedBlockingQueue<>();
    private HttpServer server;

    /**
     * Port 0 lets the system pick a free port, and the returned base URL carries the real one.
     * Every path but /missing answers 200, and the -1 length sends no body.
     */
    private String serve(int port) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // A request without a Content-Type header records the word null, as in "GET /ping null
            // ".
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " "
                    + exchange.getRequestHeaders().getFirst("Content-Type") + " " + body);
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/missing") ? 404 : 200, -1);
            exchange.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        HttpConnect.SERVER_INPUT_PERMISSION = false;
        if (server != null) server.stop(0);
    }

    @Test
    public void nothingIsSentWithoutServerInputPermission() throws Exception {
        String url = serve(0);
        // With the flag false, each helper that takes a body returns -1 and sends nothing. The
        // plain GET still goes out, and the queue shows it is the only request that arrived.
        assertEquals(-1, HttpConnect.postRequest(url + "/data", "{}"));
        assertEquals(-1, HttpConnect.postRequest(url + "/data", "{}", 1000));
        assertEquals(-1, HttpConnect.getRequest(url + "/data", "{}"));
        assertEquals(200, HttpConnect.getRequest(url + "/ping"));
        assertEquals("GET /ping null ", requests.poll(5, TimeUnit.SECONDS));
        assertTrue(requests.isEmpty());
    }

    @Test
    public void helpersReturnTheStatusOrMinusOne() throws Exception {
        String url = serve(0);
        assertEquals(200, HttpConnect.getRequest(url + "/found"));
        // The body-less helpers return the server's status as it is, 404 included; -1 is kept for
        // a failed connection.
        assertEquals(404, HttpConnect.getRequest(url + "/missing"));
        assertEquals(200, HttpConnect.postRequest(url + "/found"));
        assertEquals(404, HttpConnect.postRequest(url + "/missing"));
        // Drops the four requests above so that the poll below sees only the JSON post.
        requests.clear();
        HttpConnect.SERVER_INPUT_PERMISSION = true;
        assertEquals(200, HttpConnect.postRequest(url + "/found", "{\"a\":1}"));
        // With the flag set, the body is sent unchanged with an application/json content type.
        assertEquals("POST /found application/json {\"a\":1}", requests.poll(5, TimeUnit.SECONDS));

        int closedPort;
        // Binding port 0 and closing the socket yields a port that most likely has no listener, so
        // the connection is refused and both helpers return -1.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        assertEquals(-1, HttpConnect.getRequest("http://127.0.0.1:" + closedPort + "/"));
        assertEquals(-1, HttpConnect.postRequest("http://127.0.0.1:" + closedPort + "/"));
    }

    @Test
    public void checkedScreenUploadsItsReportWhenPermitted() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The server takes the port of the app's configured server_url, so the screen's report
        // reaches it only if that URL's host is this machine.
        serve(URI.create(context.getString(R.string.server_url)).getPort());
        HttpConnect.SERVER_INPUT_PERMISSION = true;
        // This BSSID is a logged MAC, so the report is expected to be rogue; 2437 MHz maps to
        // channel 6.
        WifiHost.connect("HomeNet", "74:83:c2:00:0b:ad", 2437, -55, "127.0.0.1", "127.0.0.53", "127.0.0.54", "WPA2-PSK");
        WifiHost.startLauncher();

        // Waits up to 10 s for the upload; if nothing arrives, request is null and the startsWith
        // call below throws.
        String request = requests.poll(10, TimeUnit.SECONDS);
        String prefix = "POST /cctvcare/post/wifiinfo application/json ";
        assertTrue(request, request.startsWith(prefix));
        JSONObject report = new JSONObject(request.substring(prefix.length()));
        assertEquals("HomeNet", report.getString("essid"));
        assertEquals("74:83:c2:00:0b:ad", report.getString("bssid"));
        assertEquals("WPA2-PSK", report.getString("encryption"));
        assertEquals(6, report.getInt("channel"));
        assertEquals(-55, report.getInt("signal"));
        // A logged MAC is a rogue AP; a first sight stores the BSSID, so history and route stay false.
        assertTrue(report.getBoolean("rogue"));
        assertFalse(report.getBoolean("history") || report.getBoolean("route"));
    }
}
