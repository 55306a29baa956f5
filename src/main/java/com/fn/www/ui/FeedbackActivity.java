/*
 * Lets the user pick a feedback category from a popup list and shows the chosen title in the
 * feedback_type view. initView fills a fixed list of six categories and shows the first one.
 * Tapping feedback_type opens the popup, and its ok button copies the selected title back and
 * stores its index in the static position field. The window is dimmed while the popup is open and
 * brought back to full opacity when it closes.
 */
package com.fn.www.ui;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fn.www.R;
import com.fn.www.adapter.FeedBackPopAdapter;
import com.fn.www.dao.BaseActivity;
import com.fn.www.enty.FeedBackPop;
import com.fn.www.network.MQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * @see 意见反馈界面
 * */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener{
	private MQuery mq;
	private PopupWindow popWindow;// 自定义的弹出框
	private ListView pop_list;// 弹出选择框的listview
	private List<FeedBackPop>list;
	private FeedBackPopAdapter adapter;
	private TextView ok;//pop里面的ok按钮
	/**
	 * Index into list of the last category confirmed with ok. It is static, so it keeps its value
	 * across instances of this screen and can be read from other classes. It stays 0 until a
	 * choice is confirmed.
	 */
	public static int position=0;
	@Override
	public void createActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_feedback);
	}

	@Override
	public void initData() {
		mq = new MQuery(this);
		mq.id(R.id.back).clicked(this);
		mq.id(R.id.title).text("意见反馈");
		mq.id(R.id.feedback_type).clicked(this);
	}

	@Override
	public void initView() {
		// Uses mq, which initData creates, so initData has to run before this method.
		list=new ArrayList<FeedBackPop>();
		FeedBackPop pop=new FeedBackPop("功能操作");
		list.add(pop);
		FeedBackPop pop1=new  FeedBackPop("文字图片");
		list.add(pop1);
		FeedBackPop pop2=new FeedBackPop("手机卡顿");
		list.add(pop2);
		FeedBackPop pop3=new FeedBackPop("订单咨询");
		list.add(pop3);
		FeedBackPop pop4=new FeedBackPop("吐槽其他");
		list.add(pop4);
		FeedBackPop pop5=new FeedBackPop("物流配送");
		list.add(pop5);
		mq.id(R.id.feedback_type).text(list.get(0).getTitle());
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.back:
				finish();
				break;
			case R.id.feedback_type:
				showPop();
				break;
		}
	}
	
	
	/**
	 * 展示下拉选择的popupwindow界面
	 * */
	private void showPop() {
		View view = LayoutInflater.from(this).inflate(R.layout.pop_feekback,	
				null);
		// A new window and adapter are built each time the popup opens, so the adapter starts from
		// its own initial selection state, not from the last choice.
		popWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT, true);
		popWindow.setFocusable(true);
		pop_list= (ListView) view.findViewById(R.id.feekback_list);
		ok=(TextView) view.findViewById(R.id.ok);
		adapter=new FeedBackPopAdapter(list, this);
		pop_list.setAdapter(adapter);
		float bgAlpha = 0.7f;// 设置透明度
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		// With bgAlpha at 0.7 the else branch runs and FLAG_DIM_BEHIND is added. The dismiss
		// listener below later sets alpha back to 1.
		if (bgAlpha == 1) {
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		} else {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}
		getWindow().setAttributes(lp);
		popWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				return false;
			}
		});
		popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		popWindow.showAtLocation((View) findViewById(R.id.pop_main), Gravity.CENTER, 0, 0);
		ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each entry whose state is true is applied in turn, so if several are true the
				// highest index wins. If none is true, the label and position keep their old
				// values.
				for(int i=0;i<adapter.states.size();i++){
					if(adapter.states.get(i))
					{
						position=i;
						mq.id(R.id.feedback_type).text(list.get(i).getTitle());
					}	
				}
				popWindow.dismiss();
			}
		});	
	}
}
