/*
 * Adds an empty-state layout as a header of the given ListView and returns its "rno"
 * RelativeLayout for the caller to adjust.
 */
package com.solmelix.view;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.solmelix.xlistlibrary.R;

/**
 * Description:无数据view
 */
public class NoMessageView {

    public View setview(Activity activity,ListView listview){
        View view=activity.getLayoutInflater().inflate(R.layout.no_item_ui,null);
        listview.addHeaderView(view);
        RelativeLayout relativeLayout=(RelativeLayout) view.findViewById(R.id.rno);
        return relativeLayout;
    }
}
