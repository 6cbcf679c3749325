package androidx.compose.runtime

import androidx.collection.MutableObjectList
import androidx.collection.ObjectList
import androidx.collection.ScatterMap
import androidx.collection.emptyScatterMap
import androidx.collection.mutableScatterMapOf
import androidx.compose.runtime.collection.sortedBy

/**
 * State that is extracted from a slot table by [extractMovableContentAtCurrent], kept in its own
 * [slotTable].
 */
@InternalComposeApi
class MovableContentState
/**
 * Owns a separate slot table; nested movable content inside it is pulled out by
 * extractNestedStates.
 */
internal constructor(
    internal val slotTable: SlotTable,
) {
    /**
     * Extracts any nested movable content state from the [MovableContentStateReference]s whose anchors
     * are owned by this instance's table. Returns a map from each of those references to its extracted
     * [MovableContentState].
     */
    internal fun extractNestedStates(
        applier: Applier<*>,
        references: ObjectList<MovableContentStateReference>
    ): ScatterMap<MovableContentStateReference, MovableContentState> {
        // Only copy the list when some reference is not owned by this table.
        val ownedReferences =
            if (references.any { !slotTable.ownsAnchor(it.anchor) }) {
                val filtered = MutableObjectList<MovableContentStateReference>()
                references.forEach { reference ->
                    if (slotTable.ownsAnchor(reference.anchor)) filtered.add(reference)
                }
                filtered
            } else references
        // Sorting by table position lets one writer pass move forward from one reference to the
        // next.
        val nestedReferences = ownedReferences.sortedBy { slotTable.anchorIndex(it.anchor) }

        // With nothing to extract, return before opening a writer on the table.
        if (nestedReferences.isEmpty()) return emptyScatterMap()

        val referenceMap = mutableScatterMapOf<MovableContentStateReference, MovableContentState>()
        val slots = slotTable.openWriter()
        try {
            nestedReferences.forEach { reference ->
                val anchorIndex = slots.anchorIndex(reference.anchor)

                // Move to the position of the nested reference.
                val parentGroup = slots.parent(anchorIndex)
                // Leave groups that cannot hold this reference's parent, such as those opened for
                // the previous reference.
                closeToGroupContaining(slots, parentGroup)
                // The writer is now inside the parent, so advanceBy below only steps across the
                // parent's children.
                openParent(slots, parentGroup)
                // move to our group
                slots.advanceBy(anchorIndex - slots.currentGroup)

                referenceMap[reference] =
                    extractMovableContentAtCurrent(
                        reference.composition,
                        reference,
                        slots,
                        applier
                    )
            }

            // close all open groups
            closeToGroupContaining(slots, Int.MAX_VALUE)
        } catch (e: Throwable) {
            // The writer is closed before rethrowing, so a failed extraction never leaves it open
            // on the table.
            slots.close(false)
            throw e
        }
        // Reached only when every reference was extracted and all groups were closed.
        slots.close(true)

        return referenceMap
    }

    companion object {
        /**
         * Closes every open group that ends at or before [group], leaving the writer inside the
         * group that contains [group].
         */
        private fun closeToGroupContaining(slots: SlotWriter, group: Int) {
            // Stops at the root, where parent is below 0. A group ending at or before [group]
            // cannot contain it, so it is skipped and closed. Int.MAX_VALUE closes every open
            // group.
            while (slots.parent >= 0 && slots.currentGroupEnd <= group) {
                slots.skipToGroupEnd()
                slots.endGroup()
            }
        }

        /** Opens the groups leading to [parent] and then enters [parent] itself. */
        private fun openParent(slots: SlotWriter, parent: Int) {
            closeToGroupContaining(slots, parent)

            // Enter the groups that contain [parent] and skip the ones that do not.
            while (slots.currentGroup != parent && !slots.isGroupEnd) {
                // [parent] starts before the next group, so it sits inside the current one and is
                // entered. Otherwise the whole group is skipped.
                if (parent < getNextGroup(slots)) {
                    slots.startGroup()
                } else {
                    slots.skipGroup()
                }
            }
            // Reaching the group end without meeting [parent] means the anchor index does not fit
            // the table's layout.
            if (slots.currentGroup != parent) composeImmediateRuntimeError("Unexpected slot table structure")
            slots.startGroup()
        }
    }
}
