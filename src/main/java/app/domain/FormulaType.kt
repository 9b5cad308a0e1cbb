package app.domain

data class FormulaType(
    val type: String,
    val label: String,
    /** Groups of part types. */
    val partTypes: List<List<String>>,
) {
    /** Returns the first group containing the given part type, or null if no group contains it. */
    fun findPartGroup(partType: String): List<String>? =
        partTypes.find { partType in it }

    /**
     * Flat list of part types with their position.
     * `groupIndex` is the index of the group the part type belongs to.
     * `indexInGroup` is the position within that group.
     */
    val slots: List<PartTypeSlot>
        get() = ArrayList<PartTypeSlot>().apply {
            // Rebuilt on every access. Example: [[a, b], [c]] gives a(0, 0, 2), b(0, 1, 2) and
            // c(1, 0, 1) as (groupIndex, indexInGroup, groupSize).
            partTypes.forEachIndexed { groupIndex, group ->
                group.forEachIndexed { indexInGroup, partType ->
                    add(PartTypeSlot(
                        partType = partType,
                        groupIndex = groupIndex,
                        indexInGroup = indexInGroup,
                        groupSize = group.size,
                    ))
                }
            }
        }

    /**
     * groupSize repeats the size of the owning group, so a slot can be placed without looking back
     * at partTypes.
     */
    data class PartTypeSlot(
        val partType: String,
        val groupIndex: Int,
        val indexInGroup: Int,
        val groupSize: Int,
    )
}
