package unnamed;

/**
 * Checks a Chinese resident ID number: 15 digits, or 17 digits and a check character (0-9 or X)
 * that matches the weighted sum of the first 17.
 */
public class IdCardValidator {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    public boolean isValid(String idCard) {
        if (idCard == null) {
            return false;
        }
        String id = idCard.trim().toUpperCase();
        if (id.length() == 15) {
            return id.matches("\\d{15}");
        }
        if (id.length() != 18 || !id.matches("\\d{17}[0-9X]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK_CODES[sum % 11] == id.charAt(17);
    }

    public boolean validate(String idCard) {
        return isValid(idCard);
    }
}
