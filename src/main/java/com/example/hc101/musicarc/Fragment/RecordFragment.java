/*
 * Shows the songs saved on the device as a list of song name and singer, read from a private
 * SharedPreferences file. loadArray fills static parallel lists from that file, getData turns them
 * into row maps, and reloadUI builds a new ListViewAdapter over them and switches the background
 * to an empty-list image when nothing is saved. The fragment passes itself to the adapter, and
 * toCopySingName and toDeleteSingData act on a row position in those lists. A delete rewrites the
 * whole file from the remaining entries and then redraws. Reloads happen on resume, on being shown
 * again and on recreation from saved state.
 */
package com.example.hc101.musicarc.Fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.hc101.musicarc.ListViewAdapter;
import com.example.hc101.musicarc.R;
import com.example.hc101.musicarc.UserActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecordFragment extends BaseFragment implements View.OnClickListener {
    //用于记录listView cm显示列表
    private static ArrayList<String> singArr = new ArrayList<String>();
    private static ArrayList<String> singerArr = new ArrayList<String>();
    private static ArrayList<String> albumArr = new ArrayList<String>();
    /**
     * The file stores a count under "singArr" and one entry per song under "singArr"+i and
     * "singerArr"+i.
     */
    public static final String DATABASE = "Databast";//保存本地歌曲信息文件

    private static SharedPreferences.Editor editor;
    private static SharedPreferences sharedPreferences;
    private Context context;
    private ImageButton tipBut,yinsiBut;
    private ClipData mClipData;
    private ClipboardManager cm;
    private ListView listView;//已保存歌曲列表
    private View view;

    private ViewGroup viewGroup;

    public static RecordFragment newInstance() {
        return new RecordFragment();
    }
    public RecordFragment(){
        context = getContext();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Refreshes context from the now attached host; onClick and toCopySingName use it.
        context = getContext();

        view = inflater.inflate(R.layout.recordview, container, false);

        listView = view.findViewById(R.id.listview);

        tipBut=view.findViewById(R.id.tip);
        tipBut.setOnClickListener(this);

        yinsiBut=view.findViewById(R.id.yinsiBut);
        yinsiBut.setOnClickListener(this);

        // Uses the static lists as they stand, which stay empty until loadArray has run in this
        // process.
        List<Map<String, Object>> listems = getData();          //获取数据


        listView.setAdapter(new ListViewAdapter(getActivity(), listems, this));

        listView.setSelection(130);
        //没有保存歌曲时显示空列表背景
        if (listems.isEmpty())
            view.setBackgroundResource(R.drawable.nosave);
        else {
            view.setBackgroundResource(R.drawable.mbg);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // The tip button shows a long toast, and yinsiBut opens UserActivity; any other id is
        // ignored.
        switch (v.getId()) {
            case R.id.tip:
                Toast.makeText(context, R.string.tip2, Toast.LENGTH_LONG).show();
                break;
            case R.id.yinsiBut:
                Intent intent =new Intent(context,UserActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    /**
     * 获取列表显示数据
     * @return 每项包含歌曲名和歌手
     */
    public List<Map<String, Object>> getData() {
        // One map per index, with keys "singArr" and "singerArr"; an empty singArr gives an empty
        // list. singerArr must be at least as long as singArr, or get(i) throws
        // IndexOutOfBoundsException.
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

        for (int i = 0; i < singArr.size(); i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("singArr", singArr.get(i));

            map.put("singerArr", singerArr.get(i));
            list.add(map);
        }

        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fragments switched with show/hide stay resumed while hidden, so the reload is limited to
        // the visible case and onHiddenChanged covers later showing.
        if (isVisible()) {
            loadArray();
            reloadUI();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onHiddenChanged fires on both hide and show; requiring visible and resumed limits the
        // reload to being shown while active.
        if (isVisible() && isResumed()) {
            loadArray();
            reloadUI();
        }
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A non-null bundle means the fragment was recreated, so the lists are refilled from
        // storage before drawing.
        if ( savedInstanceState != null ) {
            loadArray();
            reloadUI();
        }
    }
    /**
     *读取本地歌曲信息文件数据
     */
    public void loadArray() {
        // getActivity() must be non-null here, so this only works while attached.
        sharedPreferences = getActivity().getSharedPreferences(DATABASE, Context.MODE_PRIVATE);

        /**
         * 加载分类保存数据 ， 将分类标签去掉 ,加载数据
         */
        singArr.clear();         //添加前先 清空保存的数据
        singerArr.clear();
        albumArr.clear();
        // A missing count reads as 0, leaving both lists empty. With a count of 2, it reads
        // singArr0, singArr1, singerArr0 and singerArr1; a missing string key adds null.
        int arraySize = sharedPreferences.getInt("singArr", 0);
        for(int i  = 0 ; i < arraySize ; i ++ ) {
            if(arraySize > 0 ) {
                singArr.add(sharedPreferences.getString("singArr"+i, null));
                singerArr.add(sharedPreferences.getString("singerArr"+i, null));
            }
        }
    }
    /**
     * recordlistview中cm 复制歌曲信息到粘贴板
     * @param position
     */
    public void toCopySingName(int position) {
        // position indexes singArr and must be in range, or get throws.
        cm = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);        //类初始化
        mClipData = ClipData.newPlainText("Label", singArr.get(position));
        cm.setPrimaryClip(mClipData);
        Toast.makeText(context,"歌曲名复制成功",Toast.LENGTH_SHORT).show();
    }
    /**
     * 删除保存到本地的歌曲信息
     * @param position
     */
    public void toDeleteSingData(int position) {
        // Both lists lose the same index so they stay parallel.
        singArr.remove(position);
        singerArr.remove(position);

        sharedPreferences = getActivity().getSharedPreferences(DATABASE, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // The clear commit wipes every key in the file, including any not written back below. The
        // loop then stores the remaining entries with contiguous indices: deleting position 1 of 3
        // saves the former index 2 as index 1.
        editor.clear();
        editor.commit();   //重置清除以前保存的信息
        editor.putInt("singArr", singArr.size()); //与歌词数组个数对应 ， 当个数为零时即代表空数据
        for (int i = 0; i < singArr.size(); i++) {
            editor.putString("singerArr" + i, singerArr.get(i));
            editor.putString("singArr" + i, singArr.get(i));
        }
        editor.commit();
        reloadUI();
    }
    /**
     * listView and view come from onCreateView, so this must not run before it; each call replaces
     * the adapter.
     */
    private void reloadUI() {
        List<Map<String, Object>> listems = getData();          //获取数据
        listView.setAdapter(new ListViewAdapter(getActivity(), listems,this));
        listView.setSelection(130);
        if (listems.isEmpty())
            view.setBackgroundResource(R.drawable.nosave);
        else {
            view.setBackgroundResource(R.drawable.mbg);
        }
    }
}
