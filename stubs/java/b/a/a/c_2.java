// Adapter for EventBus (obfuscated as b.a.a.c_2): every call hands on to
// de.greenrobot.event.EventBus.getDefault(), the same bus the app's other subscribers use.
package b.a.a;

import de.greenrobot.event.EventBus;

public class c_2 {

    private static final c_2 INSTANCE = new c_2();

    /** getDefault() */
    public static c_2 a() {
        return INSTANCE;
    }

    /** register(Object) */
    public void a(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    /** unregister(Object) */
    public void b(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    /** post(Object) */
    public void c(Object event) {
        EventBus.getDefault().post(event);
    }
}
