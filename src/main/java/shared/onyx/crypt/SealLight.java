/*
 * Each seal_key call replaces the held Seal with a newly keyed one. The other three methods need
 * seal_key to have run first, since mSeal is null until then.
 */
package shared.onyx.crypt;

/**
 * The SEAL stream cipher as licensed content is read through: key it with seal_key, rewind it to
 * the key's start with seal_reset, and en- or decrypt data in place. Seal holds the cipher itself;
 * a plain SealLight hands each call on to a Seal that it keys.
 */
public class SealLight
{
   private Seal mSeal;

   public void seal_key(byte[] key, int subkeynr)
   {
      mSeal = new Seal();
      mSeal.seal_key(key, subkeynr);
   }

   public void seal_reset()
   {
      mSeal.seal_reset();
   }

   public void seal_encrypt(byte[] in_data, int in_offset, int in_len)
   {
      mSeal.seal_encrypt(in_data, in_offset, in_len);
   }

   public void seal_decrypt(byte[] in_data, int in_offset, int in_len)
   {
      mSeal.seal_decrypt(in_data, in_offset, in_len);
   }
}
