/*
 * Each public method builds a request address from the shared server base and the caller's uid,
 * then passes it to a new AsyncDate with the function name, the parameter string and the listener.
 * All the methods have the same body, so choosing one Java method over another does not change the
 * request; only Name and params tell the calls apart. No state is kept between calls, and any
 * result reaches the caller only through the LoadDataListener it supplies.
 */
package com.weldevan.HouseSale.util;

import android.content.Context;

import com.example.WriteLogLib.Model.AsyncDate;
import com.example.WriteLogLib.Model.LoadDataListener;
import com.example.WriteLogLib.Model.ProcessDate;

/**
 * The class has no fields, so one instance can serve any number of calls; ClearRedTips creates a
 * fresh instance for a single request.
 */
public class DataAccessFactory {
	// 发送注册|重置密码验证码
	public void Send_Verify_Code(Context context, long uid, String Name,
			String params, LoadDataListener loadLisneter) {
		// A new AsyncDate is created for each call and bound to the given context; nothing is
		// reused from one request to the next.
		ProcessDate processDate = new AsyncDate(context);
		// The uid is appended with no check. With uid 42 the address is the server base followed
		// by Uid=42, and a uid of -1 gives Uid=-1.
		String uri = Constant.SERVERURI + "Uid=" + uid;

		// Name and params are forwarded unchanged, so any encoding or formatting of params is the
		// caller's job.
		processDate.GetDatafrom_net(uri, Name, params, loadLisneter);
	}

	// 注册
	public void Register(Context context, long uid, String Name, String params,
			LoadDataListener loadLisneter) {
		ProcessDate processDate = new AsyncDate(context);
		String uri = Constant.SERVERURI + "Uid=" + uid;

		// Same steps as Send_Verify_Code. The address carries only the uid, so every other value
		// must travel in params.
		processDate.GetDatafrom_net(uri, Name, params, loadLisneter);
	}

	// 登录
	public void Login(Context context, long uid, String Name, String params,
			LoadDataListener loadLisneter) {
		ProcessDate processDate = new AsyncDate(context);
		String uri = Constant.SERVERURI + "Uid=" + uid;

		processDate.GetDatafrom_net(uri, Name, params, loadLisneter);
	}

	// 提交通讯录
	public void Sync_Member_Address_Book(Context context, long uid,
			String Name, String params, LoadDataListener loadLisneter) {
		ProcessDate processDate = new AsyncDate(context);
		String uri = Constant.SERVERURI + "Uid=" + uid;

		// The uid is sent as given. Any call that is made before a user has an id still sends
		// whatever value the caller passes.
		processDate.GetDatafrom_net(uri, Name, params, loadLisneter);
	}

	// 获取会员的推荐单位
	public void Get_Memeber_Recommended(Context context, long uid, String Name,
			String params, LoadDataListener loadLisneter) {
		ProcessDate processDate = new AsyncDate(context);
		String uri = Constant.SERVERURI + "Uid=" + uid;

		processDate.GetDatafrom_net(uri, Name, params, loadLisneter);
	}

	// 通过号码推荐企业用户
	public void Recommended_Enterprise_Customer(Context context, long uid,
			String Name, String params, LoadDataListener loadLisneter) {
		// The body is identical to the other methods, so a mistake in Name reaches the server
		// unnoticed; this class does no checking of its own.
		ProcessDate processDate = new AsyncDate(context);
		String uri = Constant.SERVERURI + "Uid=" + uid;

		processDate.GetDatafrom_net(uri, Name, params, loadLisneter);
	}

	// 获取企业楼盘列表
	public void Get_Enterprise_List(Context context, long uid, String Name,
			String params, LoadDataListener loadLisneter) {
		ProcessDate processDate = new AsyncDate(context);
		String uri = Constant.SERVERURI + "Uid=" + uid;

		processDate.GetDatafrom_net(uri, Name, params, loadLisneter);
	}

	// 获取某楼盘的户型
	public void Get_Enterprise_Floor_Plan(Context context, long uid,
			String Name, String params, LoadDataListener loadLisneter) {
		ProcessDate processDate = new AsyncDate(context);
		String uri = Constant.SERVERURI + "Uid=" + uid;

		// The listener is handed straight to GetDatafrom_net, so a null listener is passed on
		// unchanged.
		processDate.GetDatafrom_net(uri, Name, params, loadLisneter);
	}

	// 获取楼盘的图片
	public void Get_Enterprise_Picture(Context context, long uid, String Name,
			String params, LoadDataListener loadLisneter) {
		ProcessDate processDate = new AsyncDate(context);
		String uri = Constant.SERVERURI + "Uid=" + uid;

		processDate.GetDatafrom_net(uri, Name, params, loadLisneter);
	}

	// 获取企业的佣金规则
	public void Get_Enterprise_Commission(Context context, long uid,
			String Name, String params, LoadDataListener loadLisneter) {
		ProcessDate processDate = new AsyncDate(context);
		String uri = Constant.SERVERURI + "Uid=" + uid;

		processDate.GetDatafrom_net(uri, Name, params, loadLisneter);
	}

	// 获取企业的优惠详情
	public void Get_ResourceView_List(Context context, long uid, String Name,
			String params, LoadDataListener loadLisneter) {
		ProcessDate processDate = new AsyncDate(context);
		String uri = Constant.SERVERURI + "Uid=" + uid;

		processDate.GetDatafrom_net(uri, Name, params, loadLisneter);
	}

	// 提交推荐关系
	public void Submit_Member_Parent(Context context, long uid, String Name,
			String params, LoadDataListener loadLisneter) {
		// This method, like the rest, returns immediately after handing off the request. Callers
		// must wait for the listener rather than for a return value.
		ProcessDate processDate = new AsyncDate(context);
		String uri = Constant.SERVERURI + "Uid=" + uid;

		processDate.GetDatafrom_net(uri, Name, params, loadLisneter);
	}

