/*
 * Maps each key in a fixed set of singleton keys to one entry of a shared encoded table and
 * decodes that entry to text. describe() picks an index with an exhaustive when and looks up the
 * matching entry in EncodedKeys.all. It passes that entry to the ByteCodec2 held in the companion
 * and turns the returned bytes into a UTF-8 String. The codec is created once, on first use, and
 * is shared by every key. Callers such as ConfigKeyProvider choose a key and call describe() to
 * get its text.
 */
package device.signals

/**
 * A closed set of 160 data objects. Because the set is closed, describe() can list every key
 * without an else branch. Each key is a singleton, so comparisons are by identity, and toString()
 * gives the object's name.
 */
sealed class KeyType {

    /**
     * Declaration order does not set the table entry. This key is declared first, yet describe()
     * decodes entry 84 for it.
     */
    data object ZeroSlotSingletonA : KeyType()
    /**
     * describe() decodes entry 125.
     */
    data object ZeroSlotSingletonAA : KeyType()
    /**
     * describe() decodes entry 100.
     */
    data object ErrorStateB : KeyType()
    /**
     * describe() decodes entry 109.
     */
    data object EnabledState : KeyType()
    /**
     * describe() decodes entry 97.
     */
    data object ZeroSlotSingletonB : KeyType()
    /**
     * describe() decodes entry 110.
     */
    data object ZeroSlotSingletonC : KeyType()
    /**
     * describe() decodes entry 64.
     */
    data object SuspendedState : KeyType()
    /**
     * describe() decodes entry 83.
     */
    data object ZeroSlotSingletonE : KeyType()
    /**
     * describe() decodes entry 19.
     */
    data object ZeroSlotSingletonG : KeyType()
    /**
     * describe() decodes entry 71.
     */
    data object ZeroSlotSingletonH : KeyType()
    /**
     * describe() decodes entry 96.
     */
    data object ZeroSlotSingletonI : KeyType()
    /**
     * describe() decodes entry 111.
     */
    data object ZeroSlotSingletonL : KeyType()
    /**
     * describe() decodes entry 54.
     */
    data object ZeroSlotSingletonM : KeyType()
    /**
     * describe() decodes entry 112.
     */
    data object IdleState : KeyType()
    /**
     * describe() decodes entry 135.
     */
    data object ZeroSlotSingletonN : KeyType()
    /**
     * describe() decodes entry 28.
     */
    data object ZeroSlotSingletonO : KeyType()
    /**
     * describe() decodes entry 82.
     */
    data object ZeroSlotSingletonP : KeyType()
    /**
     * describe() decodes entry 117.
     */
    data object OpenState : KeyType()
    /**
     * describe() decodes entry 155.
     */
    data object ZeroSlotSingletonR : KeyType()
    /**
     * describe() decodes entry 42.
     */
    data object ZeroSlotSingletonS : KeyType()
    /**
     * describe() decodes entry 15.
     */
    data object ZeroSlotSingletonT : KeyType()
    /**
     * describe() decodes entry 147.
     */
    data object ReadyState : KeyType()
    /**
     * describe() decodes entry 69.
     */
    data object ZeroSlotSingletonV : KeyType()
    /**
     * describe() decodes entry 63.
     */
    data object ZeroSlotSingletonW : KeyType()
    /**
     * describe() decodes entry 81.
     */
    data object ZeroSlotSingletonX : KeyType()
    /**
     * describe() decodes entry 123.
     */
    data object ZeroSlotSingletonY : KeyType()
    /**
     * describe() decodes entry 67.
     */
    data object ZeroSlotSingletonZ : KeyType()
    /**
     * describe() decodes entry 58.
     */
    data object ZeroSlotSingletonAB : KeyType()
    /**
     * describe() decodes entry 22.
     */
    data object ZeroSlotSingletonAC : KeyType()
    /**
     * describe() decodes entry 91.
     */
    data object ZeroSlotSingletonAD : KeyType()
    /**
     * describe() decodes entry 3.
     */
    data object ZeroSlotSingletonAE : KeyType()
    /**
     * describe() decodes entry 154.
     */
    data object ZeroSlotSingletonAF : KeyType()
    /**
     * describe() decodes entry 45.
     */
    data object ZeroSlotSingletonAG : KeyType()
    /**
     * describe() decodes entry 31.
     */
    data object ZeroSlotSingletonAH : KeyType()
    /**
     * describe() decodes entry 70.
     */
    data object ZeroSlotSingletonAI : KeyType()
    /**
     * describe() decodes entry 18.
     */
    data object ZeroSlotSingletonAJ : KeyType()
    /**
     * describe() decodes entry 143.
     */
    data object ZeroSlotSingletonAK : KeyType()
    /**
     * describe() decodes entry 11.
     */
    data object ZeroSlotSingletonAL : KeyType()
    /**
     * describe() decodes entry 55.
     */
    data object ZeroSlotSingletonAM : KeyType()
    /**
     * describe() decodes entry 92.
     */
    data object ZeroSlotSingletonAO : KeyType()
    /**
     * describe() decodes entry 38.
     */
    data object ZeroSlotSingletonAP : KeyType()
    /**
     * describe() decodes entry 7.
     */
    data object ZeroSlotSingletonAQ : KeyType()
    /**
     * describe() decodes entry 73.
     */
    data object ZeroSlotSingletonAR : KeyType()
    /**
     * describe() decodes entry 114.
     */
    data object ZeroSlotSingletonAS : KeyType()
    /**
     * describe() decodes entry 0, the first entry of the table.
     */
    data object ZeroSlotSingletonD : KeyType()
    /**
     * describe() decodes entry 124.
     */
    data object ZeroSlotSingletonF : KeyType()
    /**
     * describe() decodes entry 35.
     */
    data object ZeroSlotSingletonJ : KeyType()
    /**
     * describe() decodes entry 129.
     */
    data object ZeroSlotSingletonQ : KeyType()
    /**
     * describe() decodes entry 4.
     */
    data object TimeoutState : KeyType()
    /**
     * describe() decodes entry 23.
     */
    data object SkipState : KeyType()
    /**
     * describe() decodes entry 74.
     */
    data object WarmState : KeyType()
    /**
     * describe() decodes entry 133.
     */
    data object StartState : KeyType()
    /**
     * describe() decodes entry 104.
     */
    data object FinishedState : KeyType()
    /**
     * describe() decodes entry 39.
     */
    data object ResolvedState : KeyType()
    /**
     * describe() decodes entry 151.
     */
    data object IdleMarker : KeyType()
    /**
     * describe() decodes entry 101.
     */
    data object EmptyState : KeyType()
    /**
     * describe() decodes entry 48.
     */
    data object CancelledState : KeyType()
    /**
     * Every KeyVariantN key decodes entry N; for example, KeyVariant1 decodes entry 1 and
     * KeyVariant159 decodes entry 159. The state-named keys declared among them follow no such
     * pattern.
     */
    data object KeyVariant1 : KeyType()
    data object KeyVariant2 : KeyType()
    data object KeyVariant6 : KeyType()
    data object KeyVariant8 : KeyType()
    data object KeyVariant9 : KeyType()
    data object KeyVariant10 : KeyType()
    data object KeyVariant13 : KeyType()
    data object KeyVariant14 : KeyType()
    data object KeyVariant17 : KeyType()
    data object KeyVariant20 : KeyType()
    data object KeyVariant21 : KeyType()
    data object KeyVariant24 : KeyType()
    data object KeyVariant25 : KeyType()
    data object KeyVariant26 : KeyType()
    data object KeyVariant27 : KeyType()
    /**
     * describe() decodes entry 29.
     */
    data object PausedState : KeyType()
    data object KeyVariant30 : KeyType()
    data object KeyVariant33 : KeyType()
    data object KeyVariant34 : KeyType()
    data object KeyVariant36 : KeyType()
    data object KeyVariant37 : KeyType()
    /**
     * describe() decodes entry 40.
     */
    data object PendingState : KeyType()
    data object KeyVariant41 : KeyType()
    /**
     * describe() decodes entry 43.
     */
    data object DoneState : KeyType()
    data object KeyVariant44 : KeyType()
    /**
     * describe() decodes entry 46.
     */
    data object StopState : KeyType()
    data object KeyVariant47 : KeyType()
    data object KeyVariant49 : KeyType()
    data object KeyVariant50 : KeyType()
    /**
     * describe() decodes entry 51.
     */
    data object ReadyStateB : KeyType()
    data object KeyVariant52 : KeyType()
    data object KeyVariant53 : KeyType()
    data object KeyVariant56 : KeyType()
    data object KeyVariant57 : KeyType()
    /**
     * describe() decodes entry 59.
     */
    data object SuccessState : KeyType()
    data object KeyVariant60 : KeyType()
    data object KeyVariant61 : KeyType()
    data object KeyVariant62 : KeyType()
    data object KeyVariant65 : KeyType()
    data object KeyVariant66 : KeyType()
    data object KeyVariant68 : KeyType()
    data object KeyVariant72 : KeyType()
    /**
     * describe() decodes entry 79.
     */
    data object RunningState : KeyType()
    data object KeyVariant75 : KeyType()
    data object KeyVariant76 : KeyType()
    data object KeyVariant77 : KeyType()
    data object KeyVariant78 : KeyType()
    /**
     * describe() decodes entry 5.
     */
    data object StoppedState : KeyType()
    /**
     * describe() decodes entry 12.
     */
    data object DisabledState : KeyType()
    /**
     * describe() decodes entry 16.
     */
    data object NullState : KeyType()
    /**
     * describe() decodes entry 32.
     */
    data object ReturnState : KeyType()
    data object KeyVariant80 : KeyType()
    /**
     * describe() decodes entry 86.
     */
    data object WaitingState : KeyType()
    data object KeyVariant85 : KeyType()
    data object KeyVariant87 : KeyType()
    data object KeyVariant88 : KeyType()
    /**
     * describe() decodes entry 90.
     */
    data object ChangedState : KeyType()
    data object KeyVariant89 : KeyType()
    data object KeyVariant93 : KeyType()
    data object KeyVariant94 : KeyType()
    data object KeyVariant95 : KeyType()
    data object KeyVariant98 : KeyType()
    data object KeyVariant99 : KeyType()
    /**
     * describe() decodes entry 102.
     */
    data object RetryState : KeyType()
    data object KeyVariant103 : KeyType()
    data object KeyVariant105 : KeyType()
    data object KeyVariant106 : KeyType()
    data object KeyVariant107 : KeyType()
    data object KeyVariant108 : KeyType()
    /**
     * describe() decodes entry 115.
     */
    data object ColdState : KeyType()
    data object KeyVariant113 : KeyType()
    data object KeyVariant116 : KeyType()
    data object KeyVariant118 : KeyType()
    data object KeyVariant119 : KeyType()
    data object KeyVariant120 : KeyType()
    data object KeyVariant121 : KeyType()
    data object KeyVariant122 : KeyType()
    data object KeyVariant126 : KeyType()
    data object KeyVariant127 : KeyType()
    data object KeyVariant128 : KeyType()
    data object KeyVariant130 : KeyType()
    data object KeyVariant131 : KeyType()
    data object KeyVariant132 : KeyType()
    data object KeyVariant134 : KeyType()
    /**
     * describe() decodes entry 136.
     */
    data object BusyState : KeyType()
    data object KeyVariant137 : KeyType()
    data object KeyVariant138 : KeyType()
    /**
     * describe() decodes entry 139.
     */
    data object ExitState : KeyType()
    data object KeyVariant140 : KeyType()
    data object KeyVariant141 : KeyType()
    /**
     * describe() decodes entry 142.
     */
    data object ActiveState : KeyType()
    data object KeyVariant144 : KeyType()
    data object KeyVariant145 : KeyType()
    data object KeyVariant146 : KeyType()
    data object KeyVariant148 : KeyType()
    /**
     * describe() decodes entry 149.
     */
    data object LoadedState : KeyType()
    /**
     * describe() decodes entry 150.
     */
    data object ClosedState : KeyType()
    data object KeyVariant152 : KeyType()
    /**
     * describe() decodes entry 153.
     */
    data object ResultState : KeyType()
    data object KeyVariant156 : KeyType()
    data object KeyVariant157 : KeyType()
    data object KeyVariant158 : KeyType()
    /**
     * This is the last declared key and holds the highest entry, 159. ConfigKeyProvider decodes
     * it.
     */
    data object KeyVariant159 : KeyType()

