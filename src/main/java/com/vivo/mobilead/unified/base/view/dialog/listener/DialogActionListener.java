package com.vivo.mobilead.unified.base.view.dialog.listener;

import com.vivo.mobilead.model.click.ClickRequestType;
import com.vivo.mobilead.unified.base.view.dialog.model.ActionInfo;

/** A dialog button: 501 quit, 502 continue, 503 action, 504 close, 505 action details. */
public interface DialogActionListener {
    /**
     * eventType takes one of the codes above, telling which button was pressed.
     */
    void onAction(int eventType, ActionInfo actionInfo, ClickRequestType clickRequestType);
}
