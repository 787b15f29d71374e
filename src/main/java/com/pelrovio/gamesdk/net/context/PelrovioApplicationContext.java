package com.pelrovio.gamesdk.net.context;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * The device id and the RSA private key that BaseService.encryptUDID signs the device id with.
 */
public class PelrovioApplicationContext {
    private static PelrovioApplicationContext sContext;

    public String UDID;
    public PrivateKey privateKey;

    /**
     * Created on first call. synchronized prevents two threads from each creating an instance.
     */
    public static synchronized PelrovioApplicationContext shareContext() {
        if (sContext == null) {
            sContext = new PelrovioApplicationContext();
        }
        return sContext;
    }

    /**
     * @param key the base64 PKCS#8 private key that the platform hands out
     */
    public void constructPrivateKey(String key) throws Exception {
        // Throws on bad base64 or a key that is not RSA PKCS#8; privateKey then keeps its previous
        // value.
        byte[] encoded = Base64.decode(key, Base64.DEFAULT);
        privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(encoded));
    }
}