    // Decodes this key's entry of the encoded table as UTF-8 text.
    fun describe(): String {
        // The first read of the lazy value, from any key, builds the shared codec. Every later
        // call reuses it.
        val encoded = encodedStrings.value
        // This list is indexed with the slot chosen below, so the lookup succeeds only if it has
        // an entry at every index up to 159.
        val keys = EncodedKeys.all
        // The when is exhaustive over the sealed class with no else, so a new key without a branch
        // fails to compile. Its 160 branches give the 160 keys the indices 0 through 159, each
        // exactly once. The branches follow index order, not declaration order.
        val index =
            when (this) {
                // This is the first branch, index 0. Moving a branch changes nothing, but editing
                // its number points that key at a different table entry.
                ZeroSlotSingletonD -> {
                    0
                }

                KeyVariant1 -> {
                    1
                }

                KeyVariant2 -> {
                    2
                }

                ZeroSlotSingletonAE -> {
                    3
                }

                TimeoutState -> {
                    4
                }

                StoppedState -> {
                    5
                }

                KeyVariant6 -> {
                    6
                }

                ZeroSlotSingletonAQ -> {
                    7
                }

                KeyVariant8 -> {
                    8
                }

                KeyVariant9 -> {
                    9
                }

                KeyVariant10 -> {
                    10
                }

                ZeroSlotSingletonAL -> {
                    11
                }

                DisabledState -> {
                    12
                }

                KeyVariant13 -> {
                    13
                }

                KeyVariant14 -> {
                    14
                }

                ZeroSlotSingletonT -> {
                    15
                }

                NullState -> {
                    16
                }

                KeyVariant17 -> {
                    17
                }

                ZeroSlotSingletonAJ -> {
                    18
                }

                ZeroSlotSingletonG -> {
                    19
                }

                KeyVariant20 -> {
                    20
                }

                KeyVariant21 -> {
                    21
                }

                ZeroSlotSingletonAC -> {
                    22
                }

                SkipState -> {
                    23
                }

                KeyVariant24 -> {
                    24
                }

                KeyVariant25 -> {
                    25
                }

                KeyVariant26 -> {
                    26
                }

                KeyVariant27 -> {
                    27
                }

                ZeroSlotSingletonO -> {
                    28
                }

                PausedState -> {
                    29
                }

                KeyVariant30 -> {
                    30
                }

                ZeroSlotSingletonAH -> {
                    31
                }

                ReturnState -> {
                    32
                }

                KeyVariant33 -> {
                    33
                }

                KeyVariant34 -> {
                    34
                }

                ZeroSlotSingletonJ -> {
                    35
                }

                KeyVariant36 -> {
                    36
                }

                KeyVariant37 -> {
                    37
                }

                ZeroSlotSingletonAP -> {
                    38
                }

                ResolvedState -> {
                    39
                }

                PendingState -> {
                    40
                }

                KeyVariant41 -> {
                    41
                }

                ZeroSlotSingletonS -> {
                    42
                }

                DoneState -> {
                    43
                }

                KeyVariant44 -> {
                    44
                }

                ZeroSlotSingletonAG -> {
                    45
                }

                StopState -> {
                    46
                }

                KeyVariant47 -> {
                    47
                }

                CancelledState -> {
                    48
                }

                KeyVariant49 -> {
                    49
                }

                KeyVariant50 -> {
                    50
                }

                ReadyStateB -> {
                    51
                }

                KeyVariant52 -> {
                    52
                }

                KeyVariant53 -> {
                    53
                }

                ZeroSlotSingletonM -> {
                    54
                }

                ZeroSlotSingletonAM -> {
                    55
                }

                KeyVariant56 -> {
                    56
                }

                KeyVariant57 -> {
                    57
                }

                ZeroSlotSingletonAB -> {
                    58
                }

                SuccessState -> {
                    59
                }

                KeyVariant60 -> {
                    60
                }

                KeyVariant61 -> {
                    61
                }

                KeyVariant62 -> {
                    62
                }

                ZeroSlotSingletonW -> {
                    63
                }

                SuspendedState -> {
                    64
                }

                KeyVariant65 -> {
                    65
                }

                KeyVariant66 -> {
                    66
                }

                ZeroSlotSingletonZ -> {
                    67
                }

                KeyVariant68 -> {
                    68
                }

                ZeroSlotSingletonV -> {
                    69
                }

                ZeroSlotSingletonAI -> {
                    70
                }

                ZeroSlotSingletonH -> {
                    71
                }

                KeyVariant72 -> {
                    72
                }

                ZeroSlotSingletonAR -> {
                    73
                }

                WarmState -> {
                    74
                }

                KeyVariant75 -> {
                    75
                }

                KeyVariant76 -> {
                    76
                }

                KeyVariant77 -> {
                    77
                }

                KeyVariant78 -> {
                    78
                }

                RunningState -> {
                    79
                }

                KeyVariant80 -> {
                    80
                }

                ZeroSlotSingletonX -> {
                    81
                }

                ZeroSlotSingletonP -> {
                    82
                }

                ZeroSlotSingletonE -> {
                    83
                }

                ZeroSlotSingletonA -> {
                    84
                }

                KeyVariant85 -> {
                    85
                }

                WaitingState -> {
                    86
                }

                KeyVariant87 -> {
                    87
                }

                KeyVariant88 -> {
                    88
                }

                KeyVariant89 -> {
                    89
                }

                ChangedState -> {
                    90
                }

                ZeroSlotSingletonAD -> {
                    91
                }

                ZeroSlotSingletonAO -> {
                    92
                }

                KeyVariant93 -> {
                    93
                }

                KeyVariant94 -> {
                    94
                }

                KeyVariant95 -> {
                    95
                }

                ZeroSlotSingletonI -> {
                    96
                }

                ZeroSlotSingletonB -> {
                    97
                }

                KeyVariant98 -> {
                    98
                }

                KeyVariant99 -> {
                    99
                }

                ErrorStateB -> {
                    100
                }

                EmptyState -> {
                    101
                }

                RetryState -> {
                    102
                }

                KeyVariant103 -> {
                    103
                }

                FinishedState -> {
                    104
                }

                KeyVariant105 -> {
                    105
                }

                KeyVariant106 -> {
                    106
                }

                KeyVariant107 -> {
                    107
                }

                KeyVariant108 -> {
                    108
                }

                EnabledState -> {
                    109
                }

                ZeroSlotSingletonC -> {
                    110
                }

                ZeroSlotSingletonL -> {
                    111
                }

                IdleState -> {
                    112
                }

                KeyVariant113 -> {
                    113
                }

                ZeroSlotSingletonAS -> {
                    114
                }

                ColdState -> {
                    115
                }

                KeyVariant116 -> {
                    116
                }

                OpenState -> {
                    117
                }

                KeyVariant118 -> {
                    118
                }

                KeyVariant119 -> {
                    119
                }

                KeyVariant120 -> {
                    120
                }

                KeyVariant121 -> {
                    121
                }

                KeyVariant122 -> {
                    122
                }

                ZeroSlotSingletonY -> {
                    123
                }

                ZeroSlotSingletonF -> {
                    124
                }

                ZeroSlotSingletonAA -> {
                    125
                }

                KeyVariant126 -> {
                    126
                }

                KeyVariant127 -> {
                    127
                }

                KeyVariant128 -> {
                    128
                }

                ZeroSlotSingletonQ -> {
                    129
                }

                KeyVariant130 -> {
                    130
                }

                KeyVariant131 -> {
                    131
                }

                KeyVariant132 -> {
                    132
                }

                StartState -> {
                    133
                }

                KeyVariant134 -> {
                    134
                }

                ZeroSlotSingletonN -> {
                    135
                }

                BusyState -> {
                    136
                }

                KeyVariant137 -> {
                    137
                }

                KeyVariant138 -> {
                    138
                }

                ExitState -> {
                    139
                }

                KeyVariant140 -> {
                    140
                }

                KeyVariant141 -> {
                    141
                }

                ActiveState -> {
                    142
                }

                ZeroSlotSingletonAK -> {
                    143
                }

                KeyVariant144 -> {
                    144
                }

                KeyVariant145 -> {
                    145
                }

                KeyVariant146 -> {
                    146
                }

                ReadyState -> {
                    147
                }

                KeyVariant148 -> {
                    148
                }

                LoadedState -> {
                    149
                }

                ClosedState -> {
                    150
                }

                IdleMarker -> {
                    151
                }

                KeyVariant152 -> {
                    152
                }

                ResultState -> {
                    153
                }

                ZeroSlotSingletonAF -> {
                    154
                }

                ZeroSlotSingletonR -> {
                    155
                }

                KeyVariant156 -> {
                    156
                }

                KeyVariant157 -> {
                    157
                }

                KeyVariant158 -> {
                    158
                }

                // This is the highest index. ConfigKeyProvider's lookup lands here and decodes
                // keys[159].
                KeyVariant159 -> {
                    159
                }
            }
        // Worked path: KeyVariant159 gives index 159, keys[159] goes to decode, and the returned
        // bytes become a String. Bytes that are not valid UTF-8 come out as replacement characters
        // rather than raising an error.
        return String(encoded.decode(keys[index]), Charsets.UTF_8)
    }

    companion object {
        /**
         * There is one codec for all keys, built by EncodedStringsProvider on first access.
         * Kotlin's default lazy is synchronized, so concurrent first calls to describe() build it
         * only once.
         */
        val encodedStrings: Lazy<ByteCodec2> = lazy(EncodedStringsProvider)
    }
}
