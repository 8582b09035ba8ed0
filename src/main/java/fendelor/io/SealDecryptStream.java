package fendelor.io;

import java.io.IOException;
import java.io.InputStream;

import fendelor.apps.common.ApplicationKey;
import fendelor.license.LicenseManager;
import shared.onyx.crypt.Seal;

/**
 * Just a class wrapping an InputStream by a SEAL decryption filter. <br/>
 * Just make sure that you call the {@link #initStatic()} class method before using class, which is good
 * practice anyhow in order to reset any special static setting.
 * See also {@link shared.onyx.crypt.Seal}
 * 
 * 
 * @see shared.onyx.crypt.Seal
 */

public class SealDecryptStream extends FileInputStream
{
	public static class DecryptStreamContext {
		// the global Seal object
		protected Seal mSealGlobal = null;
		protected int mSealGlobalMode = -1;
		protected byte[] mSealGlobalContentId = null;
		protected int mSealGlobalRemoteKeyNr = 0;

		public DecryptStreamContext(int crypt_mode, byte[] content_id, int contentkey_id,
				int remoteKeyNr) {
			super();
			mSealGlobal = new Seal();
			try {
				setupSeal(crypt_mode, content_id, contentkey_id, remoteKeyNr);
			} catch (Exception e){
				// forget the recorded mode so the next setup keys the seal again
				mSealGlobalMode = CRYPT_MODE_NOT_SET;
			}


		}

		/**
		 * Returns true only when mode, remote key number or content id bytes differ from the
		 * stored ones. Callers use this to avoid rekeying the shared Seal.
		 */
		private boolean updateGlobalSealContext(int cryptMode,byte[] contentId,int remoteKeyNr) {
			boolean seal_changed;
			if (mSealGlobalMode == cryptMode && mSealGlobalRemoteKeyNr == remoteKeyNr &&
					areArraysEqual(mSealGlobalContentId,contentId)
			) {
				seal_changed=false;
			}
			else {
				mSealGlobalMode=cryptMode;
				// Stores the caller's array itself, so later comparisons see any changes the
				// caller makes to it.
				mSealGlobalContentId=contentId;
				mSealGlobalRemoteKeyNr=remoteKeyNr;
				seal_changed=true;
			}
			return seal_changed;
		}

        protected Seal setupSeal(int crypt_mode,byte[] content_id,int contentkey_id,int remoteKeyNr) throws Exception {

            boolean seal_changed=updateGlobalSealContext(crypt_mode,content_id,remoteKeyNr);
			Seal s=mSealGlobal;
			switch(crypt_mode)
			{
			case CRYPT_MODE_HANDY_SPECIFIC:
				if (seal_changed) {
                    s.seal_key(ApplicationKey.createContentKey(null,0).Key,0);
				}
				break;
				
			case CRYPT_MODE_LICENSE_SPECIFIC:
				// License mode delegates on every call, whether or not the context changed.
				s = (Seal) LicenseManager.me().setupSeal(s, content_id);			
				break;
				
			case CRYPT_MODE_PROF:
				if (seal_changed) {
                    s.seal_key(ApplicationKey.createContentKey(content_id,remoteKeyNr).Key,0);
				}
				break;
				
			default:
				// failure case
				s=null;
			}

			return s;
		}

	}
	
	public static final int CRYPT_MODE_NOT_SET				= -1;
	public static final int CRYPT_MODE_HANDY_SPECIFIC		= 1;
	public static final int CRYPT_MODE_USER_SPECIFIC		= 2;
	public static final int CRYPT_MODE_LICENSE_SPECIFIC		= 3;
	public static final int CRYPT_MODE_PROF					= 4;

	private static DecryptStreamContext mContextGlobal = null;	

	/* scratch array */
	private byte[] mSingleByteArray = new byte[1];
	
	/**
	 * Only the first 512 bytes of a stream are decrypted; later bytes pass through unchanged.
	 */
	private int mDescryptSizeLimit = 512;	// -1 == size limit is infinity
			

	private Seal mSeal = null;	   
	
	// use this function if you would like start a new run of readers (e.g. when the player engine
	// starts playing a new album) to e.g. initialize the static fields
	/**
	 * A new session of SealDecryptStream. Call this inter stream, e.g. after the stop message.
	 */
	public static void initStatic()
	{
		mContextGlobal = null;
	}
	
	public SealDecryptStream(int crypt_mode, byte[] content_id, int contentkey_id, int remoteKeyNr,DecryptStreamContext context)
	{
        this(null, crypt_mode, content_id, contentkey_id, remoteKeyNr, context);
	}

