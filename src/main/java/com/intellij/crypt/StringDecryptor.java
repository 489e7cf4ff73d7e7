/*
 * Keeps a table of DES-encrypted strings and returns their decrypted text by index, caching each
 * result. The static initializer derives a DES key from the class key. It then decrypts two
 * length-prefixed packed strings into encryptedStrings. decrypt turns a caller's index and long
 * into a per-entry key, and decryptEntry uses that key to pick a slot and decrypt it a second time
 * with the calling thread's cipher. The UTF-8-decoded text goes into stringCache, so repeat
 * requests skip the cipher. Failures are rethrown unchecked through rethrow.
 */
package com.intellij.crypt;

import com.intellij.ide.protection.keys.KeySource;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class StringDecryptor {

    /**
     * Each slot's second-layer ciphertext. Its chars are read back as ISO-8859-1, so each char is
     * one byte.
     */
    private static final String[]   encryptedStrings;

    /**
     * Decrypted text per slot, filled lazily; null means the slot has not been decrypted yet.
     */
    private static final String[]   stringCache    = new String[10];

    /**
     * Class-wide secret mixed into the initializer's key and into every per-call key.
     */
    private static final long       key            = KeySource.create(274943622012671735L, -1795238157936356676L, null).derive(279103619956148L );

    /**
     * Maps a thread id to an array of Cipher, SecretKeyFactory and zero IV, so threads do not
     * share one Cipher's init state.
     */
    private static final Map cipherByThread = new HashMap(13);

    static {
        try {
            long seed = StringDecryptor.key ^ 0x42A9216E4935L;
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            // The DES key is the seed's bytes, most significant first.
            byte[] keyBytes = new byte[8];
            // Byte i takes bits 63-8i down to 56-8i. For i = 1, the shift by 8 moves bits 55..48
            // to the top, and >>> 56 then extracts them.
            keyBytes[0] = ((byte)(((int)(seed >>> 0x38))));
            for (int i = 1; i < 8; ++i) {
                keyBytes[i] = ((byte)(((int)(seed << ((long)(i << 3)) >>> 0x38))));
            }

            // Mode 2 is Cipher.DECRYPT_MODE, with an all-zero eight-byte IV, as decryptEntry also
            // uses.
            cipher.init(2, keyFactory.generateSecret(new DESKeySpec(keyBytes)), new IvParameterSpec(new byte[8]));
            String[] strings = new String[10];
            int count = 0;
            // Each packed block is preceded by its length as a char; the first block is 16 long.
            String packed = "";
            int packedLength = packed.length();
            char chunkLength = '\u0010';
            // pos starts at -1 so the first ++pos lands on 0. The first block is chars 0..15, the
            // length char sits at 16, and the next block starts at 17.
            int pos = -1;
            int end;
            do {
                ++pos;
                end = pos + chunkLength;
                // ISO-8859-1 turns each char 0-255 back into one byte. intern shares the result
                // with equal strings.
                String decoded = StringDecryptor.decodeUtf8(cipher.doFinal(packed.substring(pos, end).getBytes("ISO-8859-1"))).intern();
                strings[count++] = decoded;
                pos += chunkLength;
                if (pos >= packedLength) {
                    break;
                }

                chunkLength = packed.charAt(pos);
            }
            while (true);

            // The second packed string appends to the same array, because count continues from the
            // first loop.
            String packedMore = "";
            int packedMoreLength = packedMore.length();
            chunkLength = '\u0010';
            pos = -1;
            do {
                ++pos;
                end = pos + chunkLength;
                String decoded = StringDecryptor.decodeUtf8(cipher.doFinal(packedMore.substring(pos, end).getBytes("ISO-8859-1"))).intern();
                strings[count++] = decoded;
                pos += chunkLength;
                if (pos >= packedMoreLength) {
                    break;
                }

                chunkLength = packedMore.charAt(pos);
            }
            while (true);

            encryptedStrings = strings;
        }
        catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static String decrypt(int index, long decry) {
        // Each case XORs mixedKey with its own constant, so the right DES key for an entry comes
        // only from the matching decry.
        long mixedKey = StringDecryptor.key ^ decry;
        try {
            // Only 1 and 4 through 11 are handled. Any other index, such as 2 or 3, falls through
            // to the exception below.
            switch (index) {
                case 1: {
                    return StringDecryptor.decryptEntry(886, mixedKey ^ 0x34093699e324418fL);
                }
                case 11: {
                    return StringDecryptor.decryptEntry(13392, mixedKey ^ 0x5bdbeb1790f7f6a1L);
                }
                case 4: {
                    return StringDecryptor.decryptEntry(2925, mixedKey ^ 0x639b43b625c5c995L);
                }
                case 5: {
                    return StringDecryptor.decryptEntry(17869, mixedKey ^ 0xc967505d6408736L);
                }
                case 6: {
                    return StringDecryptor.decryptEntry(6430, mixedKey ^ 0x6467d6bc3a805be4L);
                }
                case 7: {
                    return StringDecryptor.decryptEntry(1400, mixedKey ^ 0x7111b0fe2c95c785L);
                }
                case 8: {
                    return StringDecryptor.decryptEntry(11751, mixedKey ^ 0x6d416b08365bef1bL);
                }
                case 9: {
                    return StringDecryptor.decryptEntry(9477, mixedKey ^ 0x1275f5d026a667faL);
                }
                case 10: {
                    return StringDecryptor.decryptEntry(22722, mixedKey ^ 0x17c60c82c9779a3cL);
                }
            }
        }
        catch (IllegalArgumentException e) {
            throw StringDecryptor.passThrough(e);
        }
        // The message is itself a table entry with the bad index appended.
        throw new IllegalArgumentException(StringDecryptor.decryptEntry(13024, mixedKey ^ 0xfbae9ac613df010L) + index);
    }

    private static IllegalArgumentException passThrough(IllegalArgumentException e) {
        return e;
    }

    // Decodes one- to three-byte UTF-8 sequences; a truncated three-byte sequence at the end is skipped.
    private static String decodeUtf8(byte[] binData) {
        int charCount = 0;
        int length = binData.length;
        char[] chars = new char[length];
        int pos;
        for (pos = 0; pos < length; ++pos) {
            int value = binData[pos] & 255;
            // Lead bytes of 192 and up start a multi-byte sequence. Any lower byte, including a
            // stray 128-191, becomes one char of that value.
            if (value >= 192) {
                if (value >= 224) {
                    // The lead byte is dropped, but the loop still reads each later byte as its
                    // own char.
                    if (pos >= length - 2) {
                        continue;
                    }

                    // For example, E4 B8 AD gives 0x4000 | 0xE00 | 0x2D = 0x4E2D.
                    char high = (char) (((char)(value & 15)) << 12);
                    ++pos;
                    char middle = (char) (high | (((char)(binData[pos] & 63)) << 6));
                    ++pos;
                    char decoded = (char) (middle | ((char)(binData[pos] & 63)));
                    chars[charCount++] = decoded;
                    continue;
                }

                // For example, C3 A9 gives (3 << 6) | 0x29 = 0xE9.
                char high = (char) (((char)(value & 31)) << 6);
                ++pos;
                char decoded = (char) (high | ((char)(binData[pos] & 63)));
                chars[charCount++] = decoded;
                continue;
            }

            chars[charCount++] = ((char)value);
        }

        // chars allows one char per byte, the most possible, and only the filled prefix is kept.
        return new String(chars, 0, charCount);
    }

    private static String decryptEntry(int index, long entryKey) {
        try {
            // The slot depends on the low 15 bits of entryKey as well as on index, so a different
            // key selects a different slot.
            int keyBits = (int)(((int)entryKey)) & 32767;
            int slot = index ^ keyBits ^ 27055;
            if (StringDecryptor.stringCache[slot] == null) {
                Cipher cipher;
                SecretKeyFactory keyFactory;
                IvParameterSpec iv;
                try {
                    // Each thread keeps its own cipher, key factory and IV.
                    Long threadId = Long.valueOf(Thread.currentThread().getId());
                    Object[] entry = ((Object[])StringDecryptor.cipherByThread.get(threadId));
                    if (entry == null) {
                        entry = new Object[3];
                        entry[0] = Cipher.getInstance("DES/CBC/PKCS5Padding");
                        entry[1] = SecretKeyFactory.getInstance("DES");
                        entry[2] = new IvParameterSpec(new byte[8]);
                        StringDecryptor.cipherByThread.put(threadId, entry);
                    }

                    cipher = ((Cipher)entry[0]);
                    keyFactory = ((SecretKeyFactory)entry[1]);
                    iv = ((IvParameterSpec)entry[2]);
                }
                catch (Exception e) {
                    // Lookup failures are wrapped unchecked, keeping the cause.
                    throw new RuntimeException("", e);
                }

                byte[] keyBytes = new byte[8];
                // Uses the same big-endian byte order as the initializer's key.
                keyBytes[0] = ((byte)(((int)(entryKey >>> 0x38))));
                for (int i = 1; i < 8; ++i) {
                    keyBytes[i] = ((byte)(((int)(entryKey << ((long)(i << 3)) >>> 0x38))));
                }

                DESKeySpec spec = new DESKeySpec(keyBytes);
                SecretKey secretKey = keyFactory.generateSecret(spec);
                // The thread's cipher is reinitialized each time because every slot has its own
                // key.
                cipher.init(2, secretKey, iv);
                byte[] encrypted = StringDecryptor.encryptedStrings[slot].getBytes("ISO-8859-1");
                // Storing the text here lets the next request for this slot return at once.
                StringDecryptor.stringCache[slot] = StringDecryptor.decodeUtf8(cipher.doFinal(encrypted));
            }

            return StringDecryptor.stringCache[slot];
        }
        catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked throwable escape undeclared. The return type lets
        // callers write throw rethrow(...) to end the path.
        throw (T) thrown;
    }

}
