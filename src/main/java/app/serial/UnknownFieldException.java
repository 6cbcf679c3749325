/*
 * Serialization error for a field with no known match.
 */
package app.serial;

public final class UnknownFieldException extends SerializationException {
    public UnknownFieldException(String str) {
        super(str);
    }

    /**
     * Builds the message from the index, so 3 gives "An unknown field for index 3".
     */
    public UnknownFieldException(int index) {
        this("An unknown field for index " + index);
    }
}
