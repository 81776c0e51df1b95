package app.sdk.pay.manager;

import org.greenrobot.eventbus.EventBus;

import app.model.Label;

// The pay channel's sign-in events: the last one is kept and each is posted on the EventBus for the game.
public class PayEventDispatcher {
    private static final PayEventDispatcher INSTANCE = new PayEventDispatcher();

    public Label last;

    public static PayEventDispatcher getInstance() {
        return INSTANCE;
    }

    /**
     * Storing does not post; call dispatch as well for subscribers to hear the label.
     */
    public void store(Label label) {
        last = label;
    }

    public void dispatch(Label label) {
        EventBus.getDefault().post(label);
    }
}
