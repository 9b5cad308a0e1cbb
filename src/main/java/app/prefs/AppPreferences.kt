/*
 * Wraps one private SharedPreferences file that init must open first. Until then, edits are
 * dropped, getBoolean returns false and getString returns an empty string, whatever defaults are
 * passed.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences

object AppPreferences {
	private var prefs: SharedPreferences? = null

	fun init(context: Context?) {
		context?.let {
			prefs = it.getSharedPreferences("labellevie", Context.MODE_PRIVATE)
		}
	}

	fun edit(block: (SharedPreferences.Editor) -> Unit) {
		prefs?.edit()?.let {
			block(it)
			it.apply()
		}
	}

	fun getBoolean(key: String, defaultValue: Boolean?): Boolean {
		val default = defaultValue ?: false
		return if(prefs != null) {
			prefs!!.getBoolean(key, default)
		}
		else {
			false
		}
	}

	fun getString(key: String, defaultValue: String?) : String {
		return if(prefs != null) {
			prefs!!.getString(key, defaultValue ?: "") ?: ""
		}
		else {
			""
		}
	}
}
