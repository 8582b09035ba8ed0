/*
 * Implements a table-driven stream cipher that XORs data in place with a keystream. seal_key
 * derives the tables t, s and r from the key through a SHA-1 style block function and then sets
 * the counter. generateKeystream turns the tables and one counter value into 4096 keystream bytes,
 * which it stores in the context buffer. seal_encrypt takes bytes from that buffer and, when it
 * runs out, either regenerates it with the next counter or restarts at its beginning, depending on
 * mRefill. Encryption and decryption are the same call, seal_reset and seal_resynch rewind the
 * read position, and seal_key must run before any encrypt call.
 */
package shared.onyx.crypt;

import fendelor.util.StringHelper;

public class Seal extends SealLight
{
   public static final int ALG_OK     = 0;
   public static final int ALG_NOTOK  = 1;

   private static final int WORDS_PER_SEAL_CALL = 4096;
   /**
    * Size of one generated block: 4 rounds x 64 iterations x 4 words x 4 bytes = 4096 bytes.
    */
   private static final int BUF_SIZE = 4096;
 
   /**
    * All state of one cipher instance. generateKeystream indexes t at 0-511, s at 0-255 and r at
    * 0-15. counter is the next block number, subkeynr the start value used by seal_reset, and
    * ks_pos the read position in ks_buf.
    */
   private static class SealCTX
   {
      int[] t = new int[520];
      int[] s = new int[265];
      int[] r = new int[20];
      byte[] ks_buf = new byte[BUF_SIZE];
      int counter;
      int subkeynr = 0;
      int ks_pos;
      
      private static String toString(int[] arr)
      {
         StringBuffer sb = new StringBuffer();
         for (int i = 0; i < arr.length; i++)
            sb.append(arr[i] + " ");
         
         return sb.toString();
      }
      
      /**
       * Debug dump of the whole state, including the raw keystream buffer and tables.
       */
      public String toString()
      {
         StringBuffer sb = new StringBuffer();
         sb.append("subkeynr: " + subkeynr + "\n\r");
         sb.append("counter : " + counter + "\n\r");
         sb.append("ks_pos  : " + ks_pos + "\n\r");
         sb.append("ks_buf  :\n\r" + StringHelper.bytes2hex(ks_buf) + "\n\r");
         sb.append("t       :\n\r" + toString(t) + "\n\r");
         sb.append("s       :\n\r" + toString(s) + "\n\r");
         sb.append("r       :\n\r" + toString(r) + "\n\r");

         return sb.toString();
      }
   };
      
   private SealCTX ctx = new SealCTX();
   /**
    * Decides what happens when ks_buf runs out: true regenerates it with the next counter, false
    * rewinds to its start and reuses the same bytes. When true, seal_key also skips its initial
    * fill, so the first encrypt call does it instead.
    */
   public boolean mRefill = false;

   public Seal() 
   {
   }

   /* 16-bit rotation.  */
   private static int rot16(int x)
   {
      return (x << 16) | (x >>> 16);
   }

   /* 24-bit rotation to the right.  */
   private static int rot24(int x)
   {
      return (x << 8) | (x >>> 24);
   }

   /*  2-bit rotation to the right.  */
   private static int rot2(int x)
   {
      return (x << 30) | (x >>> 2);
   }

   /*  8-bit rotation to the right.  */
   private static int rot8(int x)
   {
      return (x << 24) | (x >>> 8);
   }

   /*  9-bit rotation to the right.  */
   private static int rot9(int x)
   {
      return (x << 23) | (x >>> 9);
   }

   /* 27-bit rotation to the right.  */
   private static int rot27(int x)
   {
      return (x << 5) | (x >>> 27);
   }
   
   private static int rotate(int rot, int value)
   {
      // Only the six rotation amounts the cipher uses are supported; any other amount throws.
      switch(rot)
      {
         case 8:
            return rot8(value);
         case 9:
            return rot9(value);
         case 27:
            return rot27(value);
         case 24:
            return rot24(value);
         case 2:
            return rot2(value);
         case 16:
            return rot16(value);
      }
      
      throw new RuntimeException("Unkown rotNr! " + rot);
   }
   
