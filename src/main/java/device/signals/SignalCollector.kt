/*
 * Collects the describe() results of a fixed list of sixteen option objects into a new ArrayList,
 * keeping the list order.
 */
package device.signals

internal object SignalCollector : () -> ArrayList<FpsOption> {

    override fun invoke(): ArrayList<FpsOption> {
        val collector = listOf(
            BusyState,
            SecondOption,
            ThirdOption,
            FourthOption,
            FifthOption,
            SixthOption,
            StartState,
            EighthOption,
            NinthOption,
            TenthOption,
            ExitState,
            TwelfthOption,
            ThirteenthOption,
            FourteenthOption,
            FifteenthOption,
            SixteenthOption,
        )

        // Each call builds a fresh list, so a caller may change it without affecting later calls.
        return ArrayList(collector.map { it.describe() })
    }
}
