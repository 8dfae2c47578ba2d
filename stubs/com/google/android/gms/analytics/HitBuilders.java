// Stand-in for Google Analytics' HitBuilders: builds empty hits (nothing is recorded or sent).
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class AppViewBuilder {

        public Map<String, String> build() {
            return new HashMap<>();
        }
    }

    public static class TimingBuilder {

        public TimingBuilder setCategory(String category) {
            return this;
        }

        public TimingBuilder setValue(long value) {
            return this;
        }

        public TimingBuilder setVariable(String variable) {
            return this;
        }

        public TimingBuilder setLabel(String label) {
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>();
        }
    }
}
