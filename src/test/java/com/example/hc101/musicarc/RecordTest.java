/*
 * Robolectric tests of the saved-songs tab. Songs saved through MusicFragment.saveArray appear in
 * the record list, and each row can copy or delete its song. Deletions are written back to a
 * preferences file and survive a fresh start, and the background switches between a list image and
 * an empty image.
 */
package com.example.hc101.musicarc;

import static com.example.hc101.musicarc.TestSupport.assertCopied;
import static com.example.hc101.musicarc.TestSupport.start;
import static com.example.hc101.musicarc.TestSupport.tab;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.hc101.musicarc.Fragment.MusicFragment;
import com.example.hc101.musicarc.Fragment.RecordFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecordTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static ListView savedList(RecordFragment record) {
        return record.getView().findViewById(R.id.listview);
    }

    private static int background(RecordFragment record) {
        // Reads which drawable resource the tab's background was created from, to tell the list
        // background from the empty one.
        return shadowOf(record.getView().getBackground()).getCreatedFromResId();
    }

    @Test
    public void listsSavedSongsAndCopiesOrDeletesThem() {
        MainActivity activity = start();
        MusicFragment music = tab(activity, 1);
        // Two saves give two rows in save order, the second at position 1.
        music.saveArray("晚风", "林一", "夏天的信");
        music.saveArray("星河", "陈小舟", "远方");
        RecordFragment record = tab(activity, 2);
        ListView list = savedList(record);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(R.drawable.mbg, background(record));
        // getView with a null convertView inflates a fresh row, so the test sees exactly what the
        // adapter binds.
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("星河", ((TextView) second.findViewById(R.id.recordSing)).getText().toString());
        assertEquals("陈小舟", ((TextView) second.findViewById(R.id.recordSinger)).getText().toString());

        second.findViewById(R.id.recordCopy).performClick();
        assertCopied("星河");

        // Deleting row 0 leaves the second song. The file is rewritten compactly: count 1 under
        // singArr, with the survivor moved to index 0.
        list.getAdapter().getView(0, null, list).findViewById(R.id.recordDelete).performClick();
        assertEquals(1, savedList(record).getAdapter().getCount());
        SharedPreferences saved = app.getSharedPreferences(RecordFragment.DATABASE, Context.MODE_PRIVATE);
        assertEquals(1, saved.getInt("singArr", 0));
        assertEquals("星河", saved.getString("singArr0", null));
        assertEquals("陈小舟", saved.getString("singerArr0", null));

        // A new activity reads the file again, so the remaining row shows the deletion was stored
        // and not only displayed.
        RecordFragment again = tab(start(), 2);
        View only = savedList(again).getAdapter().getView(0, null, savedList(again));
        assertEquals(1, savedList(again).getAdapter().getCount());
        assertEquals("星河", ((TextView) only.findViewById(R.id.recordSing)).getText().toString());
        only.findViewById(R.id.recordDelete).performClick();
        assertEquals(0, savedList(again).getAdapter().getCount());
        // With nothing saved, the tab switches to the empty background.
        assertEquals(R.drawable.nosave, background(again));
    }

    @Test
    public void privacyButtonOpensThePolicy() {
        MainActivity activity = start();
        RecordFragment record = tab(activity, 2);
        record.getView().findViewById(R.id.yinsiBut).performClick();
        assertEquals(UserActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
