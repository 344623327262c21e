package com.brivotra.mysdk.listener;

import android.view.View;
import android.widget.AdapterView;

public interface IGridListListener {
    /**
     * The parameters match AdapterView item clicks.
     */
    void onItemClickListener(AdapterView<?> gridView, View view, int position, long id);
}
