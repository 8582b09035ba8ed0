/*
 * Derives 20-byte keys and 32-bit key ids from content ids, device ids, user ids and hex
 * signatures. Each input is first repeated or cut to KEY_LEN bytes and read as five little-endian
 * ints. Those ints are XORed with one of several fixed constant sets in generate and turned back
 * into bytes, and key2id folds the five ints into one by XOR. createContentKey chains these steps
 * and falls back to getDeviceId, which returns null in this class. The stream helpers wrap a
 * stream only when it is not already a Data stream.
 */
package shared.onyx.crypt;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import fendelor.util.StringHelper;

public class KeyCreator
{
   protected static KeyCreator instance;
   
   /**
    * byte2int and both generate methods work on exactly five 4-byte words, so the code relies on
    * this being 20.
    */
   public static final int KEY_LEN = 20;
   
   public byte[] getDeviceId() throws Exception
   {
      //No device id available by default.
      return null;
   }

   /**
    * Result of createContentKey: the derived key and its id folded by key2id.
    */
   public static class KeyPair
   {
      public byte[] Key;
      public int KeyId;
   }
   
   public static byte[] str2id(String str)
   {
      byte[] key = null;
      
      if (str != null)
      {
         //Extends str to at least the size we need.
         int len = str.length();
         // Doubles the string until it reaches KEY_LEN chars; e.g. "abc" grows to 6, 12 and then
         // 24 chars, which are then cut to 20.
         while (len < KEY_LEN)
         {
            str += str;
            len = str.length();
         }
         
         //Set final length of key.
         if (len > KEY_LEN)
            len = KEY_LEN;
         
         //Convert string to bytes.
         byte[] tmp = new byte[len];
         // Each char is cast to byte, which keeps only its low 8 bits.
         for (int i = 0; i < len; i++)
            tmp[i] = (byte)str.charAt(i);         
   
         //Convert bytes into correct key length.
         key = ensureKeyLength(tmp);
      }
      
      return key;
   }

   /**
    * 
    * @return The key along with its id
    * @throws Exception if no id is passed and no device id is available
    */
   public KeyPair createContentKey(byte[] id, int type) throws Exception
   {
      // An explicit id wins; the device id is asked for only when no id is passed.
      if (id == null)
         id = getDeviceId();
      
      if (id == null)
         throw new Exception("No content_id passed and not device_id available!");
      
      id = ensureKeyLength(id);
      KeyPair kp = new KeyPair();
      // type selects the constant set in generate(int, byte[]): 2 and 3 each have their own set,
      // and any other value uses the default set.
      kp.Key = generate(type, id);
      kp.KeyId = key2id(kp.Key);
      
      return kp;
   }

   /**
    * Convert the first 20 bytes of keyPart into 5 little-endian ints.
    * @param keyPart
    * @return the 5 int values represented by keyPart.
    */
   public static int[] byte2int(byte[] keyPart)
   {
      // The count is fixed at five words, so keyPart needs at least 20 bytes. Byte t of each group
      // lands at bits 8t, e.g. bytes 01 02 03 04 give 0x04030201, and XOR onto zero acts as OR
      // here.
      int len = 5;
      int[] keyInt = new int[len];
      for (int i = 0; i < len; i++)
      {
         keyInt[i] = 0;
         for (int t = 0; t < 4; t++)
            keyInt[i] ^= (((int)keyPart[(i * 4) + t]) & 0x000000FF) << (t * 8);      
      }
      
      return keyInt;
   }
   
   public static int byte2int(byte[] intAsBytes, int byteOffset)
   {
      int intValue = 0;
      for (int i = 0; i < 4; i++)
         intValue ^= (((int)intAsBytes[i]) & 0x000000FF) << (i * 8);
      
      return intValue;
   }
   
   public static byte[] int2byte(int[] k)
   {
      int len = k.length * 4;
      byte[] r = new byte[len];
      for (int x = 0; x < len; x++)
         r[x] = 0x00;
      
      for (int i = 0; i < k.length; i++)
      {
         // This is the inverse of byte2int: each int is written low byte first, so 0x04030201
         // becomes 01 02 03 04. The zeroed buffer makes ^= act as plain assignment.
         r[(i * 4) + 0] ^= (byte)(k[i] >>> 0);
         r[(i * 4) + 1] ^= (byte)(k[i] >>> 8);
         r[(i * 4) + 2] ^= (byte)(k[i] >>> 16);
         r[(i * 4) + 3] ^= (byte)(k[i] >>> 24);
      }
      
      return r;
   }
   
   public static byte[] int2byte(int k)
   {
      // Puts k into all five slots, which gives a 20-byte run of its four little-endian bytes
      // repeated.
      int[] kArr = new int[5];
      for (int i = 0; i < kArr.length; i++)
         kArr[i] = k;
         
      return int2byte(kArr);
   }
   
   public static int key2id(byte[] key)
   {
      //Ensure correct key length.
      key = ensureKeyLength(key);
      int[] tmp = byte2int(key);

      // The id is the XOR of all five words, e.g. words 1, 2, 3, 0, 0 give 0. Keys that differ
      // only in word order share an id.
      int sum = 0;
      for (int i = 0; i < tmp.length; i++)
         sum ^= tmp[i];
      
      return sum;
   }
   
