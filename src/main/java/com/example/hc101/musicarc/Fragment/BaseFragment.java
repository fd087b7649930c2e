/*
 * Base fragment that can hand out a context before it is attached. It also decides at random
 * whether an ad or prompt should appear once a use count reaches a threshold.
 */
package com.example.hc101.musicarc.Fragment;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.example.hc101.musicarc.MyApplication;

public class BaseFragment extends Fragment {
    private Activity activity;

    @Override
    public Context getContext() {
        if(activity==null)
        return MyApplication.getInstance();
        return  activity;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }


    public Boolean isShowAd(int frequenceRequire, int frequenceCurrent) {
        if ((frequenceCurrent >= frequenceRequire) & (frequenceCurrent > 1)) {
            // Example: with isShowAd(1, 2) the draw is 0 to 199 and the result is true for draws
            // up to 100, which is 101 chances in 200.
            int randomNum = (int) (Math.random() * (100 * frequenceCurrent));
            int randomNumCompare = 100 * frequenceRequire;
            if (randomNum > randomNumCompare) return false;
            return true;
        }
        return false;
    }
}
