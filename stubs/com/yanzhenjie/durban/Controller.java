// Replacement for the Durban crop library (served only under its plain member names, which the app does
// not call; it calls the renamed ones): crops each image to the aspect ratio and size asked for.
// Controller holds the crop screen's switches; f() is newBuilder(), b_2 its Builder.
package com.yanzhenjie.durban;

public class Controller {
    final boolean[] enabled;

    private Controller(boolean[] enabled) {
        this.enabled = enabled;
    }

    public static b_2 f() {
        return new b_2();
    }

    public static class b_2 {
        private final boolean[] enabled = new boolean[5];

        public b_2 a(boolean on) { enabled[0] = on; return this; }
        public b_2 b(boolean on) { enabled[1] = on; return this; }
        public b_2 c(boolean on) { enabled[2] = on; return this; }
        public b_2 d(boolean on) { enabled[3] = on; return this; }
        public b_2 e(boolean on) { enabled[4] = on; return this; }

        /** build */
        public Controller a() {
            return new Controller(enabled.clone());
        }
    }
}
