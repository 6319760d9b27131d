/*
 * Keeps the core and its event bus from construction. init calls doInit, which gathers receivers
 * by reading every BaseReceiver-typed field of the concrete class and its superclasses and
 * registers each with the bus. detach gathers them again and unregisters them. publish passes
 * events on to the same bus. A subclass that overrides doInit must call super.doInit, or none of
 * its receivers are registered.
 */
package cn.dallevan.base.adapter;

import android.app.Activity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import cn.dallevan.base.ISdk;
import cn.dallevan.base.event.BaseReceiver;
import cn.dallevan.base.event.IEventPublisher;
import cn.dallevan.base.log.LogHelper;
import cn.dallevan.base.param.SDKParams;

/**
 * Base of a channel adapter. The core creates it with itself and its event bus, then calls init;
 * every BaseReceiver the adapter holds in a field is registered with the bus there.
 */
public abstract class BaseChannelAdapter {

	private static final String TAG = "ChannelAdapter";

	/**
	 * The core given to the constructor, kept for subclasses, for example to reach its
	 * lifeCycle().
	 */
	protected ISdk mFTAdapter;

	/**
	 * Starts at NO_INIT, and nothing in this class changes it; any change is made by subclasses.
	 */
	protected InitState mInitState = InitState.NO_INIT;

	private final IEventPublisher mPublisher;

	public BaseChannelAdapter(ISdk sdk, IEventPublisher publisher) {
		mFTAdapter = sdk;
		mPublisher = publisher;
	}

	public abstract void login(Activity activity, SDKParams params);

	public abstract void logout(Activity activity, SDKParams params);

	public abstract void exit(Activity activity, SDKParams params);

	public abstract IActivityLifeCycle lifeCycle();

	public abstract void call(String method, Activity activity, SDKParams params);

	public abstract void checkProtocol() throws IllegalArgumentException;

	public void setRoleData(Activity activity, SDKParams params) {
		LogHelper.d(TAG, "setRoleData");
	}

	public void init(Activity activity, SDKParams params) {
		doInit(activity, params);
	}

	/**
	 * init does nothing but this, so overriding doInit without calling super leaves the adapter
	 * deaf to the bus.
	 */
	protected void doInit(Activity activity, SDKParams params) {
		for (BaseReceiver receiver : receivers()) {
			mPublisher.register(receiver);
		}
	}

	/**
	 * Stops the receivers from getting the core's events until the next init.
	 */
	public void detach() {
		// The fields are read again here, so what gets unregistered is whatever the fields hold
		// now, not what init registered.
		for (BaseReceiver receiver : receivers()) {
			mPublisher.unregister(receiver);
		}
	}

	public void publish(int event, Object... args) {
		mPublisher.publish(event, args);
	}

	private List<BaseReceiver> receivers() {
		List<BaseReceiver> receivers = new ArrayList<>();
		// Stops before BaseChannelAdapter itself, so this class's own fields, such as mPublisher,
		// are never scanned; only subclass fields count.
		for (Class<?> type = getClass(); type != BaseChannelAdapter.class; type = type.getSuperclass()) {
			for (Field field : type.getDeclaredFields()) {
				if (BaseReceiver.class.isAssignableFrom(field.getType())) {
					try {
						// Lets private receiver fields be read; a failed read becomes an unchecked
						// IllegalStateException, failing init or detach.
						field.setAccessible(true);
						receivers.add((BaseReceiver) field.get(this));
					} catch (IllegalAccessException e) {
						throw new IllegalStateException(e);
					}
				}
			}
		}
		return receivers;
	}
}
