// Stand-in for Google Play Billing's ConsumeParams: the purchase token to consume.
package l1;

public class c_2 {

    public final String token;

    private c_2(String token) {
        this.token = token;
    }

    public static Builder b() {
        return new Builder();
    }

    public static class Builder {

        private String token;

        public Builder b(String token) {
            this.token = token;
            return this;
        }

        public c_2 a() {
            return new c_2(token);
        }
    }
}
