/*
 * Routes clicks from several screens through one listener. The constructor stores an action code
 * and a target object, and onClick casts the target to the type that code expects and acts on it.
 * Codes 0 to 6 each have their own branch, and any other code opens the file list from a
 * FontSelectActivity. The code and the target type must therefore be chosen together, or the cast
 * throws ClassCastException on the first click.
 */
package app.click;

import android.content.Intent;
import android.os.Message;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.pelrolix.bahrain_free.Flag3D;
import com.pelrolix.bahrain_free.FontSelectActivity;
import com.zensalix.filelist.FileListActivity;

import app.actions.CloseableAction;
import app.dialog.ButtonMessageController;
import app.items.ExpandedItemHolder;
import app.menu.CollapsibleItem;

import app.callbacks.AppSignature;

public final class ClickHandler implements View.OnClickListener {
    /**
     * Picks the onClick branch; it is fixed at construction, so one instance always performs the
     * same action.
     */
    public final int action;
    /**
     * Its runtime type must match what the branch for action casts it to.
     */
    public final Object target;

    public ClickHandler(int what, Object parameters) {
        this.action = what;
        this.target = parameters;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        switch (i) {
            case 0:
                // Result 2 is written before finish() so the value is already set when the
                // activity ends.
                ActivityFinisher finisher = (ActivityFinisher) target;
                finisher.result = 2;
                finisher.activity.finish();
                return;
            case 1:
                com.google.android.material.datepicker.j_2 calendar = (com.google.android.material.datepicker.j_2) target;
                // Reads l: 2 leads to g(1), 1 leads to g(2), and any other value leaves the target
                // untouched.
                i = calendar.l;
                if (i == 2) {
                    calendar.g(1);
                } else if (i == 1) {
                    calendar.g(2);
                }
                return;
            case 2:
                ButtonMessageController controller = (ButtonMessageController) target;
                Message message;
                // Takes the stored message of whichever of the three buttons was clicked.
                // Message.obtain copies it so the stored one stays reusable for later clicks. An
                // unknown view or a missing message gives null, and then nothing is sent.
                if (view == controller.firstButton && (message = controller.firstMessage) != null) {
                    message = Message.obtain(message);
                } else if (view == controller.secondButton && (message = controller.secondMessage) != null) {
                    message = Message.obtain(message);
                } else if (view != controller.thirdButton || (message = controller.thirdMessage) == null) {
                    message = null;
                } else {
                    message = Message.obtain(message);
                }
                if (message != null) {
                    message.sendToTarget();
                }
                // Runs on every click, even when no button message was sent, and posts a what-code
                // 1 message carrying the dialog to the controller's handler.
                controller.handler.obtainMessage(1, controller.dialog).sendToTarget();
                return;
            case 3:
                ((CloseableAction) target).close();
                return;
            case 4:
                Toolbar toolbar = (Toolbar) target;
                ExpandedItemHolder collapsibleActionView = toolbar.T;
                CollapsibleItem actionMenuItem;
                // A null T or a null expandedItem makes the click do nothing.
                if (collapsibleActionView == null) {
                    actionMenuItem = null;
                } else {
                    actionMenuItem = collapsibleActionView.expandedItem;
                }
                if (actionMenuItem != null) {
                    actionMenuItem.collapseActionView();
                }
                return;
            case 5:
                FileListActivity fileListActivity = (FileListActivity) target;
                fileListActivity.showCreditsDialog();
                return;
            case 6:
                AppSignature renderer = ((Flag3D) target).renderer;
                // Only raises the static flag; the Flag3D cast above still fails fast if the
                // target has another type.
                AppSignature.cutPasteRequested = true;
                return;
            default:
                // Reached for every code above 6 and for every negative code.
                FontSelectActivity fontSelectActivity = (FontSelectActivity) target;
                Intent intent = new Intent(fontSelectActivity, FileListActivity.class);
                fontSelectActivity.startActivity(intent);
                return;
        }
    }
}
