/*
 * Adapts the channel SDK's Api to the base channel adapter: a receiver reacts to core-SDK events,
 * and the overridden login, logout, exit and role-data methods call straight into Api. When core
 * init succeeds, the receiver wraps the core lifecycle, then initSDK registers one HubAction whose
 * callbacks turn Api results into published events. Login and logout results pass through the
 * shared flags isLoginCall, isLogoutCall and isLoginSuccess, so only results tied to a request or
 * a live session are reported. An order-created event starts payment and keeps its order id in
 * mOrderId for the later pay callback.
 */
package cn.dallevan.channel.mumu;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import cn.dallevan.base.ISdk;
import cn.dallevan.base.adapter.BaseChannelAdapter;
import cn.dallevan.base.adapter.IActivityLifeCycle;
import cn.dallevan.base.adapter.InitState;
import cn.dallevan.base.event.BaseReceiver;
import cn.dallevan.base.event.IEventPublisher;
import cn.dallevan.base.event.Subscribe;
import cn.dallevan.base.log.LogHelper;
import cn.dallevan.base.log.channel.ChannelBizStat;
import cn.dallevan.base.param.SDKParams;
import cn.dallevan.base.utils.GsonUtil;

import com.netease.yofun.external.Api;
import com.netease.yofun.external.GameEventInfo;
import com.netease.yofun.external.GameEventType;
import com.netease.yofun.external.HubAction;
import com.netease.yofun.external.data.PayInfo;
import com.netease.yofun.external.data.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * MuMu SDK通道适配器
 */
public class ChannelSdk extends BaseChannelAdapter {

	protected static final String TAG = "MuMu";

	private ActivityLifeCycle mLifeCycle;

	/**
	 * Kept so onQuit can unregister the same callback object that initSDK registered.
	 */
	private HubAction mAction;
	
	/**
	 * Order id of the most recent payment started; onPay reports this value, so a second payment
	 * started before the first result arrives overwrites it.
	 */
	private String mOrderId;
	
	/**
	 * Set on a reported login success and cleared on a failed login or a handled logout; it lets
	 * onLogout accept a logout the SDK starts on its own.
	 */
	private boolean isLoginSuccess = false;
	
	/**
	 * True only between login() and the next handled onLogin callback; onLogin drops results while
	 * it is false.
	 */
	private boolean isLoginCall = false;

	/**
	 * Set by logout() and cleared once onLogout handles a result.
	 */
	private boolean isLogoutCall = false;

	/**
	 * 监听核心SDK事件
	 */
	private BaseReceiver mFTEventReceiver = new BaseReceiver() {

		@Subscribe(event = 10001)
		private void onFTInitSucc(Activity activity, SDKParams param) {
			try {
				// The wrapper is created only once, so repeated init events keep the object
				// lifeCycle() returns; before this runs, lifeCycle() returns null.
				if (mLifeCycle == null) {
					mLifeCycle = new ActivityLifeCycle(mFTAdapter.lifeCycle());
				}
				
				LogHelper.d(TAG, "Call Channel init");
				// State is reset first so it stays NO_INIT if initSDK throws before it marks
				// INITED.
				mInitState = InitState.NO_INIT;
				initSDK(activity);
			}
			catch (Exception ex) {
				ex.printStackTrace();
				LogHelper.d(TAG, "Channel init failed");
				mInitState = InitState.NO_INIT;
				// Any exception from initSDK ends here and is published as event 20002 with no
				// message, unlike onFTInitFailed, which adds one.
				publish(20002);
			}
		}

		@Subscribe(event = 10002)
		private void onFTInitFailed(SDKParams param) {
			mInitState = InitState.NO_INIT;
			publish(20002, "初始化失败");
		}

		@Subscribe(event = 10004)
		private void onFTPayFailed(SDKParams param) {
			LogHelper.d(TAG, "Channel receive sdk pay failed");
			publish(20009, param);
		}

		@Subscribe(event = 10003)
		private void onFTCreateOrderSucc(Activity activity, SDKParams param) {
			LogHelper.d(TAG, "start Channel sdk pay");
			String productName = param.get("payProductName", "");
			String productId = param.get("payProductID", "");
			int amount = param.get("amount", 0);
			// Negative amounts are clamped, e.g. -100 becomes 0; the same amount is then sent as
			// goods, order and actual price for a count of 1.
			if (amount < 0) {
				amount = 0;
			}
			String orderId = param.get("dsOrderId", "");
			// Saved before pay is called so onPay can report this order through mOrderId.
			mOrderId = orderId;
			String notifyUrl = "";
			try {
				// If ex cannot be parsed as JSON or has no notifyUrl key, the error is only logged
				// and the notify URL stays empty; payment still goes ahead.
				notifyUrl = new JSONObject(param.get("ex", "")).getString("notifyUrl");
			} catch (JSONException e) {
				LogHelper.e(e.toString());
			}
			PayInfo payInfo = new PayInfo();
			payInfo.setGameOrderId(orderId);
			payInfo.setGoodsId(productId);
			payInfo.setGoodsName(productName);
			payInfo.setGoodsCount(1);
			payInfo.setGoodsPrice(amount);
			payInfo.setOrderPrice(amount);
			payInfo.setActualPrice(amount);
			payInfo.setCurrency("CNY");
			payInfo.setNotifyUrl(notifyUrl);
			String callbackParams = param.get("payCallbackParams", "");
			// An empty callback string is replaced with an empty JSON object, so the reserved
			// field is never empty.
			payInfo.setReserved(TextUtils.isEmpty(callbackParams) ? "{}" : callbackParams);
			Api.getInstance().pay(activity, payInfo);
		}

		@Subscribe(event = 20015)
		private void onPrepareReinit() {
			detach();
		}
	};

