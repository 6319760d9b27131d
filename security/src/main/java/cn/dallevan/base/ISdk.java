package cn.dallevan.base;

import cn.dallevan.base.adapter.IActivityLifeCycle;

/**
 * The aggregation core, as a channel adapter sees it.
 */
public interface ISdk {

	IActivityLifeCycle lifeCycle();
}
