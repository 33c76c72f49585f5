/*
 * Checks two cache-key types. ObjectKey compares and hashes by its wrapped value, feeds a string's
 * UTF-8 bytes into a disk-cache digest and rejects null. EmptySignature is one shared instance
 * that adds nothing to a digest.
 */
package com.bumptech.glide.QW;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

public class SignatureTest {

    @Test
    public void objectKeyDigestsItsObjectAndEmptySignatureNothing() throws Exception {
        assertEquals(new ObjectKey("v1"), new ObjectKey("v1"));
        assertEquals(new ObjectKey("v1").hashCode(), new ObjectKey("v1").hashCode());
        assertNotEquals(new ObjectKey("v1"), new ObjectKey("v2"));

        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        new ObjectKey("v1").updateDiskCacheKey(digest);
        // The bytes added must be exactly those of "v1", with no prefix or length, since the
        // digests are compared byte for byte.
        assertArrayEquals(MessageDigest.getInstance("SHA-256").digest("v1".getBytes(StandardCharsets.UTF_8)), digest.digest());

        assertSame(EmptySignature.obtain(), EmptySignature.obtain());
        EmptySignature.obtain().updateDiskCacheKey(digest);
        // The digest() call above also reset the digest, so an update that adds nothing leaves the
        // SHA-256 of zero bytes.
        assertArrayEquals(MessageDigest.getInstance("SHA-256").digest(), digest.digest());
    }

    @Test(expected = NullPointerException.class)
    public void objectKeyRefusesNull() {
        new ObjectKey(null);
    }
}
