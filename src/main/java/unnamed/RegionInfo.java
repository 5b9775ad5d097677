package unnamed;

class RegionInfo extends StateContainer {
	byte[][][] layerData;
	RegionInfo(int dummy) {
		super(dummy);
	}
}
