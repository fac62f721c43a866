// Stand-in for a Cloud Firestore document reference (the client is not served here): set and update on the in-memory store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    /** Writes the object's fields; with merge the fields it doesn't have are kept. */
    public Task<Void> set(Object data, SetOptions options) {
        Map<String, Object> fields = toFields(data);
        synchronized (firestore) {
            Map<String, Object> document = firestore.documents.get(path);
            if (document == null || !options.merge) {
                firestore.documents.put(path, fields);
            } else {
                document.putAll(fields);
            }
        }
        return Tasks.forResult(null);
    }

    /** Sets the given fields of an existing document; a document that doesn't exist fails, as in Firestore. */
    public Task<Void> update(String field, Object value, Object... moreFieldsAndValues) {
        synchronized (firestore) {
            Map<String, Object> document = firestore.documents.get(path);
            if (document == null) {
                return Tasks.forException(new IllegalStateException("NOT_FOUND: no document to update: " + path));
            }
            document.put(field, value);
            for (int i = 0; i + 1 < moreFieldsAndValues.length; i += 2) {
                document.put((String) moreFieldsAndValues[i], moreFieldsAndValues[i + 1]);
            }
        }
        return Tasks.forResult(null);
    }

    /** A map as it is; any other object by its public getters, as Firestore maps a class. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> toFields(Object data) {
        if (data instanceof Map) return new HashMap<>((Map<String, Object>) data);
        Map<String, Object> fields = new HashMap<>();
        for (Method method : data.getClass().getMethods()) {
            String name = method.getName();
            if (method.getParameterCount() != 0 || Modifier.isStatic(method.getModifiers())
                    || method.getDeclaringClass() == Object.class) continue;
            String property;
            if (name.startsWith("get") && name.length() > 3) property = name.substring(3);
            else if (name.startsWith("is") && name.length() > 2 && (method.getReturnType() == boolean.class || method.getReturnType() == Boolean.class)) property = name.substring(2);
            else continue;
            try {
                fields.put(Character.toLowerCase(property.charAt(0)) + property.substring(1), method.invoke(data));
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("cannot read " + name + " of " + data.getClass().getName(), e);
            }
        }
        return fields;
    }
}
