/*
 * Holds the HTTP endpoint addresses the app calls, each one a fixed query URL on a single host.
 * Most are built by joining MAINURL with a query that picks a server route through mod, act and
 * ctrl parameters. The shorter prefix constants let an entry supply just the tail of that query.
 * Nothing here is computed at run time, and no method exists; callers only read the strings.
 */
package com.fn.www.network;

/**
 * Every field is a static final String made from literals and other such fields, so each is a
 * compile-time constant that javac copies into any class reading it; after editing a value,
 * recompile those classes as well or they keep the old text.
 */
public class Urls {

    /**
     * Root for nearly every address below, so changing the host here moves them all together,
     * except the fxapi and atbapi entries near the end, which write the host out literally.
     */
    public static final String MAINURL = "https://api.shop.example/";
    public static final String FNROOT = MAINURL + "?mod=appapi&act=";
    /**
     * Same shape as FNROOT but with mod=app; HELPCOUPONS writes this exact prefix out rather than
     * building on it.
     */
    public static final String WEBS = MAINURL + "?mod=app&act=";
    public static final String WEBAP = MAINURL + "?mod=wap&act=";
    public static final String SHAREROOT = MAINURL + "?act=api&ctrl=";

    //检测服务
    public static final String QFW = SHAREROOT + "is_app";
    //商城
    public static final String MALL = SHAREROOT + "getmallalliance"; //商城联盟主页，获得推荐和全部商家
    /**
     * Same api route as MALL, differing only in the ctrl value it appends.
     */
    public static final String MALLTITLE = SHAREROOT + "getmallalliancecates";

    //数据
    public static final String HOTSEARCH = MAINURL + "?act=api&ctrl=getkeyword";

    //首页请求
    public static final String HOME = MAINURL + "?mod=appapi&act=index&ctrl=getindex";

    //菜单
    public static final String CATEGORY = MAINURL + "?mod=appapi&act=category&ctrl=getCates";
    //子菜单
    public static final String CATEGORYCHID = MAINURL + "?mod=appapi&act=category&ctrl=getCates3";

    //外卖
    public static final String TAKELEFT = MAINURL + "?mod=appapi&act=shop&ctrl=takeout";

    //外卖右侧
    public static final String TAKERIGHT = MAINURL + "?mod=appapi&act=shop&ctrl=gettakeoutgoods";

    //本地特色
    public static final String LOCALCOLOR = MAINURL + "?mod=appapi&act=characteristic";

    //商家（商品）分类数据
    public static final String CATE = MAINURL + "?mod=appapi&act=shop&ctrl=getcate";
    /**
     * Holds exactly the same string as CATE, so both names reach one endpoint; editing one
     * constant leaves the other unchanged.
     */
    public static final String GETCATE = MAINURL + "?mod=appapi&act=shop&ctrl=getcate";

    //筛选标题
    public static final String SCREEN = MAINURL + "?mod=appapi&act=screen";

    /**
     * Carries act=shop with no ctrl, unlike TAKELEFT, TAKERIGHT and CATE, which add a ctrl to the
     * same act.
     */
    public static final String SEARCHSTORE = MAINURL + "?mod=appapi&act=shop";

    //商品列表
    public static final String GOODS = MAINURL + "?mod=appapi&act=goods";

    //秒杀标题
    public static final String SKILLTITLE = MAINURL + "?mod=appapi&act=miaosha";

    //秒杀对应的商品
    public static final String SKILLGOODS = MAINURL + "?mod=appapi&act=miaosha&ctrl=getgoods";
    /**
     * Uses its own act=appset route with ctrl=getset, separate from the register and user routes
     * below.
     */
    public static final String BASESETTING = MAINURL + "?mod=appapi&act=appset&ctrl=getset";

