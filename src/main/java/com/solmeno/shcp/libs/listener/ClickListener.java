/*
 * Callback interface through which a click is reported by integer id.
 */
package com.solmeno.shcp.libs.listener;

public interface ClickListener {
	void doClick(int id);
}
