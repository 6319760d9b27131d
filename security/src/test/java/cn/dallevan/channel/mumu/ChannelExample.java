package cn.dallevan.channel.mumu;

import android.app.Activity;

import com.netease.yofun.external.Api;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.dallevan.base.adapter.IActivityLifeCycle;
import cn.dallevan.base.param.SDKParams;

/**
 * Plays the game and the aggregation core around ChannelSdk and runs each of its features in order,
 * printing every event on the bus and every call to the core's lifecycle. Not part of the test run;
 * the README gives the command that starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelExample {

	@Test
	public void run() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Core core = new Core();
		ChannelSdk sdk = new ChannelSdk(core, core);
		SDKParams params = new SDKParams("gameName", "Example");
		sdk.init(activity, params);
		core.publish(10001, activity, params);

		IActivityLifeCycle lifeCycle = sdk.lifeCycle();
		lifeCycle.onResume(activity);
		lifeCycle.onActivityResult(activity, 1, Activity.RESULT_OK, null);
		lifeCycle.onPause(activity);

		sdk.login(activity, new SDKParams());
		sdk.setRoleData(activity, new SDKParams());
		System.out.println("MuMu got game event " + Api.getInstance().getLastGameEvent().eventType
				+ ", debug mode " + Api.getInstance().isDebugMode());

		core.publish(10003, activity, new SDKParams("payProductName", "60 Gems").put("payProductID", "gem60")
				.put("amount", 600).put("dsOrderId", "DS20261216001")
				.put("ex", "{\"notifyUrl\":\"https://game.example/notify\"}").put("payCallbackParams", "{\"server\":1}"));
		core.publish(10004, new SDKParams("payFailedMsg", "order DS20261216001 closed"));

		sdk.logout(activity, new SDKParams());
		sdk.exit(activity, new SDKParams());
		core.publish(20015);
		core.publish(10001, activity, params);
	}
}
