package cn.dallevan.base.event;

import java.lang.reflect.Method;

/**
 * Receives events from the bus and invokes its @Subscribe methods for them. Each parameter of such
 * a method is given the first argument of its type, or null when there is none.
 */
public abstract class BaseReceiver {

	public void receive(int event, Object... args) {
		for (Method method : getClass().getDeclaredMethods()) {
			Subscribe subscribe = method.getAnnotation(Subscribe.class);
			if (subscribe == null || subscribe.event() != event) {
				continue;
			}
			Class<?>[] types = method.getParameterTypes();
			Object[] values = new Object[types.length];
			for (int i = 0; i < types.length; i++) {
				for (Object arg : args) {
					if (types[i].isInstance(arg)) {
						values[i] = arg;
						break;
					}
				}
			}
			try {
				method.setAccessible(true);
				method.invoke(this, values);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException("event " + event, e);
			}
		}
	}
}
