/*
 * Hands out one shared wrapper around the java.util.logging logger named "GeradorLog", appending
 * formatted records to a file. Only the first getInstance call's file name is used; later calls
 * return the same instance and ignore their argument.
 */
package com.ats.conversaowin.util;

import java.io.IOException;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

/**
 * Singleton com o objetivo de retornar uma instancia única de Logger.
 */
public class GeradorLog{

    private static GeradorLog instancia = null;

    // para redirecionamento do log para arquivo
    private String      nomeArquivo;
    private Level       level  = null;
    private Logger      logger = null;
    FileHandler         arquivoLog = null;
    
    public GeradorLog(String nomeArquivo) {
    	this.nomeArquivo = nomeArquivo;
    	if(level == null){
    		level = Level.ALL;
    	}
    	this.logger = Logger.getLogger("GeradorLog");    	
    	
		try {
			// The true flag appends to an existing file. On failure the handler is not attached
			// and the level stays unset, but records still reach parent handlers.
			this.arquivoLog = new FileHandler(nomeArquivo, true);
			SimpleFormatter formatter = new SimpleFormatter();
			arquivoLog.setFormatter(formatter);			
			
				logger.setUseParentHandlers(true);
				// Logger.getLogger returns the same named logger every time, so each GeradorLog
				// built with the public constructor adds one more file handler to it.
				logger.addHandler(arquivoLog);
			
			logger.setLevel(this.level);
		} catch (SecurityException e) {
			e.printStackTrace();			
		} catch (IOException e) {
			e.printStackTrace();
		}
    }

    public void setLevel(Level level){
    	this.logger.setLevel(level);
    }
    
    public static synchronized GeradorLog getInstance(String nomeArquivo) {
        if (instancia == null){
        	instancia = new GeradorLog(nomeArquivo);
        }
        return instancia;
    }

    public void log(Level level, String mensagemErro){
    	this.logger.log(level, mensagemErro);
    }
    
    public String getNomeArquivo() {
		return nomeArquivo;
	}

	public void setNomeArquivo(String nomeArquivo) {
		// Only changes the stored name; the file handler opened in the constructor keeps writing
		// to the original file.
		this.nomeArquivo = nomeArquivo;
	}
	
}
