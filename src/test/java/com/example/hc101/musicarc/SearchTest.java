/*
 * Robolectric tests of lyric search on the first tab. The search button opens a SearchView and
 * hides the top, settings and search-image views, and submitting a line fills the song list from
 * the local server. Closing the view clears the list and restores the layout. Failures are checked
 * by their toasts: no match, a server error text, and no server at all.
 */
package com.example.hc101.musicarc;

import static com.example.hc101.musicarc.TestSupport.start;
import static com.example.hc101.musicarc.TestSupport.startServer;
import static com.example.hc101.musicarc.TestSupport.stopServer;
import static com.example.hc101.musicarc.TestSupport.tab;
import static com.example.hc101.musicarc.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;
    private View view;
    private SearchView searchView;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        // Each test starts on the first tab with the search view already opened.
        view = tab(start(), 0).getView();
        view.findViewById(R.id.startSearch).performClick();
        searchView = view.findViewById(R.id.singFinding);
    }

    @After
    public void tearDown() {
        stopServer(server);
    }

    private String row(ListView list, int position, int id) {
        // Binds a fresh row for the given position and reads one text view from it.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    private void submitAndWaitForToast(String line) throws InterruptedException {
        // Resetting first means the wait ends on the toast caused by this query, not an earlier
        // one.
        ShadowToast.reset();
        searchView.setQuery(line, true);
        waitFor(() -> ShadowToast.getLatestToast() != null);
    }

    @Test
    public void findsTheSongsThatShareALineThenCloses() throws Exception {
        assertFalse(searchView.isIconified());
        assertEquals(View.GONE, view.findViewById(R.id.topView).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.setView).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.sousuoImg).getVisibility());

        // Submitting runs asynchronously, so the test waits for the adapter to hold two songs.
        searchView.setQuery("一程", true);
        ListView list = view.findViewById(R.id.singListView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // The file-name text starts with a space, and the lyric is shown with the highlight tags
        // removed.
        assertEquals(" 晚风", row(list, 0, R.id.singFileName));
        assertEquals("林一", row(list, 0, R.id.singerFileName));
        // Each hit came wrapped in <em></em>.
        assertEquals("风一程雨一程", row(list, 0, R.id.singGeci));
        assertEquals(" 星河", row(list, 1, R.id.singFileName));

        // SearchView only clears a non-empty query when asked to iconify, so the query is emptied
        // first. Closing then empties the list and enables the search button again.
        searchView.setQuery("", false);
        searchView.setIconified(true);
        assertTrue(searchView.isIconified());
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(view.findViewById(R.id.startSearch).isEnabled());
        assertEquals(View.VISIBLE, view.findViewById(R.id.topView).getVisibility());
    }

    @Test
    public void noMatchServerErrorAndNoNetworkEachSaySo() throws Exception {
        submitAndWaitForToast("没有这句歌词");
        assertEquals("暂无结果，可输入更详细搜索词", ShadowToast.getTextOfLatestToast());
        // The shared server is replaced by one that always answers status 0 with an error string,
        // and musicarc.server points HttpUtils at its port.
        stopServer(server);
        // A server that refuses the search: its error text is shown.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "{\"status\":0,\"error\":\"搜索太频繁\",\"data\":null}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Port 0 above let the system pick a free port, which is read back here.
        System.setProperty("musicarc.server", "127.0.0.1:" + server.getAddress().getPort());
        submitAndWaitForToast("晚风");
        assertEquals("搜索太频繁", ShadowToast.getTextOfLatestToast());
        // With this server stopped, the next search fails to connect and shows the network toast.
        server.stop(0);
        submitAndWaitForToast("晚风");
        assertEquals(app.getString(R.string.noNetwork), ShadowToast.getTextOfLatestToast());
    }
}
