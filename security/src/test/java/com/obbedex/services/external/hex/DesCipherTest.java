/*
 * Checks DesCipher's round trip and its failure handling. Output is lowercase hex in whole 8-byte
 * blocks, and decrypting accepts uppercase. Keys of five or seven characters, empty text and
 * malformed hex each give "" instead of an exception.
 */
package com.obbedex.services.external.hex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DesCipherTest {

    @Test
    public void roundTripsAsHexWithTheDefaultAndAGivenKey() throws Exception {
        DesCipher cipher = new DesCipher();
        String code = cipher.encrypt("role 龙 42");
        // Each 16 hex digits is one 8-byte block, so this requires whole blocks.
        assertTrue(code.matches("([0-9a-f]{16})+"));
        assertEquals("role 龙 42", cipher.decrypt(code));
        String keyed = DesCipher.encryptWithKey("k3y-8chr", "role 龙 42");
        // A different key must give different output for the same text.
        assertNotEquals(code, keyed);
        assertEquals("role 龙 42", DesCipher.decryptWithKey(keyed.toUpperCase(), "k3y-8chr"));
    }

    @Test
    public void badKeyOrTextGivesEmpty() throws Exception {
        String code = DesCipher.encryptWithKey("k3y-8chr", "secret");
        assertEquals("", DesCipher.encryptWithKey("short", "secret"));
        assertEquals("", DesCipher.encryptWithKey("k3y-8chr", ""));
        assertEquals("", DesCipher.decryptWithKey(code, "k3y-8ch"));
        // Dropping one digit leaves odd-length hex.
        assertEquals("", DesCipher.decryptWithKey(code.substring(1), "k3y-8chr"));
        // "zz" keeps the length but is not hex.
        assertEquals("", DesCipher.decryptWithKey("zz" + code.substring(2), "k3y-8chr"));
    }
}
