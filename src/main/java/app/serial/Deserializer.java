package app.serial;

import descriptors.Descriptor;

public interface Deserializer {

  /**
   * Reads one value from the decoder, shaped as getDescriptor describes.
   */
  Object deserialize(encoding.Decoder decoder);

  Descriptor getDescriptor();
}
