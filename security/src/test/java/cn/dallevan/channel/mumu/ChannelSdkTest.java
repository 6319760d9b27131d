/*
 * Drives ChannelSdk through Robolectric, with Core as both its ISdk and its bus, and checks which
 * numbered events it publishes and with what arguments. Each test gets a fresh Core and sdk but
 * shares the Api singleton. So @Before registers a spy that records the last user and order, and
 * @After undoes that. Most tests call init() first, so their assertions see only the events the
 * test itself causes.
 */
package cn.dallevan.channel.mumu;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.netease.yofun.external.Api;
import com.netease.yofun.external.GameEventType;
import com.netease.yofun.external.HubAction;
import com.netease.yofun.external.data.PayInfo;
import com.netease.yofun.external.data.UserInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import cn.dallevan.base.adapter.IActivityLifeCycle;
import cn.dallevan.base.param.SDKParams;

@RunWith(RobolectricTestRunner.class)
public class ChannelSdkTest {

	/**
	 * Serves as both constructor arguments, so the channel's lifecycle calls and its events both
	 * land here, where tests can read them.
	 */
	private final Core core = new Core();

	private final ChannelSdk sdk = new ChannelSdk(core, core);

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	/** What the MuMu stand-in last handed to its callbacks. */
	private UserInfo mUser;

	/**
	 * The PayInfo from the last onPay; the first order's values are read before a second publish
	 * overwrites it.
	 */
	private PayInfo mPay;

	/**
	 * Registered with Api beside the channel's own callbacks, so it sees the same UserInfo and
	 * PayInfo the channel was given.
	 */
	private final HubAction mSpy = new HubAdaptAction() {
		@Override
		public void onLogin(int code, String msg, UserInfo userInfo) {
			mUser = userInfo;
		}

		@Override
		public void onPay(int code, String msg, PayInfo payInfo) {
			mPay = payInfo;
		}
	};

	@Before
	public void registerSpy() {
		Api.getInstance().register(mSpy);
	}

	@After
	public void unregisterAll() {
		// The quit reaches the channel's callbacks as a confirmed exit, which
		// exitUnregistersCallbacks shows removes them. Without it, this test's channel would
		// answer the next test's Api calls.
		Api.getInstance().quit(activity);
		Api.getInstance().unregister(mSpy);
	}

	private void init() {
		SDKParams params = new SDKParams();
		sdk.init(activity, params);
		// The 10001 event is what makes the channel publish 20001. Clearing afterwards leaves
		// events empty, so tests assert from scratch.
		core.publish(10001, activity, params);
		core.events.clear();
	}

	/**
	 * Builds a core pay request. amount is an Object so tests can pass bad numbers, ex is the JSON
	 * holding notifyUrl, and callbackParams ends up in reserved.
	 */
	private static SDKParams order(String orderId, Object amount, String ex, String callbackParams) {
		return new SDKParams("payProductName", "Gems").put("payProductID", "gem").put("amount", amount)
				.put("dsOrderId", orderId).put("ex", ex).put("payCallbackParams", callbackParams);
	}

	private String message(int event, String key) {
		// Reads the first argument of the event's last publish as SDKParams, giving "" when the
		// key is absent; if that argument is not SDKParams, the cast throws.
		return ((SDKParams) core.lastArgs.get(event)[0]).get(key, "");
	}

	/**
	 * init writes showSplash and delayInitLoading into the caller's params. A second 10001 yields
	 * 20001 again, but login still yields a single 20003, so the callbacks were registered with
	 * Api once. lifeCycle stays the same object.
	 */
	@Test
	public void initRegistersCallbacksOnce() {
		SDKParams params = new SDKParams();
		sdk.init(activity, params);
		assertEquals(true, params.get("showSplash", false));
		assertEquals(true, params.get("delayInitLoading", false));
		core.publish(10001, activity, params);
		sdk.login(activity, params);
		IActivityLifeCycle lifeCycle = sdk.lifeCycle();
		core.publish(10001, activity, params);
		assertSame(lifeCycle, sdk.lifeCycle());
		assertEquals(asList(10001, 20001, 20003, 10001, 20001), core.events);
	}

