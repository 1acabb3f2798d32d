package b.f.b.a.e;

// Stand-in for SingleDateAndTimePicker's second display step as the code names it (c_2): shows the
// date picker that b_2 built.
public class c_2 implements Runnable {
    private final e_2 sheet;

    public c_2(e_2 sheet) {
        this.sheet = sheet;
    }

    @Override
    public void run() {
        if (sheet.dialog != null) sheet.dialog.show();
    }
}
