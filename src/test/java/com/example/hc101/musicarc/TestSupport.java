package com.example.hc101.musicarc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StandInServer;

/** Starts the app as Android does, taps its tabs, runs the stand-in server and waits on the main looper. */
class TestSupport {

    static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps tab index (0 lyric search, 1 recognition, 2 saved songs) and returns its fragment. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T tab(MainActivity activity, int index) {
        ((ViewGroup) activity.tabView.getChildAt(1)).getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (T) activity.getSupportFragmentManager().getFragments().get(index);
    }

    /** Taps 确定 on the latest AlertDialog. */
    static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The song name is on the clipboard, and the toast says so. */
    static void assertCopied(String songName) {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(songName, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("歌曲名复制成功", ShadowToast.getTextOfLatestToast());
    }

    /** Starts the stand-in server on a free port and points the app's setting at it. */
    static HttpServer startServer() throws IOException {
        HttpServer server = StandInServer.start(0, "stubs/server/catalogue.tsv");
        System.setProperty("musicarc.server", "127.0.0.1:" + server.getAddress().getPort());
        return server;
    }

    static void stopServer(HttpServer server) {
        server.stop(0);
        System.clearProperty("musicarc.server");
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
