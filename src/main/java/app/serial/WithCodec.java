/*
 * Runtime-retained annotation that names a class through with(), which defaults to Codec.
 */
package app.serial;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface WithCodec {
  Class with() default Codec.class;
}