   /**
    * Prepares a key to be sure that it is a valid length.
    * Because everything is converted into ints internally, we have to convert keys
    * to 4byte boundaries.
    */
   public static byte[] ensureKeyLength(byte[] key)
   {
      // A 20-byte key comes back as the same array. Any other length gets a new array that repeats
      // the key cyclically, e.g. 8 bytes become bytes 0-7, 0-7, 0-3, and a 32-byte key is cut to
      // its first 20.
      if (key.length != KEY_LEN)
      {
         int keyLen = key.length;
         
         //Make sure that the key is larger than the min key-length
         //and can be divided through 4.
         byte[] keyOfGoodLength = new byte[KEY_LEN];
         
         //Extend key with itself.
         for (int i = 0; i < keyOfGoodLength.length; i++)
            keyOfGoodLength[i] = key[i % keyLen];            
      
         key = keyOfGoodLength;
      }
      
      return key;
   }
      
   private static String padStringSpacy(String str, int nrOfChars)
   {
      // Null or blank ids become "xxxxx". Shorter ids repeat up to nrOfChars, and longer ones come
      // back whole.
      if (str == null || str.trim().length() == 0)
         str = "xxxxx";
      
      if (str.length() < nrOfChars)
      {
         //Repeat the string up to the wanted length.
         StringBuffer sb = new StringBuffer();
         int len = str.length();
         for (int i = 0; i < nrOfChars; i++)
            sb.append(str.charAt(i % len));
         
         str = sb.toString();
      }
      
      return str;
   }

   public static byte[] combineKeys(byte[] a, byte[] b)
   {
      // XORs the first KEY_LEN bytes position by position, so both arrays need at least 20 bytes.
      byte[] combinedKey = new byte[KEY_LEN];
      for (int i = 0; i < combinedKey.length; i++)
         combinedKey[i] = (byte)(a[i] ^ b[i]);
      
      return combinedKey;
   }
   
   public static byte[] userid2key(String userId)
   {
      //Repeat the user id up to the key length.
      userId = padStringSpacy(userId, KEY_LEN);
      
      byte[] userKey = new byte[KEY_LEN];
      // Only the first 20 chars of a longer id are used, each cast to its low 8 bits.
      for (int i = 0; i < userKey.length; i++)
         userKey[i] = (byte)userId.charAt(i);
      
      return userKey;
   }
   
   /**
    * A content signature is the XorSum of the user key that has been XORed with the hex key.
    * @param userId
    * @param signatureHex
    * @return the signature
    */
   public static int createContentSignature(String userId, String signatureHex) 
   {
      int signature = 0x0;
      
      byte[] userKey = userid2key(userId);
      byte[] sig = StringHelper.hex2bytes(signatureHex);
      //Xor content is specific for user.
      byte[] dummyKey = combineKeys(userKey, sig);
      // combineKeys already returns 20 bytes, so key2id only folds the five words of user key XOR
      // signature into one int.
      signature = key2id(dummyKey);
      
      return signature;
   }
   
   public static DataOutputStream convert2dataoutputstream(OutputStream os)
   {
      DataOutputStream dos = null;
      // An existing DataOutputStream comes back as the same object, so callers never get a nested
      // wrapper.
      if (os instanceof DataOutputStream)
         dos = (DataOutputStream)os;
      else
         dos = new DataOutputStream(os);

      return dos;
   }

   public static DataInputStream convert2datainputstream(InputStream is)
   {
      DataInputStream dis = null;
      if (is instanceof DataInputStream)
         dis = (DataInputStream)is;
      else
         dis = new DataInputStream(is);

      return dis;
   }
   
   /** 
    * Derives a new key by xoring the key with fixed values.
    */
   public static byte[] generate(byte[] k)
   {
      // Works like generate(int, byte[]) with its own constants. XOR is its own inverse, so
      // applying the same constants again gives back the stretched key.
      k = ensureKeyLength(k);
      int[] kInt = byte2int(k);

      //Fixed seed values.
      kInt[0] ^= 0xcc36aefa;
      kInt[1] ^= 0xfe1067ef;
      kInt[2] ^= 0x12ae8f23;
      kInt[3] ^= 0xb0cdea98;
      kInt[4] ^= 0x1be8b3a0;
      
      return int2byte(kInt);
   }

   public static byte[] generate(int algorithm, byte[] key)
   {
      key = ensureKeyLength(key);
      int[] kInt = byte2int(key);
      // Algorithms 2 and 3 have their own constant sets; every other value, including 1, falls
      // through to the default set below.
      if (algorithm == 2)
      {
         kInt[0] ^= 0xcc365534;
         kInt[1] ^= 0x114455aa;
         kInt[2] ^= 0x1332ddcc;
         kInt[3] ^= 0xb12134ee;
         kInt[4] ^= 0x902133cd;
         
         return int2byte(kInt);
      }
      else if (algorithm == 3)
      {
         kInt[0] ^= 0xcc362e12;
         kInt[1] ^= 0xfe1067ef;
         kInt[2] ^= 0x81d38d12;
         kInt[3] ^= 0xb55dea14;
         kInt[4] ^= 0x12aafaff;

         return int2byte(kInt);
      }
      
      kInt[0] ^= 0xc3d2e1f0;
      kInt[1] ^= 0x8796a5b4;
      kInt[2] ^= 0x4b5a6978;
      kInt[3] ^= 0xf1e2d3c;
      kInt[4] ^= 0x4b5a6978;
      
      return int2byte(kInt);
   }
}
