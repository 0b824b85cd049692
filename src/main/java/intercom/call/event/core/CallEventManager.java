package intercom.call.event.core;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens that follow an intercom call; the call screen registers here while it is open.
 */
public class CallEventManager {
    private static final CallEventManager INSTANCE = new CallEventManager();
    private final List<CallEventListener> listeners = new ArrayList<>();

    /** A screen that follows a call. */
    public interface CallEventListener {
    }

    public static CallEventManager getInstance() {
        return INSTANCE;
    }

    public void addListener(CallEventListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(CallEventListener listener) {
        listeners.remove(listener);
    }

    public List<CallEventListener> getListeners() {
        return listeners;
    }
}