    public SealDecryptStream(InputStream input, int crypt_mode, byte[] content_id, int contentkey_id, int remoteKeyNr, DecryptStreamContext context){

        mIs = input;

        // Without a context, all streams share one static context until initStatic() clears it.
        if (context == null){
            if (mContextGlobal == null)
                mContextGlobal = new DecryptStreamContext(crypt_mode,content_id,contentkey_id,remoteKeyNr);
            context = mContextGlobal;
        }

        try {
            context.setupSeal(crypt_mode, content_id, contentkey_id, remoteKeyNr);
        } catch (Exception e) {
            context.mSealGlobalMode = CRYPT_MODE_NOT_SET;
            throw new IllegalStateException("Seal setup failed", e);
        }

        // The context's Seal is used even if setupSeal returned null or a different object.
        mSeal = context.mSealGlobal;
        // Reset so each stream decrypts from the start of its keystream.
        mSeal.seal_reset();

    }

	
	private static boolean areArraysEqual(byte[] arr1, byte[] arr2) {
		
    	boolean result;
        if (arr1 == arr2)
            result=true;
        else if (arr1 == null || arr2 == null)
            result=false;
        else {
            int length = arr1.length;
            if (arr2.length != length)
                result = false;
            else{
            	result = true; 
                for (int i=0; i<length; i++)
                    if (arr1[i] != arr2[i]) {
                        result = false;
                        break;
                    }              
            };
        }
        return result;
	}	
	   
	/**
	 * Read next byte from the input, decrypted.
	 * @return See {@link fendelor.io.FileInputStream}
	 */
	
	public int read() throws java.io.IOException {
		 
		int b=-1;
		
		try {
			if (mByteCount < mLimit){
				b = mIs.read();
				if (b != -1){
					if (mDescryptSizeLimit<=0 || mByteCount<mDescryptSizeLimit) {
						mSingleByteArray[0] = (byte) b;				
						mSeal.seal_decrypt(mSingleByteArray, 0, 1);
						// Masking keeps the decrypted byte in 0..255, so a 0xFF byte is not
						// mistaken for -1 (end of stream).
						b=0^(mSingleByteArray[0] & 0xff);
					}
					mByteCount++;	
				}
			}
		} catch (java.io.IOException ex) {
		    throw ex;
		} 
		
		return b;

	}

	/**
	 * Read requested number of bytes from the input, decrypted subsequently. 
	 * @return See {@link fendelor.io.FileInputStream}
	 */
	
	public int read(byte b[], int off, int len) throws java.io.IOException
	{		
		int n=-1;
		
		try {
			if (mByteCount >= mLimit){
				n = -1;
			} else {
				// Clamps the request so no more than mLimit bytes are read in total.
				n = mIs.read(b,off,(mByteCount+len)>mLimit?mLimit-mByteCount:len);

				if (n > 0){
					int byte_to_decrypt=n;
					if (mDescryptSizeLimit>=0) {
						// With mByteCount = 500 and n = 100, only 12 bytes are decrypted; the
						// remaining 88 pass through.
						int remaining_byte=mDescryptSizeLimit-mByteCount;
						if (remaining_byte<byte_to_decrypt) byte_to_decrypt=remaining_byte;
					};

					if (byte_to_decrypt>0)
						mSeal.seal_decrypt(b, off, byte_to_decrypt);
					mByteCount += n;
				};
			};
			
		} catch (java.io.IOException ex) {
		    throw ex;
		} 
		
		return n;	
	}

	/**
	 * Read all data from the stream, decrypted
	 * @return See {@link fendelor.io.FileInputStream}
	 */
	
	public byte[] readFully() throws java.io.IOException{
		byte[] b;
		try {
			// An already buffered mByteArray is decrypted in place instead of being read again.
			b = mByteArray;
			if(b==null) {
				b=super.readFully();
			}

			int byte_to_decrypt=b.length;
			if (mDescryptSizeLimit>=0) {
				// The byte budget is taken from mByteCount before this read is counted.
				int remaining_byte=mDescryptSizeLimit-mByteCount;
				if (remaining_byte<byte_to_decrypt) byte_to_decrypt=remaining_byte;
			};

			if (byte_to_decrypt>0)
				mSeal.seal_decrypt(b, 0, byte_to_decrypt);
			
			mByteCount+=b.length;
		} catch (java.io.IOException ex) {
		    throw ex;
		} 

		return b;
	}
}