    //注册相关
    public static final String CHECKCODE = MAINURL + "?mod=appapi&act=register&ctrl=checkcode";
    /**
     * The register act groups code sending, code checking, sign-up, login and password reset; only
     * the ctrl value tells them apart.
     */
    public static final String GETCODE = MAINURL + "?mod=appapi&act=register&ctrl=getcode";
    public static final String NEWREGISETR = MAINURL + "?mod=appapi&act=register&ctrl=doing";
    /**
     * Identical text to NEWREGISETR; both names address the one sign-up endpoint.
     */
    public static final String REGISTER = MAINURL + "?mod=appapi&act=register&ctrl=doing";
    public static final String LOGIN = MAINURL + "?mod=appapi&act=register&ctrl=login";
    public static final String THREELOGIN = MAINURL + "?mod=appapi&act=register&ctrl=threelogin";
    public static final String RESETPASS = MAINURL + "?mod=appapi&act=register&ctrl=forgetPwd";

    //用户相关
    public static final String USER = MAINURL + "?mod=appapi&act=user";
    /**
     * The address entries share act=user and differ by ctrl: Receiptaddress, DeleteReceiptaddress,
     * ReceiptaddressDefault, AddReceiptaddress and UpdateReceiptaddress.
     */
    public static final String ADDRESS = MAINURL + "?mod=appapi&act=user&ctrl=Receiptaddress";
    public static final String DELETEADDRESS = MAINURL + "?mod=appapi&act=user&ctrl=DeleteReceiptaddress";
    public static final String DEFAULTADDRESS = MAINURL + "?mod=appapi&act=user&ctrl=ReceiptaddressDefault";
    public static final String ADDADDRESS = MAINURL + "?mod=appapi&act=user&ctrl=AddReceiptaddress";
    public static final String EDITADDRESSS = MAINURL + "?mod=appapi&act=user&ctrl=UpdateReceiptaddress";
    public static final String ORDERDETAILS = MAINURL + "?mod=appapi&act=user&ctrl=OrderDetails";
    public static final String CANCELORDER = MAINURL + "?mod=appapi&act=user&ctrl=CancelOrder";
    public static final String CANCELSTORE = MAINURL + "?mod=appapi&act=user&ctrl=CancelStore";
    public static final String MYORDER = MAINURL + "?mod=appapi&act=user&ctrl=order";
    public static final String UPDATEUSER = MAINURL + "?mod=appapi&act=user&ctrl=updateUser";
    public static final String updateuser = SHAREROOT + "updateUser";
    public static final String BINDALIPAY = MAINURL + "?mod=appapi&act=user&ctrl=alipay";
    public static final String INTEGRATION = MAINURL + "?mod=appapi&act=user&ctrl=getCapitalDetail";
    public static final String COLLECTIONSTORE = MAINURL + "?mod=appapi&act=user&ctrl=CollectionStore";
    public static final String COLLECTIONSTORELIST = MAINURL + "?mod=appapi&act=user&ctrl=CollectionStoreList";
    /**
     * Adding and removing a liked item go through act=goods, while the list of liked items comes
     * from act=user.
     */
    public static final String GOODSCOLLECTION = MAINURL + "?mod=appapi&act=goods&ctrl=addmylike";
    public static final String GOODSCOLLECTIONLIST = MAINURL + "?mod=appapi&act=user&ctrl=CollectionGoodsList";
    public static final String CANCELGOODS = MAINURL + "?mod=appapi&act=goods&ctrl=cancelmylike";
    public static final String FOOT = MAINURL + "?mod=appapi&act=footmark";
    public static final String ADDFOOT = MAINURL + "?mod=appapi&act=footmark&ctrl=addfootmark";
    public static final String DELETEFOOT = MAINURL + "?mod=appapi&act=footmark&ctrl=delfootmark";
    public static final String ADDCOMMENT = MAINURL + "?mod=appapi&act=evaluate&ctrl=PublishStore";
    /**
     * Equals SHAREROOT + "bindfourOrder", written out in full.
     */
    public static final String BINDORDER = MAINURL + "?act=api&ctrl=bindfourOrder";
    /**
     * The city act serves district, city, province and hot-city lists, each chosen by ctrl.
     */
    public static final String AREA = MAINURL + "?mod=appapi&act=city&ctrl=getDistrict";
    public static final String CITY = MAINURL + "?mod=appapi&act=city&ctrl=getCity";
    public static final String PROVINCE = MAINURL + "?mod=appapi&act=city&ctrl=getProvince";
    public static final String SIGN = MAINURL + "?mod=appapi&act=user&ctrl=sign";
    public static final String HOTCITY = MAINURL + "?mod=appapi&act=city&ctrl=getHotCity";

