package com.fn.www;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;

import com.fn.www.dao.BaseFramActivity;
import com.fn.www.fragment.CarFragment;
import com.fn.www.fragment.GoodsFragment;
import com.fn.www.fragment.HomeFragment;
import com.fn.www.fragment.MeFragment;
import com.fn.www.fragment.ShoppingReturnFragment;

/**
 * The start: five tabs. Their fragments are added once to one container and switched by show and
 * hide, so each keeps its state; other screens switch tabs through the public fragments array.
 */
public class MainActivity extends BaseFramActivity implements View.OnClickListener {
    /**
     * 0 home, 1 rebate (tab_high_return), 2 categories, 3 cart, 4 me.
     */
    public static Fragment[] fragments;
    private final int[] tabIds = new int[]{R.id.tab_home, R.id.tab_high_return, R.id.tab_classify,
            R.id.tab_car, R.id.tab_me};

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
    }

    @Override
    public void initData() {
        fragments = new Fragment[]{new HomeFragment(), new ShoppingReturnFragment(), new GoodsFragment(),
                new CarFragment(), new MeFragment()};
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            // a recreated screen gets its five back from the fragment manager
            Fragment restored = getSupportFragmentManager().findFragmentByTag(String.valueOf(i));
            if (restored != null) {
                fragments[i] = restored;
                continue;
            }
            ft.add(R.id.main_content, fragments[i], String.valueOf(i));
            if (i != 0) {
                ft.hide(fragments[i]);
            }
        }
        ft.commit();
        for (int id : tabIds) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void initView() {
    }

    /**
     * Shows the clicked tab's fragment and hides every other one, so a switch made elsewhere
     * (the cart's "go shopping", a home icon) never leaves two tabs shown. Such a switch is on the
     * back stack; a tab click takes its place, so it is undone first.
     */
    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabIds.length; i++) {
            if (tabIds[i] == v.getId()) {
                getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                for (int j = 0; j < fragments.length; j++) {
                    if (j == i) {
                        ft.show(fragments[j]);
                    } else {
                        ft.hide(fragments[j]);
                    }
                }
                ft.commit();
            }
        }
    }

    /**
     * Back undoes a switch made inside a screen; the tab of the fragment it shows is checked.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        for (int i = 0; i < fragments.length; i++) {
            if (!fragments[i].isHidden()) {
                ((RadioButton) findViewById(tabIds[i])).setChecked(true);
            }
        }
    }
}
