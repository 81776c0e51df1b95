/*
 * Callback interface with one method, onClose, for reporting that an ad closed.
 */
package ad.view.base;

public interface CloseListener {
    void onClose();
}