	@Test
	public void initFailuresPublish20002() {
		// ISdk has a single method, so this lambda is the core's lifeCycle() and throws when init
		// asks for it.
		ChannelSdk broken = new ChannelSdk(() -> {
			throw new IllegalStateException("no core lifecycle");
		}, core);
		broken.init(activity, new SDKParams());
		core.publish(10001, activity, new SDKParams());
		// The 10001 after a failed init yields 20002 with no arguments; the 10002 below yields
		// 20002 with a fixed message.
		assertArrayEquals(new Object[0], core.lastArgs.get(20002));
		core.publish(10002, new SDKParams());
		assertEquals(asList(10001, 20002, 10002, 20002), core.events);
		assertArrayEquals(new Object[] {"初始化失败"}, core.lastArgs.get(20002));
	}

	@Test
	public void loginPublishesTokenAndUserId() throws Exception {
		init();
		sdk.login(activity, new SDKParams());
		assertEquals(asList(20003), core.events);
		// The 20003 params carry the Activity under activityMain, and objCheckLoginEx holds JSON
		// whose token and userId match the UserInfo the spy received.
		assertSame(activity, ((SDKParams) core.lastArgs.get(20003)[0]).get("activityMain", null));
		JSONObject ex = new JSONObject(message(20003, "objCheckLoginEx"));
		assertEquals(mUser.getToken(), ex.getString("token"));
		assertEquals(mUser.getUid(), ex.getString("userId"));
	}

	@Test
	public void loginFailsAndUnaskedResultsAreIgnored() {
		init();
		// No login was asked for yet, so this result is ignored. After the failed login below, the
		// later successful one is ignored too, leaving only 20004.
		Api.getInstance().login(activity);
		Api.getInstance().failNextLogin(7, "denied");
		sdk.login(activity, new SDKParams());
		Api.getInstance().login(activity);
		assertEquals(asList(20004), core.events);
		// The message starts with a space, then the code and message given to failNextLogin.
		assertArrayEquals(new Object[] {" code:7, msg:denied"}, core.lastArgs.get(20004));
	}

	@Test
	public void logoutPublishes20005() {
		init();
		sdk.logout(activity, new SDKParams());
		assertEquals(asList(20005), core.events);
		assertSame(activity, ((SDKParams) core.lastArgs.get(20005)[0]).get("activityMain", null));
	}

	@Test
	public void logoutWithoutRequestIsHandledOnlyAfterLogin() {
		init();
		// Before any sdk.login, a logout coming from Api yields nothing; after a login, the same
		// call yields 20005.
		Api.getInstance().logout(activity);
		assertEquals(Collections.emptyList(), core.events);
		sdk.login(activity, new SDKParams());
		Api.getInstance().logout(activity);
		assertEquals(asList(20003, 20005), core.events);
	}

	@Test
	public void exitUnregistersCallbacks() {
		init();
		sdk.exit(activity, new SDKParams());
		// After exit, the callbacks are gone, so this login yields no 20003 and only 20006
		// remains.
		sdk.login(activity, new SDKParams());
		assertEquals(asList(20006), core.events);
	}

	@Test
	public void cancelledExitKeepsCallbacks() {
		init();
		// A cancelled quit yields 20007 and keeps the callbacks, so the login afterwards still
		// yields 20003.
		Api.getInstance().cancelNextQuit();
		sdk.exit(activity, new SDKParams());
		sdk.login(activity, new SDKParams());
		assertEquals(asList(20007, 20003), core.events);
	}

