package app.serial;

import descriptors.Descriptor;

public interface Serializer {

  /**
   * Writes the value through the encoder, shaped as getDescriptor describes.
   */
  void serialize(encoding.Encoder encoder, Object value);

  Descriptor getDescriptor();
}
