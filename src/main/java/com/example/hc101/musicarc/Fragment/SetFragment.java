/*
 * Searches lyrics with a remote service and shows matching songs, alongside a tip button, a
 * feedback button (goQQ) and a rate button. addView, called from onCreateView, looks up every view
 * and wires listeners, so the other handlers rely on its fields. Submitting the SearchView calls
 * getSingList, which posts the query with HttpUtils and, on success, refills the shared singData
 * list. It also strips <em> tags from each lyric and sets a new SingFindListViewAdapter.
 * upSearchView raises the search panel and hides the surrounding views, and downSearchView lowers
 * it and restores them. Closing the search, or pausing or hiding with an empty query, empties the
 * results and lowers the panel.
 */
package com.example.hc101.musicarc.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;

import com.example.hc101.musicarc.GetSingData;
import com.example.hc101.musicarc.R;
import com.example.hc101.musicarc.SingFindListViewAdapter;
import com.example.hc101.musicarc.tool.JumpContactOperation;
import com.example.hc101.musicarc.tool.okhttp.HttpUtils;
import com.example.hc101.musicarc.tool.okhttp.callback.BaseCallback;
import com.example.hc101.musicarc.tool.okhttp.result.ObjectResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

public class SetFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Set in onAttach; goQQ builds its dialog on it.
     */
    private Activity mActivity;
    private Context context;
    private Button startSearch;
    private ImageButton tip,yijian,pinfen;
    private SearchView searchView;
    private SingFindListViewAdapter singFindListViewAdapter;
    /**
     * One list instance is cleared and refilled, and every adapter is built over it.
     */
    private List<GetSingData.Info> singData = new ArrayList<>();

    private ListView listView;

    private View myView, allSearchView,topView,setView;

    private ImageView searchBut,sousuoIV;

    private LinearLayout ll_xxl;

    private JumpContactOperation jumpContactOperation;
    public SetFragment(){
        context = getContext();
    }
    @Override
    public void onAttach(Activity mActivity) {
        super.onAttach(mActivity);
        this.mActivity = mActivity;
        context = mActivity;
    }
    /**
     * 获取创建Fragment的Activity
     *
     * @return mActivity
     */
    public Activity getMyActivity() {
        return mActivity;
    }
    public static SetFragment newInstance() {
        return new SetFragment();
    }
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        myView = inflater.inflate(R.layout.setview, container, false);
        addView();
        return myView;
    }

    @Override
    public void onClick(View v) {
        // startSearch clicks the SearchView's own search icon, which fires the
        // OnSearchClickListener and so upSearchView. The button stays disabled until
        // downSearchView re-enables it.
        switch (v.getId()) {
            case R.id.startSearch :
                searchBut.performClick();
                startSearch.setEnabled(false);
                break;
            case R.id.tip :
                Toast.makeText(context, getString(R.string.tip3), Toast.LENGTH_LONG).show();
                break;
            case R.id.yijian :
                goQQ();
                break;
            case R.id.pinjia:
                rate();
                break;
            default:break;
        }

    }
    public void goQQ() {

        // The negative button only dismisses. The positive one calls jumpQQ only when installQQ
        // reports true, else it shows a toast.
        new AlertDialog.Builder(getMyActivity()).setIcon(null).setTitle("请求读取应用列表并跳转QQ反馈问题或建议").setMessage("")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (JumpContactOperation.installQQ(context)) {
                    jumpContactOperation.jumpQQ();
                } else {
                    Toast.makeText(context,"暂未安装QQ或未开启获取应用列表权限,无法联系", Toast.LENGTH_SHORT).show();
                }
            }

        }).create().show();
    }
    //评分
    private void rate() {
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
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
        // searchView is null before onCreateView. Only an empty query resets results, focus and
        // panel; a typed query keeps its results across a pause.
        if (searchView!=null){
            if (searchView.getQuery().toString().equals("")){
                singData.clear();
                singFindListViewAdapter = new SingFindListViewAdapter(context, singData);
                listView.setAdapter(singFindListViewAdapter);
                searchView.clearFocus();
                downSearchView();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Same reset as onPause, run on both hide and show.
        if (searchView!=null){
            if (searchView.getQuery().toString().equals("")){
                singData.clear();
                singFindListViewAdapter = new SingFindListViewAdapter(context, singData);
                listView.setAdapter(singFindListViewAdapter);
                searchView.clearFocus();
                downSearchView();
            }

        }

    }

    /**
     * 初始化控件
     */
    private void addView() {
        // Needs myView already inflated and context set by onAttach.
        jumpContactOperation = new JumpContactOperation(context);
        allSearchView = myView.findViewById(R.id.allSearchView);
        listView = myView.findViewById(R.id.singListView);//搜索结果列表
        searchView = myView.findViewById(R.id.singFinding);
        searchView.setSubmitButtonEnabled(true);//设置最右侧的提交按钮
        // search_button is the SearchView's collapsed search icon, looked up by id so startSearch
        // can click it.
        searchBut = searchView.findViewById(R.id.search_button);
        startSearch = myView.findViewById(R.id.startSearch);
        startSearch.setOnClickListener(this);

        sousuoIV = myView.findViewById(R.id.sousuoImg);
        setView = myView.findViewById(R.id.setView);
        topView = myView.findViewById(R.id.topView);

        tip = myView.findViewById(R.id.tip);
        tip.setOnClickListener(this);
        yijian= myView.findViewById(R.id.yijian);
        yijian.setOnClickListener(this);

        pinfen=myView.findViewById(R.id.pinjia);
        pinfen.setOnClickListener(this);
        ll_xxl = myView.findViewById(R.id.ll_xxl);

        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upSearchView();
            }
        });
        //设置搜索框提交内容的点击事件
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {

                // An empty submit shows a toast instead of sending a request. Returning false
                // leaves the SearchView to its default submit handling.
                if (!TextUtils.isEmpty(s)){
                    getSingList(s);
                }else {
                    Toast.makeText(context,"请输入歌词进行搜索",Toast.LENGTH_SHORT).show();
                }

                return false;

            }


            @Override
            public boolean onQueryTextChange(String s) {
                return false;
            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Lowers the panel and shows an empty list; returning false lets the SearchView
                // still run its default close.
                downSearchView();
                singData.clear();
                singFindListViewAdapter = new SingFindListViewAdapter(context, singData);
                listView.setAdapter(singFindListViewAdapter);
                return false;
            }
        });

    }

    /**
     * 获取歌曲搜索结果
     *
     * @param singCont
     */
    private void getSingList(String singCont) {
        // Sends the query as keyword and asks for page 1 with up to 100 results.
        Map<String, String> map = new HashMap<String, String>();
        map.put("keyword", singCont);
        map.put("page", String.valueOf(1));
        map.put("pagesize", String.valueOf(100));
        HttpUtils.post().url("https://mobileservice.kugou.com/api/v3/lyric/search")
                .params(map)
                .build()
                .execute(new BaseCallback<GetSingData>(GetSingData.class) {

                    @Override
                    public void onResponse(ObjectResult<GetSingData> result) {
                        // Success needs status 1 and non-null data; its info list replaces
                        // singData, and an empty one still installs an empty adapter after the
                        // toast.
                        if (result.getStatus() == 1 && result.getData() != null) {
                            singData.clear();
                            singData.addAll(result.getData().info);

                            if (singData.size() == 0) {
                                Toast.makeText(context, "暂无结果，可输入更详细搜索词", Toast.LENGTH_SHORT).show();
                            }
                            for (GetSingData.Info info : singData) {
                                // A null lyric becomes "", and the stripped text is stored back as
                                // a plain String.
                                String descriptions = info.getLyric();
                                if (descriptions == null) {
                                    descriptions = "";
                                }
                                info.setLyric(highlightEmText(descriptions).toString());
                            }
                            singFindListViewAdapter = new SingFindListViewAdapter(context, singData);
                            listView.setAdapter(singFindListViewAdapter);
                        } else if (!result.getError().equals("")) {
                            Toast.makeText(context, result.getError(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "暂未搜索出结果", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // Any request failure shows the noNetwork string.
                        Toast.makeText(context, R.string.noNetwork, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Returns the text with every <em> and </em> pair removed and the inner text kept; null or
     * empty input gives an empty builder.
     */
    private SpannableStringBuilder highlightEmText(String text) {
        if (text != null && !text.isEmpty()) {
            SpannableStringBuilder ssb = new SpannableStringBuilder(text);
            // 定义正则表达式，匹配<em>...</em>标签中的内容
            Pattern emPattern = Pattern.compile("<em>(.*?)</em>");
            Matcher matcher = emPattern.matcher(text);

            // 遍历匹配结果，去掉<em>标签只保留其中的文本
            int offset = 0;
            while (matcher.find()) {
                int startIndex = matcher.start() - offset;
                int endIndex = matcher.end() - offset;
                String matchedText = matcher.group(1);
                ssb.replace(startIndex, endIndex, matchedText);
                offset += matcher.group().length() - matchedText.length();
            }
            return ssb;
        } else {
            return new SpannableStringBuilder("");
        }
    }

    private void upSearchView(){
        if (allSearchView != null) {
            // translationY(0) returns the panel to its layout position.
            allSearchView.animate().translationY(0);
            sousuoIV.setVisibility(View.GONE);
            setView.setVisibility(View.GONE);
            topView.setVisibility(View.GONE);
        }
    }
    private void downSearchView(){
        if (allSearchView != null) {
            // Moves the panel 150dp down, converted to pixels, and re-enables startSearch.
            allSearchView.animate().translationY(dip2px(context, 150));
            startSearch.setEnabled(true);
            sousuoIV.setVisibility(View.VISIBLE);
            setView.setVisibility(View.VISIBLE);
            topView.setVisibility(View.VISIBLE);
        }
    }
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive results to the nearest pixel: 150dp at
        // density 2.75 gives 412.5 + 0.5, so 413.
        return (int) (dpValue * scale + 0.5f);
    }
}
