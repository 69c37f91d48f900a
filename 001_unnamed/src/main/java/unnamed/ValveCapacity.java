/*
 * Valve capacity tiers, each with a maximum valve count.
 */
package unnamed;

public enum ValveCapacity {

	ZERO(0),
	SMALL(64),
	BIG(128),
	EXTRA_BIG(2048);

	private int maxValves;

	private ValveCapacity(final int maxValves) {
		this.maxValves = maxValves;
	}
	
	/**
	 * Returns the smallest tier that holds i: 64 gives SMALL, 65 gives BIG, anything above 128
	 * gives EXTRA_BIG, and zero or less gives ZERO.
	 */
	public static ValveCapacity forValveCount(final int i) {
		if(i > BIG.maxValves) {
			return EXTRA_BIG;
		}else if(i > SMALL.maxValves){
			return BIG;
		}else if(i > ZERO.maxValves){
			return SMALL;
		}
		return ZERO;
	}

}
