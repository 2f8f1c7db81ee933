package com.zalbetra.android.crypto;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Digest
{
	/**
	 * Base64 of the SHA-1 of the bytes. The default Base64 flags end the text with a line feed.
	 */
	public static String Base64EncodedSHA1( byte[] data ) throws NoSuchAlgorithmException
	{
		return Base64.encodeToString( MessageDigest.getInstance( "SHA-1" ).digest( data ), Base64.DEFAULT );
	}
}
