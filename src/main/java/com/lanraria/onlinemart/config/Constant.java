/*
 * Gathers app-wide values in static fields: registration and request result codes, settings file
 * and key names, the service base URL, guide and category resource ids, layout measurements, and
 * sample recommendation data. Most are final, but loginState and the display measurements are
 * plain static fields that any code can change and every reader shares.
 */
package com.lanraria.onlinemart.config;

import com.lanraria.onlinemart.R;

public class Constant {
	//注册结果
	public static final int REGISTER_SECCESS = 6;
	
	//帐号已经存在
	public static final int REGISTER_ACCOUNT_EXIST = 7;
	
	//注册失败
	public static final int REGISTER_ERROR = 8;
	
	//是否登录
	public static Boolean loginState = false;

	// 分页查询的每一页数量（全局的数据需要）
	public static final int LISTLIMIT = 10;

	//个人信息表中字段信息 	
	public static final String DATASTORE = "DATASTORE";// 配置文件标识名   
	public static final String IS_FIRSTSTART = "isFirstStart";// 用户第一次打开应用  
	public static final String IS_REMEMBER = "isRemember";// 记住密码  
	public static final String USERNAME = "userName";// 用户账户 
	public static final String PASSWORD = "password";// 用户账户密码
	public static final String IS_AUTOLOGIN = "isAutoLogin";// 用户是否自动登录 
	
	/**
	 * These six key strings match the UserInfo field names custId through integration letter for
	 * letter.
	 */
	public static final String CUSTID = "custId";// 用户ID
	public static final String CUSTNAME = "custName";// 用户名字
	public static final String LEVELNAME = "levelName";// 用户等级 
	public static final String COUPONCOUNT = "couponCount";// 优惠券数量
	public static final String CUSTAMOUNT = "custAmount";// 用户金额
	public static final String INTEGRATION = "integration";// 用户积分
	
	
	
	//	接口访问返回信号
	public static final int ERROR = 0;// 失败
	/**
	 * Paired with ERROR = 0 above; an int resultCode left unset on a bean equals ERROR, not
	 * SECCESS.
	 */
	public static final int SECCESS = 1;// 成功

	// 网络
	public static final String URL = System.getProperty("onlinemart.url", "http://www.onlinemart.example/");//正式网，可用系统属性 onlinemart.url 改指	
	
	// 引导页中的图像的ID
	public static final int[] ALBUM_RES = new int[] { 
			R.drawable.test1, R.drawable.test2, R.drawable.test3,
			R.drawable.test4, R.drawable.test5, R.drawable.test6 };

	/**
	 * Equals ALBUM_RES.length only by hand; both are 6 now and must be changed together.
	 */
	public static final int ALBUM_COUNT = 6;// 引导页页数
	
	public static final int SPACE = 8;//空隙

	public static final int TIME_DELAY_WELCOME = 2000;// 欢迎页显示时间
	/**
	 * These measurements start at 0 and nothing in this class assigns them; until some code stores
	 * a value, reads return 0, and a float divided by scale then gives Infinity or NaN.
	 */
	public static int displayWidth = 0;//当前设备显示宽度
	public static int displayHeight = 0;//当前设备显示高度
	public static float hClagridViewColumnWidth = 0;// 横向分类gridView每一项的宽度
	public static float gridViewColumnWidth = 0;// gridView每一项的宽度
	public static float scale = 0;// 设备分辨率缩放比例
	public static float hotProductsLinearLayoutWidth = 0;// 最热商品横向滚动控件的长度

	// 商品横向分类图标资源
	public static final int[] H_CLA_PIC_RES = new int[] { R.drawable.h_cla_1,
			R.drawable.h_cla_2, R.drawable.h_cla_3, R.drawable.h_cla_4,
			R.drawable.h_cla_5, R.drawable.h_cla_6, R.drawable.h_cla_7,
			R.drawable.h_cla_8 };

	// 商品横向分类标题资源
	public static final int[] H_CLA_TITLE_RES = new int[] { R.string.h_nice_rec,
			R.string.h_fresh_greens, R.string.h_fresh_fruit,
			R.string.h_nice_meat, R.string.h_dry_cargo, R.string.h_seafood,
			R.string.h_bean_products, R.string.h_other_products };

	/**************************************************** 商品详情部分 ********************************************************/
	
	// 推荐里每一项的图片
	public static final int[] REC_PIC_RES = new int[] { R.drawable.pic1,
			R.drawable.pic2, R.drawable.pic3, R.drawable.pic4, R.drawable.pic1,
			R.drawable.pic2, R.drawable.pic3, R.drawable.pic4 };

	// 推荐里的标题
	public static final String[] REC_TITLE_RES = new String[] { "国产柠檬",
			"大洋世家舟山平鱼平鱼平鱼平鱼", "新西兰牛腩", "火龙果", "鲜虾", "肥西老母鸡", "太湖银鱼",
			"苏州特产" };

	// 推荐里的价格
	public static final String[] REC_PRICE_RES = new String[] { "\u00a59.9",
			"\u00a539.98", "\u00a558.8", "\u00a512.5", "\u00a522.0", "\u00a588.0", "\u00a599.3", "\u00a525.3" };

}
