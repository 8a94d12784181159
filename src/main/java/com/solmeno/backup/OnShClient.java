/*
 * Callback contract for reporting a system status code as an int.
 */
package com.solmeno.backup;

public interface OnShClient {
	public void SHClientCallback(int sys_status);
}
