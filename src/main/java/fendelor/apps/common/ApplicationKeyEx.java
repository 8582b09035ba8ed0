/*
 * Derives a 20-byte key by XOR-ing each little-endian 32-bit word of the length-normalized input
 * with a single fixed mask set, using the base-class conversions. Applying generate twice restores
 * the input.
 */
package fendelor.apps.common;

public class ApplicationKeyEx extends ApplicationKeyBase
{
	public final static int AUTO_CONST_2 = -1834363315;

	public static int getKeyId()
	{
		return 2;
	}
	
	
	// xors each 32-bit part of the input with a fixed mask
	public static byte[] generate(byte[] input)
	{
		byte[] ret;
		int[] input_parts = byte2int(ensureKeyLength(input));

		input_parts[0] ^= ((924639194 ^ -373782315) + -547285217) ^ 0x7233c0d4;
		input_parts[1] ^= ((-832297218 ^ 609715636) - 277845210) + 611080575;
		input_parts[2] ^= ((-34533932 ^ -589956199) - (-243259795)) - 485900477;
		input_parts[3] ^= ((723635194 - (-33348206)) ^ -661472739) - 1153315293;
		input_parts[4] ^= ((970115741 ^ -168768671) + -711399360) + 2049821028;
		ret = int2byte(input_parts);

		return ret;
	}
}
