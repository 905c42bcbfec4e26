/*
 * Converts between a long and eight bytes in big-endian order, with the first byte most
 * significant.
 */
package jd.util;

public class JDFormatConverter {
	
	public static long byteArrayToLong(byte[] b) {
		long[] temp = new long[8];
		// Reads b[0] to b[7]; a shorter array throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < temp.length; i++) {
			temp[i] = b[i];
			// A negative byte sign-extends, so -1 becomes all ones; shifting left then unsigned
			// right by 56 keeps the low eight bits, giving 255.
			if (temp[i] < 0)
			{
				temp[i] <<= 56;
				temp[i] >>>= 56;
			}
		}
		
		long packed = 0;
		packed |= temp[0] << 56;
		packed |= temp[1] << 48;
		packed |= temp[2] << 40;
		packed |= temp[3] << 32;
		packed |= temp[4] << 24;
		packed |= temp[5] << 16;
		packed |= temp[6] << 8;
		packed |= temp[7];
		
		return packed;
	}
	public static byte[] longToByteArray(long l){
		byte[] b = new byte[8];
		   for(int i = 0; i < 8; i++){
		      // For example, 258 gives b[6]=1 and b[7]=2.
		      b[b.length-i-1] = new Long(l>>(i*8)).byteValue();
		   }
		   return b;
	}
}
