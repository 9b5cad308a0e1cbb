/*
 * Opens the Crisp support chat. start configures the SDK with the application context and tags the
 * session with the platform, app name, version, locale language tag and site. It adds the current
 * member's email, name and user id when a member exists. Last, it launches Crisp's chat activity.
 */
package app.support

import android.content.Context
import android.content.Intent
import app.resources2.StringResources
import com.renravia.labellevie.data.repositories.MemberRepository
import im.crisp.client.external.ChatActivity
import im.crisp.client.external.Crisp
import java.util.Locale
import support.chat.ChatLauncher
import timber.log.Timber

/**
 * Android implementation of [ChatLauncher] using the Crisp SDK.
 *
 * Configures the SDK with the given [websiteId], fills in the visitor's
 * session data and opens the chat screen.
 */
class CrispChatLauncher(
	private val websiteId: String
) : ChatLauncher {

	/**
	 * Always returns the companion's B2B_SITE_NAME constant, which is sent as the session's site
	 * value.
	 */
	private fun getSiteName() : String {
		return B2B_SITE_NAME
	}

	private fun setVisitorInfo(context: Context) {

		Timber.d("===> setVisitorInfo")

		Crisp.setSessionString("platform", "android")
		Crisp.setSessionString("app_name", context.getString(StringResources.appName))
		Crisp.setSessionString("app_version", "v1.7.18")
		Crisp.setSessionString("language", Locale.getDefault().toLanguageTag())
		Crisp.setSessionString("site", getSiteName())

		// With no current member, only the session strings are set, and no email, nickname or user
		// id is sent.
		MemberRepository.getCurrentMember()?.let { member ->
			Crisp.setUserEmail(member.email)
			Crisp.setUserNickname(member.fullName())
			Crisp.setSessionInt("user_id", member.userId)
		}
	}
	override fun start(context: Context) {
		Crisp.configure(context.applicationContext, websiteId)
		setVisitorInfo(context)
		context.startActivity(Intent(context, ChatActivity::class.java))
	}

	companion object {
		private const val B2B_SITE_NAME = "examplestore"
	}
}
