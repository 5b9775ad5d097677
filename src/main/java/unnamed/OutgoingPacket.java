/*
 * Adds packetType, which PacketBuilder.create sets to a new packet's type.
 */
package unnamed;

class OutgoingPacket extends DecodedEntity {
	Object packetType;
	OutgoingPacket(int dummy) {
		super(dummy);
	}
}
