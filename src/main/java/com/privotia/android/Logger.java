package com.privotia.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the last 10 messages in a static list. Each write shows a toast with the new message
 * followed by all kept messages, so the newest one appears twice.
 */
public class Logger {
    private static List<String> data = new ArrayList<>();

    public static void write(Context context, String message) {
        data.add(message);

        // Drops the oldest entry so that at most 10 remain.
        if (data.size() > 10) {
            data.remove(0);
        }

        int i = 0;
        while (i < data.size()) {
            message += "\n" + data.get(i);
            i++;
        }

        // Shown on the main looper, so that threads without a Looper (the timer's) can write too.
        final String text = message;
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, text, Toast.LENGTH_LONG).show());
    }
}
