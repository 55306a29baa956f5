package com.fn.www.ui.help;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import com.fn.www.R;
import com.fn.www.dao.BaseFramActivity;
import com.fn.www.network.MQuery;

/**
 * The help board. Two tabs at the bottom switch between the nearby list (NearFragment) and the
 * user's own page (HelpMeFragment). The "lal" extra ("lat,lon") stays on this activity's intent,
 * where NearFragment reads it.
 */
public class HelpActivity extends BaseFramActivity implements View.OnClickListener {
    private MQuery mq;
    private RadioGroup rg;
    private Fragment nearFragment;
    private Fragment meFragment;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_help);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.back).clicked(this);
        rg = (RadioGroup) findViewById(R.id.help_rg);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.help_near:
                        showTab(0);
                        break;
                    case R.id.help_me:
                        showTab(1);
                        break;
                }
            }
        });
    }

    @Override
    public void initView() {
        // Checking the first tab fires the group listener, which shows the nearby list.
        mq.id(R.id.help_near).checked(true);
    }

    /**
     * Shows the fragment of the given tab, 0 nearby and 1 me. Each fragment is added once, on its
     * first showing, and only hidden afterwards, so it keeps its loaded content.
     */
    private void showTab(int tab) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (nearFragment == null) {
            nearFragment = getSupportFragmentManager().findFragmentByTag("near");
        }
        if (meFragment == null) {
            meFragment = getSupportFragmentManager().findFragmentByTag("me");
        }
        if (nearFragment != null) {
            ft.hide(nearFragment);
        }
        if (meFragment != null) {
            ft.hide(meFragment);
        }
        if (tab == 0) {
            mq.id(R.id.title).text("附近");
            if (nearFragment == null) {
                nearFragment = new NearFragment();
                ft.add(R.id.help_content, nearFragment, "near");
            } else {
                ft.show(nearFragment);
            }
        } else {
            mq.id(R.id.title).text("我的");
            if (meFragment == null) {
                meFragment = new HelpMeFragment();
                ft.add(R.id.help_content, meFragment, "me");
            } else {
                ft.show(meFragment);
            }
        }
        ft.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
