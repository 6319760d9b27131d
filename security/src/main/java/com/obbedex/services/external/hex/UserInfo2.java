/*
 * Describes user session data as JsonBean subclasses. Each public field carries a JsonKey string
 * naming its JSON key, such as uid with user_id or platformToken with pa_token. The outer class
 * holds tokens, identity fields, account flags and a nested WebUrlMap of link fields.
 */
package com.obbedex.services.external.hex;

public class UserInfo2 extends JsonBean {

    /**
     * An int, while gameUid is a String.
     */
    @JsonField
    @JsonKey("user_id")
    public int uid;
    @JsonField
    @JsonKey("user_token")
    public String userToken;
    @JsonField
    @JsonKey("pa_token")
    public String platformToken;
    @JsonField
    @JsonKey("nickname")
    public String nickName;
    @JsonField
    @JsonKey("matrix_token")
    public String matrixToken;
    @JsonField
    @JsonKey("ticket")
    public String ticket;
    @JsonField
    @JsonKey("game_user_token")
    public String gameToken;
    @JsonField
    @JsonKey("game_user_id")
    public String gameUid;
    /**
     * Starts true, while the other boolean flags start false.
     */
    @JsonField
    @JsonKey("cancelable")
    public boolean cancelable = true;

    @JsonField
    @JsonKey("is_bind_mobile")
    public boolean bindMobile = false;

    @JsonField
    @JsonKey("is_set_psw")
    public boolean setPsw = false;
    @JsonField
    @JsonKey("is_register")
    public boolean register = false;

    @JsonField
    @JsonKey("web_url_map")
    public WebUrlMap webUrlMapEnvelope;


    /**
     * Reuses a subset of the outer keys with the same types and the same cancelable default.
     */
    public static class SessionInfo extends JsonBean {
        @JsonField
        @JsonKey("matrix_token")
        public String matrixToken;
        @JsonField
        @JsonKey("ticket")
        public String ticket;

        @JsonField
        @JsonKey("web_url_map")
        public WebUrlMap webUrlMapEnvelope;

        @JsonField
        @JsonKey("cancelable")
        public boolean cancelable = true;

        @JsonField
        @JsonKey("game_user_token")
        public String gameToken;

        @JsonField
        @JsonKey("game_user_id")
        public String gameUid;
    }


    /**
     * Five URL strings keyed gift, coupon, vip, wallet and entry.
     */
    public static class WebUrlMap extends JsonBean {
        @JsonField
        @JsonKey("gift")
        public String giftUrl;

        @JsonField
        @JsonKey("coupon")
        public String couponUrl;

        @JsonField
        @JsonKey("vip")
        public String vipUrl;

        @JsonField
        @JsonKey("wallet")
        public String walletUrl;

        @JsonField
        @JsonKey("entry")
        public String entryUrl;
    }
    /**
     * Declared after the nested classes but still a field of UserInfo2, keyed is_bind_weixin.
     */
    @JsonField
    @JsonKey("is_bind_weixin")
    public boolean isBindWechat = false;
}
