package com.caldefen.android.secure.net;

import java.util.Map;

/** Represents the response that comes from an HTTP(S) invocation: the HTTP response code, the
 *  response body and the headers. */
@SuppressWarnings("unchecked")
public class Response
{
	public int responseCode;

	public byte response[];

	/**
	 * Raw Map, so this class fixes no key or value types and readers must cast.
	 */
	public Map headers;
}
