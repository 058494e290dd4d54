// Compile-only stand-in for a decompiled library leftover (AppCompat AlertController); nothing constructs it.
package app.dialog;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;

public class ButtonMessageController {

    public View firstButton, secondButton, thirdButton;
    public Message firstMessage, secondMessage, thirdMessage;
    public Handler handler;
    public DialogInterface dialog;
}
