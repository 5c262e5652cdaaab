/*
 * Provides a nested Builder whose two setters return the builder itself, so calls can be chained,
 * as in new Builder().setEnabled(true).setCount(5).
 */
package unnamed;

public class ListOptions {
    public static class Builder {
        private boolean enabled;
        private int count;

        public boolean isEnabled() {
            return enabled;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public int getCount() {
            return count;
        }

        public Builder setCount(int count) {
            this.count = count;
            return this;
        }
    }
}
