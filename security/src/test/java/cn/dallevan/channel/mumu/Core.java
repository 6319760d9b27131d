package cn.dallevan.channel.mumu;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.dallevan.base.ISdk;
import cn.dallevan.base.adapter.IActivityLifeCycle;
import cn.dallevan.base.event.BaseReceiver;
import cn.dallevan.base.event.IEventPublisher;

/**
 * Plays the aggregation core for the example and the tests: its event bus, which prints and keeps
 * every event before handing it to the receivers, and its lifecycle, which prints and keeps every call.
 */
class Core implements ISdk, IEventPublisher {

	final List<Integer> events = new ArrayList<>();

	final Map<Integer, Object[]> lastArgs = new HashMap<>();

	final List<String> lifeCycleCalls = new ArrayList<>();

	private final List<BaseReceiver> mReceivers = new CopyOnWriteArrayList<>();

	private final IActivityLifeCycle mLifeCycle = (IActivityLifeCycle) Proxy.newProxyInstance(
			getClass().getClassLoader(), new Class<?>[] {IActivityLifeCycle.class}, (proxy, method, args) -> {
				System.out.println("core lifecycle: " + method.getName());
				lifeCycleCalls.add(method.getName());
				return null;
			});

	@Override
	public IActivityLifeCycle lifeCycle() {
		return mLifeCycle;
	}

	@Override
	public void publish(int event, Object... args) {
		System.out.println("event " + event + " " + Arrays.toString(args));
		events.add(event);
		lastArgs.put(event, args);
		for (BaseReceiver receiver : mReceivers) {
			receiver.receive(event, args);
		}
	}

	@Override
	public void register(BaseReceiver receiver) {
		mReceivers.add(receiver);
	}

	@Override
	public void unregister(BaseReceiver receiver) {
		mReceivers.remove(receiver);
	}
}
