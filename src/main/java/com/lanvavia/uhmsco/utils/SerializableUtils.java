/*
 * Deep-copies objects by writing them through Java serialization into a byte array and reading
 * them back, so the copy is built afresh from the serialized form. Every object reached from the
 * input must be serializable.
 */
package com.lanvavia.uhmsco.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

public class SerializableUtils {

    /**
     * Any failure, including a non-serializable element, is rethrown as a RuntimeException that
     * wraps the cause.
     */
    public static <T extends Serializable> ArrayList<T> deepCopyList(ArrayList<T> original) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bos);
            out.writeObject(original);
            out.close();
            ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
            ObjectInputStream in = new ObjectInputStream(bis);
            return (ArrayList<T>) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new RuntimeException("深拷贝失败", e);
        }
    }


    /**
     * Unlike deepCopyList, a failure is only printed and null is returned, so callers must check
     * for null; a null input also comes back as null.
     */
    public static <T> T deepCopy(T object) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bos);
            out.writeObject(object);
            out.flush();

            ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
            ObjectInputStream in = new ObjectInputStream(bis);
            return (T) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
