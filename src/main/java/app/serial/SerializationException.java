/*
 * Unchecked exception for serialization failures. Because it extends IllegalArgumentException,
 * handlers for that type also catch it. The four constructors pass straight to the superclass.
 */
package app.serial;

public class SerializationException extends IllegalArgumentException {
    public SerializationException() {
    }

    public SerializationException(String message) {
        super(message);
    }

    public SerializationException(String message, Throwable cause) {
        super(message, cause);
    }

    public SerializationException(Throwable cause) {
        super(cause);
    }
}
