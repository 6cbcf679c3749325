/*
 * A single-argument function whose behaviour is fixed by the selector a given at construction.
 * Selectors 0 to 8 cast the argument to the type each helper takes and forward it. Selector 9
 * looks up a codec for a KClass, and any other value looks it up the same way and then wraps the
 * result.
 */
package androidx.compose.ui.text

import androidx.compose.ui.text.font.FontFamilyResolverImpl
import androidx.compose.ui.text.font.FontListFontFamilyTypefaceAdapter
import androidx.compose.ui.text.font.TypefaceRequest
import androidx.compose.ui.text.font.TypefaceResult
import androidx.compose.ui.text.input.TextFieldValue
import factory.PermissionsStateFactory
import kotlin.coroutines.CoroutineContext
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.debug.internal.DebugProbesImpl
import app.serial.ClassSerializer
import app.serial.Codec
import support.SerializerSupport
import wrapper.SerializerWrapper

class g(@JvmField val a: Int) : (Any?) -> Any? {
  override operator fun invoke(o: Any?): Any? {
    // A wrong argument type fails with ClassCastException at the cast, before the helper runs.
    return when (a) {
      0 -> androidx.compose.ui.text.a(o)
      1 -> FontFamilyResolverImpl.c(o as TypefaceResult.Immutable)
      2 -> FontFamilyResolverImpl.b(o as TypefaceResult.Immutable)
      3 -> FontListFontFamilyTypefaceAdapter.a(o as TypefaceRequest)
      4 -> TextFieldValue.b(o)
      5 -> androidx.savedstate.serialization.a(o as List<*>)
      6 -> CoroutineDispatcher.Key.a(o as CoroutineContext.Element)
      7 -> ExecutorCoroutineDispatcher.Key.a(o as CoroutineContext.Element)
      8 -> DebugProbesImpl.b(o as DebugProbesImpl.CoroutineOwner<*>)
      // Uses the codec found by PermissionsStateFactory; when it finds none, builds a
      // ClassSerializer only if SerializerSupport accepts the class, otherwise null.
      9 -> {
        val kClass = o as KClass<*>
        PermissionsStateFactory.find(kClass)
          ?: if (SerializerSupport.supports(kClass)) ClassSerializer(kClass) else null
      }
      else -> {
        val kClass = o as KClass<*>
        val codec: Codec? = PermissionsStateFactory.find(kClass)
          ?: if (SerializerSupport.supports(kClass)) ClassSerializer(kClass) else null
        // A failed lookup stays null instead of being wrapped.
        if (codec != null) SerializerWrapper.wrap(codec) else null
      }
    }
  }
}
