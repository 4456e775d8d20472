/*
 * Reads and discards a child process's error stream in 8 KB chunks until end of stream or an I/O
 * error. Emptying the pipe this way keeps the process from stalling on a full stderr while its
 * stdout is read on another thread.
 */
package com.cynolix.marypappins.dialog;

import java.io.IOException;
import java.io.InputStream;

class ErrorStreamDrainer implements Runnable
{
    final Process process;
    final FeedbackDialogFragment owner;

    ErrorStreamDrainer(FeedbackDialogFragment owner, Process process) {
        this.owner = owner;
        this.process = process;
    }

    @Override
    public void run()
    {
        try {
            InputStream is = process.getErrorStream();
            byte[] buffer = new byte[8192];
            while (is.read(buffer) >= 0) {};
        } catch (IOException e) {

        }
    }
}
