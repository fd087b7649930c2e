/*
 * Records audio with the recognition SDK, shows each match in a dialog and keeps chosen matches in
 * a history stored in preferences. onCreateView wires the buttons, then builds and initialises the
 * recognition client, which starts pre-recording. The start button runs a RECORD_AUDIO permission
 * check and a preference-backed daily usage gate before it starts a recognition. The SDK answers
 * through onResult, which parses the JSON reply, opens one CustomDialog per match or shows a
 * toast, and re-enables the button. A rewarded-video loader can reset the daily count.
 */
package com.example.hc101.musicarc.Fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.acrcloud.rec.sdk.ACRCloudClient;
import com.acrcloud.rec.sdk.ACRCloudConfig;
import com.acrcloud.rec.sdk.IACRCloudListener;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.example.hc101.musicarc.GetIdFromDate;
import com.example.hc101.musicarc.R;
import com.example.hc101.musicarc.TTAdManagerHolder;
import com.example.hc101.musicarc.tool.JumpContactOperation;
import com.example.hc101.musicarc.tool.SharePreferencesUtils;
import com.example.hc101.musicarc.utils.RewardAdvancedInfo;

import hei.permission.PermissionActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own recognition listener, set on mConfig in addDate, and as the click listener for
 * the tip, feedback and rating buttons.
 */
public class MusicFragment extends BaseFragment implements IACRCloudListener, View.OnClickListener{

    /**
     * Preference file that holds the saved history: the entry count and the indexed entries
     * written by saveArray and read by loadArray.
     */
    public static final String DATABASE = "Databast";
    /**
     * Static, so every instance of this fragment shares these references. saveArray and loadArray
     * reassign them on each call.
     */
    private static SharedPreferences sharedPreferences;
    private static SharedPreferences.Editor editor;

    /**
     * In-memory copies of saved song names, singers and albums. loadArray fills the three lists in
     * parallel, so index i in each list refers to the same saved entry.
     */
    private static ArrayList<String> singArr = new ArrayList<String>();

    private static ArrayList<String> singerArr = new ArrayList<String>();

    private static ArrayList<String> zjNameArr = new ArrayList<String>();


    private View myView;
    /**
     * Set when the fragment object is constructed, before any onAttach, so BaseFragment.getContext
     * returns the application instance here. Toasts, preferences and the ad factory in this class
     * all use that application context.
     */
    private final Context context = getContext();
    private String mCurrentPosId ;
    private String mVerticalCodeId ;
    private String mHorizontalCodeId ;
    private String mS2SBiddingToken ;
    private boolean mCurrentVolumeOn;
    private ACRCloudClient mClient;
    private ACRCloudConfig mConfig;

    private TextView mResult, mVolume,tv_time;
    /**
     * True while a recognition started by start() runs. It is reset in onResult, after a failed
     * startRecognize, and when addDate replaces the client.
     */
    private boolean mProcessing = false;
    /**
     * Holds the result of initWithConfig. start() refuses to run while it is false, and onDestroy
     * clears it.
     */
    private boolean initState = false;

    private String path = "";

    private long stopTime = 0;

    private ImageButton startMusicBut,tip,yijian,pinfen;
    private JumpContactOperation jumpContactOperation;
    private AlertDialog alert = null;
    private AlertDialog.Builder builder = null;
    //是否是模板渲染的激励广告
    private boolean mIsExpress = false;
    /**
     * Set by either reward-video cache callback in loadAd.
     */
    private boolean mIsLoaded = false;
    /**
     * Starts true and is cleared when the ad request in loadAd fails.
     */
    private boolean isLoadCSJ=true;
    private boolean isEnableAdvancedReward=false;
    private boolean isReady=false;

    boolean txIsLoadSuccess;
    private  Animation rotate;
    public static MusicFragment newInstance() {
        return new MusicFragment();
    }