    //购物车
    public static final String CAR = MAINURL + "?mod=appapi&act=shoppingcart";
    public static final String SENDORDER = MAINURL + "?mod=appapi&act=shoppingcart&ctrl=placeorder";
    public static final String ADDCAR = MAINURL + "?mod=appapi&act=shoppingcart&ctrl=Add";
    public static final String NUMCAR = MAINURL + "?mod=appapi&act=shoppingcart&ctrl=Num";
    public static final String DELETECAR = MAINURL + "?mod=appapi&act=shoppingcart&ctrl=Delete";
    /**
     * The reminder entries use act=miaosha, the same act as the flash-sale titles and goods above.
     */
    public static final String MYALARM = MAINURL + "?mod=appapi&act=miaosha&ctrl=remind";
    public static final String ADDALARM = MAINURL + "?mod=appapi&act=miaosha&ctrl=addremind";
    public static final String CANCELALRAM = MAINURL + "?mod=appapi&act=miaosha&ctrl=delremind";
    /**
     * Base server route; the help, demand, message and service entries after it each add a ctrl.
     */
    public static final String MYSERVICE = MAINURL + "?mod=appapi&act=server";
    public static final String SERVICEONE = MAINURL + "?mod=appapi&act=server&ctrl=servercate";
    public static final String SERVICETWO = MAINURL + "?mod=appapi&act=server&ctrl=getcate2";
    public static final String HELP = MAINURL + "?mod=appapi&act=server&ctrl=renren";
    public static final String REALNAME = MAINURL + "?mod=appapi&act=server&ctrl=authentication";
    public static final String MYNEEDS = MAINURL + "?mod=appapi&act=server&ctrl=demand";
    public static final String ADDNEEDS = MAINURL + "?mod=appapi&act=server&ctrl=adddemand";
    public static final String DELETENEEDS = MAINURL + "?mod=appapi&act=server&ctrl=deldemand";
    public static final String SERVICEDETAIL = MAINURL + "?mod=appapi&act=server&ctrl=serverdetail";
    public static final String NEEDDETAIL = MAINURL + "?mod=appapi&act=server&ctrl=demanddetail";
    public static final String HELPPOP = MAINURL + "?mod=appapi&act=server&ctrl=getcate";
    public static final String ADDSERVICE = MAINURL + "?mod=appapi&act=server&ctrl=addserver";
    public static final String MSGLIST = MAINURL + "?mod=appapi&act=server&ctrl=message";
    public static final String SENDMSG = MAINURL + "?mod=appapi&act=server&ctrl=messageAdd";
    /**
     * Not the same as NEEDDETAIL: this uses act=demanddetail with no ctrl, whereas NEEDDETAIL uses
     * act=server&ctrl=demanddetail.
     */
    public static final String Needdetail = MAINURL + "?mod=appapi&act=demanddetail";

    //支付
    public static final String ORDERPAY = MAINURL + "?mod=appapi&act=settlement&ctrl=payment";
    public static final String UPDATEVIPPAY = MAINURL + "?mod=appapi&act=payment&vip&ctrl=vipRecharge";

