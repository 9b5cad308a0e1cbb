package resources

import com.renravia.labellevie.R

/**
 * The remote config's bundled defaults (res/xml/remote_config_defaults.xml), in force until a
 * fetch activates the server's values.
 */
object RemoteConfigDefaults {
    val xml: Int = R.xml.remote_config_defaults
}
