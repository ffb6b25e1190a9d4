package org.ow2.novabpm.admin.service.commons;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Turns an engine UUID into an identifier that is safe in a URL and in a file name, and back.
 */
public class ObjectSerializer {

    /**
     * Base64url of the UTF-8 bytes of toString, without '=' padding; "abc" gives "YWJj" and "ab"
     * gives "YWI".
     */
    public static String encode(Object uuid) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(uuid.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * @return the UUID of the given type whose value the identifier holds, or null when the text is
     *         not an identifier.
     */
    public static <T> T decode(String id, Class<T> type) {
        String value;
        try {
            // The URL decoder accepts unpadded input, so encode's output decodes back; characters
            // outside the alphabet land in the catch.
            value = new String(Base64.getUrlDecoder().decode(id), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
        try {
            // The type needs a public constructor taking one String; if that constructor throws,
            // the error is rethrown as IllegalArgumentException.
            return type.getConstructor(String.class).newInstance(value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(type + " has no constructor from its value", e);
        }
    }
}
