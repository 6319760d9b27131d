// Stand-in for the MuMu SDK's callback interface (not the real SDK): the callbacks the channel implements.
package com.netease.yofun.external;

import com.netease.yofun.external.data.PayInfo;
import com.netease.yofun.external.data.UserInfo;

public interface HubAction {

    void onInit(int code, String msg);

    void onSplash();

    void onLogin(int code, String msg, UserInfo userInfo);

    void onLogout(int code);

    void onPay(int code, String msg, PayInfo payInfo);

    void onQuit(boolean isExit);

    void onIsShowingSdkUi(boolean isShowingSdkUi);
}
