/*
 * Stand-in for TabView of the com.ycl.tabview library, which no registry serves: a bottom tab bar
 * (icon and text per tab) under a container that holds the tabs' fragments. A tap on a tab shows
 * its fragment and hides the others.
 */
package com.ycl.tabview.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

public class TabView extends LinearLayout {
    private final FrameLayout container;
    private final LinearLayout bar;
    private final List<TextView> tabs = new ArrayList<>();
    private List<TabViewChild> children;
    private FragmentManager fragmentManager;

    static {
        // The tabs' fragments expect a shown fragment's view to be visible when onHiddenChanged
        // runs, as it was before the new state manager of androidx.fragment 1.3.
        FragmentManager.enableNewStateManager(false);
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        container = new FrameLayout(context);
        container.setId(View.generateViewId());
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        bar = new LinearLayout(context);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Adds one tab per child and its fragment, and shows the first.
     */
    public void setTabViewChild(List<TabViewChild> children, FragmentManager fragmentManager) {
        this.children = children;
        this.fragmentManager = fragmentManager;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < children.size(); i++) {
            TabViewChild child = children.get(i);
            transaction.add(container.getId(), child.fragment);
            TextView tab = new TextView(getContext());
            tab.setText(child.text);
            tab.setGravity(Gravity.CENTER);
            final int index = i;
            tab.setOnClickListener(v -> select(index));
            tabs.add(tab);
            bar.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        transaction.commit();
        select(0);
    }

    private void select(int index) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < children.size(); i++) {
            TabViewChild child = children.get(i);
            if (i == index) {
                transaction.show(child.fragment);
            } else {
                transaction.hide(child.fragment);
            }
            tabs.get(i).setCompoundDrawablesWithIntrinsicBounds(0, i == index ? child.imageResSelected : child.imageResUnSelected, 0, 0);
        }
        transaction.commit();
    }
}
