package com.ats.framework.service.util.factory.impl;

import com.ats.framework.service.util.factory.RestoreOnExceptionInterceptor;
import com.ats.framework.service.util.factory.annotations.DontRestoreOnException;
import com.ats.framework.util.ClassUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.aopalliance.intercept.MethodInvocation;
import org.apache.log4j.Logger;

/**
 * Classe que realiza a armazenagem e restauração dos argumentos dos métodos.
 *
 */
public class RestoreOnExceptionInterceptorImpl implements RestoreOnExceptionInterceptor {

	/**
    * Utilizado para depuração de defeitos e geração de logs.
    */
   private static final Logger logger = Logger.getLogger(RestoreOnExceptionInterceptorImpl.class);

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
	   
		Object retorno = null;

		// A new storage object is made for each call, so concurrent calls never share saved
		// arguments.
		ArgumentStorage storage = new ArgumentStorage(invocation);

		try {
			// Storing happens inside the try block. A serialization failure therefore goes through
			// the same catch and is rethrown, and the target method is not run.
			storage.armazena();
		   retorno = invocation.proceed();
		   return retorno;
		} catch (Throwable e) {
		   if (logger.isDebugEnabled()) {
		      logger.debug("Erro ao invocar " + invocation, e);
		   }
			
			// Restore failures are only logged, so the caller always receives the original
			// exception.
			try {
				storage.restaura();
			} catch (Exception ex) {
				logger.error("Erro ao restaurar os argumentos da função.", ex);
			}
			
			
			throw e;
		}
	}

	/**
	 * Classe que armazena o estado dos objetos antes da execução.
	 *
	 */
	protected static class ArgumentStorage {

		/**
		 * Objeto de invocação.
		 */
		private MethodInvocation invocation;

		/**
		 * A lista de argumentos da função.
		 */
		private List<Object> argumentos;
		
		/**
		 * Os dados no formato serializado.
		 */
		private byte[] dados;

		/**
		 * Construtor padrão.
		 *
		 * @param invocation
		 *           MethodInvocation com a informação da classe.
		 */
		private ArgumentStorage(MethodInvocation invocation) {
			this.invocation = invocation;
			this.argumentos = new ArrayList<Object>();
		}

		/**
		 * Método que serializa os argumentos não nulos que não têm
		 * {@link DontRestoreOnException}.
		 */
		@SuppressWarnings("unchecked")
      public void armazena() {

		   int i = -1;
		   
			try {
				argumentos.clear();

				Object[] args = invocation.getArguments();
				Annotation[][] anotacoesParametros = invocation.getMethod().getParameterAnnotations();
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				ObjectOutputStream oos = new ObjectOutputStream(baos);
				
				// Nulls and parameters marked DontRestoreOnException are skipped. argumentos holds
				// exactly the written objects in write order, and restaura relies on this order to
				// pair each read with its argument.
				for (i = 0; i != args.length; i++) {
   				Object valor = args[i];
   				Annotation[] anotacoes = anotacoesParametros[i];
   				
   				// Parâmetro é nulo? Tem a anotação DontRestoreOnException?
               if (valor == null || ClassUtil.buscaAnotacao(anotacoes, DontRestoreOnException.class) != null) {
                  continue;
               }
               
				   // All arguments go into one stream, so references shared between arguments stay
				   // shared in the saved copy. A value that is not Serializable fails here.
				   oos.writeObject(valor);
   				argumentos.add(valor);
				}
				
				oos.close();
				dados = baos.toByteArray();
			} catch (Exception e) {
			   // i names the failing parameter. It is -1 when the failure happens before the loop
			   // starts.
			   throw new RuntimeException("Erro ao armazenar o conteúdo do parâmetro " + i + " da chamada " + invocation, e);
			}
		}

		/**
		 * Método que restaura os campos armazenados por
		 * {@link #armazena()}.
		 *
		 */
		@SuppressWarnings("unchecked")
      public void restaura() {

		   // Nothing was stored, because every argument was null or excluded, so there is nothing
		   // to read.
		   if (argumentos.isEmpty()) {
		      return;
		   }
		   
		   Object argumentoAtual = null;
		   
			try {
			   ByteArrayInputStream bais = new ByteArrayInputStream(dados);
			   ObjectInputStream ois = new ObjectInputStream(bais);
			   
			   for (Object arg : argumentos) {
			      argumentoAtual = arg;
			      Object salvo = ois.readObject();
			      
			      // A collection is cleared and refilled in place. The caller keeps the same
			      // collection instance, but its elements become deserialized copies. Other
			      // objects get the saved property values copied into the original instance.
			      if (arg instanceof Collection) {
			         Collection<Object> col = (Collection<Object>) arg;
			         col.clear();
			         col.addAll((Collection<Object>) salvo);
			      } else {
   			      // Passa para todas as propriedades.
   			      ClassUtil.copiaPropriedades(salvo, arg);
			      }
			   }
			   
			   ois.close();
			} catch (Exception e) {
			   throw new RuntimeException("Erro ao restaurar o conteúdo dos parâmetro " + argumentoAtual + " da chamada " + invocation, e);
			}
		}

	}

}
