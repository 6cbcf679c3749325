/*
 * Holds an object reference, a three-argument function, an AnnotatedString and a map, and passes
 * them with each list to a.
 */
package androidx.compose.ui.text

import kotlin.jvm.internal.Ref

class b(
    @JvmField val a: Ref.ObjectRef<Any?>,
    @JvmField val b: Function3<Any?, Any?, Any?, Any?>,
    @JvmField val c: AnnotatedString,
    @JvmField val d: Map<Any?, Any?>,
) : (List<Any?>) -> Any? {
    override fun invoke(list: List<Any?>): Any? = androidx.compose.ui.text.a(a, b, c, d, list)
}
