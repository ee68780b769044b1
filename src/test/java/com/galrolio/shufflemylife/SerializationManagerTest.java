/*
 * Checks that SerializationManager turns a list of strings into bytes and back into an equal list,
 * and returns null for an object it cannot serialize and for bytes that are not a serialized
 * object.
 */
package com.galrolio.shufflemylife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.galrolio.shufflemylife.backend.settings.SerializationManager;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

public class SerializationManagerTest extends AppTestCase {

    @Test
    public void objectComesBackEqualAndBadInputGivesNull() {
        ArrayList<String> list = new ArrayList<>(Arrays.asList("creative", "social"));
        assertEquals(list, SerializationManager.deserializeObject(SerializationManager.serializeObject(list)));

        assertNull(SerializationManager.serializeObject(new Object()));
        assertNull(SerializationManager.deserializeObject(new byte[] {1, 2, 3}));
    }
}
