package com.viewpagerindicator;

class FadeStarter implements Runnable {
    final UnderlinePageIndicator indicator;

    FadeStarter(final UnderlinePageIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void run() {
        // Re-posts the fade runnable on the indicator's message queue only while fading is on.
        if (this.indicator.fades) {
            this.indicator.post(this.indicator.fadeRunnable);
        }
    }
}
