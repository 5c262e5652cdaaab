/*
 * Runs a loopback HttpServer whose /items handler records the request's raw query and answers with
 * the JSON each test puts in reply. Each test then sends a GET through HttpClient with a
 * PagedResponse and records the callback's outcome in events. get() pumps the Robolectric main
 * looper until events has an entry or ten seconds pass, so the assertions run after a callback.
 * Each test must set reply before calling get.
 */
package unnamed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rules every API job rests on: params go in the query, a success envelope gives its data, an error one the server's code. */
@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {
    private HttpServer server;
    private String reply;
    private String query;
    private final List<String> events = new ArrayList<>();

    /** An item of a list reply. */
    public static class Item {
        String name;
    }

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, which get() reads back from the server's
        // address to build the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/items", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                query = exchange.getRequestURI().getRawQuery();
                byte[] bytes = reply.getBytes("UTF-8");
                // The length is the UTF-8 byte count, not the character count, because the error
                // test's Chinese message takes three bytes per character.
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void successEnvelopeGivesItsDataList() {
        reply = "{\"result\":1,\"msg\":\"\",\"data\":{\"list\":[{\"name\":\"a\"},{\"name\":\"b\"}],\"has_more\":1}}";
        PagedResponse<Item> pager = new PagedResponse<>(Item.class);
        RequestParams params = new RequestParams();
        params.put("page", 2);
        params.put("q", "合 拍");
        get(pager, params);

        // Params keep their insertion order. The space becomes '+', and each Chinese character
        // becomes its three UTF-8 bytes in %XX form, which gives %E5%90%88+%E6%8B%8D.
        assertEquals("page=2&q=%E5%90%88+%E6%8B%8D", query);
        assertEquals("[a, b]", events.toString());
        assertTrue(pager.hasMore());
    }

    @Test
    public void errorEnvelopeReachesOnErrorWithServerCode() {
        // result 0 marks a failed envelope, and the code and msg fields are expected to reach
        // onError as errorNo and strMsg.
        reply = "{\"result\":0,\"code\":10005,\"msg\":\"账号被封\"}";
        get(new PagedResponse<>(Item.class), new RequestParams());

        assertEquals("[error 10005 账号被封]", events.toString());
    }

    private void get(PagedResponse<Item> pager, RequestParams params) {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/items";
        new HttpClient(RuntimeEnvironment.getApplication(), pager).get(url, params, new ResponseCallback2<List<Item>>() {
            @Override
            public void onSuccess(List<Item> items) {
                for (Item item : items) {
                    events.add(item.name);
                }
            }

            @Override
            public void onError(Throwable throwable, int errorNo, String strMsg) {
                events.add("error " + errorNo + " " + strMsg);
            }
        });
        long end = System.currentTimeMillis() + 10000;
        while (events.isEmpty()) {
            assertTrue("no answer within 10 s", System.currentTimeMillis() < end);
            // Runs the tasks posted to the main looper, so a callback delivered there can add to
            // events between the 20 ms sleeps.
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
