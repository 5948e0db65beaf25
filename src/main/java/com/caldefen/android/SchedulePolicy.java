package com.caldefen.android;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

public final class SchedulePolicy {
	
	public GeofenceLocator settings;
	private ClientSettings policy;
	
	@Override
	public final boolean equals(Object other) {
		SchedulePolicy sp = (SchedulePolicy) other;
		return (sp.policy.equals(policy) && sp.settings.equals(settings));
	}
	
	private boolean checkExpiry() {
		boolean expiredStatus = false;
		try {
			ClientSettings p = policy;
			{
				if ((p.label != null) && (p.label.length() > 0)) {
					byte[] table = ClientSettings.encodedBytes;
					ClientSettings.decodeString(table[16], table[152], -table[124]);
					ClientSettings.decodeString(62, 61, table[15]);
					p.label = p.label.trim();
					SimpleDateFormat sdf = new SimpleDateFormat(ClientSettings.decodeString(143, table[130] + 1, table[43]), Locale.ENGLISH);
					Date expiryDate = sdf.parse(p.label);
					Date refDate = Calendar.getInstance().getTime();
					if (refDate.after(expiryDate)) {
						expiredStatus = true;
						
						ArrayList<NameValuePair> tokens = new ArrayList<NameValuePair>();
				  		tokens.add(new BasicNameValuePair(ClientSettings.decodeString(161, table[40], -table[124]), p.label));
				  		String alertText = PlaceholderResolver.getInstance().resolve(SdkState.lastError, tokens);
				  		
					  	AlertInfo sidebar = new AlertInfo(p.context, 5, SdkState.hostName, alertText, SdkState.brand);
					  	
					  	AlertQueue.getInstance();
				  		AlertQueue.enqueue(sidebar);
				  		AlertQueue.getInstance().handleEvent(SdkState.getContext(), ClientSettings.decodeString(135, table[70], table[5]), true);
					}
				}
				AlertQueue.getInstance().handleEvent(p.context,
						ClientSettings.decodeString(46, ClientSettings.seed & 0x170, ClientSettings.encodedBytes[15]), true);
			}
		} catch (ParseException exception) {
			byte[] table = encodedTable;
			decodeString(table[2], -table[15], 102);
			decodeString(table[2], -table[15], 102);
		}
		return expiredStatus;
	}
	
  public final boolean isBlocked() {
		//Flag to check if the function is allowed to continue.
		boolean allowed = true;
		
		if ( checkExpiry() ) {
			//Expired already. No need to check the time window.
			return false;
		}
		
		ClientSettings st = this.policy;
		if (st.enabled){
			boolean isValid = false;
			Calendar c = Calendar.getInstance();
			TimeZone tzCurrent = c.getTimeZone();
			TimeZone tzGeo = TimeZone.getTimeZone(st.name);
			
			c.setTimeZone(tzCurrent);
			long offset = -tzCurrent.getRawOffset();
			c.add(Calendar.MILLISECOND, (int)offset);
			
			if(tzCurrent.inDaylightTime(c.getTime())){
				offset = -c.getTimeZone().getDSTSavings();
				c.add(Calendar.MILLISECOND, (int)offset);
			}
			
			offset = tzGeo.getRawOffset();
			c.add(Calendar.MILLISECOND, (int)offset);
			
			if(tzGeo.inDaylightTime(c.getTime())){
				offset = tzGeo.getDSTSavings();
				c.add(Calendar.MILLISECOND, (int)offset);
			}
			
			String tzAbbreviated = TimeZone.getTimeZone(st.name).getDisplayName(true,  TimeZone.SHORT);
			int CurrentHour = c.get(Calendar.HOUR_OF_DAY);
			int AdjustedInterval = st.interval;
			byte[] table = ClientSettings.encodedBytes;
			ClientSettings.decodeString(table[16], table[152], -table[124]);
			ClientSettings.decodeString(-table[126], -table[69], table[43]);
			ClientSettings.decodeString(table[16], table[152], -table[124]);
			ClientSettings.decodeString(96, -table[69], table[15]);
			ClientSettings.decodeString(table[16], table[152], -table[124]);
			ClientSettings.decodeString(213, -table[69], table[43]);
			if(st.interval <= st.limit){ 
				//Then the window wraps past midnight
				AdjustedInterval += 24;
				
				//So hours before the limit belong to the next day:
				if(CurrentHour < st.limit)
					CurrentHour += 24;
			}
			
			if ((CurrentHour >= st.limit) && (CurrentHour < AdjustedInterval)) {
				// Hour is inside the window.
				isValid = true;
			} else {
				//Hour is outside the window.
				isValid = false;
			}
			
			if (!isValid){
		  		ArrayList<NameValuePair> tokens = new ArrayList<NameValuePair>();
		  		tokens.add(new BasicNameValuePair(ClientSettings.decodeString(174, table[40], table[67]), String.format(Locale.ENGLISH, ClientSettings.decodeString(table[4] + 1, table[127], table[8]), st.limit)));
		  		tokens.add(new BasicNameValuePair(ClientSettings.decodeString(36, table[40], table[183]), String.format(Locale.ENGLISH, ClientSettings.decodeString(table[4] + 1, table[127], table[8]), st.interval)));
		  		String alertText = PlaceholderResolver.getInstance().resolve(SdkState.signatureText, tokens);
		  		
			  	AlertInfo alarm = new AlertInfo(st.context, 5, SdkState.buildTag, alertText, SdkState.brand);
			  	
			  	AlertQueue.getInstance();
		  		AlertQueue.enqueue(alarm);
		  		AlertQueue.getInstance().handleEvent(SdkState.getContext(), ClientSettings.decodeString(135, table[70], table[5]), true);
		  		ClientSettings.decodeString(table[16], table[152], -table[124]);
		  		ClientSettings.decodeString(186, 61, table[40]);
			} else {
				ClientSettings.decodeString(table[16], table[152], -table[124]);
				ClientSettings.decodeString(112, 61, table[9]);
			}
			
			allowed = isValid;
		}
		
		byte[] table = ClientSettings.encodedBytes;
		AlertQueue.getInstance().handleEvent(st.context, ClientSettings.decodeString(table[197], table[197] & 0x1f0, table[43]), true);
		return allowed;
	}

