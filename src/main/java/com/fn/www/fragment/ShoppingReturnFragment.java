/*
 * Hosts two child fragments in one container and switches between them with two radio buttons.
 * initView takes the children back from the child fragment manager by tag, or creates and adds
 * both, then shows the first one. Each tap shows one child, hides the other and updates the
 * checked states of the buttons.
 */
package com.fn.www.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.fn.www.R;
import com.fn.www.dao.BaseFragment;
import com.fn.www.network.MQuery;
import com.fn.www.utils.ClickLimit;

public class ShoppingReturnFragment extends BaseFragment implements View.OnClickListener {
    private View view;
    private MQuery mq;
    /**
     * Index i pairs a button with fragments[i] and radioBtns[i], and the children are tagged "0"
     * and "1" to match. Both arrays take their size from this one.
     */
    private int[] tabIds = {R.id.taobao_return, R.id.mall_return};
    private FragmentManager fmanger;
    /**
     * Each instance holds its own children, and each initView replaces this array.
     */
    private Fragment[] fragments;
    private RadioButton[] radioBtns;
    /**
     * Set only at the end of initView. Taps before then are ignored, since the fragments and
     * buttons are not yet assigned.
     */
    private boolean initdone;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_shopping_return, container, false);
        return view;
    }

    @Override
    public void initData() {
        mq = new MQuery(view);
        mq.id(R.id.taobao_return).clicked(this);
        mq.id(R.id.mall_return).clicked(this);

    }

    @Override
    public void initView() {
        fmanger = getChildFragmentManager();
        fragments = new Fragment[tabIds.length];
        fragments[0] = fmanger.findFragmentByTag("0");
        fragments[1] = fmanger.findFragmentByTag("1");
        // After recreation the child manager already holds the children under their tags, and
        // adding them again would put duplicates in the container. If either child is missing,
        // both are created and added.
        boolean addChildren = fragments[0] == null || fragments[1] == null;
        if (addChildren) {
            fragments[0] = new TaobaoReturnFragment();
            fragments[1] = new MallReturnFragment();
        }

        // 切换按钮
        radioBtns = new RadioButton[tabIds.length];
        radioBtns[0] = (RadioButton) view.findViewById(tabIds[0]);
        radioBtns[1] = (RadioButton) view.findViewById(tabIds[1]);

        FragmentTransaction ft = fmanger.beginTransaction();
        if (addChildren) {
            ft.add(R.id.frag_shop_return, fragments[0], "0");
            ft.add(R.id.frag_shop_return, fragments[1], "1");
        }
        // Every initView shows the first child, whatever was shown before.
        ft.show(fragments[0]).hide(fragments[1]).commit();
        initdone = true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.taobao_return:
                // A tap acts only after setup and only when ClickLimit.canClick(200) allows it.
                // The button states are set by hand so they always match the child that is shown.
                if (initdone && ClickLimit.canClick(200)) {
                    FragmentTransaction ft = fmanger.beginTransaction();
                    ft.show(fragments[0]).hide(fragments[1]).commit();
                    radioBtns[0].setChecked(true);
                    radioBtns[1].setChecked(false);
                }
                break;
            case R.id.mall_return:
                if (initdone && ClickLimit.canClick(200)) {
                    FragmentTransaction ft = fmanger.beginTransaction();
                    ft.show(fragments[1]).hide(fragments[0]).commit();
                    radioBtns[1].setChecked(true);
                    radioBtns[0].setChecked(false);
                }
                break;

        }
    }
}
