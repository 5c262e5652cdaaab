package unnamed;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA encryption with the server's public key (RSA/ECB/PKCS1Padding). The key is the Base64 X.509
 * key in the system property hepai.rsa.public; without it a key pair is made once per run, so
 * requests are still signed (but only a server holding that run's private key could read them).
 */
public class RSAHelper {
    private static RSAHelper instance;
    private static String publicKey;

    protected RSAHelper() {
    }

    public static synchronized RSAHelper getInstance() {
        if (instance == null) {
            instance = new RSAHelper();
        }
        return instance;
    }

    /**
     * The server's public key, Base64 (X.509).
     */
    public synchronized String GetPublicKey() throws GeneralSecurityException {
        // Read on each call: the property may be set after the first request (a server started later in this process).
        String given = System.getProperty("hepai.rsa.public", "");
        if (!given.isEmpty()) {
            return given;
        }
        if (publicKey == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            publicKey = Base64.encodeToString(generator.generateKeyPair().getPublic().getEncoded(), Base64.NO_WRAP);
        }
        return publicKey;
    }

    public PublicKey loadPublicKey(String key) throws GeneralSecurityException {
        byte[] bytes = Base64.decode(key, Base64.DEFAULT);
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(bytes));
    }

    public PublicKey parsePublicKey(String key) throws GeneralSecurityException {
        return loadPublicKey(key);
    }

    public PublicKey toPublicKey(String key) throws GeneralSecurityException {
        return loadPublicKey(key);
    }

    public byte[] encrypt(byte[] data, PublicKey key) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(data);
    }

    public byte[] encryptByPublicKey(byte[] data, PublicKey key) throws GeneralSecurityException {
        return encrypt(data, key);
    }
}
