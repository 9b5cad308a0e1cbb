package app.creditcards

import android.os.Bundle
import androidx.navigation.NavArgs

data class CreditCardsFragmentArgs(
    val selectMode: Boolean,
): NavArgs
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