    //优惠价
    public static final String PAYPRICE = MAINURL + "?mod=appapi&act=characteristic&ctrl=PreferentialPayCalculation";
    /**
     * Shares act=characteristic with PAYPRICE; the ctrl values are PreferentialPay here and
     * PreferentialPayCalculation there.
     */
    public static final String PAYORDERREDUCE = MAINURL + "?mod=appapi&act=characteristic&ctrl=PreferentialPay";
    public static final String ALIORDERPAY = MAINURL + "?mod=appapi&act=payment&ctrl=alipay";
    public static final String PAYBALANCE = MAINURL + "?mod=appapi&act=payment&ctrl=yeRecharge";
    /**
     * Confirming receipt goes through act=settlement, the same act as ORDERPAY and CREATEORDER.
     */
    public static final String SUREORDER = MAINURL + "?mod=appapi&act=settlement&ctrl=ConfirmReceipt";
    public static final String NET = MAINURL + "?mod=appapi&act=register&ctrl=GetDot";
    //创建订单
    public static final String CREATEORDER = MAINURL + "?mod=appapi&act=settlement&ctrl=CreateOrder";

    //撮合功能
    public static final String NEWSOUECE = MAINURL + "?mod=appapi&act=sellShop&ctrl=newsource";
    /**
     * The sellShop entries in this group differ only by ctrl: sj, source, newsource and
     * createorder.
     */
    public static final String SXJ = MAINURL + "?mod=appapi&act=sellShop&ctrl=sj";
    public static final String SOUECE = MAINURL + "?mod=appapi&act=sellShop&ctrl=source";
    public static final String CJORDER = MAINURL + "?mod=appapi&act=sellShop&ctrl=createorder";

    //发布宝贝
    public static final String BABYONE = MAINURL + "?mod=appapi&act=sellShop&ctrl=cate1";
    /**
     * Identical text to BABYONE; both reach ctrl=cate1.
     */
    public static final String CATEONE = MAINURL + "?mod=appapi&act=sellShop&ctrl=cate1";
    public static final String BABYTWO = MAINURL + "?mod=appapi&act=sellShop&ctrl=cate2";
    public static final String BABYMANAGE = MAINURL + "?mod=appapi&act=sellShop&ctrl=goodsManagement";
    public static final String DELEBABY = MAINURL + "?mod=appapi&act=sellShop&ctrl=delgoods";
    public static final String GOODSTOAL = MAINURL + "?mod=appapi&act=sellShop&ctrl=goodsTotal";
    public static final String CASHPAY = MAINURL + "?mod=appapi&act=sellShop&ctrl=bzj";
    public static final String FABUBAOBEI = MAINURL + "?mod=appapi&act=sellShop&ctrl=issueGoods";

    //会员
    public static final String UPDATEVIP = MAINURL + "?mod=appapi&act=vip&ctrl=upgrade";
    /**
     * Seller and shop opening requests use ctrl values storerz and shoprz under act=sellShop.
     */
    public static final String OPENSELLER = MAINURL + "?mod=appapi&act=sellShop&ctrl=storerz";
    public static final String ORDERMANAGER = MAINURL + "?mod=appapi&act=sellShop&ctrl=orderManagement";
    public static final String OPENREAL = MAINURL + "?mod=appapi&act=sellShop&ctrl=shoprz";
    public static final String PAYWAY = MAINURL + "?mod=appapi&act=sellShop&ctrl=zftype";
    public static final String SUBMITORDER = MAINURL + "?mod=appapi&act=sellShop&ctrl=submitorder";

    //卖家中心
    public static final String BIIL = MAINURL + "?mod=appapi&act=user&ctrl=bill";
    public static final String ISOPEN = MAINURL + "?mod=appapi&act=sellShop&ctrl=isOpen";
    public static final String SELLERSHOP = MAINURL + "?mod=appapi&act=sellShop&ctrl=index";
    public static final String SELLERCHECK = MAINURL + "?mod=appapi&act=sellShop&ctrl=checkstore";
    public static final String SELLERSTORE = MAINURL + "?mod=appapi&act=sellShop&ctrl=shopSet";
    public static final String STORENAME = MAINURL + "?mod=appapi&act=sellShop&ctrl=editname";
    public static final String WALLET = MAINURL + "?mod=appapi&act=user&ctrl=wallet";
    public static final String SOURCEORDER = MAINURL + "?mod=appapi&act=sellShop&ctrl=sourceorder";
    public static final String SOURCEDETAIL = MAINURL + "?mod=appapi&act=sellShop&ctrl=sourceOrderDetail";
    public static final String SDETAIL = MAINURL + "?mod=appapi&act=sellShop&ctrl=sourceDetail";
    public static final String FREEZE = MAINURL + "?mod=appapi&act=sellShop&ctrl=frozen_capital";
    public static final String SELLORDERDETAIL = MAINURL + "?mod=appapi&act=sellShop&ctrl=orderdetails";

