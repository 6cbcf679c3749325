/*
 * Contract for writing a value through a kotlinx Encoder, described by a SerialDescriptor.
 */
package app.serial;

import kotlinx.serialization.descriptors.SerialDescriptor;

public interface Serializer {

  void serialize(kotlinx.serialization.encoding.Encoder encoder, Object value);

  SerialDescriptor getDescriptor();
}
