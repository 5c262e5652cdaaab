package unnamed;

import java.io.Serializable;

/**
 * The answer of a payment verification, with the contact to ask.
 */
public class VerifyResultEntity implements Serializable {
    private String message;
    private Contact contact;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Contact getContact() {
        return contact;
    }

    /**
     * The contact of the paying account.
     */
    public static class Contact implements Serializable {
        private String phone;

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}
