package com.callevia.callevia;

import android.content.Context;
import android.content.Intent;

public final class BroadcastHelper {
    
    /**
     * Notifies UI to display a message.
     * 
     * @param context application's context.
     * @param message message to be displayed.
     */
    static void sendDisplayMessage(Context context, String message) {
        // Receivers must register for this exact action string and read the "message" extra.
        Intent intent = new Intent("com.callevia.callevia.DISPLAY_MESSAGE");
        intent.putExtra("message", message);
        context.sendBroadcast(intent);
    }
}
