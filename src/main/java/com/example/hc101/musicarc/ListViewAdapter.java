/*
 * Binds a list of saved-song maps to rows. Each row reads two string entries from its map and
 * wires two buttons back to the fragment with the row's position, so the fragment, not the
 * adapter, changes the data.
 */
package com.example.hc101.musicarc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.hc101.musicarc.Fragment.RecordFragment;

import java.util.List;
import java.util.Map;

/**
 * Adapter for saved songs. Each row shows the "singArr" song and "singerArr" singer of one map,
 * with buttons that copy the song name or delete the row through the fragment.
 */
public class ListViewAdapter extends BaseAdapter {
    /**
     * This is the same list object the caller passed in, and the adapter itself never adds to it
     * or removes from it.
     */
    private List<Map<String, Object>> data;
    private LayoutInflater layoutInflater;
    private RecordFragment recordFragment;

    public ListViewAdapter(Context context, List<Map<String, Object>> data, RecordFragment recordFragment) {
        this.data = data;
        this.recordFragment = recordFragment;
        layoutInflater = LayoutInflater.from(context);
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
        // The position doubles as the id, so ids shift when an earlier row is deleted.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when the list passes one, and a new row is inflated only when
        // none is given. Texts and listeners are set on every call, so a reused row never keeps an
        // old song or position.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.record_list_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.recordSing)).setText((String) data.get(position).get("singArr"));
        ((TextView) convertView.findViewById(R.id.recordSinger)).setText((String) data.get(position).get("singerArr"));
        // Each click hands the captured row position to the fragment, which does the copy or the
        // delete.
        convertView.findViewById(R.id.recordCopy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recordFragment.toCopySingName(position);
            }
        });
        convertView.findViewById(R.id.recordDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recordFragment.toDeleteSingData(position);
            }
        });
        return convertView;
    }
}
