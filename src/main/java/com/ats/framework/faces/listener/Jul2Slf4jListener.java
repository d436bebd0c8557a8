/*
 * Routes java.util.logging output to SLF4J while the web application runs, installing the bridge
 * when the servlet context starts and removing it on shutdown.
 */
package com.ats.framework.faces.listener;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.slf4j.bridge.SLF4JBridgeHandler;

public class Jul2Slf4jListener implements ServletContextListener {

	@Override
	public void contextDestroyed(ServletContextEvent arg0) {
		SLF4JBridgeHandler.uninstall();
	}

	@Override
	public void contextInitialized(ServletContextEvent arg0) {
		SLF4JBridgeHandler.install();
	}

}
