package wechatpay;

import android.util.Base64;

import com.raldetro.app.DidianMainApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

import okhttp3.HttpUrl;

/**
 * WeChat Pay v3 helpers: the address of the app-order request, nonces, and the merchant
 * signature (SHA256withRSA, Base64) over a request or a PayReq.
 *
 * The merchant private key is not part of the app: sign reads it from apiclient_key.pem in the
 * app's files folder, and where there is no such file the signature is empty: the order goes to
 * the billing unsigned.
 */
public final class WechatPayUtils {
    public static final HttpUrl transactionUrl = HttpUrl.get("https://api.mch.weixin.qq.com/v3/pay/transactions/app");

    private static final String NONCE_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom random = new SecureRandom();

    private WechatPayUtils() {
    }

    /** A random 32-character nonce (also used as out_trade_no). */
    public static String createNonce() {
        StringBuilder nonce = new StringBuilder(32);
        for (int i = 0; i < 32; i++) {
            nonce.append(NONCE_CHARS.charAt(random.nextInt(NONCE_CHARS.length())));
        }
        return nonce.toString();
    }

    /** Base64 SHA256withRSA signature of message with the merchant private key; empty without a key. */
    public static String sign(byte[] message) throws Exception {
        PrivateKey key = loadPrivateKey();
        if (key == null) {
            return "";
        }
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(key);
        signature.update(message);
        return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
    }

    /** The PKCS#8 PEM key in files/apiclient_key.pem; null when it isn't there. */
    private static PrivateKey loadPrivateKey() throws Exception {
        File keyFile = new File(DidianMainApplication.getInstance().getFilesDir(), "apiclient_key.pem");
        if (!keyFile.isFile()) {
            return null;
        }
        ByteArrayOutputStream pem = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(keyFile)) {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                pem.write(buffer, 0, n);
            }
        }
        String body = pem.toString("UTF-8")
                .replace("-----BEGIN PRIVATE KEY-----", "")
                .replace("-----END PRIVATE KEY-----", "")
                .replaceAll("\\s", "");
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(body, Base64.DEFAULT)));
    }
}