   /**
    * Lists each rotation applied to a fixed set of sample values, as a check of the rotation
    * helpers.
    */
   private static String dbgTestRot()
   {
      StringBuffer sb = new StringBuffer();
      
      int[] rotNbrs = new int[] { 2, 8, 9, 16, 24, 27 };
      int[] vals = new int[] { 1, 4, 8, 16, 32, 64, 128, 33421, 200131245, 1934251231 };
      
      for (int i = 0; i < rotNbrs.length; i++)
      {
         int rot = rotNbrs[i];
         sb.append("rotNr: " + rot + ": ");

         for (int t = 0; t < vals.length; t++)
         {
            int val = rotate(rot, vals[t]);
            sb.append(val + " ");
         }
         
         sb.append("\n\r");
      }
      
      return sb.toString();
   }

   /*
    * F1 through F4 are the SHA-1 round functions.
    */
   private static int f1(int b, int c, int d)
   {
      return (b & c) | (~b & d);
   }

   private static int f2(int b, int c, int d)
   {
      return b ^ c ^ d;
   }

   private static int f3(int b, int c, int d)
   {
      return (b & c) | (b & d) | (c & d);
   }

   private static int f4(int b, int c, int d)
   {
      return b ^ c ^ d;
   }
  
   private static int applyF(int f, int b, int c, int d)
   {
      switch(f)
      {
         case 1:
            return f1(b, c, d);
         case 2:
            return f2(b, c, d);
         case 3:
            return f3(b, c, d);
         case 4:
            return f4(b, c, d);
      }

      throw new RuntimeException("Unkown fX! " + f);
   }

   /**
    * With nbrOfValues 1, each function is applied once. The indices start at 0, 3 and 8 and move
    * up by one with wraparound, so f1 gets (1, 16, 200131245), f2 (4, 32, 1934251231), f3 (8, 64,
    * 1) and f4 (16, 128, 4).
    */
   private static String dbgTestF()
   {
      StringBuffer sb = new StringBuffer();
      
      int[] fNbrs = new int[] { 1, 2, 3, 4 };
      int[] vals = new int[] { 1, 4, 8, 16, 32, 64, 128, 33421, 200131245, 1934251231 };
      
      int nbrOfValues = 1;
      int a = 0;
      int b = 3;
      int c = 8;
      
      for (int i = 0; i < fNbrs.length; i++)
      {
         int f = fNbrs[i];
         sb.append("fNr: " + f + ": ");
         for (int t = 0; t < nbrOfValues; t++)
         {
            int val = applyF(f, vals[a], vals[b], vals[c]);
            sb.append(val + " ");
            a++;
            b++;
            c++;
            
            if (a >= vals.length)
               a = 0;
            
            if (b >= vals.length)
               b = 0;
            
            if (c >= vals.length)
               c = 0;
         }
         
         sb.append("\n\r");
      }
      
      return sb.toString();
   }

   /**
    * idx + 3 must lie inside deriv; hashBlock reads offsets 0 to 16, so the key needs at least 20
    * bytes.
    */
   private static int readWord(byte[] deriv, int idx)
   {
      int d = 0;

      /* Big-endian word; the bytes are sign extended.  */
      d |= (deriv[idx + 0] << 24);
      d |= (deriv[idx + 1] << 16);
      d |= (deriv[idx + 2] << 8);
      d |= (deriv[idx + 3] << 0);

      return d;
   }

