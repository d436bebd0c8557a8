/*
 * MessageService that only writes messages to the log. Each level goes to the matching log4j
 * level, and the one-argument forms pass null details. The getters return new empty lists, so
 * nothing logged can be read back through them.
 */
package com.ats.framework.service.util.impl;

import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.ListaMensagens;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.log4j.Logger;

public class DummyMessageService implements MessageService {
   private static final Logger logger = Logger.getLogger(DummyMessageService.class);

   @Override
   public void info(String msg) {
      info(msg, null);
   }

   @Override
   public void info(String msg, String detalhes) {
      logger.info(formataLog(msg, detalhes));
   }

   @Override
   public void warn(String msg) {
      warn(msg, null);
   }

   @Override
   public void warn(String msg, String detalhes) {
      logger.warn(formataLog(msg, detalhes));
   }

   @Override
   public void error(String msg) {
      error(msg, null);
   }

   @Override
   public void error(String msg, String detalhes) {
      logger.error(formataLog(msg, detalhes));
   }

   @Override
   public void fatal(String msg) {
      fatal(msg, null);
   }

   @Override
   public void fatal(String msg, String detalhes) {
      logger.fatal(formataLog(msg, detalhes));
   }

   /**
    * Logs at error level with the exception's message and its stack trace.
    */
   @Override
   public void exception(Throwable e) {
      logger.error(e.getMessage(), e);
   }

   @Override
   public void lista(ListaMensagens lista) {
      // The logged text is whatever ListaMensagens.toString produces.
      logger.warn(lista);
   }

   /**
    * Returns msg unchanged when detalhes is null. Otherwise it joins the two with "; ", so
    * ("Falha", "x") gives "Falha; x" and a null msg appears as "null".
    */
   protected String formataLog(String msg, String detalhes) {
      if (detalhes == null) {
         return msg;
      }

      return new StringBuilder(String.valueOf(msg)).append("; ").append(detalhes).toString();
   }

   @Override
   public Collection<String> getInfos() {
      return new ArrayList<String>();
   }

   @Override
   public Collection<String> getWarns() {
      return new ArrayList<String>();
   }

   @Override
   public Collection<String> getErrors() {
      return new ArrayList<String>();
   }

   @Override
   public Collection<String> getFatals() {
      return new ArrayList<String>();
   }
}
