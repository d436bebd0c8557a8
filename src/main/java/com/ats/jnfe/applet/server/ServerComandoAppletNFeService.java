/*
 * Applet command service that can also be bound to a task id.
 */
package com.ats.jnfe.applet.server;

import com.ats.jnfe.applet.protocol.ComandoAppletNFeService;

public interface ServerComandoAppletNFeService extends ComandoAppletNFeService {
	public void setTaskId(long idTarefa);
}
