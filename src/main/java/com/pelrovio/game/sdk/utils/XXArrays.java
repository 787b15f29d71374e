/*
 * Reports whether an array holds an element whose equals matches the key; a null or empty array
 * gives false.
 */
package com.pelrovio.game.sdk.utils;

public class XXArrays {
	public static boolean contain(Object[] arr,Object key){
		if(arr==null || arr.length==0){
			return false;
		}
		
		for(Object k : arr){
			if(k.equals(key)){
				return true;
			}
		}
		
		return false;
	}
}
