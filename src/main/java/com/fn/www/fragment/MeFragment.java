/*
 * Builds the account screen, wiring its views and a grid of eight shortcut entries to other
 * activities according to whether the user is logged in. Most entries check the stored token first
 * and send a logged-out user to the login screen. onResume either resets the screen to a
 * logged-out state or posts a "get" request for the profile, and onHiddenChanged calls onResume
 * when the fragment is shown again. onAccessComplete fills labels, badges and cached profile
 * fields from the "get" reply, and after a successful "sign" reply it updates the sign button and
 * fetches the profile again. The merchant and supplier grid entries act only once a "get" reply
 * has filled in their status fields.
 */
package com.fn.www.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.fn.www.R;
import com.fn.www.adapter.MyGridAdapter;
import com.fn.www.dao.BaseFragment;
import com.fn.www.distrube.DistributionActivity;
import com.fn.www.enty.MyGrid;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;
import com.fn.www.seller.BusinessActivity;
import com.fn.www.seller.open.OpenStepOneActivity;
import com.fn.www.ui.AsSelectServiceActivity;
import com.fn.www.ui.CollectionGoodsActivity;
import com.fn.www.ui.CollectionStoreActivity;
import com.fn.www.ui.CouponsActivity;
import com.fn.www.ui.FindOrderActivity;
import com.fn.www.ui.HelpCenterActivity;
import com.fn.www.ui.IntegraldetailsActivity;
import com.fn.www.ui.MeWalletAcitivity;
import com.fn.www.ui.MessageActivity;
import com.fn.www.ui.SettingActivity;
import com.fn.www.ui.UpdateVipActivity;
import com.fn.www.ui.WebActivity;
import com.fn.www.ui.login.LoginActivity;
import com.fn.www.ui.login.RegisterActivity;
import com.fn.www.ui.order.MyOrderActivity;
import com.fn.www.ui.person.PersonalMsgActivity;
import com.fn.www.utils.ImageUtils;
import com.fn.www.utils.SPUtils;
import com.fn.www.utils.T;
import com.fn.www.utils.Token;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One instance receives both view taps and network replies, so the request methods and onClick can
 * pass this as their listener.
 */
