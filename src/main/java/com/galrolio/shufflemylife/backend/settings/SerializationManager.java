package com.galrolio.shufflemylife.backend.settings;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

/**
 * Uses Java built-in serialization. The whole object graph must be Serializable. Otherwise
 * writeObject throws NotSerializableException, which is an IOException, and null is returned.
 */
public class SerializationManager {

    /**
     * Converts an object to a byte array
     *
     * @param o the object to convert to a byte array
     * @return the object in the form of a byte array
     */
    public static byte[] serializeObject(Object o) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            ObjectOutput out;
            out = new ObjectOutputStream(bos);
            out.writeObject(o);
            // Closing flushes buffered data, so the byte array is read only after close.
            out.close();
            return bos.toByteArray();
        } catch (IOException ioe) {
            Log.e("serializeObject", "error", ioe);
            return null;
        }
    }

    /**
     * Converts a byte array to an object
     *
     * @param b byte array to convert to an object
     * @return resulting object after deserialization
     */
    public static Object deserializeObject(byte[] b) {
        Object localObject;
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(b));
            localObject = in.readObject();
            in.close();
            return localObject;
        } catch (ClassNotFoundException cnfe) {
            Log.e("deserializeObject", "class not found error", cnfe);
            return null;
        } catch (IOException ioe) {
            Log.e("deserializeObject", "io error", ioe);

        }
        return null;
    }
}
