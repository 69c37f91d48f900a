/*
 * Turns a configured slot into the configuration bytes for its module kind. Each constant pairs a
 * declared byte count with a lambda that casts the slot to EB80Module (or TemperatureIn) and lays
 * out its points' settings. deriveBytes runs that lambda, so any constant can serve as a
 * ByteExtractor. Digital encodings pack one bit per point for polarity and operating state, and
 * two bits per point for persistence, input filter or fail-safe through the private helpers.
 * Analog encodings write one byte per setting and two bytes, high byte first, per wider value. A
 * lambda throws if the points are not of the expected point class or are fewer than the sublists
 * it takes.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.eb80.slotconfiguration.Slot;
import com.renlalio.apps.pac.desktop.eb80.slotconfiguration.modules.AnalogInPoint;
import com.renlalio.apps.pac.desktop.eb80.slotconfiguration.modules.AnalogOutPoint;
import com.renlalio.apps.pac.desktop.eb80.slotconfiguration.modules.DigitalInPoint;
import com.renlalio.apps.pac.desktop.eb80.slotconfiguration.modules.DigitalOutPoint;
import com.renlalio.apps.pac.desktop.eb80.slotconfiguration.modules.EB80Module;
import com.renlalio.apps.pac.desktop.eb80.slotconfiguration.modules.ModulePoint;
import com.renlalio.apps.pac.desktop.eb80.slotconfiguration.modules.TemperatureIn;
import com.renlalio.apps.pac.desktop.eb80.slotconfiguration.modules.TemperatureInPoint;

import java.util.BitSet;
import java.util.List;

public enum ModuleEncoding implements ByteExtractor{

	/**
	 * Produces six zero bytes without reading the slot.
	 */
	COILS(0.25, (slot) -> new byte[6]),
	
	DIGITAL_IN_8(6, (slot) -> {
		byte[] ba = new byte[6];
		
		// BitSet.toByteArray puts bit j in the low-order position of byte 0, so point j's flag
		// becomes bit j of ba[0] or ba[1]; e.g. polarity 1 only at points 0 and 2 gives 0x05.
		BitSet polarities = new BitSet(8);
		BitSet states = new BitSet(8);
		
		int j = 0;
		// Only the first eight points are read, and fewer than eight makes subList throw.
		for(ModulePoint p : ((EB80Module) slot).getPoints().subList(0, 8)) {
			DigitalInPoint dip = (DigitalInPoint) p;
			
			polarities.set(j, dip.getPolarity() == 1);
			states.set(j, dip.getOperatingState() == 1);
			
			j++;
		}
		
		// toByteArray returns an empty array when no bit is set, hence the 0x00 fallback;
		// otherwise only its first byte is used.
		ba[0] = polarities.toByteArray().length != 0 ? polarities.toByteArray()[0] : (byte) 0x00;
		ba[1] = states.toByteArray().length != 0 ? states.toByteArray()[0] : (byte) 0x00; 

		// Four points per byte at two bits each: points 0-3 in the first byte, points 4-7 in the
		// second.
		ba[2] = encodeSignalPersistence(((EB80Module) slot).getPoints().subList(0, 4));
		ba[3] = encodeSignalPersistence(((EB80Module) slot).getPoints().subList(4, 8));
		
		ba[4] = encodeInputFilter(((EB80Module) slot).getPoints().subList(0, 4));
		ba[5] = encodeInputFilter(((EB80Module) slot).getPoints().subList(4, 8));
		
		return ba;
	}),
	
	/**
	 * Low and high halves interleave: ba[0] and ba[1] hold the polarity of points 0-7 and 8-15,
	 * ba[2] and ba[3] their states, then four persistence bytes and four filter bytes follow.
	 */
	DIGITAL_IN_16(12, (slot) -> {
		byte[] ba = new byte[12];
		BitSet polarities = new BitSet(8);
		BitSet states = new BitSet(8);
		
		int j = 0;
		for(ModulePoint p : ((EB80Module) slot).getPoints().subList(0, 8)) {
			DigitalInPoint dip = (DigitalInPoint) p;
			polarities.set(j, dip.getPolarity() == 1);
			states.set(j, dip.getOperatingState() == 1);
			j++;
		}
		
		ba[0] = polarities.toByteArray().length != 0 ? polarities.toByteArray()[0] : (byte) 0x00;
		ba[2] = states.toByteArray().length != 0 ? states.toByteArray()[0] : (byte) 0x00; 

		// Bit j now stands for point 8 + j, so both sets are reset before the second half is
		// packed.
		j = 0;
		polarities.clear();
		states.clear();
		for(ModulePoint p : ((EB80Module) slot).getPoints().subList(8, 16)) {
			DigitalInPoint dip = (DigitalInPoint) p;
			
			polarities.set(j, dip.getPolarity() == 1);
			states.set(j, dip.getOperatingState() == 1);
			j++;
		}
		
		ba[1] = polarities.toByteArray().length != 0 ? polarities.toByteArray()[0] : (byte) 0x00;
		ba[3] = states.toByteArray().length != 0 ? states.toByteArray()[0] : (byte) 0x00; 
		
		ba[4] = encodeSignalPersistence(((EB80Module) slot).getPoints().subList(0, 4));
		ba[5] = encodeSignalPersistence(((EB80Module) slot).getPoints().subList(4, 8));
		
		ba[6] = encodeSignalPersistence(((EB80Module) slot).getPoints().subList(8, 12));
		ba[7] = encodeSignalPersistence(((EB80Module) slot).getPoints().subList(12, 16));
		
		ba[8] = encodeInputFilter(((EB80Module) slot).getPoints().subList(0, 4));
		ba[9] = encodeInputFilter(((EB80Module) slot).getPoints().subList(4, 8));
		ba[10] = encodeInputFilter(((EB80Module) slot).getPoints().subList(8, 12));
		ba[11] = encodeInputFilter(((EB80Module) slot).getPoints().subList(12, 16));
		return ba;
	}),
	
	DIGITAL_OUT_6(4, (slot) -> {
		byte[] ba = new byte[4];
		BitSet polarities = new BitSet(8);
		BitSet states = new BitSet(8);
		
		int i = 0;
		// Loops over every point rather than a sublist; only bits 0-7 reach the byte, since only
		// the first byte of each toByteArray is read.
		for(ModulePoint p : ((EB80Module) slot).getPoints()){
			DigitalOutPoint dop = (DigitalOutPoint) p;
			polarities.set(i, dop.getPolarity() == 1);
			states.set(i, dop.getOperatingState() == 1);
			i++;
		}
		
		ba[0] = polarities.toByteArray().length != 0 ? polarities.toByteArray()[0] : (byte) 0x00;
		ba[1] = states.toByteArray().length != 0 ? states.toByteArray()[0] : (byte) 0x00; 
		
		// Points 0-3 fill ba[2], and points 4-5 fill only the low four bits of ba[3], so at least
		// six points are needed.
		ba[2] = encodeFailSafe(((EB80Module) slot).getPoints().subList(0, 4));
		ba[3] = encodeFailSafe(((EB80Module) slot).getPoints().subList(4, 6));
		
		return ba;
	}),
	
	DIGITAL_OUT_8(4, (slot) -> {
		byte[] ba = new byte[4];
		BitSet polarities = new BitSet(8);
		BitSet states = new BitSet(8);
		
		int i = 0;
		for(ModulePoint p : ((EB80Module) slot).getPoints()){
			DigitalOutPoint dop = (DigitalOutPoint) p;
			polarities.set(i, dop.getPolarity() == 1);
			states.set(i, dop.getOperatingState() == 1);
			i++;
		}
		
		ba[0] = polarities.toByteArray().length != 0 ? polarities.toByteArray()[0] : (byte) 0x00;
		ba[1] = states.toByteArray().length != 0 ? states.toByteArray()[0] : (byte) 0x00; 
		
		// Same layout as DIGITAL_OUT_6, except that the second fail-safe byte covers points 4-7.
		ba[2] = encodeFailSafe(((EB80Module) slot).getPoints().subList(0, 4));
		ba[3] = encodeFailSafe(((EB80Module) slot).getPoints().subList(4, 8));
		
		return ba;
	}),
	
	DIGITAL_OUT_16(8, (slot) -> {
		byte[] ba = new byte[8];
		BitSet polarities = new BitSet(8);
		BitSet states = new BitSet(8);
		
		int i = 0;
		for(ModulePoint p : ((EB80Module) slot).getPoints().subList(0, 8)){
			DigitalOutPoint dop = (DigitalOutPoint) p;
			polarities.set(i, dop.getPolarity() == 1);
			states.set(i, dop.getOperatingState() == 1);
			i++;
		}
		
		// As in DIGITAL_IN_16, even indexes hold points 0-7 and odd indexes points 8-15: ba[0] and
		// ba[1] are polarity, ba[2] and ba[3] are state.
		ba[0] = polarities.toByteArray().length != 0 ? polarities.toByteArray()[0] : (byte) 0x00;
		ba[2] = states.toByteArray().length != 0 ? states.toByteArray()[0] : (byte) 0x00; 

		i = 0;
		polarities.clear();
		states.clear();
		for(ModulePoint p : ((EB80Module) slot).getPoints().subList(8, 16)){
			DigitalOutPoint dop = (DigitalOutPoint) p;
			polarities.set(i, dop.getPolarity() == 1);
			states.set(i, dop.getOperatingState() == 1);
			i++;
		}
		
		ba[1] = polarities.toByteArray().length != 0 ? polarities.toByteArray()[0] : (byte) 0x00;
		ba[3] = states.toByteArray().length != 0 ? states.toByteArray()[0] : (byte) 0x00; 
		
		// Four fail-safe bytes follow, covering points 0-3, 4-7, 8-11 and 12-15.
		ba[4] = encodeFailSafe(((EB80Module) slot).getPoints().subList(0, 4));
		ba[5] = encodeFailSafe(((EB80Module) slot).getPoints().subList(4, 8));
		
		ba[6] = encodeFailSafe(((EB80Module) slot).getPoints().subList(8, 12));
		ba[7] = encodeFailSafe(((EB80Module) slot).getPoints().subList(12, 16));
		return ba;
	}),
	
	ANALOG_IN_4(16, (slot) -> {
		byte[] ba = new byte[16];
		
		int i = 0;
		for(ModulePoint p : ((EB80Module) slot).getPoints()){
			AnalogInPoint aip = (AnalogInPoint) p;
			
			// Four bytes per point: signal and filter cut to one byte each, then the user scale
			// high byte first, e.g. 1000 (0x03E8) is written as 0x03, 0xE8. Sixteen bytes fit
			// exactly four points, and a fifth would run past the array.
			ba[i++] = (byte) aip.getSignal();
			ba[i++] = (byte) aip.getFilter();
			ba[i++] = (byte) ((aip.getUserScale() >> 8) & 0xFF);
			ba[i++] = (byte) ((aip.getUserScale()) & 0xFF);
		}
		
		return ba;
	}),
	
	ANALOG_IN_4TEMP(34, (slot) -> {
		byte[] ba = new byte[34];
		TemperatureIn t_in = (TemperatureIn) slot;
		// Two module-wide bytes come before the per-point records, so points start at index 2 and
		// take 8 bytes each: 2 + 4 × 8 = 34.
		ba[0] = (byte) t_in.getUnit();
		ba[1] = (byte) t_in.getNoise_suppression();
	
		int i = 2;
		for(ModulePoint p : t_in.getPoints()){
			TemperatureInPoint aip = (TemperatureInPoint) p;
			
			ba[i++] = (byte) aip.getSensorType();
			ba[i++] = (byte) aip.getConnectionType();
					
			// Resolution and filter are BitSets reduced to their first byte, or 0x00 when empty.
			ba[i++] = aip.getResolution().toByteArray().length != 0 ? aip.getResolution().toByteArray()[0] : (byte) 0x00;		
			ba[i++] = aip.getFilter().toByteArray().length != 0 ? aip.getFilter().toByteArray()[0] : (byte) 0x00;
			
			// Temperatures go out high byte first in two's complement, e.g. -10 becomes 0xFF,
			// 0xF6.
			ba[i++] = (byte) ((aip.getMinimumTemp() >> 8) & 0xFF);
			ba[i++] = (byte) (aip.getMinimumTemp()& 0xFF);
			
			ba[i++] = (byte) ((aip.getMaximumTemp() >> 8) & 0xFF);
			ba[i++] = (byte) (aip.getMaximumTemp() & 0xFF);
		}
		
		return ba;
	}),
	
	ANALOG_OUT_4(36, (slot) -> {
		byte[] ba = new byte[36];
		
		int i = 0;
		for(ModulePoint p : ((EB80Module) slot).getPoints()){
			AnalogOutPoint aop = (AnalogOutPoint) p;
			// Nine bytes per point: the signal byte, then user scale, minimum, maximum and
			// fault-mode values at two bytes each, high byte first. Four points fill the 36 bytes.
			ba[i++] = aop.getSignal().toByteArray().length != 0 ? aop.getSignal().toByteArray()[0] : (byte) 0x00;
			
			ba[i++] = (byte) ((aop.getUserscale() >> 8) & 0xFF);
			ba[i++] = (byte) ((aop.getUserscale()) & 0xFF);
			
			ba[i++] = (byte) ((aop.getMin_value() >> 8) & 0xFF);
			ba[i++] = (byte) ((aop.getMin_value()) & 0xFF);
			
			ba[i++] = (byte) ((aop.getMax_value() >> 8) & 0xFF);
			ba[i++] = (byte) ((aop.getMax_value()) & 0xFF);
			
			ba[i++] = (byte) ((aop.getFault_mode_value() >> 8) & 0xFF);
			ba[i++] = (byte) ((aop.getFault_mode_value()) & 0xFF);
		}
		
		return ba;
	}),

	
	/**
	 * Returns six zero bytes without reading the slot.
	 */
	IIOT(21, (slot) -> new byte[6]),
	
	/**
	 * Used for slots with no module; yields an empty array.
	 */
	NONE(0, (slot) -> new byte[0]);
	
	/**
	 * The per-constant lambda that deriveBytes delegates to.
	 */
	private ByteExtractor extractBytes;
	/**
	 * For each encoding that reads the slot, this equals the length of the array its lambda
	 * returns (e.g. 34 for ANALOG_IN_4TEMP); as a double it can hold COILS' 0.25.
	 */
	private final double bytesRequired;
	
	ModuleEncoding(double bytesRequired, ByteExtractor deriver){
		this.extractBytes = deriver;
		this.bytesRequired = bytesRequired;
	}
	
	// Packs the fail-safe setting of each point into two bits.
	private static byte encodeFailSafe(List<? extends ModulePoint> slice) {
		// Point n fills bits 2n and 2n+1: code 1 sets the lower bit, code 2 the upper one, and 0
		// neither; e.g. codes 1, 2, 0, 1 set bits 0, 3 and 6, giving 0x49.
		BitSet bs = new BitSet(8);
		
		int k = 0;
		for(int i = 0; i < slice.size(); i++) {
			DigitalOutPoint p = (DigitalOutPoint) slice.get(i);
			
			// A code other than 0, 1 or 2 writes nothing and leaves k unchanged, so the next point
			// takes over this point's two bits.
			if(p.getFailSafe() == 0x00) {
				bs.set(k++, false);
				bs.set(k++, false);
				
			}else if(p.getFailSafe() == 0x01) {
				bs.set(k++, true);
				bs.set(k++, false);
			
			}else if(p.getFailSafe() == 0x02) {
				bs.set(k++, false);
				bs.set(k++, true);
			}
		}
		
		// With at most four points all bits fit in the first byte; an empty toByteArray (no bit
		// set) yields 0x00.
		return bs.toByteArray().length != 0 ? bs.toByteArray()[0] : (byte) 0x00;
	}

	
	// Packs the signal persistence of each point into two bits.
	private static byte encodeSignalPersistence(List<? extends ModulePoint> slice) {
		// Each code 0-3 lands unchanged in bits 2n and 2n+1, low bit first; e.g. codes 3, 0, 1, 2
		// set bits 0, 1, 4 and 7, giving 0x93.
		BitSet bs = new BitSet(8);
		
		int k = 0;
		for(int i = 0; i < slice.size(); i++) {
			DigitalInPoint p = (DigitalInPoint) slice.get(i);
			
			// Values outside 0-3 write nothing and do not advance k.
			if(p.getSignalPersistence() == 0x00) {
				bs.set(k++, false);
				bs.set(k++, false);
				
			}else if(p.getSignalPersistence() == 0x01) {
				bs.set(k++, true);
				bs.set(k++, false);
			
			}else if(p.getSignalPersistence() == 0x02) {
				bs.set(k++, false);
				bs.set(k++, true);
			
			}else if(p.getSignalPersistence() == 0x03) {
				bs.set(k++, true);
				bs.set(k++, true);
			}
		}
		
		return bs.toByteArray().length != 0 ? bs.toByteArray()[0] : (byte) 0x00;
	}
	
	// Packs the input filter of each point into two bits.
	private static byte encodeInputFilter(List<? extends ModulePoint> slice) {
		// Same two-bit packing as encodeSignalPersistence, applied to each point's input filter
		// code.
		BitSet bs = new BitSet(8);
		
		int k = 0;
		for(int i = 0; i < slice.size(); i++) {
			DigitalInPoint p = (DigitalInPoint) slice.get(i);
			
			if(p.getInputFilter() == 0x00) {
				bs.set(k++, false);
				bs.set(k++, false);
				
			}else if(p.getInputFilter() == 0x01) {
				bs.set(k++, true);
				bs.set(k++, false);
			
			}else if(p.getInputFilter() == 0x02) {
				bs.set(k++, false);
				bs.set(k++, true);
			
			}else if(p.getInputFilter() == 0x03) {
				bs.set(k++, true);
				bs.set(k++, true);
			}
		}
		
		return bs.toByteArray().length != 0 ? bs.toByteArray()[0] : (byte) 0x00;
	}
	



	@Override
	public byte[] deriveBytes(Slot slot) {
		// Runs the lambda given to this constant at construction.
		return extractBytes.deriveBytes(slot);
	}

	public double getBytesRequired() {
		return bytesRequired;
	}
	
	
}