public class MeFragment extends BaseFragment implements View.OnClickListener, NetAccess.NetAccessListener {
    private MQuery mq;
    private View view;
    private List<MyGrid> list;
    private MyGridAdapter adapter;
    private GridView my_grid;
    /**
     * Public and static, so every instance shares it and other classes can read it. The merchant
     * entry sets it to "0" and the supplier entry sets it to "1", before their status checks.
     */
    public static String s = "0";
    private ImageView img;
    /**
     * nickname, img_url, phone and sex are cached from the last "get" reply and forwarded as
     * extras to the personal info screen. They stay null until that reply arrives.
     */
    private String nickname;
    private String img_url;
    private String phone;
    private String sex;
    /**
     * Merchant application status, taken from the reply's "check" field. The grid handles "0" to
     * "3" and ignores a merchant tap while this is null.
     */
    private String CHECK;
    /**
     * Supplier application status, taken from "source_check" and handled the same way as CHECK.
     */
    private String SOURCE_CHECK;
    /**
     * Taken from the reply's "alipay" field and forwarded along with the other profile extras.
     */
    private String alipay;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_me, container, false);
        mq = new MQuery(view);
        return view;
    }

    @Override
    public void initData() {
        mq.id(R.id.information).clicked(this);
        mq.id(R.id.setting).clicked(this);
        mq.id(R.id.message).clicked(this);
        mq.id(R.id.login).clicked(this);
        mq.id(R.id.register).clicked(this);
        mq.id(R.id.goods_collection).clicked(this);
        mq.id(R.id.store_collection).clicked(this);
        mq.id(R.id.my_order).clicked(this);
        mq.id(R.id.update_vip).clicked(this);
        mq.id(R.id.wait_delivery).clicked(this);
        mq.id(R.id.wait_pay).clicked(this);
        mq.id(R.id.wait_receiver).clicked(this);
        mq.id(R.id.wait_comment).clicked(this);
        mq.id(R.id.layout_jifen).clicked(this);
        mq.id(R.id.sign_integral).clicked(this);
        mq.id(R.id.vip_ly).clicked(this);
        mq.id(R.id.return_sales).clicked(this);
        img = (ImageView) view.findViewById(R.id.img);
        my_grid = (GridView) view.findViewById(R.id.my_grid);
    }

    @Override
    public void initView() {
        // Entry order is the contract with onItemClick, which dispatches on position: 0 is the
        // wallet and 7 is the agent page. Inserting or reordering an entry here changes which
        // screen a tap opens.
        list = new ArrayList<MyGrid>();
        MyGrid m = new MyGrid(R.mipmap.me_wallet, "我的钱包");
        list.add(m);
        MyGrid m1 = new MyGrid(R.mipmap.me_coupon, "我的优惠券");
        list.add(m1);
        MyGrid m2 = new MyGrid(R.mipmap.me_distribution, "三级分销");
        list.add(m2);
        MyGrid m3 = new MyGrid(R.mipmap.me_found, "订单找回");
        list.add(m3);
        MyGrid m4 = new MyGrid(R.mipmap.help, "帮助中心");
        list.add(m4);
        MyGrid m5 = new MyGrid(R.mipmap.business, "我是商家");
        list.add(m5);
        MyGrid m6 = new MyGrid(R.mipmap.me_supplier, "我是供应商");
        list.add(m6);
        MyGrid m7 = new MyGrid(R.mipmap.me_agent, "我是代理");
        list.add(m7);
        adapter = new MyGridAdapter(list, getActivity());
        my_grid.setAdapter(adapter);
        my_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The login check comes before position dispatch, so with an empty token any grid
                // entry opens login instead.
                if (Token.getToken(getActivity()).equals("")) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    // The position checks are separate ifs, but each compares against a different
                    // value, so at most one branch runs per tap.
                    if (position == 0) {
                        // 我的钱包
                        Intent intent = new Intent(getActivity(), MeWalletAcitivity.class);
                        startActivity(intent);
                    }
                    if (position == 1) {
                        // 我的优惠券
                        Intent intent = new Intent(getActivity(), CouponsActivity.class);
                        startActivity(intent);
                    }
                    if (position == 2) {
                        // 三级分销
                        Intent intent = new Intent(getActivity(), DistributionActivity.class);
                        startActivity(intent);
                    }
                    if (position == 3) {
                        // 订单找回
                        startActivity(new Intent(getActivity(), FindOrderActivity.class));
                    }
                    if (position == 4) {
                        // 帮助中心
                        startActivity(new Intent(getActivity(), HelpCenterActivity.class));
                    }
                    if (position == 5) {
                        // 我是商家
                        s = "0";
                        // CHECK is null before the first "get" reply and after logout, because
                        // onResume clears it. In that window the tap does nothing.
                        if (CHECK == null) {
                            return;
                        }

                        // A status of "0" opens the application form, "1" only shows a pending
                        // message, "2" opens the business center, and "3" shows a rejection
                        // message and then opens the form again. For example, "3" leads to both
                        // the toast and OpenStepOneActivity. Any other value does nothing.
                        if (CHECK.equals("0")) {
                            // 是第一次进入提交信息
                            startActivity(new Intent(getActivity(), OpenStepOneActivity.class));
                        } else if (CHECK.equals("1")) {
                            // 是处于待审核状态
                            T.showMessage(getActivity(), "您的开店申请正在审核中");
                        } else if (CHECK.equals("2")) {
                            // 已通过 - 商家中心
                            startActivity(new Intent(getActivity(), BusinessActivity.class));
                        } else if (CHECK.equals("3")) {
                            // 审核未通过 - 重新申请
                            T.showMessage(getActivity(), "您的开店申请未能通过，请重新申请！");
                            startActivity(new Intent(getActivity(), OpenStepOneActivity.class));
                        }
                    }
                    if (position == 6) {
                        // 我是供应商
                        s = "1";
                        if (SOURCE_CHECK == null) {
                            return;
                        }
                        // The supplier branch mirrors the merchant one. It uses the same
                        // activities, and only s, the status field and the message text differ.
                        if (SOURCE_CHECK.equals("0")) {
                            // 是第一次进入提交信息
                            startActivity(new Intent(getActivity(), OpenStepOneActivity.class));
                        } else if (SOURCE_CHECK.equals("1")) {
                            // 是处于待审核状态
                            T.showMessage(getActivity(), "您的申请正在审核中");
                        } else if (SOURCE_CHECK.equals("2")) {
                            // 已通过 - 商家中心
                            startActivity(new Intent(getActivity(), BusinessActivity.class));
                        } else if (SOURCE_CHECK.equals("3")) {
                            // 审核未通过 - 重新申请
                            T.showMessage(getActivity(), "您的申请未能通过，请重新申请！");
                            startActivity(new Intent(getActivity(), OpenStepOneActivity.class));
                        }
                    }
                    if (position == 7) {
                        // 我是代理 - 跳到H5
                        Intent intent = new Intent(getActivity(), WebActivity.class);
                        // The agent entry opens the web screen with a fixed url extra and does no
                        // status check.
                        intent.putExtra("url", "https://shop.example/?mod=wap&act=agent&ctrl=agent");
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Posts the stored token with flag "get", and the reply arrives in onAccessComplete. It is
     * called from onResume when logged in and again after a successful sign-in.
     */
    private void getData() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", Token.getToken(getActivity()));
        mq.request().setParams(map).setFlag("get").byPost("https://shop.example/?mod=appapi&act=user", this);
    }

    /**
     * Posts the token with flag "sign". It is reached only from the sign_integral tap when a token
     * exists, and the reply handler disables the button once the day's sign-in is done.
     */
    private void Sign() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", Token.getToken(getActivity()));
        mq.request().setParams(map).setFlag("sign").byPost("https://shop.example/?mod=appapi&act=user&ctrl=sign", this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // img is registered for taps only in onResume's logged-out branch and made unclickable
            // when logged in, so this case normally runs only for logged-out users.
            case R.id.img://头像
                startActivity(new Intent(getActivity(), LoginActivity.class));
                break;
            case R.id.login://立即登录
                startActivity(new Intent(getActivity(), LoginActivity.class));
                break;
            case R.id.register://马上注册
                startActivity(new Intent(getActivity(), RegisterActivity.class));
                break;
            case R.id.message://消息
                if (Token.getToken(getActivity()).equals("")) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), MessageActivity.class));
                }
                break;
            case R.id.setting://设置
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            // The extras come from the cached reply fields, so they are null if no "get" reply has
            // arrived yet. loginname is read from shared preferences with an empty default.
            case R.id.information://完善信息
                if (Token.getToken(getActivity()).equals("")) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    Intent intent = new Intent(getActivity(), PersonalMsgActivity.class);
                    intent.putExtra("img", img_url);
                    intent.putExtra("phone", phone);
                    intent.putExtra("nickname", nickname);
                    intent.putExtra("sex", sex);
                    intent.putExtra("loginname", SPUtils.getPrefString(getActivity(), "loginname", ""));
                    intent.putExtra("alipay", alipay);
                    startActivity(intent);
                }
                break;
            // Same as the information case. personal_ly is registered only in onResume's logged-in
            // branch and made unclickable when logged out.
            case R.id.personal_ly:
                if (Token.getToken(getActivity()).equals("")) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    Intent intent = new Intent(getActivity(), PersonalMsgActivity.class);
                    intent.putExtra("img", img_url);
                    intent.putExtra("phone", phone);
                    intent.putExtra("nickname", nickname);
                    intent.putExtra("sex", sex);
                    intent.putExtra("loginname", SPUtils.getPrefString(getActivity(), "loginname", ""));
                    intent.putExtra("alipay", alipay);
                    startActivity(intent);
                }
                break;
            // There is no login check here, but onResume hides vip_ly when the token is empty.
            case R.id.vip_ly:
                Intent intentvip = new Intent(getActivity(), WebActivity.class);
                intentvip.putExtra("url", "https://shop.example/?mod=wap&act=my&ctrl=member_level");
                startActivity(intentvip);
                break;
            case R.id.goods_collection://商品收藏
                if (Token.getToken(getActivity()).equals("")) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), CollectionGoodsActivity.class));
                }
                break;
            case R.id.store_collection://店铺收藏
                if (Token.getToken(getActivity()).equals("")) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), CollectionStoreActivity.class));
                }
                break;
            case R.id.layout_jifen://我的积分
            {
                if (Token.getToken(getActivity()).equals("")) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    Intent intent = new Intent(getActivity(), IntegraldetailsActivity.class);
                    // The points screen and the main order entry start with request code 1, while
                    // the other order entries use plain startActivity.
                    startActivityForResult(intent, 1);
                }
            }
            break;
            case R.id.sign_integral://签到积分
                if (Token.getToken(getActivity()).equals("")) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    Sign();
                }
                break;
            case R.id.my_order://我的订单
            {
                if (Token.getToken(getActivity()).equals("")) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    Intent intent = new Intent(getActivity(), MyOrderActivity.class);
                    // The "p" extra tells MyOrderActivity which list to open: "0" here for all
                    // orders, then "1" to "4" for awaiting payment, delivery, receipt and review,
                    // in the order of the cases below.
                    intent.putExtra("p", "0");
                    startActivityForResult(intent, 1);
                }
            }
            break;
            case R.id.wait_pay://待付款
            {
                if (Token.getToken(getActivity()).equals("")) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    Intent intent = new Intent(getActivity(), MyOrderActivity.class);
                    intent.putExtra("p", "1");
                    startActivity(intent);
                }
            }
            break;
            case R.id.wait_delivery://待发货
            {
                if (Token.getToken(getActivity()).equals("")) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    Intent intent = new Intent(getActivity(), MyOrderActivity.class);
                    intent.putExtra("p", "2");
                    startActivity(intent);
                }
            }
            break;
            case R.id.wait_receiver://待收货
            {
                if (Token.getToken(getActivity()).equals("")) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    Intent intent = new Intent(getActivity(), MyOrderActivity.class);
                    intent.putExtra("p", "3");
                    startActivity(intent);
                }
            }
            break;
            case R.id.wait_comment://待评价
            {
                if (Token.getToken(getActivity()).equals("")) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    Intent intent = new Intent(getActivity(), MyOrderActivity.class);
                    intent.putExtra("p", "4");
                    startActivity(intent);
                }
            }
            break;
            case R.id.return_sales://退货退款
                if (Token.getToken(getActivity()).equals("")) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), AsSelectServiceActivity.class));
                }
                break;
            case R.id.update_vip://VIP升级
                if (Token.getToken(getActivity()).equals("")) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), UpdateVipActivity.class));
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // With an empty token the screen is reset to its defaults. Counters go to "0", badges are
        // hidden, the default head image is shown, img becomes the tap target and personal_ly
        // stops responding.
        if (Token.getToken(getActivity()).equals("")) {
            mq.id(R.id.nickname).visibility(View.GONE);
            mq.id(R.id.vip_ly).visibility(View.GONE);
            mq.id(R.id.more).visibility(View.GONE);
            mq.id(R.id.unlogined).visibility(View.VISIBLE);
            mq.id(R.id.img).image(R.mipmap.head).clicked(this);
            mq.id(R.id.personal_ly).clickable(false);
            mq.id(R.id.jifen_num).text("0");
            mq.id(R.id.store_num).text("0");
            mq.id(R.id.goods_num).text("0");
            mq.id(R.id.not_pay_count).visibility(View.GONE);
            mq.id(R.id.not_delivery_count).visibility(View.GONE);
            mq.id(R.id.not_receiver_count).visibility(View.GONE);
            mq.id(R.id.not_comment_count).visibility(View.GONE);
            mq.id(R.id.sales_count).visibility(View.GONE);
            mq.id(R.id.message).image(R.mipmap.new_off);
            mq.id(R.id.setting).image(R.mipmap.set);
            // The next account's statuses come with its own "get" reply.
            CHECK = null;
            SOURCE_CHECK = null;
        } else {
            // The request is sent first and the views switch to the logged-in layout at once.
            // Names, counts and badges fill in later, when the reply reaches onAccessComplete.
            getData();
            mq.id(R.id.nickname).visibility(View.VISIBLE);
            mq.id(R.id.vip_ly).visibility(View.VISIBLE);
            mq.id(R.id.more).visibility(View.VISIBLE);
            mq.id(R.id.unlogined).visibility(View.GONE);
            mq.id(R.id.personal_ly).clicked(this);
            mq.id(R.id.img).clickable(false);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && getActivity() != null && mq != null) {
            onResume();
        }
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        // The flag set on each request decides which branch handles the reply. Fields are read
        // only when NetResult.isSuccess accepts it, and all values sit under the reply's "data"
        // object.
        if (flag.equals("get") && NetResult.isSuccess(getActivity(), success, object, error)) {
            JSONObject ob = JSONObject.parseObject(object);
            JSONObject ob2 = ob.getJSONObject("data");
            // 个人信息页要用的
            nickname = ob2.getString("nickname");
            img_url = ob2.getString("head_img");
            phone = ob2.getString("phone");
            sex = ob2.getString("sex");
            // The head image and the labels are taken straight from the reply on every refresh, so
            // they replace whatever an earlier reply showed.
            ImageUtils.setImage(getActivity(), ob2.getString("head_img"), img);
            mq.id(R.id.nickname).text(ob2.getString("nickname"));
            mq.id(R.id.jifen_num).text(ob2.getString("integral"));
            mq.id(R.id.sign_integral).text(ob2.getString("signtype"));
            mq.id(R.id.store_num).text(ob2.getString("storecount"));
            mq.id(R.id.goods_num).text(ob2.getString("goodscount"));
            mq.id(R.id.vip_img).text(ob2.getString("lv2"));
            mq.id(R.id.vip_level).text(ob2.getString("lv"));

            // The sign button is disabled when the server's label equals the signed-today text,
            // which is the same text the "sign" branch below writes locally.
            if (ob2.getString("signtype").equals("今日已签到")) {
                // 禁用
                mq.id(R.id.sign_integral).clickable(false);
            } else {
                mq.id(R.id.sign_integral).clickable(true);
            }

            String wait_pay_count = ob2.getString("dfk_count");
            String wait_delivery_count = ob2.getString("dfh_count");
            String wait_receive_count = ob2.getString("dsh_count");
            String wait_comment_count = ob2.getString("dpj_count");
            String fund_count = ob2.getString("shth_count");
            String msg_count = ob2.getString("newmsg_count");

            // Each badge is shown with its count only when the count is not "0". For example, a
            // dfk_count of "3" shows "3" on the awaiting-payment badge, and "0" hides it.
            if (!wait_pay_count.equals("0")) {
                mq.id(R.id.not_pay_count).visibility(View.VISIBLE).text(wait_pay_count);
            } else {
                mq.id(R.id.not_pay_count).visibility(View.GONE);
            }
            if (!wait_delivery_count.equals("0")) {
                mq.id(R.id.not_delivery_count).visibility(View.VISIBLE).text(wait_delivery_count);
            } else {
                mq.id(R.id.not_delivery_count).visibility(View.GONE);
            }
            if (!wait_receive_count.equals("0")) {
                mq.id(R.id.not_receiver_count).visibility(View.VISIBLE).text(wait_receive_count);
            } else {
                mq.id(R.id.not_receiver_count).visibility(View.GONE);
            }
            if (!wait_comment_count.equals("0")) {
                mq.id(R.id.not_comment_count).visibility(View.VISIBLE).text(wait_comment_count);
            } else {
                mq.id(R.id.not_comment_count).visibility(View.GONE);
            }
            if (!fund_count.equals("0")) {
                mq.id(R.id.sales_count).visibility(View.VISIBLE).text(fund_count);
            } else {
                mq.id(R.id.sales_count).visibility(View.GONE);
            }

            // Any message count other than "0" switches the message icon to its highlighted image.
            if (!msg_count.equals("0")) {
                mq.id(R.id.message).image(R.mipmap.new_on);
            } else {
                mq.id(R.id.message).image(R.mipmap.new_off);
            }

            // These values are stored only so the merchant and supplier grid entries can read them
            // later. Until this line runs, those entries ignore taps.
            CHECK = ob2.getString("check");
            SOURCE_CHECK = ob2.getString("source_check");
            alipay = ob2.getString("alipay");

        }

        // On success the label changes, the button is disabled and the profile is fetched again
        // so the points are refreshed.
        if (flag.equals("sign") && NetResult.isSuccess(getActivity(), success, object, error)) {
            mq.id(R.id.sign_integral).text("今日已签到");
            mq.id(R.id.sign_integral).clickable(false);
            getData();
        }
    }

}
