package com.ats.framework.service.util.factory.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.util.HttpParameterService;
import com.ats.framework.service.util.factory.RequestCacheInterceptor;
import com.ats.framework.service.util.factory.annotations.RequestCache;
import com.thoughtworks.xstream.XStream;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.aopalliance.intercept.MethodInvocation;
import org.apache.log4j.Logger;

/**
 * Interceptador que guarda no escopo da requisição o resultado dos métodos
 * marcados com {@link RequestCache}.
 * 
 * 
 */
public class RequestCacheInterceptorImpl implements RequestCacheInterceptor {

   /**
    * Utilizado para depuração de defeitos e geração de logs.
    */
   private static final Logger logger = Logger.getLogger(RequestCacheInterceptorImpl.class);

   /**
    * A chave dentro do escopo de requisicao que armazenará o cache.
    */
   private static final String CHAVE_CACHE = RequestCacheInterceptorImpl.class.getName() + ".invocation.cache";

   /**
    * O serviço que fornece o escopo da requisição.
    */
   private HttpParameterService parameterService;

   /**
    * O stremaer para transformar os objetos em XML.
    */
   private XStream streamer;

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
      
      // Methods without RequestCache pass through untouched and never use the request scope or
      // XStream.
      if (!invocation.getMethod().isAnnotationPresent(RequestCache.class)) {
         return invocation.proceed();
      }

      // Two calls share a cache entry only when target class, method name, parameter types and the
      // XML form of the arguments all match.
      String chave = criaChave(invocation);
      logger.debug(chave);
      Object retorno;

      // containsKey is used rather than a null check, so a null result is cached too. The method
      // is then not run again in the same request.
      if (isInCache(chave)) {
         // The stored instance itself is returned. Changes made by one caller are visible to later
         // callers in the same request.
         retorno = getValorCache(chave);
      } else {
         // If proceed throws, nothing is stored, and the next call runs the method again.
         retorno = invocation.proceed();
         setValorCache(chave, retorno);
      }

      return retorno;
   }

   /**
    * Cria a chave de um objeto.
    * 
    * @param invocation
    *           O objeto que está sendo chamado.
    * @return A String que identifica essa chamada unicamente.
    */
   protected String criaChave(MethodInvocation invocation) {
      StringBuilder sb = new StringBuilder();

      sb.append(invocation.getThis().getClass()).append('\n');
      // The parameter types keep overloads with the same name apart. Newlines separate the parts
      // so adjacent values cannot merge.
      sb.append(invocation.getMethod().getName()).append('\n');
      sb.append(Arrays.toString(invocation.getMethod().getParameterTypes())).append('\n');

      // Arguments are compared by their XML form, not by equals. Distinct objects with equal field
      // values therefore produce the same key.
      sb.append(getStreamer().toXML(invocation.getArguments()));

      return sb.toString();
   }

   /**
    * Verifica se um objeto já foi chamado antes.
    * 
    * @param chave
    *           A chave da chamada do método.
    * @return true se o objeto já foi chamado antes, ou no mínimo a chave foi
    *         gerada anteriormente.
    */
   protected boolean isInCache(String chave) {
      Map<String, Object> mapa = getCache();
      if (mapa == null) {
         return false;
      }

      return mapa.containsKey(chave);
   }

   /**
    * Retorna o objeto correspondente a uma chamada guardada em cache.
    * 
    * @param chave
    *           A chave do objeto.
    * @return O objeto guardado em cache, caso exista.
    */
   protected Object getValorCache(String chave) {
      Map<String, Object> mapa = getCache();
      if (mapa == null) {
         return null;
      }

      return mapa.get(chave);
   }

   /**
    * Guarda em cache um objeto correspondente a uma chamada.
    * 
    * @param chave
    *           A chave do cache.
    * @param valor
    *           O objeto a ser guardado em cache.
    */
   protected void setValorCache(String chave, Object valor) {
      Map<String, Object> mapa = getCache();

      if (mapa == null) {
         // The map is created on the first store and kept in the request scope, so it ends with
         // the request.
         mapa = new HashMap<String, Object>();
         getParameterService().getRequestScope().put(CHAVE_CACHE, mapa);
      }

      mapa.put(chave, valor);
   }

   /**
    * Retorna o map de cache.
    * 
    * @return o map guardado em cache, ou nulo caso não tenha sido criado ainda.
    */
   @SuppressWarnings("unchecked")
   private Map<String, Object> getCache() {
      return (Map<String, Object>) getParameterService().getRequestScope().get(CHAVE_CACHE);
   }

   /**
    * Retorna o objeto de streamming usado.
    * 
    * @return O objeto de streamming que transforma os objetos em XML.
    */
   protected XStream getStreamer() {
      if (streamer == null) {
         streamer = new XStream();
      }

      return streamer;
   }

   /**
    * {@inheritDoc}
    * 
    * @return {@inheritDoc}
    */
   public HttpParameterService getParameterService() {
      if (this.parameterService == null) {
         throw new ConfigurationException("HttpParameterService não informado.");
      }
      return parameterService;
   }

   /**
    * {@inheritDoc}
    * 
    * @param parameterService
    *           {@inheritDoc}
    */
   public void setParameterService(HttpParameterService parameterService) {
      this.parameterService = parameterService;
   }

}
