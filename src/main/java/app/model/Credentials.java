/*
 * Holds two immutable strings, username and password, set once in the constructor or through
 * Builder. PayRecordManager keys stored orders by the username and removes them by matching the
 * password.
 */
package app.model;

// A paid order kept for its later completion report: the order's owner and its transaction number.
public class Credentials {
    public final String username;
    public final String password;

    public Credentials(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public static class Builder {
        private String username;
        private String password;

        public Builder setUsername(String username) {
            this.username = username;
            return this;
        }

        public Builder setPassword(String password) {
            this.password = password;
            return this;
        }

        /**
         * Passes whatever was set straight to the constructor, so any setter that was never called
         * leaves its field null.
         */
        public Credentials build() {
            return new Credentials(username, password);
        }
    }
}
