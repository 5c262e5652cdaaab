package unnamed;

/**
 * One line of the security log: device model, package, sdk token, user, status, action and extra,
 * written out by toString as a comma-separated record.
 */
public class LogEntry {
    private final String[] fields;

    public LogEntry(String model, String packageName, String token, String user, String status,
                    String action, String extra) {
        fields = new String[]{model, packageName, token, user, status, action, extra};
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < fields.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(fields[i] == null ? "" : fields[i]);
        }
        return sb.toString();
    }
}
