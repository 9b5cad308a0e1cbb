package device.signals

// Splits the pairs present in every group from the pairs specific to each group
object GroupingMapper : (CardGroupInput) -> Map<*, *> {
    override fun invoke(input: CardGroupInput): Map<*, *> {
        val threshold = input.pairs
        val totalGroups = input.groups.size
        val allPairs = input.groups.flatten()

        val universalPairs = allPairs.groupBy { it }
            .filterValues { it.size == totalGroups }
            .keys.toList()

        val universalCounts = universalPairs
            .map { it.second }
            .toSet()

        val localProjected = input.groups.map { group ->
            group.filterNot { it.second in universalCounts }
        }

        return mapOf(
            LocalPairTag.value() to threshold.toMap(),
            GlobalPairTag.value() to universalPairs.toMap(),
            ProjectedTag.value() to localProjected.map { it.toMap() }
        )
    }
}
