/*
 * Tests GHttpClientGet against the stub server. The decoder turns the response body into a GBean,
 * and each handler runs in order on what the one before it returned. The client itself records the
 * HTTP status and error message, so a handler sees them for failed requests too. A second test
 * checks that parameters reach the server as a query string.
 */
package ra.genius.net.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static kr.fenvolio.joajoa.AppTestSupport.server;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ra.genius.net.GBean;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GHttpClientGetTest {

    @Test
    public void getDecodesBodyThroughHandlerChainAndReportsErrors() throws Exception {
        // Called only so the stub server answers requests; its return value is not needed here.
        server();
        final List<GBean> handled = new ArrayList<>();
        GHttpClientGet get = new GHttpClientGet()
                .setUri("http://app-server.example/App/getPayInfo")
                .setDecoder((body, cookies) -> {
                    GBean bean = new GBean();
                    bean.put("body", body);
                    return bean;
                })
                .addHandler(result -> {
                    // The first handler marks the result and passes it on. The second sees "first"
                    // as true, which shows handlers are chained on returned values.
                    result.put("first", true);
                    return result;
                })
                .addHandler(result -> {
                    handled.add(result);
                    return null;
                });
        get.execute();
        assertEquals(1, handled.size());
        // The decoder puts only "body", so HTTP_STATUS comes from the client.
        assertEquals(200, handled.get(0).get(GBean.HTTP_STATUS));
        assertTrue(String.valueOf(handled.get(0).get("body")).contains("프로필 좋아요"));
        assertEquals(true, handled.get(0).get("first"));

        handled.clear();
        // The same client is reused with a new URI. The stub answers 404, which the handlers
        // receive with the message "not found".
        get.setUri("http://app-server.example/noSuchPage").execute();
        assertEquals(404, handled.get(0).get(GBean.HTTP_STATUS));
        assertEquals("not found", handled.get(0).get("HTTP_STATUS_ERROR_MESSAGE"));
    }

    @Test
    public void parametersAreSentInTheQueryString() throws Exception {
        StubServer server = server();
        // The session belongs to members.get(1) and asks for idx 2. The body must hold the nick of
        // members.get(2). The body itself is the assertion message on failure.
        String session = server.data.newSession(server.data.members.get(1));
        final List<String> bodies = new ArrayList<>();
        new GHttpClientGet()
                .setUri("http://app-server.example/App/getMember")
                .addParameter("SESSION_ID", session)
                .addParameter("idx", 2)
                .setDecoder((body, cookies) -> {
                    bodies.add(body);
                    return null;
                })
                .execute();
        assertTrue(bodies.get(0), bodies.get(0).contains(server.data.members.get(2).nick));
    }
}
