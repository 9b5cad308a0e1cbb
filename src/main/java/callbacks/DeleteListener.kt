package callbacks

/**
 * Told whether a deletion went through.
 */
interface DeleteListener {
    fun onSuccess()
    fun onError()
}
