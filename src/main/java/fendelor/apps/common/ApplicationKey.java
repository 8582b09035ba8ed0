/*
 * Derives a 20-byte content key from a device id by XOR-ing each of its five little-endian 32-bit
 * words with one of three fixed mask sets. It pairs that key with a 32-bit id folded from the key.
 * createContentKey is the entry point: it falls back to the stored device id, normalizes the
 * length, then calls generate and the base-class key2id.
 */
package fendelor.apps.common;

public class ApplicationKey extends ApplicationKeyBase
{
	public final static int AUTO_CONST_0 = -453422978;

	public static int getKeyId()
	{
		return 1;
	}

	// xors each 32-bit part of the input with a fixed mask chosen by key_nr
	public static byte[] generate(int key_nr, byte[] input)
	{
		// key_nr 2 and 3 pick their own masks, and every other value, including 1 or negatives,
		// falls to the last branch. Because XOR undoes itself, calling generate again with the
		// same key_nr on the result gives back the original 20 bytes.
		byte[] ret;
		int[] input_parts = byte2int(ensureKeyLength(input));

		if (key_nr == 2)
		{
			input_parts[0] ^= ((598396232 + -100463962) + 440340647) - 1807127393;
			input_parts[1] ^= ((-275836949 - 424367410) - 484095738) - (-1473991147);
			input_parts[2] ^= ((767760561 - 615166184) - 701738886) + 871245193;
			input_parts[3] ^= ((-368071911 + 946155372) + 864907753) + 1528752256;
			input_parts[4] ^= ((142898894 + -99518331) + 123330334) ^ 0x99cefdbc;
			ret = int2byte(input_parts);
		}
		else
			if (key_nr == 3)
			{
				input_parts[0] ^= ((573357150 ^ 121303724) + -948438684) - 542644804;
				input_parts[1] ^= ((961771894 ^ 200508063) - (-118924341)) ^ 0xc7a7c7f1;
				input_parts[2] ^= ((-574928591 ^ 834618845) ^ -875738759) + 1510623101;
				input_parts[3] ^= ((13025865 + 71076778) + 264191241) ^ 0xa19f60e8;
				input_parts[4] ^= ((-769361892 + -945594005) + -554063618) ^ 0x6a6b787a;
				ret = int2byte(input_parts);
			}
			else
			{
				input_parts[0] ^= ((327477669 + 489221823) + 755728704) ^ 0x9e6bb854;
				input_parts[1] ^= ((-481333823 ^ 884045958) - 939004277) ^ 0x2790a666;
				input_parts[2] ^= ((934955514 ^ 81008134) - (-715198323)) - 313853431;
				input_parts[3] ^= ((285578889 + -590089435) - (-609872091)) ^ 0x1d2d5fb5;
				input_parts[4] ^= ((244418671 + 226603431) + 826578999) - 33384661;
				ret = int2byte(input_parts);
			}

		return ret;
	}
	
	public static KeyPair createContentKey(byte[] device_id,int remot_key_nr)  throws Exception
	{
		// A null device id binds the key to this device through getDeviceId, which throws if no id
		// can be found or created.
		if (device_id == null)
			device_id = getDeviceId();
		
		device_id = ensureKeyLength(device_id);
		
		KeyPair ret = new KeyPair();
		ret.Key = ApplicationKey.generate(remot_key_nr, device_id);
		ret.KeyId = ApplicationKey.key2id(ret.Key);
		
		return ret;
	}
	

}
