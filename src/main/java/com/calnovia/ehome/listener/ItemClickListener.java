/*
 * Callback that receives the clicked view, the backing list and the clicked index.
 */
package com.calnovia.ehome.listener;

import android.view.View;

import java.util.List;

// 监听选中item
public interface ItemClickListener<T> {
    void onItemClick(View view, List<T> list, int position);
}
