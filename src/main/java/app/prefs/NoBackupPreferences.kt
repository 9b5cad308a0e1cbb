/*
 * Mirrors AppPreferences over a separate private preferences file and adds contains and remove.
 * prefs can be read from outside, but only init sets it.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences

object NoBackupPreferences {
	var prefs: SharedPreferences? = null
		private set

	fun init(context: Context?) {
		context?.let {
			prefs = it.getSharedPreferences("labellevie_no_backup", Context.MODE_PRIVATE)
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

	/**
	 * Returns false before init has run, so callers can use the in operator without a null check.
	 */
	operator fun contains(key: String): Boolean {
		prefs?.let { p ->
			if(p.contains(key)) return true
		}
		return false
	}

	fun remove(key: String) {
		prefs?.let { p ->
			p.edit()?.remove(key)?.apply()
		}
	}
}
