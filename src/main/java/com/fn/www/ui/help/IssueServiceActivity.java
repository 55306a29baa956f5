/*
 * Screen for posting a service listing: the user enters a title and description, picks a service
 * type, a mode, a paid-or-free choice and a location, attaches up to nine photos, and submits
 * everything in one POST. On start it requests the top-level categories, and the response's
 * "serverMode" array becomes radio buttons in rg1, each with its view id set to the mode id.
 * Photos live in the static Bimp lists shared with the picker and PhotoActivity: Bimp.drr holds
 * file paths, Bimp.bmp the decoded bitmaps, and Bimp.max how many paths are decoded so far.
 * GridAdapter.loading advances max on a background thread, and finish() resets all three under the
 * same lock.
 */
package com.fn.www.ui.help;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.fn.www.R;
import com.fn.www.adapter.ServiceClassifyAdapter;
import com.fn.www.dao.BaseActivity;
import com.fn.www.enty.Help;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;
import com.fn.www.photo.Bimp;
import com.fn.www.photo.FileUtils;
import com.fn.www.photo.PhotoActivity;
import com.fn.www.utils.DensityUtil;
import com.fn.www.utils.MyPopupWindow;
import com.fn.www.utils.PhotoEditor;
import com.fn.www.utils.PhotoListUtils;
import com.fn.www.utils.T;
import com.fn.www.utils.Token;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IssueServiceActivity extends BaseActivity implements View.OnClickListener, NetAccess.NetAccessListener, TencentLocationListener {
	private final static int TAKE_PICTURE = 0;
	private GridAdapter adapter;// 自定义的适配器
	/**
	 * Scratch holder for the string form of the bitmap being converted in the commit branch.
	 */
	private String imgbase = "";
	String pic_url = "";
	int index = 0;
	private String path = "";
	/**
	 * Rebuilt from scratch on every commit, so a second press does not send photos twice.
	 */
	private List<String> img_list = new ArrayList<>();
	/**
	 * Null until a type arrives from ServiceOneActivity (request 8) or the popup list; commit
	 * refuses to continue while it is null.
	 */
	private String typeId = null;
	/**
	 * Text of the checked rg1 button's id, which equals the mode id from the server; null until
	 * the user picks one.
	 */
	private String wayID = null;
	/**
	 * Starts as "1" and changes only when rg2's checked button changes.
	 */
	private String is_pay = "1";
	/**
	 * "lat,lon" text such as "30.5,114.3"; null until a location arrives, which blocks commit.
	 */
	private String lal = null;
	private List<Help> list;
	private List<Help> list2, list3;
	private MQuery mq;
	private GridView noScrollgridview;
	private ListView listview;
	private MyPopupWindow myPopupWindow;
	private ServiceClassifyAdapter adapter2;
	private ServiceClassifyAdapter adapter3;
	private View popView;
	private EditText title;
	private EditText content, description;
	private EditText reward;
	private RadioGroup rg1;
	private RadioGroup rg2;
	private RadioButton r4;
	private TencentLocationManager mLocationManager;
	private LinearLayout getpoint;
	/**
	 * Counts taps in the popup list since showPop reset it; the first tap picks a top category,
	 * later taps pick from list3.
	 */
	private int temp;

	@Override
	public void createActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_issue_service);
	}

	@Override
	public void initData() {
		mq = new MQuery(this);
		mq.id(R.id.back).clicked(this);
		mq.id(R.id.title).text("发布服务");
		mq.id(R.id.location).clicked(this);
		mq.id(R.id.add).clicked(this);
		mq.id(R.id.selected_p).clicked(this);
		mq.id(R.id.commit).clicked(this);
		getpoint = (LinearLayout) findViewById(R.id.getpoint);
		// content below looks up this same view id, so description and content refer to one
		// EditText.
		description = (EditText) findViewById(R.id.description);
		getpoint.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the getpoint row moves focus to the description field and toggles the
				// soft keyboard.
				description.requestFocus();
				InputMethodManager imm = (InputMethodManager) (description.getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

			}
		});
		popView = this.findViewById(R.id.pop_view);
		title = (EditText) findViewById(R.id.service_title);
		content = (EditText) findViewById(R.id.description);
		reward = (EditText) findViewById(R.id.price);
		r4 = (RadioButton) findViewById(R.id.money_one);
		rg1 = (RadioGroup) findViewById(R.id.rg1);
		rg2 = (RadioGroup) findViewById(R.id.rg2);
		rg1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Because onAccessComplete sets each button's id from its mode id, a mode with id
				// "3" yields checkedId 3 and wayID "3".
				wayID = checkedId + "";
			}
		});
		rg2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == r4.getId()) {
					is_pay = "1";
				} else {
					is_pay = "0";
				}
			}
		});

	}

	@Override
	public void initView() {
		// 获取顶部类别
		getOne();
		// getOne only starts an asynchronous request, so Init builds the photo grid before any
		// categories arrive.
		Init();
	}

	// 获取顶部类别
	private void getOne() {
		HashMap<String, String> map = new HashMap<>();
		map.put("token", Token.getToken(this));
		// The "one" flag routes the response to the category branch of onAccessComplete.
		mq.request().setFlag("one").setParams(map).showDialog(false)
				.byPost("https://service.example/?mod=appapi&act=server&ctrl=servercate", this);
	}

	// 获取二级服务类别
	private void getTwo(String id) {
		HashMap<String, String> map = new HashMap<>();
		map.put("token", Token.getToken(this));
		map.put("id", id);
		mq.request().setFlag("twos").setParams(map).byPost("https://service.example/?mod=appapi&act=server&ctrl=getcate2", this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.add:
				// Bimp.bmp holds the decoded photos; at nine the picker is not opened.
				if (Bimp.bmp.size() == 9) {
					T.showMessage(this, "最多只能上传九张图片");
				} else {
					new PhotoListUtils(this, "1");
				}
				break;
			case R.id.selected_p://添加服务标签
				Intent intent1 = new Intent(this, ServiceOneActivity.class);
				// Request code 8 pairs with result code 2 in onActivityResult, which carries the
				// chosen type's name and id.
				startActivityForResult(intent1, 8);
				break;
			case R.id.location:
				Intent intent = new Intent(this, MyLocationActivity.class);
				// Request code 3: result 4 returns coordinates and an address, result 5 asks for a
				// device location fix instead.
				startActivityForResult(intent, 3);
				break;
			case R.id.commit:
				// Checks run in order title, type, description, mode, location; the first failure
				// shows its message and breaks out, and reward is never checked, so an empty
				// reward is sent as "".
				if (TextUtils.isEmpty(title.getText().toString())) {
					T.showMessage(this, "标题不能为空");
					break;
				}

				if (typeId == null) {
					T.showMessage(this, "请选择服务种类");
					break;
				}
				if (TextUtils.isEmpty(content.getText().toString())) {
					T.showMessage(this, "描述不能为空");
					break;
				}
				if (wayID == null) {
					T.showMessage(this, "请选择方式");
					break;
				}
				if (lal == null) {
					T.showMessage(this, "请确定服务范围");
					break;
				}

				img_list.clear();
				// Converts every decoded bitmap in display order, so image order matches the grid.
				for (Bitmap bmps : Bimp.bmp) {
					imgbase = PhotoEditor.bitmaptoString(bmps);
					img_list.add(imgbase);
				}
				upLoad(title.getText().toString(), typeId, content.getText().toString(), wayID, lal, is_pay, reward.getText().toString(), img_list);
				break;
		}
	}

	private void upLoad(String title, String type, String content, String pattern, String lal, String is_pay, String reward, List<String> img) {
		HashMap<String, String> map = new HashMap<>();
		map.put("token", Token.getToken(this));
		map.put("title", title);
		map.put("type", type);
		map.put("content", content);
		map.put("pattern", pattern);
		map.put("lal", lal);
		map.put("is_pay", is_pay);
		map.put("reward", reward);
		// List.toString joins entries as "[a, b]" with comma-space separators; with no photos the
		// value is "[]".
		map.put("image", img.toString());
		mq.request().setParams(map).setFlag("upload").showDialog(false)
				.byPost("https://service.example/?mod=appapi&act=server&ctrl=addserver", this);
	}

	@Override
	public void onAccessComplete(boolean isSuccess, String result, VolleyError error, String flag) {
		// The flag set on each request decides which branch handles the response.
		if (flag.equals("one")) {
			if (NetResult.isSuccess(this, isSuccess, result, error)) {
				JSONObject data = JSONObject.parseObject(result).getJSONObject(
						"data");

				// serverCate fills list for the category popup; serverMode fills list2 for the
				// mode buttons.
				JSONArray jsarr = data.getJSONArray("serverCate");
				list = JSON.parseArray(jsarr.toJSONString(), Help.class);
				JSONArray jsarr2 = data.getJSONArray("serverMode");
				list2 = JSON.parseArray(jsarr2.toJSONString(), Help.class);

				// Clearing first keeps a repeated response from adding a second set of buttons.
				rg1.removeAllViews();
				for (int i = 0; i < list2.size(); i++) {
					RadioButton tempButton = new RadioButton(this);
					// Each button is 80 by 30 dp with a 10 dp left margin, converted to pixels.
					RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(DensityUtil.dip2px(80), DensityUtil.dip2px(30));
					lp.setMargins(DensityUtil.dip2px(10), 0, 0, 0);
					tempButton.setLayoutParams(lp);
					tempButton.setGravity(Gravity.CENTER);
					// A transparent button drawable hides the radio circle, so the way_btn
					// background and way_color text show the checked state.
					tempButton.setButtonDrawable(android.R.color.transparent);
					tempButton.setBackgroundResource(R.drawable.way_btn);
					tempButton.setText(list2.get(i).getName());
					tempButton.setTextSize(14);
					ColorStateList colorStateList = getResources().getColorStateList(R.color.way_color);
					tempButton.setTextColor(colorStateList);
					// parseInt throws NumberFormatException if a mode id is not numeric.
					tempButton.setId(Integer.parseInt(list2.get(i).getId()));
					rg1.addView(tempButton);
				}

			}
			if (flag.equals("twos")) {
				if (NetResult.isSuccess(this, isSuccess, result, error)) {
					T.showMessage(this, "000");
					JSONArray jsarr = JSONObject.parseObject(result).getJSONArray(
							"data");
					list3 = JSON.parseArray(jsarr.toJSONString(), Help.class);
					adapter3 = new ServiceClassifyAdapter(list3, this);
					listview.setAdapter(adapter3);
					myPopupWindow.dismiss();
					myPopupWindow.showAsDropDown(popView);
				}
			}
		}
		if (flag.equals("upload")) {
			// On success finish() also clears the shared photo state and saved files.
			if (NetResult.isSuccess(this, isSuccess, result, error)) {
				T.showMessage(this, "发布成功");
				finish();
			}
		}
	}

	private void showPop() {

		// Builds a popup listing the top categories from list, so it needs the "one" response to
		// have arrived first.
		View view = LayoutInflater.from(this).inflate(R.layout.pop_service,
				null);
		myPopupWindow = new MyPopupWindow(view, this, false);
		listview = (ListView) view.findViewById(R.id.listview);

		adapter2 = new ServiceClassifyAdapter(list, this);
		listview.setAdapter(adapter2);
		// Resets the tap counter so each popup opening starts at the first level.
		temp = 0;
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
			                        int position, long id) {
				temp += 1;
				if (temp == 1) {
					// First tap asks the server for the second-level categories of the tapped
					// item.
					getTwo(list.get(position).getId());
					myPopupWindow.dismiss();
				} else {
					mq.id(R.id.selected_p).text(
							list3.get(position).getName());
					// Later taps index into list3 by position and record that entry as the chosen
					// type.
					typeId = list3.get(position).getId();
					myPopupWindow.dismiss();
				}
			}
		});
		myPopupWindow.showAsDropDown(popView);
	}

	@Override
	public void finish() {
		// Uses the same lock as the decoding thread, so clearing waits for any running pass and
		// cannot interleave with it.
		synchronized (Bimp.class) {
			if (Bimp.drr != null) {
				Bimp.drr.clear();
			}
			if (Bimp.bmp != null) {
				Bimp.bmp.clear();
			}
			// Resetting max to 0 makes the next screen decode from the first path again.
			Bimp.max = 0;
		}
		FileUtils.deleteDir();
		super.finish();
	}


	public void Init() {

		noScrollgridview = (GridView) findViewById(R.id.issue_gridView);
		// A transparent selector removes the default highlight on tapped cells.
		noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new GridAdapter(this);
		// Starts decoding any paths already in Bimp.drr before the adapter is attached.
		adapter.update();
		noScrollgridview.setAdapter(adapter);
		noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
			                        long arg3) {
				if (arg2 == Bimp.bmp.size()) {
					new PhotoListUtils(IssueServiceActivity.this, "1");
				} else {
					// Any existing photo opens PhotoActivity with its grid position passed as
					// "ID".
					Intent intent = new Intent(IssueServiceActivity.this,
							PhotoActivity.class);
					intent.putExtra("ID", arg2);
					startActivity(intent);
				}
			}
		});
	}

	public String getString(String s) {
		String path = null;
		if (s == null) {
			return "";
		}
		for (int i = s.length() - 1; i > 0; i++) {
			s.charAt(i);
		}
		return path;
	}

	@SuppressLint("HandlerLeak")
	public class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater; // 视图容器
		private int selectedPosition = -1;// 选中的位置
		private boolean shape;

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		public GridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public void update() {
			loading();
		}

		@Override
		public int getCount() {
			// The count follows Bimp.bmp, so cells appear one by one as the decoder adds bitmaps.
			return (Bimp.bmp.size());
		}

		@Override
		public Object getItem(int arg0) {

			return null;
		}

		@Override
		public long getItemId(int arg0) {

			return 0;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates a cell only when no recycled view is given, and caches its ImageView in a
			// ViewHolder tag.
			if (convertView == null) {

				convertView = inflater.inflate(
						R.layout.item_published_grida, parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView
						.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.image.setImageBitmap(Bimp.bmp.get(position));
			return convertView;
		}

		public class ViewHolder {
			public ImageView image;
		}

		/**
		 * Created with the adapter on the main thread, so handleMessage runs there and may touch
		 * the grid.
		 */
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 1:
						adapter.notifyDataSetChanged();
						break;
				}
				super.handleMessage(msg);
			}

		};

		/**
		 * Decodes paths from Bimp.drr starting at Bimp.max, adds each bitmap to Bimp.bmp, saves a
		 * copy, and signals after each; when max reaches the path count it signals once more and
		 * stops. With three paths and max 1, it decodes indexes 1 and 2 and sends three messages.
		 */
		public void loading() {
			new Thread(new Runnable() {
				@Override
				public void run() {
					// One decoding pass at a time, in case the screen comes back while one runs.
					synchronized (Bimp.class) {
						while (true) {
							if (Bimp.max == Bimp.drr.size()) {
								Message message = new Message();
								message.what = 1;
								handler.sendMessage(message);
								break;
							} else {
								try {
									String path = Bimp.drr.get(Bimp.max);
									System.out.println(path);
									Bitmap bm = Bimp.revitionImageSize(path);
									Bimp.bmp.add(bm);
									// Takes the file's base name between the last "/" and the last
									// ".", so "/sdcard/DCIM/a.jpg" gives "a".
									String newStr = path.substring(
											path.lastIndexOf("/") + 1,
											path.lastIndexOf("."));
									FileUtils.saveBitmap(bm, "" + newStr);
									// max advances only after a successful decode, keeping it
									// equal to the bitmap count.
									Bimp.max += 1;
									Message message = new Message();
									message.what = 1;
									handler.sendMessage(message);
								} catch (IOException e) {

									e.printStackTrace();
									// Drops the unreadable path so the pass moves on and indexes stay aligned.
									Bimp.drr.remove(Bimp.max);
								}
							}
						}
					}
				}
			}).start();
		}
	}

	protected void onRestart() {

		// Returning to this screen, for example from PhotoActivity, re-runs decoding so newly
		// added paths are picked up.
		adapter.update();
		super.onRestart();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Lets PhotoListUtils decide whether this result brought new photos, then decodes them.
		if (PhotoListUtils.taken(requestCode, resultCode)) {
			adapter.update();
		}
		if (requestCode == 3 && resultCode == 4) {
			// getFloatExtra defaults to 0, so missing extras give "0.0,0.0".
			lal = data.getFloatExtra("lat", 0) + "," + data.getFloatExtra("lon", 0);
			mq.id(R.id.tv_address).text(data.getStringExtra("address"));
		} else if (requestCode == 3 && resultCode == 5) {
			getLocation();
		} else if (requestCode == 8 && resultCode == 2) {
			mq.id(R.id.selected_p).text(data.getStringExtra("name"));
			typeId = data.getStringExtra("id");
		}
	}

	private void getLocation() {
		mLocationManager = TencentLocationManager.getInstance(this);
		mLocationManager.setCoordinateType(1);
		// Requests updates every 5000 ms at the admin-area level, so results carry province, city
		// and district names.
		TencentLocationRequest request = TencentLocationRequest.create().setInterval(5000).setRequestLevel(TencentLocationRequest.REQUEST_LEVEL_ADMIN_AREA);
		mLocationManager.requestLocationUpdates(request, this);
	}

	@Override
	protected void onDestroy() {
		// The manager exists only if getLocation ran.
		if (mLocationManager != null) {
			mLocationManager.removeUpdates(this);
		}
		super.onDestroy();
	}

	@Override
	public void onLocationChanged(TencentLocation tencentLocation, int i, String s) {
		if (i == TencentLocation.ERROR_OK) {
			lal = tencentLocation.getLatitude() + "," + tencentLocation.getLongitude();
			// Joins the address parts with no separators.
			mq.id(R.id.tv_address).text(tencentLocation.getProvince() + tencentLocation.getCity() + tencentLocation.getDistrict()
					+ tencentLocation.getTown() + tencentLocation.getStreet() + tencentLocation.getStreetNo());
		} else {
			mq.id(R.id.tv_address).text("定位失败，请检查是否开启定位服务");
		}
		// Stops updates after the first callback, success or failure, so each request gives
		// exactly one fix.
		mLocationManager.removeUpdates(this);
	}

	@Override
	public void onStatusUpdate(String s, int i, String s1) {

	}
}
