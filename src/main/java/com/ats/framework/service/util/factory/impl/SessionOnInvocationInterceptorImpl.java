/*
 * Keeps a Hibernate session bound to the current thread for the length of an intercepted method
 * call. If a session is already registered for the session factory, the call simply proceeds with
 * it; otherwise one is opened, bound before the call and unbound and closed afterwards. The
 * session factory must be set before the first invocation.
 */
package com.ats.framework.service.util.factory.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.util.factory.SessionOnInvocationInterceptor;

import org.aopalliance.intercept.MethodInvocation;
import org.apache.log4j.Logger;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.orm.hibernate3.SessionFactoryUtils;
import org.springframework.orm.hibernate3.SessionHolder;
import org.springframework.transaction.support.TransactionSynchronizationManager;

/**
 * Interceptador que realiza efetivamente o trabalho de abrir a sessão ao redor
 * do método.
 * 
 * 
 */
public class SessionOnInvocationInterceptorImpl implements SessionOnInvocationInterceptor {

   /**
    * Utilizado para depuração de defeitos e geração de logs.
    */
   private static final Logger logger = Logger.getLogger(SessionOnInvocationInterceptorImpl.class);

   /**
    * A SessionFactory a ser utilizada para obter a sessão.
    */
   private SessionFactory sessionFactory;

   /**
    * {@inheritDoc}
    * 
    * @param invocation
    *           {@inheritDoc}
    * @return {@inheritDoc}
    * @throws Throwable
    *            {@inheritDoc}
    */
   public Object invoke(MethodInvocation invocation) throws Throwable {

      if (logger.isDebugEnabled()) {
         logger.debug("Entrando em invoke(" + invocation + ")");
      }

      // Stays null when an enclosing caller already bound a session, so the finally block closes
      // only a session this call opened.
      Session session = null;

      try {
         
         if (TransactionSynchronizationManager.hasResource(sessionFactory)) {
            logger.debug("Já existe uma sessão.");
         } else {
            logger.debug("Abrindo a sessão.");
            // Passing true lets a new session be created; binding it in a SessionHolder lets code
            // inside the invocation find it as the thread's session for this factory.
            session = SessionFactoryUtils.getSession(getSessionFactory(), true);
            TransactionSynchronizationManager.bindResource(sessionFactory, new SessionHolder(session));
         }

         logger.debug("Invocando o método.");
         return invocation.proceed();
      } finally {
         if (session != null) {
            logger.debug("Fechando a sessão.");

            try {
               // Unbinding before closing leaves no stale holder on the thread; errors are only
               // logged so they never replace the method's result or exception.
               SessionHolder sessionHolder = (SessionHolder) TransactionSynchronizationManager
                     .unbindResource(sessionFactory);
               SessionFactoryUtils.closeSession(sessionHolder.getSession());
            } catch (Throwable e) {
               logger.error("Erro ao fechar a sessão do banco de dados.", e);
            }
         }
      }
   }

   /**
    * {@inheritDoc}
    * 
    * @return {@inheritDoc}
    */
   public SessionFactory getSessionFactory() {
      // Reports missing configuration as a ConfigurationException rather than a later failure
      // inside Hibernate calls.
      if (this.sessionFactory == null) {
         throw new ConfigurationException("SessionFactory não informado.");
      }
      return sessionFactory;
   }

   /**
    * {@inheritDoc}
    * 
    * @param sessionFactory
    *           {@inheritDoc}
    */
   public void setSessionFactory(SessionFactory sessionFactory) {
      this.sessionFactory = sessionFactory;
   }

}