   /*
    * hashBlock
    *  Derives five words from the key and the index n using the SHA-1 rounds.
    *
    *   buf                  key, its first 20 octets are the initial hash values
    *   n                    index written into the message schedule
    *   h                    receives the five derived words
    */
   private int hashBlock(byte[] buf, int n, int[] h)
   {
      int deriv[] = new int[80];
      int idx;
      int i;

      int h0 = readWord(buf, 0);
      int h1 = readWord(buf, 4);
      int h2 = readWord(buf, 8);
      int h3 = readWord(buf, 12);
      int h4 = readWord(buf, 16);

      // Only word 0 of the schedule is nonzero, so all 80 schedule words depend on n alone. The
      // key enters only through the five start values.
      deriv[0] = n;
      for(i = 1; i < 16; i++)
         deriv[i] = 0x00000000;

      for(i = 16; i < 80; i++)
         deriv[i] = deriv[i - 3] ^ deriv[i - 8] ^ deriv[i - 14] ^ deriv[i - 16];


      int a = h0;
      int b = h1;
      int c = h2;
      int d = h3;
      int e = h4;

      idx = 0;
      // Four blocks of 20 rounds, each with its own round function and constant, use up the 80
      // schedule words in order through idx.
      for(i = 0; i < 20; i++)
      {
         int tmp = rot27(a) + f1(b, c, d) + e + deriv[idx++] + 0x5a827999;
         e = d;
         d = c;
         c = rot2(b);
         b = a;
         a = tmp;
      }

      for(i = 0; i < 20; i++) 
      {
         int tmp = rot27(a) + f2(b, c, d) + e + deriv[idx++] + 0x6ed9eba1;
         e = d;
         d = c;
         c = rot2(b);
         b = a;
         a = tmp;
      }

      for(i = 0; i < 20; i++) 
      {
         int tmp =  rot27(a) + f3(b, c, d) + e + deriv[idx++] + 0x8f1bbcdc;
         e = d;
         d = c;
         c = rot2(b);
         b = a;
         a = tmp;
      }

      for(i = 0; i < 20; i++) 
      {
         int tmp =  rot27(a) + f4(b, c, d) + e + deriv[idx++] + 0xca62c1d6;
         e = d;
         d = c;
         c = rot2(b);
         b = a;
         a = tmp;
      }

      // Adding the start values back makes the output depend on both key and n. h must have room
      // for five words from index 0.
      h[0] = h0 + a;
      h[1] = h1 + b;
      h[2] = h2 + c;
      h[3] = h3 + d;
      h[4] = h4 + e;
      
      return ALG_OK;
   }

   /*
    * keystreamWord
    *  Returns word n of the words derived from the key.
    */
   private int keystreamWord(byte[] deriv, int n)
   {
      int q, s;
      int[] h = new int[5];
      
      // Each hashBlock call yields five words, so word n is word n % 5 of block n / 5; e.g. n = 12
      // is h[2] of block 2.
      q = n / 5;
      s = n % 5;

      hashBlock(deriv, q, h);
      return h[s];
   }

   /*
    * initState
    *
    * Fills the tables t, s and r from the key.
    */
   private int initState(SealCTX ctx, byte[] key)
   {
      int i;
      int[] h = new int[5];

      // Block numbers follow keystreamWord's layout: t words count from 0, s words from 4096 and r
      // words from 8192, so word i of a table falls in block (base + i) / 5.
      for(i = 0; i < 510; i += 5) 
      {
         hashBlock(key, i / 5, ctx.t);
      }

      // Block 102 covers words 510-514, so t[510] and t[511] take h[0] and h[1].
      hashBlock(key, 102, h);
      for(i = 510; i < 512; i++)
         ctx.t[i] = h[i-510];

      // 4096 / 5 is 819, and word 4096 is word 1 of that block, hence h[i + 1] for s[0..3].
      hashBlock(key, 4096 / 5, h);
      for(i = 0; i < 4; i++)
         ctx.s[i] = h[i + 1];

      for(i = 4; i < 254; i += 5) 
      {
         hashBlock(key, (i + 4096) / 5, ctx.s);
      }
    
      // (254 + 4096) / 5 is exactly 870, so s[254] and s[255] start at h[0].
      hashBlock(key, (254 + 4096) / 5, h);
      for(i = 254; i < 256; i++)
         ctx.s[i] = h[i-254];

      // 8192 / 5 is 1638, and 1638 * 5 = 8190, so word 8192 is word 2 of that block, hence h[i +
      // 2] for r[0..2].
      hashBlock(key, 8192 / 5, h);
      for(i = 0; i < 3; i++)
         ctx.r[i] = h[i + 2];

      for(i = 3; i < 13; i += 5)
      {
         hashBlock(key, (i + 8192) / 5, ctx.r);
      }

      // (13 + 8192) / 5 is exactly 1641, so r[13..15] take h[0..2].
      hashBlock(key, (13 + 8192) / 5, h);
      for(i = 13; i < 16; i++)
         ctx.r[i] = h[i-13];
      
      return ALG_OK;
   }

