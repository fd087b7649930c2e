/*
 * Sets up the main screen: a bottom tab bar of three fragments, a privacy prompt that is shown
 * until it has been displayed once, and a full-screen video ad. onCreate builds the tabs, then
 * creates the ad loader, then requests the ad; loadAd depends on that order because it calls
 * mTTAdNative, which initTTSDKConfig assigns. The two ad callbacks share mttFullVideoAd and
 * mIsLoaded. The load callback stores the ad and clears the flag; the cache callback sets the
 * flag, shows the stored ad and drops the reference. A shared-preferences flag decides whether the
 * privacy dialog appears.
 */
package com.example.hc101.musicarc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.example.hc101.musicarc.Fragment.MusicFragment;
import com.example.hc101.musicarc.Fragment.RecordFragment;
import com.example.hc101.musicarc.Fragment.SetFragment;
import com.example.hc101.musicarc.tool.SharePreferencesUtils;
import com.example.hc101.musicarc.utils.TToast;
import com.ycl.tabview.library.TabView;
import com.ycl.tabview.library.TabViewChild;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {

    /**
     * Doubles as the Intent source for the policy link and as the Activity that the ad is shown
     * on, which only works because it is this activity.
     */
    private Context context = this;
    public TabView tabView;
    private AlertDialog alert = null;
    private AlertDialog.Builder builder = null;
    private boolean isShowed = false;
    /**
     * Holds an ad from the moment it loads until it is shown; it is null before loading and again
     * after showing.
     */
    private TTFullScreenVideoAd mttFullVideoAd;
    private TTAdNative mTTAdNative;
    private ViewGroup bannerViewContainer;
    private String mHorizontalCodeId;
    /**
     * Becomes true on the first download-progress callback and false again when the download
     * reports idle.
     */
    private boolean mHasShowDownloadActive = false;
    //表示缓存满的状态
    private boolean mIsLoaded = false;
    /**
     * Cleared when the ad request fails and set again when an ad loads.
     */
    private boolean isLoadCSJ = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activty_main);
        addView();
        initTTSDKConfig();
        // Must come after initTTSDKConfig, or mTTAdNative is still null here.
        loadAd("YOUR_FULLSCREEN_AD_CODE_ID", 1);
        // The prompt appears only while the stored flag is false; getYinSi writes true, so later
        // launches skip it.
        if (!SharePreferencesUtils.getBooleanValue(context, "FristOpen", "isFristOpen")) {
            getYinSi();
        }

    }

    //加载底部标签页
    private void addView() {
        tabView = findViewById(R.id.tabView);
        List<TabViewChild> tabViewChildList = new ArrayList<>();
        TabViewChild tabViewChild1 = new TabViewChild(R.drawable.music, R.drawable.yinyue, getString(R.string.music), MusicFragment.newInstance());
        TabViewChild tabViewChild2 = new TabViewChild(R.drawable.record, R.drawable.jilu, getString(R.string.record), RecordFragment.newInstance());
        TabViewChild tabViewChild3 = new TabViewChild(R.drawable.setupthe, R.drawable.heigeci, getString(R.string.set), SetFragment.newInstance());
        // Tabs are added in this order, so settings comes first in the bar, then music, then
        // record.
        tabViewChildList.add(tabViewChild3);
        tabViewChildList.add(tabViewChild1);
        tabViewChildList.add(tabViewChild2);
        tabView.setTabViewChild(tabViewChildList, getSupportFragmentManager());
    }

    /**
     * Builds the privacy dialog whose body is a custom TextView carrying a tappable link to
     * UserActivity, then shows it at once.
     */
    public void getYinSi() {
        alert = null;
        builder = new AlertDialog.Builder(this);
        alert = builder.setIcon(null)//设置图标
                .setTitle("温馨提示")
                .setMessage("") //设置内容
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        //关闭dialog
                    }
                })
                .setPositiveButton("同意并继续", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        //关闭dialog
                    }
                })
                .create();            //使用Builder创建出对话框对象
        // This view takes the place of the empty message set on the builder, so it supplies all of
        // the dialog's body text.
        TextView t = new TextView(this);
        t.setTextColor(getResources().getColor(android.R.color.black));
        t.setGravity(Gravity.CENTER);
        t.setTextSize(15);
        SpannableString spanableInfo = new SpannableString("欢迎使用我们的应用，我们非常重视您的隐私和个人信息保护。在您使用前，请认真阅读《隐私政策》，您同意并接受全部条款后方可开始使用本应用。");
        // Counting from zero, the ten-character greeting clause, the eighteen-character privacy
        // clause, the six-character clause and the five characters before the bracket add up to
        // 39, so offsets 39 to 43 cover the opening bracket and the four-character policy title.
        // The end offset is exclusive, so the closing bracket stays unlinked.
        int start0 = 39;
        int end0 = 44;
        spanableInfo.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, UserActivity.class);
                startActivity(intent);
            }
        }, start0, end0, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // The flag is written while the dialog is being built, before any button is pressed, so
        // closing the dialog by any means still stops it from returning.
        SharePreferencesUtils.putBooleanValue(context, "FristOpen", "isFristOpen", true);
        t.setText(spanableInfo);
        // Without LinkMovementMethod, taps on the TextView never reach the ClickableSpan.
        t.setMovementMethod(LinkMovementMethod.getInstance());//开始响应点击事件
        alert.setView(t);
        alert.show();
    }

    @Override
    protected ViewGroup getBannerViewContainer() {
        if (bannerViewContainer == null) {
            bannerViewContainer = (LinearLayout) this.findViewById(R.id.banner_view_container);
        }
        return bannerViewContainer;
    }

    private void initTTSDKConfig() {

        //创建TTAdNative对象,用于调用广告请求接口
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
    }

    /**
     * Requests one full-screen video ad for the given code id. Whether it is shown depends on
     * which SDK callbacks arrive and in what order.
     */
    private void loadAd(String codeId, int orientation) {
        //创建广告请求参数AdSlot,具体参数含义参考文档
        AdSlot adSlot = new AdSlot.Builder()
                .setAdLoadType(TTAdLoadType.LOAD)
                .setCodeId(codeId)
                .build();
        //请求广告
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                isLoadCSJ = false;
            }

            @Override
            public void onFullScreenVideoCached() {
            }

            @Override
            //视频广告加载后，视频资源缓存到本地的回调，在此回调后，播放本地视频，流畅不阻塞。
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                mIsLoaded = true;
                if (mttFullVideoAd != null && mIsLoaded) {
                    // The cast is valid because context holds this activity.
                    mttFullVideoAd.showFullScreenVideoAd((Activity) context);
                    mttFullVideoAd = null;
                }
            }

            @Override
            //视频广告素材加载到内存的回调
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // Keeps the ad so that the later cache callback can show it, and resets mIsLoaded
                // so the ad is not treated as cached yet.
                mttFullVideoAd = ad;
                mIsLoaded = false;
                isLoadCSJ = true;
                mttFullVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                    @Override
                    public void onAdVideoBarClick() {
                    }

                    @Override
                    public void onAdShow() {
                        TToast.show(context, "此处为广告，注意不要输入手机号哦！");
                    }

                    @Override
                    public void onAdClose() {
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });
                // The download listener only records whether progress has been seen and logs each
                // stage under the "DML" tag.
                ad.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        mHasShowDownloadActive = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadActive==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);

                        if (!mHasShowDownloadActive) {
                            mHasShowDownloadActive = true;
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadPaused===totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadFailed==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);

                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadFinished==totalBytes=" + totalBytes + ",fileName=" + fileName + ",appName=" + appName);

                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        Log.d("DML", "onInstalled==" + ",fileName=" + fileName + ",appName=" + appName);

                    }
                });
            }
        });

    }


    /**
     * Releases the stored ad reference when the activity is destroyed.
     */
    protected void onDestroy() {
        super.onDestroy();
        if (mttFullVideoAd != null) {
            mttFullVideoAd = null;
        }
    }
}
