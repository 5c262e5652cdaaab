/*
 * Wraps a builder that keeps one int through a chainable setter, beside an empty nested class.
 */
package unnamed;

public class Options {

    public static class Builder {
        private int value;

        public Builder setValue(int value) {
            this.value = value;
            return this;
        }

        public int getValue() {
            return value;
        }
    }

    public static class Placeholder {
    }
}
