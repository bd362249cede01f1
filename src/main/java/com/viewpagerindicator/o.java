package com.viewpagerindicator;

class o implements Runnable {
    final UnderlinePageIndicator a;

    o(final UnderlinePageIndicator indicator) {
        this.a = indicator;
    }

    @Override
    public void run() {
        // Re-posts a.o on the indicator's message queue only while a.b is set.
        if (this.a.b) {
            this.a.post(this.a.o);
        }
    }
}