   /*
    * generateKeystream
    *
    * calculates the keystream using Seals internal state for a counter of l
    */
   private int generateKeystream(SealCTX ctx, int l, byte[] output)
   {
      int counter, counter2;
      int a, b, c, d;
      int n1, n2, n3, n4;
      int i, j, k;
      int output_offset;

      output_offset = 0;
      // Four rounds of 64 iterations each write 4 words per iteration, 1024 words or 4096 bytes in
      // all, which fills output exactly. Each round starts from l mixed with its own four r words.
      for (k = 0; k < 4; k++)
      {
         j = k * 4;
         a = l        ^ ctx.r[j + 0];
         b = rot8(l)  ^ ctx.r[j + 1];
         c = rot16(l) ^ ctx.r[j + 2];
         d = rot24(l) ^ ctx.r[j + 3];

         for (i = 0; i < 2; i++)
         {
            // (x & 0x7FC) / 4 takes bits 2-10 of x, which gives an index from 0 to 511 into t.
            b += ctx.t[((a & 0x7FC) / 4)];
            a  = rot9(a);
            c += ctx.t[((b & 0x7FC) / 4)];
            b  = rot9(b);
            d += ctx.t[((c & 0x7FC) / 4)];
            c  = rot9(c);
            a += ctx.t[((d & 0x7FC) / 4)];
            d  = rot9(d);
         }

         //Kept for the additions after every output word.
         n1 = d;
         n2 = b;
         n3 = a;
         n4 = c;

         b += ctx.t[((a & 0x7FC) / 4)];
         a  = rot9(a);
         c += ctx.t[((b & 0x7FC) / 4)];
         b  = rot9(b);
         d += ctx.t[((c & 0x7FC) / 4)];
         c  = rot9(c);
         a += ctx.t[((d & 0x7FC) / 4)];
         d  = rot9(d);

         for (i = 0; i < 64; i++)
         {
            //Loop for every word in output to be generated.
            counter = a & 0x000007FC;

            b += ctx.t[counter / 4];
            a  = rot9(a);
            b ^= a;

            // counter and counter2 hold offsets already masked to multiples of 4 below 2048, so /4
            // gives a t index. Each is moved on by the register most recently changed.
            counter2 = b & 0x000007FC;

            c ^= ctx.t[counter2 / 4];
            b  = rot9(b);
            c += b;
            counter = (counter + c) & 0x000007FC;

            d += ctx.t[counter / 4];
            c  = rot9(c);
            d ^= c;
            counter2 = (counter2 + d) & 0x000007FC;

            a ^= ctx.t[counter2 / 4];
            d  = rot9(d);
            a += d;
            counter = (counter + a) & 0x000007FC;

            b ^= ctx.t[counter / 4];
            a  = rot9(a);
            counter2 = (counter2 + b) & 0x000007FC;

            c += ctx.t[counter2 / 4];
            b  = rot9(b);
            counter = (counter + c) & 0x000007FC;

            d ^= ctx.t[counter / 4];
            c  = rot9(c);
            counter2 = (counter2 + d) & 0x000007FC;

            a += ctx.t[counter2 / 4];
            d  = rot9(d);

            j = i * 4;

            // Each iteration combines s words 4i to 4i+3 with b, c, d and a, alternating addition
            // and XOR, and writes them low byte first. All four rounds reuse the same s words.
            intToBytes(ctx.s[0 + j] + b, output_offset, output);
            output_offset += 4;
            intToBytes(ctx.s[1 + j] ^ c, output_offset, output);
            output_offset += 4;
            intToBytes(ctx.s[2 + j] + d, output_offset, output);
            output_offset += 4;
            intToBytes(ctx.s[3 + j] ^ a, output_offset, output);
            output_offset += 4;

            // Odd iterations add n3 and n4 to a and c, even ones add n1 and n2, so the registers
            // carry on changing between output words.
            if ((i & 1) != 0) 
            {
               a += n3;
               c += n4;
            } 
            else 
            {
               a += n1;
               c += n2;
            }
         }
      }

      return ALG_OK;
   }
   
   /*
    * seal_refill_buffer
    *
    * Refills the keystream buffer.
    */
   private void seal_refill_buffer()
   {
      // Fills ks_buf with the block for the current counter, then moves counter on so the next
      // refill produces a different block.
      generateKeystream(ctx, ctx.counter, ctx.ks_buf);
      
      /* Increment counter by one to reflect the
      incremented index */
      ctx.counter++;

      /* Reset the keystream index */
      ctx.ks_pos = 0;
   }
   
