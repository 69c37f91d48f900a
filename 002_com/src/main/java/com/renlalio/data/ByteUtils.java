/*
 * Static helpers that write integers into byte arrays and read them back, most significant byte
 * first, plus helpers that copy raw bytes or string bytes into a buffer and drop nulls from an
 * array. readShort and readInt undo writeShort and writeInt at the same offset. No state is
 * shared, and callers must size buffers themselves.
 */
package com.renlalio.data;

import java.util.Arrays;
import java.util.Vector;

public class ByteUtils
{
	/**
	 * A null array yields null rather than an empty vector. Non-null elements keep their order.
	 */
	public static <T> Vector<T> toNonNullVector ( T[] aObjs ) {
	   if ( aObjs == null) return null;
		Vector<T> aNonNullList = new Vector<T>();
		for( int i=0; i<aObjs.length; i++){
			if( aObjs[i] != null )
				aNonNullList.addElement(aObjs[i]);
		}
		return aNonNullList;
	}
	
	/**
	 * Widths above 4 zero the leading bytes: nbInt=6, val=0x01020304 gives 00 00 01 02 03 04.
	 * Widths below 4 keep only the low bytes: nbInt=2 gives 03 04.
	 */
	public static void writeIntPadded( byte bytes[], int iOffset, int nbInt, int val) {
		if( nbInt > 4 ){
			int iLo = iOffset + nbInt - 4;
			Arrays.fill(bytes, iOffset, iLo, (byte)0x0);
			iOffset = iLo;
			nbInt = 4;
		}
		for(int i=0, shift=nbInt-1; i<nbInt;i++, iOffset++, shift--) {
			bytes[iOffset] = (byte)(val >> shift*8);
		}
	}

	public static short readShort(byte[] iVal, int iOffset) {
		short sReadVal = 0;
		if( iVal != null ) {
			int shift = 8;
			for( int i=iOffset; i<iOffset + Short.BYTES; i++ ) {
				// The compound assignment narrows to short, so bytes FF FE read as -2. A null
				// array returns 0.
				sReadVal |= (iVal[i] & 0xff) << shift;
				shift -= 8;
			}
		}
		return sReadVal;

	}
	
	public static int readInt(byte[] iVal, int iOffset) {
		int iReadVal = 0;
		if( iVal != null ) {
			int shift = 32 - Byte.SIZE;
			for( int i=iOffset; i<iOffset + Integer.BYTES; i++ ) {
				iReadVal |= (iVal[i] & 0xff) << shift;
				shift -= 8;
			}
		}
		return iReadVal;
	}

	public static void writeByte(int i, byte[] outbuf, int offset) {
		outbuf[offset] = (byte)i;
	}

	public static void copyBytes(byte[] inbuf, byte[] outbuf, int offset) {
		System.arraycopy(inbuf, 0, outbuf, offset, inbuf.length);
	}
	public static void writeShort(int i, byte[] outbuf, int offset) {
		int shift = Short.SIZE - Byte.SIZE;
		// Pre-decremented so that the first ++offset writes at the given offset.
		offset--;
		for( int k=0; k<Short.BYTES; k++ ) {
			outbuf[++offset] = (byte)((i >> shift) & 0xff);
			shift -= 8;
		}
	}
	public static void writeInt(int i, byte[] outbuf, int offset) {
		int shift = Integer.SIZE - Byte.SIZE;
		offset--;
		for( int k=0; k<Integer.BYTES; k++ ) {
			outbuf[++offset] = (byte)((i >> shift) & 0xff);
			shift -= 8;
		}
	}

	public static void copyString(String s, byte[] outbuf, int offset) {
		// getBytes uses the platform default charset, so the copied length can differ from
		// s.length().
		byte[] inbuf = s.getBytes();
		System.arraycopy(inbuf, 0, outbuf, offset, inbuf.length);
	}

}
