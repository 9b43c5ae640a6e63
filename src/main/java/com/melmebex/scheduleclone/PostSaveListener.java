/*
 * Declares the save action a host activity triggers on its fragment.
 */
package com.melmebex.scheduleclone;

public interface PostSaveListener{

	public void save();
	
}
