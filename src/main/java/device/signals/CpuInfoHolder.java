/*
 * Immutable wrapper holding one LineParser under the field name cpuInfo.
 */
package device.signals;

public final class CpuInfoHolder {
   public final LineParser cpuInfo;

   public CpuInfoHolder(LineParser cpuInfo) {
      this.cpuInfo = cpuInfo;
   }
}
