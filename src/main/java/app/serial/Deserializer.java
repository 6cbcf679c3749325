/*
 * Contract for reading a value from a kotlinx Decoder, described by a SerialDescriptor.
 */
package app.serial;

import kotlinx.serialization.descriptors.SerialDescriptor;

public interface Deserializer {

  Object deserialize(kotlinx.serialization.encoding.Decoder decoder);

  SerialDescriptor getDescriptor();
}
