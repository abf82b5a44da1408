// Stand-in for event.bus.core's EventDispatcher: post hands on to de.greenrobot.event.EventBus.getDefault(),
// the bus the app's subscribers register with.
package event.bus.core;

import de.greenrobot.event.EventBus;

public class EventDispatcher {

    private static final EventDispatcher INSTANCE = new EventDispatcher();

    public static EventDispatcher getInstance() {
        return INSTANCE;
    }

    public void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
