package b.f.b.a.e;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.function.Consumer;

// Stand-in for SingleDateAndTimePicker's dialog builder as the code names it (i_2), filled field by
// field. Its sheet v shows the framework's date picker and reports the date to u. Used: x title,
// j first date (else today), h earliest, i latest; the other settings are kept only.
public class i_2 {
    public String x;
    public Object y, z, A;
    public Consumer<Date> u;
    public boolean e, f, k, l, m, n, o, p, q;
    public int g, a, b;
    public Date h, i, j;
    public SimpleDateFormat s;
    public Locale t;
    public final e_2 v;

    public i_2(Context context, boolean bottomSheet, Object unused) {
        v = new e_2(context, this);
    }
}
