/*
 * Value holder that keeps nothing: getValor always returns null and setValor discards its
 * argument, each only writing a log line when debug logging is on.
 */
package com.ats.framework.view.helper.impl;

import java.io.Serializable;

import org.apache.log4j.Logger;

public class DummyValueHelper implements Serializable {

	private static final long serialVersionUID = -7371523505929714682L;
	private static final Logger logger = Logger.getLogger( DummyValueHelper.class );

	public String getValor(){
		if( logger.isDebugEnabled() ){
			logger.debug("Entrando em getValor()");
		}
		return null;
	}
	
	public void setValor(String valor){
		if( logger.isDebugEnabled() ){
			logger.debug("Entrando em setValor(" + valor + ")");
		}
	}
	
}
