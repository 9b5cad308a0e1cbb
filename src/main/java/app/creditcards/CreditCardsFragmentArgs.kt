package app.creditcards

import android.os.Bundle
import l7.i_2

data class CreditCardsFragmentArgs(
    val isSelectMode: Boolean,
): i_2
{
    companion object{
        @JvmStatic
        fun fromBundle(bundle: Bundle): CreditCardsFragmentArgs{
            bundle.classLoader = CreditCardsFragmentArgs::class.java.classLoader
            return CreditCardsFragmentArgs(
                if (bundle.containsKey("isSelectMode"))
                    bundle.getBoolean("isSelectMode") else false
            )
        }
    }
}
