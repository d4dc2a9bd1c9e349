/*
 * Keeps every message for later inspection. sendMessageAtTime, which sendMessage and the post
 * methods reach, stores a copy and reports success without queueing, so nothing is ever
 * dispatched. first(what) returns the earliest stored message with that code.
 */
package com.dalverix.iris_RD;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/** A handler that keeps every message sent to it, at once, whatever thread sends it. */
class Recorder extends Handler {
    final List<Message> messages = new ArrayList<Message>();

    Recorder() {
        super(Looper.getMainLooper());
    }

    @Override
    public synchronized boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        // Message.obtain(msg) copies what, the args and obj, so the record survives the sender
        // recycling its Message.
        messages.add(Message.obtain(msg));
        return true;
    }

    /**
     * Shares the lock with sendMessageAtTime, so a worker thread can post while the test reads.
     * Returns null when no message has that code.
     */
    synchronized Message first(int what) {
        for (Message message : messages) {
            if (message.what == what) {
                return message;
            }
        }
        return null;
    }
}
