/*
 * Switches between sale orders and purchase orders, each a fragment kept in one frame and shown or
 * hidden by two radio buttons. initView adds both fragments under tags "0" and "1", or reuses the
 * ones the FragmentManager has restored, and picks the starting one from the Intent. onClick then
 * toggles them. When MeFragment.s is "1", the tab bar is hidden and the title set, leaving only
 * the fragment chosen at start.
 */
package com.fn.www.seller.order;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;

import com.fn.www.R;
import com.fn.www.dao.BaseFramActivity;
import com.fn.www.fragment.MeFragment;
import com.fn.www.network.MQuery;
import com.fn.www.utils.ClickLimit;

public class OrderManagementsActivity extends BaseFramActivity implements View.OnClickListener{
     
	 private FragmentManager fmanger;
	 private Fragment[] fragments;
	 private boolean initdone;
	 private MQuery mq;
	 private RadioButton[] radioButtons;
	 private int[] tabIds = new int[]{R.id.zixiao_order, R.id.caigou_order};
	 
	@Override
	public void createActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_ordermanagements);
	}

	@Override
	public void initData() {
		mq=new MQuery(this);
		if(MeFragment.s.equals("1")){
			mq.id(R.id.radiogroup).visibility(View.GONE);
			mq.id(R.id.title).text("订单管理");
		}
		mq.id(R.id.back).clicked(this);
		mq.id(R.id.zixiao_order).clicked(this);
		mq.id(R.id.caigou_order).clicked(this);
	}

	@Override
	public void initView() {
	    fmanger=getSupportFragmentManager();
		fragments = new Fragment[2];
		fragments[0] = fmanger.findFragmentByTag("0");
		fragments[1] = fmanger.findFragmentByTag("1");
		// Both are recreated if either tag is missing. Otherwise the restored fragments are kept
		// so they aren't added twice.
		boolean addChildren = fragments[0] == null || fragments[1] == null;
		if (addChildren) {
			fragments[0] = new SaleOrderFragment();
			fragments[1] = new CaiGouOrderFragment();
		}
		radioButtons = new RadioButton[tabIds.length];
		radioButtons[0]=(RadioButton) findViewById(tabIds[0]);
		radioButtons[1]=(RadioButton) findViewById(tabIds[1]);
		FragmentTransaction ft = fmanger.beginTransaction();
		if (addChildren) {
			ft.add(R.id.framelayout_order,fragments[0],"0");	
			ft.add(R.id.framelayout_order, fragments[1],"1");
			// Set while the transaction is still uncommitted, so the purchase fragment reads the
			// Intent extras, such as "p", when it builds its pager.
			fragments[1].setArguments(getIntent().getExtras());
		}
		// An unpaid purchase order (ActivityJump.toSourceOrder) comes back to the purchase orders,
		// on their tab "p".
		int shown = getIntent().hasExtra("p") ? 1 : 0;
		ft.show(fragments[shown]).hide(fragments[1 - shown]).commit();
		radioButtons[shown].setChecked(true);
		// Clicks before this point are ignored because the fragments and radio buttons don't exist
		// yet.
		initdone = true;
	}
	
	
	 @Override
	    public void onClick(View v) {
	    	switch (v.getId()) {
	    	case R.id.back:
	    		finish();
	    		break;
	    	case R.id.zixiao_order:
				if(initdone && ClickLimit.canClick(200)){
				    FragmentTransaction ft = fmanger.beginTransaction();
					// Only visibility changes here, so each fragment keeps its loaded pages and
					// scroll position across switches.
					ft.show(fragments[0]).hide(fragments[1]).commit();
					radioButtons[0].setChecked(true);
					radioButtons[1].setChecked(false);
				}
				break;

			case R.id.caigou_order:
				if(initdone && ClickLimit.canClick(200)){
					FragmentTransaction ft = fmanger.beginTransaction();
					ft.show(fragments[1]).hide(fragments[0]).commit();
					radioButtons[0].setChecked(false);
					radioButtons[1].setChecked(true);
				}
				break;
			default:
				break;
			}	
	    }

	
}
