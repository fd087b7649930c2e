/*
 * Binds song search results to ListView rows. Each row shows a title taken from the file name, the
 * singer and the lyric text. getView asks getItemViewType for a row type, then either reuses the
 * holder tagged on the recycled view or inflates a new row and tags it. Type 1 inflates a song row
 * with a Zujian holder; type 10 inflates a feed container with a ViewHolderNative. Only song rows
 * receive data. getItemViewType returns 1 for every position.
 */
package com.example.hc101.musicarc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.List;

public class SingFindListViewAdapter extends BaseAdapter{
    private Context context;
    private LayoutInflater layoutInflater;
    private List<GetSingData.Info> data;

    public SingFindListViewAdapter(Context context, List<GetSingData.Info> data) {
        this.context=context;
        this.data=data;
        layoutInflater= LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final int item_layout_id_no_ad = R.layout.sing_result_list_item;
        final int item_layout_id_ad = R.layout.native_model_view;
        Zujian zujian = null;
        ViewHolderNative adViewHolder = null;
        int type = getItemViewType(position);
        // A recycled view is reused only when it carries both the ad tag and the data tag;
        // otherwise a fresh row is inflated.
        if(convertView==null || convertView.getTag(R.id.type_ad) == null ||  convertView.getTag(R.id.type_data) == null ){
            switch(type){
                case 1:
                    zujian = new Zujian();
                    // Inflated with a null parent, so the row's root layout parameters from XML
                    // are not applied.
                    convertView = layoutInflater.inflate(item_layout_id_no_ad,null);
                    zujian.sing = convertView.findViewById(R.id.singFileName);
                    zujian.singer = convertView.findViewById(R.id.singerFileName);
                    zujian.geci = convertView.findViewById(R.id.singGeci);
                    convertView.setTag(R.id.type_data,zujian);
                    break;
                case 10:
                    convertView = View.inflate(context,item_layout_id_ad,null);
                    adViewHolder = new ViewHolderNative()  ;
                    adViewHolder.feed_container = convertView.findViewById(R.id.feed_container);
                    convertView.setTag(R.id.type_ad,adViewHolder);
                    break;
            }
        }else{
            switch(type){
                case 1:
                    zujian = (Zujian)convertView.getTag(R.id.type_data);
                    break;
                case 10:
                    adViewHolder = (ViewHolderNative)convertView.getTag(R.id.type_ad);
                    break;
            }
        }



        switch(type) {
            case 1:
                String filename = data.get(position).getFilename();
                // The title is the text after the last hyphen. "Artist-Song" shows "Song", "A-B-C"
                // shows "C", and a name with no hyphen is shown whole. Any space after the hyphen
                // is kept.
                if (filename.contains("-")){
                    String title=filename.substring(filename.lastIndexOf("-")+1);
                    zujian.sing.setText(title);
                }else {
                    zujian.sing.setText(filename);
                }
                zujian.singer.setText(data.get(position).getSingername());
                zujian.geci.setText(data.get(position).getLyric());
                break;
            case 10:
                break;
        }
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // The lookup throws IndexOutOfBoundsException for a position outside the list before 1 is
        // returned.
        data.get(position);
        return 1;
    }

    /**
     * Holds the container that an ad row would fill.
     */
    class ViewHolderNative {
        FrameLayout feed_container;
    }



    /**
     * Caches the three text views of a song row so that rebinding skips findViewById.
     */
    public final class Zujian {
        public TextView sing;
        public TextView singer;
        public TextView geci;
    }

}
