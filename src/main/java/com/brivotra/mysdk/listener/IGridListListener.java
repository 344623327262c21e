package com.brivotra.mysdk.listener;

import android.view.View;
import android.widget.AdapterView;

public interface IGridListListener {
    /**
     * The parameters match AdapterView item clicks: i is the position and l is the row id.
     */
    void onItemClickListener(AdapterView<?> gridView, View view, int i, long l);
}
