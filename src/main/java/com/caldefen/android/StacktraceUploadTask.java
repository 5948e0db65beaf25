/*
 * Uploads a stack-trace body in one POST attempt, using SdkState.authToken plus two decoded
 * strings as the connection arguments. When the status code's decimal text starts with a decoded
 * prefix, the UTF-8 response goes to onStacktraceResponse. Any other code is silently ignored. A
 * VGException instead sends decoded text to onApplicationResponse and logs the exception message.
 */
package com.caldefen.android;

import android.content.Context;

import com.caldefen.android.internal.lorriro.webservice.VTrackResponseHandler;
import com.caldefen.android.internal.lorriro.webservice.VTrackWebService;
import com.caldefen.android.secure.net.Response;
import com.caldefen.android.secure.net.SecureHttpUrlConnection;
import com.caldefen.android.lorriro.VGException;

import java.nio.charset.StandardCharsets;

public final class StacktraceUploadTask implements Runnable {

    /**
     * Offset table for decodeString. Several entries also feed call arguments and bit-masked keys,
     * so the contents must stay fixed.
     */
    private static final byte[] encodedStrings = {76, -77, 50, -98, -9, 6, 10, 9, 12, 8, -13, 17, 0, 7, 69, -53, -3, 10, 7, 5, 25, 4, -2, -3, 8, 23, 4, 4, 5, 9, -13, 20, 6, 4, 1, 13, 77, -74, 7, 2, 5, 39, -27, 25, 4, -2, -3, 8, 23, 4, 4, 75, -78, 18, -4, 19, 10, 3, 7, 2, 5, 39, -27, 25, 4, -2, -3, 8, 23, 4, 4, 8, -24, 23, 4, -2, 26, -8, 9, 21, -12, -7, 2, 19, 12, 4, 7, 2, 5, 58, -77, 5, 25, 4, -2, -3, 8, 23, 4, 4, 75, -63, -7, 6, 9, 3};
	private VTrackWebService webService;
	private String body;
	private Context context;
	private VTrackResponseHandler responseHandler;

	public StacktraceUploadTask(VTrackWebService VTrackWebService, String body,
								Context context, VTrackResponseHandler VTrackResponseHandler) {
		super();
		this.webService = VTrackWebService;
		this.body = body;
		this.context = context;
		this.responseHandler = VTrackResponseHandler;
	}

	@Override
	public final void run() {
		try {
			decodeString(15, 15, 29);
			decodeString(30, encodedStrings[89], 15);
			// There is no retry: a single POST is made per run.
			Response result = SecureHttpUrlConnection.post_urlconnection(SdkState.authToken, decodeString(encodedStrings[7], 67, encodedStrings[12]), decodeString(15, 82, encodedStrings[53]), body.toString(), context, null);
			int prefixKey = encodedStrings[12] | 0x43;
			// The check matches a prefix rather than testing equality, so every code whose digits
			// begin with the decoded text passes. For example, a three-digit code is first
			// rendered as its decimal string and then compared.
			if (("" + result.responseCode).startsWith(decodeString(encodedStrings[12], prefixKey, prefixKey - 2))) {
				// The response is decoded explicitly as UTF-8, unlike the default-charset decoding
				// used by the post tasks.
				responseHandler.onStacktraceResponse(new String(result.response, StandardCharsets.UTF_8));
			}
		} catch (VGException ex) {
			String CEN = decodeString(15, 15, 29), CXR = decodeString(encodedStrings[35], 28, encodedStrings[57]),
					CSC = decodeString(encodedStrings[31], encodedStrings[12], encodedStrings[12] | 0x23);
			// The handler gets the fixed decoded text, not the exception message, which goes only
			// to the database log.
			responseHandler.onApplicationResponse(CSC);
			SdkState.databaseHandler.log(SdkState.packageName, ex.getMessage(), true);
		}
	}

    // Decodes a string from the offset table.
    private static String decodeString(int i, int j, int k)
    {
        // Output has i + 1 bytes, starting at 115 - k. Each next byte is the previous value minus
        // the table entry plus 6, reading from index 86 - j.
        int value = 115 - k;
        int index = 86 - j;
        byte[] chars = new byte[i + 1];
        int pos = -1;
        do
        {
            pos++;
            chars[pos] = (byte)value;
            if (pos == i)
            {
                break;
            }
            value = (value - encodedStrings[index]) + 6;
            index++;
        } while (true);
        return (new String(chars, 0)).intern();
    }
}