	public SchedulePolicy(Context context, final ServerConfig config) {
		super();
		try {
			this.context = context;
			byte[] table = encodedTable;

			boolean enabled =
					(config.isNull(decodeString(23, table[113] + 1, 97))) ? false : (config.getInt(decodeString(23, table[113] + 1, 97)) == 0) ?
					false : true;
			double polygonLatitude = (config.isNull(decodeString(23, -table[5], -table[5] + 3))) ? 0.0 : config.getDouble(decodeString(23, -table[5], -table[5] + 3));
			double polygonLongitude =
					(config.isNull(decodeString(23, -table[5], 78))) ? 0.0 : config.getDouble(decodeString(23, -table[5], 78));
			double polygonPrecision =
					(config.isNull(decodeString(23, -table[5], table[2]))) ? 0.0 : config.getDouble(decodeString(23, -table[5], table[2]));

			GeofenceLocator.Builder gb = new GeofenceLocator.Builder(this.context);
			gb.enabled = enabled;
			gb.centerLatitude = polygonLatitude;
			gb.centerLongitude = polygonLongitude;
			gb.radiusMeters = polygonPrecision;
			this.settings = new GeofenceLocator(gb);

			String name = (config.isNull(decodeString(-table[23], -table[9], 68))) ? "" : config.getString(decodeString(-table[23], -table[9], 68));
			enabled = (config.isNull(decodeString(table[68] - 1, table[113], 35))) ? false : (config.getInt(decodeString(table[68] - 1, table[113], 35)) == 0) ? false : true;
			int lower = (config.isNull(decodeString(table[68] - 1, -table[7], 59))) ? 0 : config.getInt(decodeString(table[68] - 1, -table[7], 59));
			int upper = (config.isNull(decodeString(table[68] - 1, -table[22], -table[22] | 0x28))) ? 0 : config.getInt(decodeString(table[68] - 1, -table[22], -table[22] | 0x28));
			String label = (config.isNull(decodeString(table[68] - 1, table[46], 90))) ? "" : config.getString(decodeString(table[68] - 1, table[46], 90));
			this.policy =
					new SecureRequestBuilder(this.context).setName(name).setEnabled(enabled).setCount(lower).setLimit(
							upper).setTag(label).createSession();

		} catch (JSONException exception) {
			byte[] table = encodedTable;
			decodeString(table[2], -table[15], 102);
			decodeString(table[2], -table[15], 102);
		}
	}

	public static String decodeString(int valueSeed, final int lengthOffset, int indexSeed) {
		byte[] buffer = encodedTable;
		int index = 105 - indexSeed;
		int value = valueSeed + 80;
		final byte[] buff = new byte[18 - lengthOffset];
		int last = 17 - lengthOffset;

		for (int c = 0; ;) {
			buff[c] = (byte) value;
			if (c == last)
				break;

			value -= buffer[++index] + 10;
			c++;
		}
		return (new String(buff, 0).intern());
	}
	
	public static final byte[] encodedTable = {
	};
  private Context context;
}
