/*
 * Holds the channel token and user id that ChannelSdk serializes to JSON under the keys token and
 * userId.
 */
package cn.dallevan.channel.mumu;

import cn.dallevan.base.gson.annotations.Expose;
import cn.dallevan.base.gson.annotations.SerializedName;

public class CheckLoginEx {

    @Expose
    @SerializedName("token")
    public String mChannelToken;
    
    @Expose
    @SerializedName("userId")
    public String mChannelUid;

}
