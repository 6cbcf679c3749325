package app.serial;

/** Combines {@link Serializer} and {@link Deserializer}. */
public interface Codec extends Serializer, Deserializer {}
