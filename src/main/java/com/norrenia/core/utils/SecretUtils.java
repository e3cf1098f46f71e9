/*
 * Encrypts text with AES, using a key from a string resource, and returns the ciphertext as
 * Base64.
 */
package com.norrenia.core.utils;

import android.util.Base64;

import com.norrenia.core.CoreApp;
import com.norrenia.core.R;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 密码加密：AES（密钥为设置项 login_secret_key，服务器用同一个密钥解密），结果为Base64，末尾带换行
 */
public class SecretUtils {

    public static String encrypt(String text) throws Exception {
        String key = CoreApp.getInstance().getString(R.string.login_secret_key);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The key's UTF-8 bytes must be 16, 24 or 32 long, or init throws InvalidKeyException.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.DEFAULT);
    }
}
