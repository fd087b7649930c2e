/*
 * Robolectric tests drive the main screen through the shared start and tab helpers. They cover the
 * three tabs, the first-start privacy prompt, the start-up ad toast, each tab's tip button,
 * feedback through a chat app, and the store rating. Results are checked through the dialogs,
 * toasts and intents that the shadows record instead of launching.
 */
package com.example.hc101.musicarc;

import static com.example.hc101.musicarc.TestSupport.confirm;
import static com.example.hc101.musicarc.TestSupport.start;
import static com.example.hc101.musicarc.TestSupport.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.hc101.musicarc.Fragment.MusicFragment;
import com.example.hc101.musicarc.Fragment.RecordFragment;
import com.example.hc101.musicarc.Fragment.SetFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithThreeTabsAndShowsTheTappedOne() {
        MainActivity activity = start();
        // MyApplication.onCreate has run for the test application, so fragments that read the
        // static instance get this same context.
        assertSame(RuntimeEnvironment.getApplication(), MyApplication.getInstance());
        // The second child of tabView holds the three labels, in tab order 0, 1 and 2.
        ViewGroup bar = (ViewGroup) activity.tabView.getChildAt(1);
        assertEquals("歌词", ((TextView) bar.getChildAt(0)).getText().toString());
        assertEquals("识曲", ((TextView) bar.getChildAt(1)).getText().toString());
        assertEquals("记录", ((TextView) bar.getChildAt(2)).getText().toString());
        // Before any tab is tapped, SetFragment is the first fragment added and is visible.
        Fragment set = activity.getSupportFragmentManager().getFragments().get(0);
        assertTrue(set instanceof SetFragment && set.isVisible());

        // Tapping another tab hides the current fragment rather than removing it.
        Fragment record = tab(activity, 2);
        assertTrue(record instanceof RecordFragment && record.isVisible());
        assertTrue(set.isHidden());
    }

    @Test
    public void privacyPromptOnFirstStartLinksToThePolicy() {
        MainActivity activity = start();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        TextView message = (TextView) shadowOf(prompt).getView();
        Spanned text = (Spanned) message.getText();
        // The prompt's text is a Spanned whose first ClickableSpan covers the policy title.
        // Clicking it starts UserActivity, whose first content child holds the policy text.
        ClickableSpan link = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        assertTrue(text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString().startsWith("《隐私政策"));
        link.onClick(message);
        Intent policy = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserActivity.class.getName(), policy.getComponent().getClassName());
        UserActivity user = Robolectric.buildActivity(UserActivity.class, policy).setup().get();
        TextView policyText = (TextView) ((ViewGroup) shadowOf(user).getContentView()).getChildAt(0);
        assertTrue(policyText.getText().toString().contains("录音"));

        // A second start shows no new prompt: the latest dialog is still the first one, so the
        // prompt appears only once per stored state.
        start();
        assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void startUpAdIsShownOnceCached() {
        start();
        // Only the toast text is checked; the ad itself is not inspected.
        assertTrue(ShadowToast.showedToast("此处为广告，注意不要输入手机号哦！"));
    }

    @Test
    public void eachTipButtonShowsItsTip() {
        MainActivity activity = start();
        Application app = RuntimeEnvironment.getApplication();
        Fragment set = tab(activity, 0);
        // Each tab has its own tip button under the same id, and each shows a different string
        // resource.
        set.getView().findViewById(R.id.tip).performClick();
        assertEquals(app.getString(R.string.tip3), ShadowToast.getTextOfLatestToast());
        Fragment music = tab(activity, 1);
        music.getView().findViewById(R.id.tip).performClick();
        assertEquals(app.getString(R.string.tip), ShadowToast.getTextOfLatestToast());
        Fragment record = tab(activity, 2);
        record.getView().findViewById(R.id.tip).performClick();
        assertEquals(app.getString(R.string.tip2), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackOpensQQOnlyWhenInstalled() {
        MainActivity activity = start();
        Application app = RuntimeEnvironment.getApplication();
        Fragment music = tab(activity, 1);
        music.getView().findViewById(R.id.yijian).performClick();
        // After the dialog is confirmed, with the chat app's package absent, only the explanatory
        // toast appears.
        confirm();
        assertEquals("暂未安装QQ或未开启获取应用列表权限,无法联系", ShadowToast.getTextOfLatestToast());

        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Registering a package under that name is enough for installQQ to find it, so the same
        // flow from the other tab now starts the chat intent.
        shadowOf(app.getPackageManager()).installPackage(qq);
        Fragment set = tab(activity, 0);
        set.getView().findViewById(R.id.yijian).performClick();
        confirm();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertTrue(chat.getDataString().startsWith("mqqwpa://im/chat?chat_type=wpa&uin="));
    }

    @Test
    public void ratingOpensTheStoreOrSaysThereIsNone() {
        MainActivity activity = start();
        Application app = RuntimeEnvironment.getApplication();
        Fragment set = tab(activity, 0);
        set.getView().findViewById(R.id.pinjia).performClick();
        // The store link uses the app's own package id.
        assertEquals("market://details?id=com.example.hc101.musicarc", shadowOf(activity).getNextStartedActivity().getDataString());

        // The rating prompt that saving or copying a result sometimes shows: its 确定 rates and remembers it.
        MusicFragment music = tab(activity, 1);
        // getPingLun is called directly to raise the rating prompt without going through save or
        // copy.
        music.getPingLun();
        confirm();
        assertEquals("market://details?id=com.example.hc101.musicarc", shadowOf(activity).getNextStartedActivity().getDataString());
        // Confirming also stores true under isPinLun in the FristUserPinLun file.
        assertTrue(app.getSharedPreferences("FristUserPinLun", 0).getBoolean("isPinLun", false));

        // checkActivities makes Robolectric refuse intents that no activity handles, so the store
        // intent fails and a toast is shown instead of anything starting.
        shadowOf(app).checkActivities(true);
        music.getView().findViewById(R.id.pinjia).performClick();
        assertEquals("您没有安装任何应用市场", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
