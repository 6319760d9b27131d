/*
 * Gives every HubAction callback an empty body; ChannelSdk's subclass overrides the login, logout,
 * pay, quit and SDK-UI callbacks and leaves onInit and onSplash doing nothing.
 */
package cn.dallevan.channel.mumu;

import com.netease.yofun.external.HubAction;
import com.netease.yofun.external.data.PayInfo;
import com.netease.yofun.external.data.UserInfo;

/**
 * HubAction的空实现，子类只需覆盖所需的回调
 */
public class HubAdaptAction implements HubAction {
	
	@Override
    public void onInit(int code, String msg) {}

	@Override
    public void onSplash() {}

	@Override
    public void onLogin(int code, String msg, UserInfo userInfo) {}

	@Override
    public void onLogout(int code) {}

	@Override
    public void onPay(int code, String msg, PayInfo payInfo) {}

	@Override
    public void onQuit(boolean isExit) {}

	@Override
    public void onIsShowingSdkUi(boolean isShowingSdkUi) {}

}
