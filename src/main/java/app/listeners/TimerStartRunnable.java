package app.listeners;

import android.os.Handler;

import java.util.Locale;

import tr.brirovex.farmasigoldmanager.activity.QrCode;

/**
 * Shows the QR code's remaining lifetime as "mm : ss" and updates it every second while it lasts.
 */
public class TimerStartRunnable implements Runnable {
    public final QrCode qrCode;

    public TimerStartRunnable(QrCode qrCode) {
        this.qrCode = qrCode;
    }

    @Override
    public void run() {
        int seconds = qrCode.remainingSeconds;
        // Stops once time is up or the screen is finishing, so the loop ends with the screen.
        if (seconds <= 0 || qrCode.isFinishing())
            return;
        // Example: 125 seconds shows "02 : 05".
        qrCode.secondsText.setText(String.format(Locale.US, "%02d : %02d", seconds / 60, seconds % 60));
        // new Handler() uses the current thread's looper, so this must run on the main thread.
        new Handler().postDelayed(this, 1000);
    }
}
