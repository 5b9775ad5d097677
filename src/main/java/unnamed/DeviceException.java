/*
 * A ConfigException subtype that hands its message straight to the parent constructor.
 */
package unnamed;

final class DeviceException extends ConfigException {
   DeviceException(String message) {
      super(message);
   }
}