	public ChannelSdk(ISdk sdk, IEventPublisher publisher) {
		super(sdk, publisher);
	}

	@Override
	public void login(Activity activity, SDKParams sdkParams) {
		try {
			LogHelper.i(TAG, "call channel login");
			isLoginCall = true;
			// The flag is set before calling Api so the resulting onLogin is handled; on an
			// exception the flag stays set, only a local-login failure stat is recorded and no
			// event is published.
			Api.getInstance().login(activity);
		}catch (Exception e){
        	LogHelper.i(TAG, "call channel login fail");
        	LogHelper.statFail(ChannelBizStat.LOCAL_LOGIN);
            e.printStackTrace();
        }
	}

	@Override
	public void logout(Activity activity, SDKParams params){
		try {
			LogHelper.i(TAG, "call channel logout");
			isLogoutCall = true;
			// Setting the flag first makes onLogout handle the result even when no login
			// succeeded.
			Api.getInstance().logout(activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void exit(Activity activity, SDKParams params) {
		try {
			// The outcome arrives later through onQuit, not as a return value here.
			Api.getInstance().quit(activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public IActivityLifeCycle lifeCycle() {
		// Null until the first successful core init has created the wrapper.
		return mLifeCycle;
	}

	@Override
	protected void doInit(Activity activity, SDKParams params) {
		LogHelper.i(TAG, "do init add loading");
		//加入loading
		params.put("showSplash", true).put("delayInitLoading", true);
		super.doInit(activity, params);
	}
	
	@Override
	public void setRoleData(Activity activity,SDKParams sdkParams){
		try{
			// Base handling runs first; an exception from it or from Api skips the upload and is
			// only printed.
			super.setRoleData(activity, sdkParams);
			//关闭调试模式
			Api.getInstance().setDebugMode(false);
			LogHelper.d(TAG,"call setRoleData");
			// With debug mode off, a login-success game event is uploaded with empty role and
			// server fields.
			GameEventInfo.GameEventInfoBuilder gameEventInfoBuilder = new GameEventInfo.GameEventInfoBuilder();
			//用户成功登录游戏
			gameEventInfoBuilder.eventType(GameEventType.LOGIN_SUCCESS);
			//游戏内角色ID
			gameEventInfoBuilder.roleId("");
			//游戏内角色名
			gameEventInfoBuilder.roleName("");
			//游戏内区服ID
			gameEventInfoBuilder.serverId("");
			//游戏内区服名
			gameEventInfoBuilder.serverName("");
			Api.getInstance().uploadGameEventInfo(activity, gameEventInfoBuilder.build());
			LogHelper.d(TAG, gameEventInfoBuilder.toString());
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 注册MuMu SDK回调并标记初始化完成
	 */
	private void initSDK(Activity activity) {
		mAction = new HubAdaptAction() {

			@Override
			public void onLogin(int code, String msg, UserInfo userInfo) {
				// Results with no pending login() are dropped, and isLoginCall is left unchanged
				// in that case.
				if (!isLoginCall) {
					LogHelper.d(TAG, "is not on login call, do not handle login result");
					return;
				}
				if (code == 0) {
					// On code 0 the token and uid are serialized to JSON and published as
					// objCheckLoginEx, with the activity, in event 20003.
					CheckLoginEx ex = new CheckLoginEx();
					ex.mChannelToken = userInfo.getToken();
					ex.mChannelUid = userInfo.getUid();
					String checkLoginEx = GsonUtil.gson().toJson(ex, CheckLoginEx.class);
					SDKParams sdkParams = new SDKParams("activityMain", activity).put("objCheckLoginEx", checkLoginEx);

					publish(20003, sdkParams);
					LogHelper.d(TAG, "channel login success");
					isLoginSuccess = true;
					LogHelper.statSucc(ChannelBizStat.REMOTE_LOGIN);
				} else {
					// For example, code 5 and msg "x" give " code:5, msg:x", which is published as
					// event 20004.
					String result = String.format(" code:%d, msg:%s", code, msg);
					LogHelper.d(TAG, "dallevan call cp dallevan login failed: " + result);
					publish(20004, result);
					isLoginSuccess = false;
					LogHelper.statFail(ChannelBizStat.REMOTE_LOGIN);
				}
				// Cleared after either outcome so a later callback with no new login() is dropped.
				isLoginCall = false;
			}

			@Override
			public void onLogout(int code) {
				LogHelper.d(TAG, "channel logout call");
				// Dropped only when no logout was requested and no login succeeded; for example,
				// an SDK-side logout after a successful login is still published.
				if (!isLogoutCall && !isLoginSuccess) {
					LogHelper.d(TAG, "is not on logout call or not login success , do not handle logout result");
					return;
				}

				LogHelper.i(TAG, "push logout result, code:" + code);

				// Both flags are cleared so a repeated logout callback with no new login or
				// request is dropped.
				isLoginSuccess = false;
				isLogoutCall = false;

				publish(20005, new SDKParams("activityMain", activity));
			}

			@Override
			public void onPay(int code, String msg, PayInfo payInfo) {
				// The order id comes from the last onFTCreateOrderSucc, not from the payInfo
				// passed to this callback.
				String orderId = mOrderId;
				if (code == 0) { // 支付成功
					LogHelper.d(TAG, "dallevan call cp pay success: orderId > " + orderId + " msg > " + msg);
					publish(20008, new SDKParams().put("paySuccMsg", "订单:" + orderId + "支付成功"));
					LogHelper.statSucc(ChannelBizStat.REMOTE_PAY);
				} else {
					//支付失败
					LogHelper.d(TAG, "dallevan call cp dallevan pay failed:orderId > " + mOrderId + " msg > " +  msg);
					publish(20009, new SDKParams().put("payFailedMsg", "订单:"+ mOrderId + "支付失败"));
					LogHelper.statFail(ChannelBizStat.REMOTE_PAY);
				}
			}

			@Override
			public void onQuit(boolean isExit) {
				Log.d("onQuit",""+isExit);
				if(isExit){
					// Unregisters only when isExit is true; otherwise the callback stays
					// registered for later use.
					Api.getInstance().unregister(mAction);
				}
				// Event 20006 is published when isExit is true and 20007 when it is false.
				publish(isExit ? 20006 : 20007);
			}

			@Override
			public void onIsShowingSdkUi(boolean isShowingSdkUi) {
				LogHelper.d(TAG, "onIsShowingSdkUil:"+isShowingSdkUi);
			}
		};

		// Registration comes before the state becomes INITED and 20001 is published, so callbacks
		// are in place for any call made after that event.
		Api.getInstance().register(mAction); //注册回调
		
		mInitState = InitState.INITED;
		LogHelper.i(TAG, "Channel init success");
		publish(20001);
	}

	/**
	 * Every method name is ignored; no extra calls are handled.
	 */
	@Override
	public void call(String method, Activity activity, SDKParams params) {
	}

	/**
	 * Performs no checks and never throws.
	 */
	@Override
	public void checkProtocol() throws IllegalArgumentException {
	}
}
