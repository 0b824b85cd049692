// SIP intercom library stand-in (the device library is not rebuilt): hands the library's broadcasts to a listener.
package com.dpower.dpsiplib.broadcast;

import android.content.Intent;

public interface MsgCallbackListener {
    void onMsgCallback(Intent intent);
}
