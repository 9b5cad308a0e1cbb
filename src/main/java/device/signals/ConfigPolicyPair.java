/*
 * Immutable pairing of a SensorSettings config with a BasePolicy, both stored as given.
 */
package device.signals;

public final class ConfigPolicyPair {
   public final SensorSettings config;
   public final BasePolicy policy;

   public ConfigPolicyPair(SensorSettings config, BasePolicy policy) {
      this.config = config;
      this.policy = policy;
   }
}
