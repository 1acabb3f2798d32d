package b.f.b.a.e;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

// Stand-in for SingleDateAndTimePicker's bottom sheet as the code names it (e_2): its handler e
// runs b_2 (build the framework's date picker) then c_2 (show it).
public class e_2 {
    public final Handler e = new Handler(Looper.getMainLooper());
    final Context context;
    final i_2 options;
    DatePickerDialog dialog;

    e_2(Context context, i_2 options) {
        this.context = context;
        this.options = options;
    }
}
