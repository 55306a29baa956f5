package com.fn.www.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.fn.www.R;
import com.fn.www.enty.Specialty;
import com.fn.www.utils.ScreenUtil;

import java.util.List;

/**
 * Specialty goods as two-column grid cells (square picture on top, title, price, old price and
 * sales below), bound as SpecialtyListAdapter binds its rows, whose list it shares; tapping a cell
 * opens the goods detail.
 */
public class SpecialtyGridAdapter extends SpecialtyListAdapter {

    public SpecialtyGridAdapter(List<Specialty> list, Activity activity) {
        super(list, activity);
    }

    @Override
    protected int layout() {
        return R.layout.item_specialty_grid;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        if (convertView == null) {
            // Square picture filling half the screen width.
            View img = view.findViewById(R.id.img);
            ViewGroup.LayoutParams para = img.getLayoutParams();
            para.width = ScreenUtil.getScreenWidth(activity) / 2 - 20;
            para.height = para.width;
            img.setLayoutParams(para);
        }
        return view;
    }
}