	// 获取佣金
	public void Get_Commission_Log_View_For_Member(Context context, long uid,
			String Name, String params, LoadDataListener loadLisneter) {
		ProcessDate processDate = new AsyncDate(context);
		String uri = Constant.SERVERURI + "Uid=" + uid;

		processDate.GetDatafrom_net(uri, Name, params, loadLisneter);
	}

	// 用户提交证书
	public void Submit_Member_Cert(Context context, long uid, String Name,
			String params, LoadDataListener loadLisneter) {
		ProcessDate processDate = new AsyncDate(context);
		String uri = Constant.SERVERURI + "Uid=" + uid;

		processDate.GetDatafrom_net(uri, Name, params, loadLisneter);
	}

	// 分页获取某个用户推荐了哪些企业
	public void Get_Memeber_RecommendedView(Context context, long uid,
			String Name, String params, LoadDataListener loadLisneter) {
		ProcessDate processDate = new AsyncDate(context);
		String uri = Constant.SERVERURI + "Uid=" + uid;

		processDate.GetDatafrom_net(uri, Name, params, loadLisneter);
	}

	// 根据推荐编号获取客户进度：
	public void Get_Customer_Progress(Context context, long uid, String Name,
			String params, LoadDataListener loadLisneter) {
		ProcessDate processDate = new AsyncDate(context);
		String uri = Constant.SERVERURI + "Uid=" + uid;

		processDate.GetDatafrom_net(uri, Name, params, loadLisneter);
	}

	// 申请提现
	public void Member_Apply_For_Cash(Context context, long uid, String Name,
			String params, LoadDataListener loadLisneter) {
		// Nothing here marks this call as different from a read, even though the comment above
		// describes a cash request. Any distinction lies entirely in Name and params.
		ProcessDate processDate = new AsyncDate(context);
		String uri = Constant.SERVERURI + "Uid=" + uid;

		processDate.GetDatafrom_net(uri, Name, params, loadLisneter);
	}

	// 发送找回密码验证码
	public void Send_Find_Password_Code(Context context, long uid, String Name,
			String params, LoadDataListener loadLisneter) {
		ProcessDate processDate = new AsyncDate(context);
		String uri = Constant.SERVERURI + "Uid=" + uid;

		processDate.GetDatafrom_net(uri, Name, params, loadLisneter);
	}

	// 修改密码
	public void Change_Password(Context context, long uid, String Name,
			String params, LoadDataListener loadLisneter) {
		ProcessDate processDate = new AsyncDate(context);
		String uri = Constant.SERVERURI + "Uid=" + uid;

		processDate.GetDatafrom_net(uri, Name, params, loadLisneter);
	}

	/**
	 * Builds the same uid-only address as every other method here. What it fetches depends
	 * entirely on Name and params.
	 */
	public void Get_Private_View(Context context, long uid, String Name,
			String params, LoadDataListener loadLisneter) {
		ProcessDate processDate = new AsyncDate(context);
		String uri = Constant.SERVERURI + "Uid=" + uid;

		processDate.GetDatafrom_net(uri, Name, params, loadLisneter);
	}

	// 获取会员TA推荐的某家企业的客户
	public void Get_Memeber_RecommendedView_Form_EntID(Context context,
			long uid, String Name, String params, LoadDataListener loadLisneter) {
		ProcessDate processDate = new AsyncDate(context);
		String uri = Constant.SERVERURI + "Uid=" + uid;

		// As in its neighbours, the context is used only to build the AsyncDate and is not kept
		// afterwards.
		processDate.GetDatafrom_net(uri, Name, params, loadLisneter);
	}

	// 获取所有推荐的客户
	public void Get_Memeber_RecommendedView_All(Context context, long uid,
			String Name, String params, LoadDataListener loadLisneter) {
		ProcessDate processDate = new AsyncDate(context);
		String uri = Constant.SERVERURI + "Uid=" + uid;

		processDate.GetDatafrom_net(uri, Name, params, loadLisneter);
	}

	// 获取下级会员
	public void Get_Member_Child(Context context, long uid, String Name,
			String params, LoadDataListener loadLisneter) {
		ProcessDate processDate = new AsyncDate(context);
		String uri = Constant.SERVERURI + "Uid=" + uid;

		processDate.GetDatafrom_net(uri, Name, params, loadLisneter);
	}

	// 获取某个企业的所有客户
	public void Get_RecommendedView(Context context, long uid, String Name,
			String params, LoadDataListener loadLisneter) {
		ProcessDate processDate = new AsyncDate(context);
		String uri = Constant.SERVERURI + "Uid=" + uid;

		// A change to SERVERURI affects every method at once, because each one reads the same
		// constant when called.
		processDate.GetDatafrom_net(uri, Name, params, loadLisneter);
	}

	// 获取更新信息
	public void Get_Member_Notify(Context context, long uid, String Name,
			String params, LoadDataListener loadLisneter) {
		ProcessDate processDate = new AsyncDate(context);
		String uri = Constant.SERVERURI + "Uid=" + uid;

		processDate.GetDatafrom_net(uri, Name, params, loadLisneter);
	}

	// 取消推送信息
	public void Change_Member_Notify(Context context, long uid, String Name,
			String params, LoadDataListener loadLisneter) {
		ProcessDate processDate = new AsyncDate(context);
		String uri = Constant.SERVERURI + "Uid=" + uid;
		// ClearRedTips calls this with the Name Change_Member_Notify and a one-element JSON array
		// such as [3] as params, and it ignores the outcome.
		processDate.GetDatafrom_net(uri, Name, params, loadLisneter);
	}
}
