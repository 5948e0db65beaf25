package com.caldefen.android;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;

/**
 * This is a singleton class to resolve the tokens (a.k.a., placeholders) used in a template.
 */
public class PlaceholderResolver {
	private final HashMap replacements;
	private static final byte[] table = {};
	
    private static int seed = 164;

    private static String decodeString(int num, int num1, int num2)
    {
        int i = 0;
        num1 += 36;
        num2 = 189 - num2;
        byte abyte0[] = new byte[num + 10];
        num += 9;
        String s;
        for(;; num1 += 5 + -table[num2++])
        {
            abyte0[i] = (byte)num1;
            if(i == num)
                break;
            i++;
        }

        s = new String(abyte0, 0);
        return s.intern();
    }

    private static volatile PlaceholderResolver instance = null;    

	/** Single instance of PlaceholderResolver object used in the application */
	public static PlaceholderResolver getInstance() {

		if (instance == null) {
			synchronized (PlaceholderResolver.class) {
				if (instance == null) {
					instance = new PlaceholderResolver();
				}
			}
		}

		return instance;
	}

	/**
	 * Resolve the tokens present in the template
	 *
	 * @param template template string 
	 * @param nameValuePairs list of name value pairs
	 */
	public final String resolve(String template, ArrayList nameValuePairs) {
		
		String result = template; NameValuePair datePair = null;

		if (template != null) {

			for (Iterator iterator = nameValuePairs.iterator(); iterator.hasNext();) {
				
				NameValuePair currentPair = (NameValuePair) iterator.next();

				if (decodeString(table[33], table[14], -table[108]).equals(currentPair.getName()))
					datePair = currentPair;

				if (replacements.containsKey(currentPair.getName())) {
					
					result = result.replaceAll(
							(String) replacements.get(currentPair.getName()), 
							currentPair.getValue());
				}
			}
		}
		
		// Replace date tokens with the current date
	    Matcher currentDateMatcher = Pattern.compile(decodeString(table[17] + 1, table[107], 39)).matcher(result);
	    while (currentDateMatcher.find()) {
	    	String dateFormat = currentDateMatcher.group(2);
	    	Date now = new Date(System.currentTimeMillis()); 
	    	result = result.replaceFirst(decodeString(table[17] + 1, table[107], 39), 
	    			formatDate(dateFormat, decodeString(table[25], 85, 97), now));
	    }

	    // Replace date tokens with the date parsed from the matching pair
	    if (datePair != null) {
		    Matcher pairDateMatcher = Pattern.compile(decodeString(table[39], table[107], table[107] | 129)).matcher(result);
		    while (pairDateMatcher.find()) {
		    	String dateFormat = pairDateMatcher.group(2);
		    	Date pairDate;
				try {
					pairDate = new SimpleDateFormat(decodeString(table[25], 85, 70), Locale.ENGLISH)
								.parse(datePair.getValue());
			    	result = result.replaceFirst(decodeString(table[39], table[107], table[107] | 129), 
			    			formatDate(dateFormat, decodeString(table[14], table[14] | 85, table[25]), pairDate));
				}
				
				catch (ParseException e) {
					decodeString(table[33], 48, 133);
					decodeString(table[33], 48, 133);
				}
		    }
	    }
		
		return result.intern();
	}
	
	private static String formatDate(String dateFormat, String defaultFormat, Date date) {
    	
    	SimpleDateFormat format = new SimpleDateFormat(defaultFormat, Locale.ENGLISH);
    	if ("".equals((dateFormat.trim()))) {
    		
    		format.applyPattern(defaultFormat);
    	}
    	
    	else {
    		
    		try {
    			
    			format.applyPattern(dateFormat);
    		}
    		
    		catch (IllegalArgumentException e) {
    			
    			format.applyPattern(defaultFormat);
    		}
    	}
    	return format.format(date).intern();
    }	

	
	private PlaceholderResolver() {
		
		replacements = new HashMap();
		replacements.put(decodeString(table[14], table[14], table[14] | 79), decodeString(table[36], table[107], 145));
		replacements.put(decodeString(table[36], table[14], table[14]), decodeString(table[22], table[107], seed - 4));
		replacements.put(decodeString(table[40], table[14], table[1]), decodeString(table[33], table[107], 110));
	}
}
