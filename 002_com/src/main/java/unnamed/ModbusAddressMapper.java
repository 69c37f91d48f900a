/*
 * Turns tags' Modbus start and end addresses into sorted AddressRange entries, then splits them
 * into the base, 100000, 300000 and 400000 address blocks. buildEntries must run first, because it
 * fills the static entries list that the other methods read; before that, entries is null. Each
 * split method shifts the ranges of its block to zero-based offsets within that block. It does so
 * by changing the shared AddressRange objects in place, so the returned vectors hold the same
 * objects as entries.
 */
package unnamed;

import com.renlalio.common.model.ftp.AddressRange;
import com.renlalio.common.model.tag.AdcModbusAddress;
import com.renlalio.common.model.tag.AdcTag;

import java.util.Collections;
import java.util.Vector;

public class ModbusAddressMapper {

	private static Vector<AddressRange> entries = null;
	
	public static Vector<AddressRange> getBaseRangeEntries() {
		Vector<AddressRange> _100number = new Vector<AddressRange>();
		// Stops at the first entry that starts at 100000 or above, so the result depends on the
		// order left by the sort in buildEntries. A start of 5 becomes 4.
		for(int i=0; i<entries.size(); i++) {
			AddressRange r = entries.get(i);
    		int start = r.getStartAddr();
			int last = r.getLastAddr();  
			if (start >= 100000) {
				break;
			}
			else {
				start+=0;
				last+=0;
				r.setStartAddr(start-1);
				r.setLastAddr(last-1);
				_100number.addElement(r);
			}
		}
		return _100number;
	}

	public static Vector<AddressRange> get100kRangeEntries() {
		Vector<AddressRange> _100number = new Vector<AddressRange>();
		for(int i=0; i<entries.size(); i++) {
			AddressRange r = entries.get(i);
    		int start = r.getStartAddr();
			int last = r.getLastAddr();  
			if (start >= 100000) {
				// Entries below 100000 are skipped, and the loop stops at the first one from
				// 300000 up. For example, 100010..100011 becomes 9..10.
				if (start >= 100000 && start < 300000) {
					start-=100000;
    				last-=100000;
    				r.setStartAddr(start-1);
    				r.setLastAddr(last-1);
					_100number.addElement(r);
				}
				else {
					break;
				}
			}
		}
		return _100number;
	}
	
	public static Vector<AddressRange> get300kRangeEntries() {
		Vector<AddressRange> _300number = new Vector<AddressRange>();
		for(int i=0; i<entries.size(); i++) {
			AddressRange r = entries.get(i);
    		int start = r.getStartAddr();
			int last = r.getLastAddr();  
			if (start >= 300000) {
				if (start >= 300000 && start < 400000) {
					start-=300000;
    				last-=300000;
    				r.setStartAddr(start-1);
    				r.setLastAddr(last-1);
					_300number.addElement(r);
				}
				else {
					break;
				}
			}
		}
		return _300number;
	}
	
	public static Vector<AddressRange> get400kRangeEntries() {
		Vector<AddressRange> _400number = new Vector<AddressRange>();
		for(int i=0; i<entries.size(); i++) {
			AddressRange r = entries.get(i);
    		int start = r.getStartAddr();
			int last = r.getLastAddr();  
			// There is no upper bound here: every entry from 400000 up is taken, so 400001..400002
			// becomes 0..1.
			if (start >= 400000) {
				start-=400000;
				last-=400000;
				r.setStartAddr(start-1);
				r.setLastAddr(last-1);
				_400number.addElement(r);
			}
		}
		return _400number;
	}
	
	public static Vector<AddressRange> buildEntries(AdcModbusAddress modbus, Vector<AdcTag> tags) {
		entries = new Vector<AddressRange>(); // collected here and sorted by range
		for(int i=0; i<tags.size(); i++)	{
			AdcTag t = tags.get(i);
			long tagSysid = t.getTagSystemId().getLongValue();
			int dType = t.getDataType();
			int startAddr = t.getModbusStartAddr();
			int lastAddr = t.getModbusLastAddr();
			int addrSize = modbus.getAddressSize(dType);
			// When the data type has no fixed size, the span is used instead, so 40001..40004
			// gives 4.
			if (addrSize == 0) addrSize = (lastAddr-startAddr) + 1;
			// Tags with no start address, or with an end before the start, get no range.
			if (startAddr == 0 || lastAddr < startAddr) continue;
			AddressRange r = new AddressRange(startAddr, lastAddr, addrSize, tagSysid, dType);
			entries.addElement(r);
		}
		Collections.sort(entries); 
		return entries;
	}
}
