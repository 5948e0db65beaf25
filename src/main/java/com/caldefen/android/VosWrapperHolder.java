package com.caldefen.android;

import vkey.android.vos.VosWrapper;

public class VosWrapperHolder {
	public VosWrapper wrapper;
	public VosWrapperHolder(VosWrapper w){
		wrapper = w;
	}
}