   public String dbgGetInfo()
   {
      StringBuffer sb = new StringBuffer();
      sb.append(dbgTestRot() + "\n\r");
      sb.append(dbgTestF() + "\n\r");
      sb.append(ctx.toString() + "\n\r");
      return sb.toString();
   }
   
   /*
    * seal_key
    *
    * Setups the cipher and, if refilling is off, fills the keystream buffer once.
    *
    */
   @Override
   public void seal_key(byte[] key, int subkeynr)
   {    
   	initState(ctx, key);

      ctx.counter = subkeynr;
      ctx.subkeynr = subkeynr;
      // ks_pos = BUF_SIZE marks the buffer as used up, so with mRefill on the first encrypt call
      // fills it. With mRefill off, the fill below sets ks_pos to 0 and counter to subkeynr + 1.
      ctx.ks_pos = BUF_SIZE;

      if (!mRefill)
      {
         seal_refill_buffer();
      }
   }

   /*
    * seal_reset
    *
    * Reset the keystream.
    */
   @Override
   public void seal_reset()
   {
      // Rewinds to the start counter. With mRefill on, the next byte regenerates the first block;
      // with it off, the next byte only wraps ks_pos to 0 over the buffer already held.
      ctx.counter = ctx.subkeynr;
      ctx.ks_pos = BUF_SIZE;
   }

   /**
    * Reads arr[0..3] little-endian, the inverse of intToBytes at offset 0.
    */
   private static final int bytesToInt(byte[] arr)
   {
      return ((((int)arr[0]) & 0x000000FF) + ((((int)arr[1]) & 0x000000FF) << 8)
                        + ((((int)arr[2]) & 0x000000FF) << 16) + ((((int)arr[3]) & 0x000000FF) << 24));
   }

   /**
    * Writes value low byte first, e.g. 0x11223344 at offset 0 gives 44 33 22 11. The signed shift
    * makes no difference because each byte is masked.
    */
   private static final void intToBytes(int value, int offset, byte[] bytes)
   {
      bytes[offset + 0] = (byte)(value & 0xFF); 
      value >>= 8; 
      bytes[offset + 1] = (byte)(value & 0xFF); 
      value >>= 8; 
      bytes[offset + 2] = (byte)(value & 0xFF); 
      value >>= 8; 
      bytes[offset + 3] = (byte)(value & 0xFF); 
   }
   
   /*
    * seal_encrypt
    *
    *       Encrypts the data in an specified input buffer.
    */
   @Override
   public void seal_encrypt(byte[] in_data, int in_offset, int in_len)
   {
	   int n;	   
	   
      /* Loop for every byte */
	   for(n = 0; n < in_len; n++) 
	   {
	      /* Do we have any keystream left? If not, we have to refill the
	      * buffer or start over at its beginning.
	      */
	      if (ctx.ks_pos >= BUF_SIZE)
	      {
	      	// The check comes before each byte, so a buffer used up at the end of one call is
	      	// dealt with on the first byte of the next.
	      	if(mRefill)
               seal_refill_buffer();
	      	else
               ctx.ks_pos = 0;	      	
	      }
	      
	      // Works in place, so in_data must hold in_len bytes from in_offset. The read position
	      // carries over between calls, so splitting data across calls gives the same bytes as one
	      // call.
	      in_data[in_offset + n] ^= ctx.ks_buf[ctx.ks_pos];
         ctx.ks_pos++;	   
	   }  
   }
   
   /*
    * seal_decrypt
    *
    *    Decrypts the data in an specified input buffer.
    */
   @Override
   public void seal_decrypt(byte[] in_data, int in_offset, int in_len)
   {
     /* The SEAL cipher uses the same function for both encryption
      * and decryption.
      */
     seal_encrypt(in_data, in_offset, in_len);
   }
      
   /*
    * seal_resynch
    *
    *    Resynchronizes the cipher to the given counter.
    */
   public void seal_resynch(int subkeynr)
   {
      // Leaves subkeynr unchanged. The new counter takes effect only at the next refill, which
      // happens on the next byte only when mRefill is on; otherwise ks_pos just wraps over the
      // current buffer.
      ctx.counter = subkeynr;
      ctx.ks_pos = BUF_SIZE;
   }  
}
