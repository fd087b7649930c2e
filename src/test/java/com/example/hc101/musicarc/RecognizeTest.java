/*
 * Robolectric tests of song recognition: a shadowed microphone feeds audio and a local server from
 * the shared helpers answers. The tests read the result dialog, toasts, saved records and the
 * daily-use counter. Most tests press the start button and wait until it is enabled again, which
 * marks the end of one recognition.
 */
package com.example.hc101.musicarc;

import static com.example.hc101.musicarc.TestSupport.assertCopied;
import static com.example.hc101.musicarc.TestSupport.start;
import static com.example.hc101.musicarc.TestSupport.startServer;
import static com.example.hc101.musicarc.TestSupport.stopServer;
import static com.example.hc101.musicarc.TestSupport.tab;
import static com.example.hc101.musicarc.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.widget.ListView;

import androidx.fragment.app.FragmentManager;
import android.widget.TextView;
import android.view.View;

import com.example.hc101.musicarc.Fragment.MusicFragment;
import com.example.hc101.musicarc.Fragment.RecordFragment;
import com.example.hc101.musicarc.tool.SharePreferencesUtils;
import com.sun.net.httpserver.HttpServer;

import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RecognizeTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A fresh server is started for each test and stopped in tearDown, or earlier inside a test to
     * simulate a lost network.
     */
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        server = startServer();
    }

    @After
    public void tearDown() {
        stopServer(server);
        // Clearing the audio source keeps one test's microphone from leaking into the next.
        ShadowAudioRecord.clearSource();
    }

    /** The microphone hears a sine tone of hz at the recorder's 8000 Hz. */
    private static void hear(double hz) {
        // sample keeps counting across calls, so the wave stays continuous between reads, and
        // amplitude 8000 stays within short range. For 523 Hz the first sample is 0 and the second
        // is (short)(8000·sin(2π·523/8000)) = 3194.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            int sample;

            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                for (int i = 0; i < sizeInShorts; i++) {
                    audioData[offsetInShorts + i] = (short) (8000 * Math.sin(2 * Math.PI * hz * sample++ / 8000));
                }
                return sizeInShorts;
            }
        });
    }

    /**
     * Clicks start and blocks until the button is enabled again, returning it so callers can check
     * its state.
     */
    private static View press(MusicFragment music) throws InterruptedException {
        View start = music.getView().findViewById(R.id.start);
        start.performClick();
        waitFor(start::isEnabled);
        return start;
    }

    @Test
    public void recognisesTheSongAndSavesOrCopiesIt() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        hear(523);
        MainActivity activity = start();
        MusicFragment music = tab(activity, 1);
        View start = music.getView().findViewById(R.id.start);
        start.performClick();
        // The button stays disabled for the whole recognition, which blocks a second press.
        assertFalse(start.isEnabled());
        waitFor(start::isEnabled);

        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("歌名:星河", ((TextView) result.findViewById(R.id.singName)).getText().toString());
        assertEquals("歌手:陈小舟", ((TextView) result.findViewById(R.id.singerName)).getText().toString());
        // Copy puts the song name on the clipboard; save closes the dialog and adds one entry that
        // holds the singer under singerArr.
        result.findViewById(R.id.copy).performClick();
        assertCopied("星河");
        result.findViewById(R.id.save).performClick();
        assertFalse(result.isShowing());

        RecordFragment record = tab(activity, 2);
        ListView saved = record.getView().findViewById(R.id.listview);
        assertEquals(1, saved.getAdapter().getCount());
        assertEquals("陈小舟", ((Map<?, ?>) saved.getAdapter().getItem(0)).get("singerArr"));
    }

    @Test
    public void aNewViewReleasesTheOldRecorderAndCanRecogniseAgain() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Counts reads so the test can tell whether recording goes on after the view is rebuilt.
        AtomicInteger reads = new AtomicInteger();
        // A microphone that delivers its samples in real time, 8000 a second.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                try {
                    // Sleeping sizeInShorts/8 ms paces the samples at 8000 per second; for
                    // example, 1600 shorts take 200 ms.
                    Thread.sleep(sizeInShorts / 8);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return 0;
                }
                reads.incrementAndGet();
                return sizeInShorts;
            }
        });
        MainActivity activity = start();
        MusicFragment music = tab(activity, 1);
        music.getView().findViewById(R.id.start).performClick();
        FragmentManager fragments = activity.getSupportFragmentManager();
        // Detaching and then attaching destroys and recreates the fragment's view while the
        // recording runs.
        fragments.beginTransaction().detach(music).commitNow();
        fragments.beginTransaction().attach(music).commitNow();
        // After 200 ms to settle, the count must not move in the next 300 ms, which shows the old
        // recorder was released.
        Thread.sleep(200);
        int stopped = reads.get();
        Thread.sleep(300);
        assertEquals(stopped, reads.get());

        hear(523);
        press(music);
        assertEquals("歌名:星河", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.singName)).getText().toString());
    }

    @Test
    public void silenceNoServerAndTheFourthUseOfTheDayEachSaySo() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Two recognitions were already used today.
        SharePreferencesUtils.putIntValue(app, "time_and_frequency", "lastDay", Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
        SharePreferencesUtils.putIntValue(app, "time_and_frequency", "frequency", 1);
        MusicFragment music = tab(start(), 1);

        // With no audio source set, the first press ends in the no-result toast.
        press(music);
        assertEquals(app.getString(R.string.noResult), ShadowToast.getTextOfLatestToast());
        // Stopping the server makes the second press fail with the network toast.
        server.stop(0);
        press(music);
        assertEquals(app.getString(R.string.noNetwork), ShadowToast.getTextOfLatestToast());
        assertTrue(press(music).isEnabled());
        assertEquals("今日次数已用完，明日可继续", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dailyLimitStartsAgainOnANewDay() {
        MusicFragment music = tab(start(), 1);
        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        // A lastDay before today makes the next check reset the count: it returns false and moves
        // lastDay to today, even though frequency was 3.
        SharePreferencesUtils.putIntValue(app, "time_and_frequency", "lastDay", today - 1);
        SharePreferencesUtils.putIntValue(app, "time_and_frequency", "frequency", 3);
        assertFalse(music.limiteThreeToUse());
        assertEquals(today, SharePreferencesUtils.getIntValue(app, "time_and_frequency", "lastDay"));
        // After the reset, two more calls pass and the fourth call of the day returns true,
        // meaning the limit is reached.
        assertFalse(music.limiteThreeToUse());
        assertFalse(music.limiteThreeToUse());
        assertTrue(music.limiteThreeToUse());
    }

    @Test
    public void eachStatusCodeAndBadJsonHasItsToast() {
        MusicFragment music = tab(start(), 1);
        // Each row pairs a raw recognition answer with its expected toast. The status code selects
        // the message, and the last row, a success whose music entry has an empty artists list,
        // expects the noCode one.
        String[][] cases = {
                {"{\"status\":{\"code\":2000}}", app.getString(R.string.noPower)},
                {"{\"status\":{\"code\":3003}}", app.getString(R.string.limit)},
                {"{\"status\":{\"code\":2005}}", app.getString(R.string.noNetwork)},
                {"{\"status\":{\"code\":3001}}", app.getString(R.string.other)},
                {"{\"status\":{\"code\":0},\"metadata\":{\"music\":[{\"title\":\"t\",\"artists\":[]}]}}", app.getString(R.string.noCode)},
        };
        for (String[] c : cases) {
            music.onResult(c[0]);
            // The case's JSON serves as the failure message, and the button must be enabled after
            // every case, so a failed answer never leaves it locked.
            assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
            assertTrue(music.getView().findViewById(R.id.start).isEnabled());
        }
    }

    @Test
    public void refusedPermissionShowsWhyItIsNeeded() {
        MainActivity activity = start();
        tab(activity, 1).getView().findViewById(R.id.start).performClick();
        // Feeding a denial for the last requested code simulates the user refusing the microphone,
        // and the app answers with the Permission string.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(app.getString(R.string.Permission), ShadowToast.getTextOfLatestToast());
    }
}