    //我的显示提现
    public static final String TXSHOW = MAINURL + "?mod=appapi&act=sellShop&ctrl=txshow";
    /**
     * Posts to act=sellShop&ctrl=doing2; the wap withdraw pages at the end sit on a different mod
     * and act.
     */
    public static final String WITHDRAW = MAINURL + "?mod=appapi&act=sellShop&ctrl=doing2";
    /**
     * Base coupon route with no ctrl.
     */
    public static final String COUPON = MAINURL + "?mod=appapi&act=coupon";


    //帮助中心
    public static final String HELPCENTER = MAINURL + "?mod=appapi&act=help&ctrl=helpcate";
    /**
     * Uses mod=app, unlike HELPCENTER just above, which uses mod=appapi.
     */
    public static final String HELPCOUPONS = MAINURL + "?mod=app&act=help&ctrl=coupon";

    //联盟商家
    public static final String STHOME = MAINURL + "?mod=appapi&act=dp&ctrl=index";
    /**
     * Shares act=evaluate with ADDCOMMENT; only ctrl differs.
     */
    public static final String STORECOMMENT = MAINURL + "?mod=appapi&act=evaluate&ctrl=goodsevaluate";
    public static final String STOERDETAIL = MAINURL + "?mod=appapi&act=dp&ctrl=store_detail";
    /**
     * Local store list and detail use act=characteristic, the same act as LOCALCOLOR.
     */
    public static final String LOCALSTORE = MAINURL + "?mod=appapi&act=characteristic&ctrl=storelist";
    public static final String LOCALSTOREDETAIL = MAINURL + "?mod=appapi&act=characteristic&ctrl=storedetail";
    //代理
    public static final String AGENT = MAINURL + "?mod=wap&act=agent&ctrl=agent";

    //分销中心相关
    public static final String dis_center = "https://api.shop.example/?act=fxapi&ctrl=fxzx";
    /**
     * The fxapi entries are written with the host in full rather than built on MAINURL, so a host
     * change there does not reach them; they carry act=fxapi with no mod parameter.
     */
    public static final String dis_money = "https://api.shop.example/?act=fxapi&ctrl=wdyj";
    public static final String dis_commission = "https://api.shop.example/?act=fxapi&ctrl=yjly";
    public static final String dis_qr = "https://api.shop.example/?act=fxapi&ctrl=qrcode";
    public static final String dis_income = "https://api.shop.example/?act=fxapi&ctrl=sytj";
    public static final String dis_order = "https://api.shop.example/?act=fxapi&ctrl=order";
    public static final String dis_team = "https://api.shop.example/?act=fxapi&ctrl=qdcy";
    public static final String find_order = SHAREROOT + "reorder";
    public static final String TAOBAO = SHAREROOT + "gettaobaoUrl";
    public static final String share_title = SHAREROOT + "getShareInfo";
    /**
     * Another literal host entry, with act=atbapi instead of fxapi.
     */
    public static final String search_goods = "https://api.shop.example/?act=atbapi&ctrl=getgoods";

    //提现，充值，规则
    public static final String FANLITIXIAN = WEBAP + "sellStop&ctrl=Withdraw";
    public static final String YUERTIXIAN = WEBAP + "sellStop&ctrl=Withdraw&t=1";
    public static final String VIP = WEBAP + "my&ctrl=member_level";
    public static final String RECHARGE = WEBAP + "sellStop&ctrl=Recharge";
    public static final String RULE = WEBAP + "help&ctrl=fenxiao";
}
