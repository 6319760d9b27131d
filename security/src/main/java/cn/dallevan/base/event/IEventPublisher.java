package cn.dallevan.base.event;

/**
 * The core's event bus: numbered events with their arguments, handed to the registered receivers.
 */
public interface IEventPublisher {

	void publish(int event, Object... args);

	void register(BaseReceiver receiver);

	void unregister(BaseReceiver receiver);
}
