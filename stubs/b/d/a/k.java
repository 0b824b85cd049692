// Renamed names of the Logger library (com.orhanobut:logger, the real library from Maven Central) that the
// app calls; each hands on to it.
// k is Printer.
package b.d.a;

import com.orhanobut.logger.Printer;

public class k {
    private final Printer printer;

    k(Printer printer) {
        this.printer = printer;
    }

    /** json */
    public void b(String json) {
        printer.json(json);
    }
}
