/*
 * The two init states of a channel adapter; BaseChannelAdapter starts each one at NO_INIT.
 */
package cn.dallevan.base.adapter;

public enum InitState {
	NO_INIT, INITED
}
