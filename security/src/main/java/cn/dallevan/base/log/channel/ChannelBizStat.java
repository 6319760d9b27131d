package cn.dallevan.base.log.channel;

/**
 * The channel steps whose success or failure is counted.
 */
public enum ChannelBizStat {
	LOCAL_LOGIN, REMOTE_LOGIN, REMOTE_PAY
}
