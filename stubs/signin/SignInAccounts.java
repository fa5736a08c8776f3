// Stand-in for the Facebook and Twitter sign-in services' user store: the local account each
// stand-in signs in, read from /signin-accounts.properties on the class path (UTF-8), or from the
// file the system property "signin.accounts" names, when a host (a test or a trial) sets it.
package signin;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public final class SignInAccounts {

    private static final String FILE = "/signin-accounts.properties";

    private SignInAccounts() {
    }

    /**
     * The value of a key of the accounts file, such as "facebook.id", or null when it has none.
     */
    public static String get(String key) {
        Properties properties = new Properties();
        String file = System.getProperty("signin.accounts");
        InputStream in = null;
        try {
            in = file != null ? new FileInputStream(file) : SignInAccounts.class.getResourceAsStream(FILE);
            if (in == null) {
                return null;
            }
            properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                // nothing left to read
            }
        }
        String value = properties.getProperty(key);
        return value == null || value.trim().isEmpty() ? null : value.trim();
    }
}
