package b.f.b.a.e;

import android.app.DatePickerDialog;

import java.util.Calendar;
import java.util.GregorianCalendar;

// Stand-in for SingleDateAndTimePicker's first display step as the code names it (b_2): builds the
// framework's date picker from the builder's title, dates and listener.
public class b_2 implements Runnable {
    private final e_2 sheet;

    public b_2(e_2 sheet) {
        this.sheet = sheet;
    }

    @Override
    public void run() {
        i_2 options = sheet.options;
        Calendar start = Calendar.getInstance();
        if (options.j != null) start.setTime(options.j);
        sheet.dialog = new DatePickerDialog(sheet.context, (view, year, month, day) -> {
            if (options.u != null) options.u.accept(new GregorianCalendar(year, month, day).getTime());
        }, start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        sheet.dialog.setTitle(options.x);
        if (options.h != null) sheet.dialog.getDatePicker().setMinDate(options.h.getTime());
        if (options.i != null) sheet.dialog.getDatePicker().setMaxDate(options.i.getTime());
    }
}
