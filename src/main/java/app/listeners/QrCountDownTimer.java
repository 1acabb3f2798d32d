package app.listeners;

import android.os.CountDownTimer;

import tr.brirovex.farmasigoldmanager.activity.QrCode;

/**
 * Counts down the lifetime of the user's QR code; when it runs out the code is no longer shown.
 */
public class QrCountDownTimer extends CountDownTimer {
    public final QrCode qrCode;

    public QrCountDownTimer(QrCode qrCode, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.qrCode = qrCode;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Truncates to whole seconds, e.g. 59999 ms gives 59.
        qrCode.remainingSeconds = (int) (millisUntilFinished / 1000);
    }

    @Override
    public void onFinish() {
        // Set to 0 so TimerStartRunnable stops rescheduling; the code image is also cleared.
        qrCode.remainingSeconds = 0;
        qrCode.secondsText.setText("00 : 00");
        qrCode.qrImage.setImageBitmap(null);
    }
}