	@Test
	public void payIsUnpaidUnlessTheStandInPaysAndNamesTheLastOrder() {
		init();
		// Api does not pay by default, so this yields 20009 naming the order. The events list also
		// holds each 10003, because Core records its own publishes.
		core.publish(10003, activity, order("o1", 600, "{\"notifyUrl\":\"https://notify.example\"}", "{\"s\":1}"));
		assertEquals("订单:o1支付失败", message(20009, "payFailedMsg"));
		assertEquals(asList("o1", "gem", "Gems", "CNY", "https://notify.example", "{\"s\":1}"),
				asList(mPay.gameOrderId, mPay.goodsId, mPay.goodsName, mPay.currency, mPay.notifyUrl, mPay.reserved));
		// The count is always 1. The amount 600 fills goodsPrice, orderPrice and actualPrice, and
		// currency is CNY. notifyUrl comes from ex, and reserved is payCallbackParams.
		assertEquals(asList(1, 600, 600, 600), asList(mPay.goodsCount, mPay.goodsPrice, mPay.orderPrice, mPay.actualPrice));
		Api.getInstance().payNextPaid();
		core.publish(10003, activity, order("o2", 600, "", ""));
		assertEquals(asList(10003, 20009, 10003, 20008), core.events);
		assertEquals("订单:o2支付成功", message(20008, "paySuccMsg"));
	}

	@Test
	public void payParamsFallBackToDefaults() {
		init();
		// A negative amount gives actualPrice 0, ex that is not JSON gives notifyUrl "", and empty
		// callbackParams gives reserved "{}". The next request, with every key missing, gets the
		// same defaults.
		core.publish(10003, activity, order("o3", -5, "not json", ""));
		assertEquals(asList(0, "", "{}"), asList(mPay.actualPrice, mPay.notifyUrl, mPay.reserved));
		core.publish(10003, activity, new SDKParams("dsOrderId", "o4"));
		assertEquals(asList(0, "", "{}"), asList(mPay.actualPrice, mPay.notifyUrl, mPay.reserved));
	}

	@Test
	public void corePayFailureIsPassedOn() {
		init();
		SDKParams params = new SDKParams("payFailedMsg", "closed");
		core.publish(10004, params);
		// The core's 10004 comes back as 20009, with the same params object as its only argument.
		assertArrayEquals(new Object[] {params}, core.lastArgs.get(20009));
	}

	@Test
	public void roleDataUploadsLoginEventWithDebugOff() {
		// Debug mode is set on and the last event cleared first, so the asserts prove that
		// setRoleData itself turned debug off and uploaded LOGIN_SUCCESS, without any init.
		Api.getInstance().setDebugMode(true);
		Api.getInstance().uploadGameEventInfo(activity, null);
		sdk.setRoleData(activity, new SDKParams());
		assertFalse(Api.getInstance().isDebugMode());
		assertEquals(GameEventType.LOGIN_SUCCESS, Api.getInstance().getLastGameEvent().eventType);
	}

	@Test
	public void lifeCycleForwardsAllButActivityResult() {
		// lifeCycle is null until init. After init, ten callbacks reach the core's lifecycle in
		// call order, while onActivityResult does not.
		assertNull(sdk.lifeCycle());
		init();
		IActivityLifeCycle lifeCycle = sdk.lifeCycle();
		assertNotNull(lifeCycle);
		lifeCycle.onCreate(activity);
		lifeCycle.onStart(activity);
		lifeCycle.onRestart(activity);
		lifeCycle.onResume(activity);
		lifeCycle.onPause(activity);
		lifeCycle.onStop(activity);
		lifeCycle.onDestroy(activity);
		lifeCycle.onNewIntent(activity, new Intent());
		lifeCycle.onConfigurationChanged(activity, new Configuration());
		lifeCycle.onSaveInstanceState(activity, new Bundle());
		lifeCycle.onActivityResult(activity, 1, Activity.RESULT_OK, null);
		assertEquals(asList("onCreate", "onStart", "onRestart", "onResume", "onPause", "onStop", "onDestroy",
				"onNewIntent", "onConfigurationChanged", "onSaveInstanceState"), core.lifeCycleCalls);
	}

	@Test
	public void prepareReinitDetachesUntilInit() {
		init();
		// 20015 detaches the channel, so the next 10001 yields no 20001; only a new sdk.init
		// restores it.
		core.publish(20015);
		core.publish(10001, activity, new SDKParams());
		assertEquals(asList(20015, 10001), core.events);
		sdk.init(activity, new SDKParams());
		core.publish(10001, activity, new SDKParams());
		assertEquals(asList(20015, 10001, 10001, 20001), core.events);
	}
}
