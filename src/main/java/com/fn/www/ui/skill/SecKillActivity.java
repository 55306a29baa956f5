/*
 * initView looks up the two fragments by the tags "0" and "1", creates and adds new ones only when
 * a tag is missing, then shows the first fragment and checks its tab. show(index) later swaps
 * which fragment is visible and updates the tab checks to match. The fragments array is static and
 * public, and initView replaces it on each run.
 */
package com.fn.www.ui.skill;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;

import com.fn.www.R;
import com.fn.www.dao.BaseFramActivity;
import com.fn.www.network.MQuery;

/**
 * 限时秒杀。Holds the flash-sale slots (SeckillFragment, fragments[0], tab tab_home) and the user's
 * reminders (MyAlarmFragment, fragments[1], tab tab_alarm) in one container. Both are added once and
 * switched by show/hide, so each keeps its state; MyAlarmFragment switches back the same way.
 */
public class SecKillActivity extends BaseFramActivity implements View.OnClickListener {
    public static Fragment[] fragments;
    private FragmentManager fmanager;
    private RadioButton[] radioButtons;
    private int[] tabIds = new int[]{R.id.tab_home, R.id.tab_alarm};
    private boolean initdone;
    private MQuery mq;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sec_kill);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("限时秒杀");
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.tab_home).clicked(this);
        mq.id(R.id.tab_alarm).clicked(this);
    }

    @Override
    public void initView() {
        fmanager = getSupportFragmentManager();
        fragments = new Fragment[2];
        fragments[0] = fmanager.findFragmentByTag("0");
        fragments[1] = fmanager.findFragmentByTag("1");
        // After the activity is recreated, the fragment manager may still hold the tagged
        // fragments. Reusing them avoids adding a second pair to sec_content. If either tag is
        // missing, both fragments are created anew.
        boolean addChildren = fragments[0] == null || fragments[1] == null;
        if (addChildren) {
            fragments[0] = new SeckillFragment();
            fragments[1] = new MyAlarmFragment();
        }
        radioButtons = new RadioButton[tabIds.length];
        for (int i = 0; i < tabIds.length; i++) {
            radioButtons[i] = (RadioButton) findViewById(tabIds[i]);
        }
        FragmentTransaction ft = fmanager.beginTransaction();
        if (addChildren) {
            ft.add(R.id.sec_content, fragments[0], "0");
            ft.add(R.id.sec_content, fragments[1], "1");
        }
        // Show and hide run in one transaction, whether the fragments were just added or found
        // again.
        ft.show(fragments[0]).hide(fragments[1]).commit();
        radioButtons[0].setChecked(true);
        // show does nothing until this flag is set, so a tab click before the array and buttons
        // exist is ignored.
        initdone = true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tab_home:
                show(0);
                break;
            case R.id.tab_alarm:
                show(1);
                break;
            default:
                break;
        }
    }

    private void show(int index) {
        if (!initdone) {
            return;
        }
        FragmentTransaction ft = fmanager.beginTransaction();
        // 1 - index picks the other fragment, which works only because there are exactly two.
        // Index 0 hides 1, and index 1 hides 0.
        ft.show(fragments[index]).hide(fragments[1 - index]).commit();
        for (int i = 0; i < radioButtons.length; i++) {
            radioButtons[i].setChecked(i == index);
        }
    }
}