    private TTRewardVideoAd mttRewardVideoAd;
    private TTAdNative mTTAdNative;

    private RewardAdvancedInfo mRewardAdvancedInfo;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myView =inflater.inflate(R.layout.musicview,container,false);
        // The ad loader used by loadAd is created from the context field, which is the application
        // instance.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(context);

        addView();
        addDate();
        return myView;

    }
    private Activity mActivity;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    /**
     * Returns the activity stored in onAttach(Activity), which is null before the fragment
     * attaches.
     */
    public Activity getMyActivity (){
        return mActivity;
    }
    private void addView(){
        startMusicBut=myView.findViewById(R.id.start) ;
        // The animation is loaded once per view. The linear interpolator keeps the spin at a
        // constant speed, and fillAfter keeps the last frame after it ends.
        rotate = AnimationUtils.loadAnimation(context, R.anim.rotate_anim);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setFillAfter(true);

        txIsLoadSuccess =false;

        startMusicBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the host activity to be a PermissionActivity; any other host
                // throws ClassCastException here.
                PermissionActivity activity = (PermissionActivity) getActivity();
                activity.checkPermission(new PermissionActivity.CheckPermListener() {
                    @Override
                    public void superPermission() {
                        // The press is counted by limiteThreeToUse before start() runs. When the
                        // gate reports the daily allowance spent, recognition is not started and
                        // only a toast appears.
                        if (limiteThreeToUse()){
                            SharePreferencesUtils.getIntValue(context, "num_today", "numToday");
                            Toast.makeText(context, "今日次数已用完，明日可继续",Toast.LENGTH_LONG).show();
                        }else {
                            start();
                        }


                    }
                }, R.string.Permission, Manifest.permission.RECORD_AUDIO);

            }
        });

        tip =myView.findViewById(R.id.tip) ;
        tip.setOnClickListener(this);
        yijian=myView.findViewById(R.id.yijian) ;
        yijian.setOnClickListener(this);
        pinfen=myView.findViewById(R.id.pinjia) ;
        pinfen.setOnClickListener(this);
    }

    private void addDate(){
        jumpContactOperation = new JumpContactOperation(context);
        // Directory on external storage that is created if absent and handed to the SDK as its
        // offline database path.
        path = Environment.getExternalStorageDirectory().toString()
                + "/acrcloud/model";

        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        this.mConfig = new ACRCloudConfig();
        mConfig.acrcloudListener = this;


        // The host, access key and secret come from GetIdFromDate at indices 0, 1 and 2, so the
        // returned list must hold at least three entries.
        ArrayList<String> stringArrayList = GetIdFromDate.getIdFromNowTime();
        mConfig.context = context;
        mConfig.host = stringArrayList.get(0);
        mConfig.dbPath = path; // offline db path
        mConfig.accessKey = stringArrayList.get(1);
        mConfig.accessSecret = stringArrayList.get(2);
        mConfig.protocol = ACRCloudConfig.ACRCloudNetworkProtocol.PROTOCOL_HTTP;
        // Recognition goes to the remote service over HTTP, but the local dbPath is still
        // supplied.
        mConfig.reqMode = ACRCloudConfig.ACRCloudRecMode.REC_MODE_REMOTE;

        // A recreated view replaces the client: the old one and its recorder are released, and the
        // recognition it was running ends with it.
        if (this.mClient != null) {
            this.mClient.release();
            this.mProcessing = false;
        }
        this.mClient = new ACRCloudClient();
        // Pre-recording of 3000 ms starts only if initialisation succeeded. Otherwise initState
        // stays false and every start() shows the init error.
        this.initState = this.mClient.initWithConfig(this.mConfig);
        if (this.initState) {
            this.mClient.startPreRecord(3000); //start prerecord
        }
    }
    public void start() {
        if (!this.initState) {
            Toast.makeText(context, "init error", Toast.LENGTH_SHORT).show();
            return;
        }

        // A second press during a running recognition skips startRecognize and only restarts the
        // animation. If startRecognize fails or there is no client, the flag is rolled back so the
        // next press can retry.
        if (!this.mProcessing) {
            this.mProcessing = true;
            if (this.mClient == null || !this.mClient.startRecognize()) {
                this.mProcessing = false;
                Toast.makeText(context, "请重试", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // The button is disabled once a recognition has started and re-enabled only in onResult.
        if (rotate!=null){
            startMusicBut.startAnimation(rotate);
            startMusicBut.setEnabled(false);
        }else {
            startMusicBut.setAnimation(rotate);
            startMusicBut.startAnimation(rotate);
            startMusicBut.setEnabled(false);
        }

    }
    //    ---------------------------------添加数组方法 封装3个数组 始---------------------------------------
    public boolean saveArray(String singName, String singerName, String zjName) {

        // Appends one entry. With a stored count of 2, the strings go under singerArr2, singArr2
        // and zjNameArr2, and the count under singArr becomes 3. The count key never clashes with
        // an entry key because entry keys always carry an index suffix.
        sharedPreferences = context.getSharedPreferences(DATABASE, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        int size = sharedPreferences.getInt("singArr", 0);
//        将列表的大小值向右推一格，得到的是列表当前的大小
        editor.putInt("singArr", size + 1);
        editor.putString("singerArr" + size, singerName);
        editor.putString("singArr" + size, singName);
        editor.putString("zjNameArr" + size, zjName);

        // commit writes synchronously, and its success flag is the method's result.
        return editor.commit();
    }
    //获取value
    public void loadArray() {
        sharedPreferences = context.getSharedPreferences(DATABASE, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // Clearing first means repeated calls rebuild the lists instead of appending duplicates. A
        // missing count gives empty lists, and a missing entry is added as null.
        singArr.clear();
        singerArr.clear();
        zjNameArr.clear();
        int size = sharedPreferences.getInt("singArr", 0);
        for (int i = 0; i < size; i++) {
            if (size > 0) {
                singArr.add(sharedPreferences.getString("singArr" + i, null));
            }
        }
        // the three arrays share the count stored under "singArr"
        int singerSize = sharedPreferences.getInt("singArr", 0);
        for (int i = 0; i < singerSize; i++) {
            if (singerSize > 0) {
                singerArr.add(sharedPreferences.getString("singerArr" + i, null));
            }
        }
        int zjNameSize = sharedPreferences.getInt("singArr", 0);
        for (int i = 0; i < zjNameSize; i++) {
            if (zjNameSize > 0) {
                zjNameArr.add(sharedPreferences.getString("zjNameArr" + i, null));
            }
        }
    }



// --------------------------新获取次数方法 始----------------------------------------------------------
    public Boolean limiteThreeToUse(){
        // Counts presses per calendar day in preferences and returns true once the daily allowance
        // is spent. A new day is detected by comparing Calendar.DAY_OF_YEAR with the stored
        // lastDay.
        Boolean usedUp = false;
        String tag = SharePreferencesUtils.class.getName();
        int frequency = SharePreferencesUtils.getIntValue(context, "time_and_frequency", "frequency");
        int numberToday = SharePreferencesUtils.getIntValue(context, "num_today", "numToday");
        Calendar calendar = Calendar.getInstance();
        int today = calendar.get(Calendar.DAY_OF_YEAR);
        int lastDay = SharePreferencesUtils.getIntValue(context, "time_and_frequency", "lastDay");
        Log.i(tag, "onClick-----: today:" + today);
        Log.i(tag, "onClick-----: lastDay:" + lastDay);
        Log.i(tag, "onClick-----: frequency:" + frequency);

        // On a new day, frequency restarts at 1 and the press is allowed. On the same day, a
        // stored frequency of 1 or 2 rises to 2 or 3 and the press is allowed; at 3 or more the
        // press is refused. Three presses a day pass and the fourth is refused. numToday counts
        // every press, refused ones included.
        if (today != lastDay) {
            frequency  = 1;
            Log.i(tag, "onClick-----: 不是同一天执行次数" + frequency);
            SharePreferencesUtils.putIntValue(context, "time_and_frequency", "lastDay", today);
            SharePreferencesUtils.putIntValue(context, "time_and_frequency", "frequency", frequency);
            SharePreferencesUtils.putIntValue(context, "num_today", "numToday", frequency);

        } else if (today == lastDay) {
            if (frequency < 3) {
                Log.i(tag, "onClick-----: 同一天执行次数" + frequency);
                frequency++;
                SharePreferencesUtils.putIntValue(context, "time_and_frequency", "lastDay", lastDay);
                SharePreferencesUtils.putIntValue(context, "time_and_frequency", "frequency", frequency);
                SharePreferencesUtils.putIntValue(context, "num_today", "numToday", 1 + numberToday);

            } else {
                SharePreferencesUtils.putIntValue(context, "num_today", "numToday", 1 + numberToday);
                usedUp = true;
            }
        }
        return usedUp;
    }





// --------------------------新获取次数方法 末----------------------------------------------------------

    protected void showTipDialog(String songNam, String singerName, String zjName) {

        // The dialog uses the activity stored in onAttach. onResult calls this once per match, so
        // several matches open several dialogs at once.
        CustomDialog customDialog = new CustomDialog(getMyActivity(), R.style.mytipstyle,
                R.layout.show_dialog,songNam,singerName,zjName);
        customDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }

        });
        customDialog.show();
    }
//------------------------------------ 自定义显示dialog-------------------
    class CustomDialog extends Dialog implements View.OnClickListener{

        private TextView singerNameTex,singNameTex;
        private Button cancal,save,copy;
        private String singName,singerName,zjName;
        private ClipboardManager cm;
        private ClipData mClipData;


        /**
         * The activity passed to the constructor. Inside this class it shadows the fragment's
         * context field.
         */
        Context context;
        int layoutRes;//布局文件

        public CustomDialog(Context context,int themeRes,int layoutRes,String singName,String singerName,String zjName){
            super(context,themeRes);
            this.context =context;
            this.layoutRes = layoutRes;
            this.singName=singName;
            this.singerName=singerName;
            this.zjName=zjName;


        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            //设置写布局
            setContentView(layoutRes);
            cancal = findViewById(R.id.cancal);
            save=findViewById(R.id.save);
            copy=findViewById(R.id.copy);
            singerNameTex =findViewById(R.id.singerName);
            singNameTex =findViewById(R.id.singName);
            singerNameTex.setText("歌手:"+singerName);
            singNameTex.setText("歌名:"+singName);
            cancal.setOnClickListener(this);
            save.setOnClickListener(this);
            copy.setOnClickListener(this);


        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.cancal:
                    dismiss();
                    break;
                case R.id.save:
                    // Appends the match to the history and closes the dialog. With about even odds
                    // (isShowAd(1, 2)) it then asks for a rating, unless the user already accepted
                    // that prompt.
                    saveArray(singName,singerName,zjName);
                    dismiss();
                    Boolean isPingLun = SharePreferencesUtils.getBooleanValue(context, "FristUserPinLun", "isPinLun");
                    if (isShowAd(1, 2)) {
                       if (!isPingLun){
                           getPingLun();
                       }
                    }
                    break;
                case R.id.copy:
                    cm =(ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
                    // Only the song name goes to the clipboard, under the label "Label".
                    mClipData = ClipData.newPlainText("Label", singName);
                    cm.setPrimaryClip(mClipData);

                    Toast.makeText(context,"歌曲名复制成功",Toast.LENGTH_SHORT).show();
                    Boolean isPingLun1 = SharePreferencesUtils.getBooleanValue(context, "FristUserPinLun", "isPinLun");
                    if (isShowAd(1, 2)) {
                        if (!isPingLun1){
                            getPingLun();
                        }
                    }
                    break;
                    default:
                break;
            }
        }
    }
//------------------------------------ 自定义显示dialog------------------末--

        @Override
        public void onClick(View v) {
            switch(v.getId()){
                case R.id.tip:
                    // Tip shows a long toast, yijian opens the contact confirmation, and pinjia
                    // goes straight to the store page.
                    Toast.makeText(context,getString(R.string.tip),Toast.LENGTH_LONG).show();
                    break;

                case R.id.yijian:
                    goQQ();
                    break;

                case R.id.pinjia:
                    rate();
                    break;
                default:
                    break;
            }

        }

    public void goQQ(){
        new AlertDialog.Builder(getMyActivity())
                //设置对话框图标，可由代码或者xml配置
                .setIcon(null)
                //设置对话框标题，可由代码或者xml配置
                .setTitle("请求读取应用列表并跳转QQ反馈问题或建议")//设置对话框显示内容，可由代码和xml配置
                .setMessage("")
                //设置对话框的按钮
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        // installQQ decides whether the jump is tried; when it returns false, only
                        // a toast is shown.
                        if(JumpContactOperation.installQQ(context)){
                            jumpContactOperation.jumpQQ();
                        }else{
                            Toast.makeText(context, "暂未安装QQ或未开启获取应用列表权限,无法联系",Toast.LENGTH_SHORT).show();
                        }
                    }

                })
                .create()
                .show();
    }

    public void getPingLun() {
        alert = null;
        // Built from getActivity(). The flag that suppresses this prompt is written only on the
        // positive button, so cancelling lets it appear again after a later save or copy.
        builder = new AlertDialog.Builder(getActivity());
        alert = builder.setIcon(null)//设置对话框图标，可由代码或者xml配置
                .setTitle("喜欢的话，就给个好评吧！")//设置对话框标题，可由代码或者xml配置
                .setMessage("")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        rate();
                        SharePreferencesUtils.putBooleanValue(context, "FristUserPinLun", "isPinLun", true);
                    }
                })
                .create();             //创建AlertDialog
        alert.show();

    }

    private void rate() {

            // Opens this package's store page through a market: URI. If no installed app handles
            // it, the ActivityNotFoundException becomes a toast.
            Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getActivity(), "您没有安装任何应用市场", Toast.LENGTH_SHORT).show();
            }

    }


    @Override
    public void onResult(String result) {
        // The session ends before parsing, so mProcessing is clear even if parsing fails. The
        // button is re-enabled at the end on every path, JSON errors included.
        if (this.mClient != null) {
            this.mClient.cancel();
            this.mProcessing = false;
        }


        try {
            JSONObject json = new JSONObject(result);
            JSONObject status = json.getJSONObject("status");
            int code = status.getInt("code");
            if(code==0){
                // For status 0, each entry in metadata.music gives its title, its first artist's
                // name and its album name. If metadata has no music array, nothing is shown.
                JSONObject metadata = json.getJSONObject("metadata");
                if (metadata.has("music")){
                    JSONArray musics = metadata.getJSONArray("music");
                    for(int i =0 ; i<musics.length();i++){
                        JSONObject music = (JSONObject) musics.get(i);
                        String title = music.getString("title");
                        JSONArray artists = music.getJSONArray("artists");
                        // An empty artists array or a missing field throws JSONException, which
                        // the catch turns into the noCode toast. Dialogs already opened for
                        // earlier entries stay open.
                        JSONObject firstArtist = (JSONObject) artists.get(0);
                        String artist = firstArtist.getString("name");
                        JSONObject albumJson = music.getJSONObject("album");
                        String album = albumJson.getString("name");
                        showTipDialog(title, artist, album);

                    }
                }

            }else if (code == 1001) {
                Toast.makeText(context, R.string.noResult, Toast.LENGTH_LONG).show();
            }else if (code == 2000) {
                Toast.makeText(context, R.string.noPower, Toast.LENGTH_LONG).show();
            }else if (code == 3003||code == 3015) {
                Toast.makeText(context, R.string.limit, Toast.LENGTH_LONG).show();
                changeNewId();
            }else if (code == 2001||code == 2005||code == 3000) {
                Toast.makeText(context, R.string.noNetwork, Toast.LENGTH_LONG).show();
            }else {
                Toast.makeText(context, R.string.other, Toast.LENGTH_LONG).show();
            }

        } catch (JSONException e) {
            Toast.makeText(context, R.string.noCode, Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
        startMusicBut.clearAnimation();

        startMusicBut.setEnabled(true);
    }

    public void changeNewId(){
        String[] hosts = {"identify-cn-north-1.acrcloud.cn"};
        String[] ACCESSKEY = {"YOUR_ACCESS_KEY"};
        String[] ACCESSSECRET ={"YOUR_ACCESS_SECRET"};

        // Rewrites only the host, key and secret fields of mConfig, the object passed to
        // initWithConfig in addDate. Index 0 of each one-element array is used.
        mConfig.host = hosts[0];
        mConfig.accessKey = ACCESSKEY[0];
        mConfig.accessSecret =ACCESSSECRET[0] ;
    }

    @Override
    public void onVolumeChanged(double volume) {
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        Log.e("MainActivity", "release");

        // Releasing and nulling the client and clearing initState make start() report the init
        // error until addDate builds a new client.
        if (this.mClient != null) {
            this.mClient.release();
            this.initState = false;
            this.mClient = null;
        }
    }

    private void loadAd(String codeId, int orientation) {
        //创建AdSlot对象
        AdSlot adSlot;
        // Express mode also sets an accepted view size of 500 by 500. Both branches request LOAD
        // with the given slot id.
        if (mIsExpress) {
            adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setAdLoadType(TTAdLoadType.LOAD)
                    .setExpressViewAcceptedSize(500,500)
                    .build();
        } else {
            adSlot = new AdSlot.Builder()
                    .setAdLoadType(TTAdLoadType.LOAD)
                    .setCodeId(codeId)
                    .build();
        }

        //请求广告，调用loadRewardVideoAd()异步请求广告
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {


            @Override
            public void onError(int code, String message) {
                isLoadCSJ=false;

            }

            @Override
            public void onRewardVideoCached() {
                mIsLoaded = true;
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
                mIsLoaded = true;
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // Keeps the loaded ad and gives it a fresh RewardAdvancedInfo and the interaction
                // listener below, whose reward result changes the usage count.
                mttRewardVideoAd = ad;
                mRewardAdvancedInfo = new RewardAdvancedInfo();
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {

                    }

                    @Override
                    public void onAdVideoBarClick() {
                    }

                    @Override
                    public void onAdClose() {
                        if (isEnableAdvancedReward) {
                        }
                    }

                    @Override
                    public void onVideoComplete() {

                    }

                    @Override
                    public void onVideoError() {
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {

                        // A verified reward writes frequency 1. On the same day limiteThreeToUse
                        // then allows two more presses (1 to 2, 2 to 3) and refuses the next one.
                        if(rewardVerify) {
                            SharePreferencesUtils.putIntValue(context, "time_and_frequency", "frequency", 1);
                            Toast.makeText(context, "识别次数增加，可继续使用", Toast.LENGTH_SHORT).show();
                        }
                        else
                            Toast.makeText(context, "次数未增加，请保持观看时长", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                        // Only the invalid case is reported here; the count itself changes in
                        // onRewardVerify.
                        if (!isRewardValid)
                            Toast.makeText(context, "次数未增加，请保持观看时长", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSkippedVideo() {

                    }
                });

            }
        });
    }
}
