/*
 * Stand-in for TabViewChild of the com.ycl.tabview library, which no registry serves: one tab, its
 * selected and unselected icons, its text and its fragment.
 */
package com.ycl.tabview.library;

import androidx.fragment.app.Fragment;

public class TabViewChild {
    final int imageResSelected;
    final int imageResUnSelected;
    final String text;
    final Fragment fragment;

    public TabViewChild(int imageResSelected, int imageResUnSelected, String text, Fragment fragment) {
        this.imageResSelected = imageResSelected;
        this.imageResUnSelected = imageResUnSelected;
        this.text = text;
        this.fragment = fragment;
    }
}
