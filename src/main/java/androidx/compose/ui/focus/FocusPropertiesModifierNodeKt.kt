package androidx.compose.ui.focus

import androidx.compose.ui.node.Nodes
import androidx.compose.ui.node.visitChildren

/** Convenience API for when the [FocusPropertiesModifierNode] properties change. */
fun FocusPropertiesModifierNode.invalidateFocusProperties() {
    // Invalidates each FocusTarget node that visitChildren reaches from this node.
    visitChildren(Nodes.FocusTarget) { it.invalidateFocusTarget() }
}
