/*
 * Turns Spring DataAccessException and Hibernate DataException or ConstraintViolationException
 * into user-facing error messages. It first logs the chained next-exception trace through LogUtil.
 * It then searches a resource bundle for a key equal to the toString of each exception in the
 * cause chain, and of each SQLException's next-exception chain, stopping at the first hit. When no
 * entry matches, a fixed Portuguese message is chosen by Spring exception subtype. Null is
 * returned when the exception isn't one of these types or no message resulted, leaving the caller
 * free to try another translator.
 */
package com.ats.framework.service.util.impl;

import com.ats.framework.service.util.ExceptionTranslator;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.LogUtil;
import com.ats.framework.util.PatternResourceBundle;

import java.sql.SQLException;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;
import org.hibernate.exception.ConstraintViolationException;
import org.hibernate.exception.DataException;
import org.springframework.dao.CleanupFailureDataAccessException;
import org.springframework.dao.DataAccessException;
import org.springframework.dao.DataAccessResourceFailureException;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.dao.DataRetrievalFailureException;
import org.springframework.dao.DeadlockLoserDataAccessException;
import org.springframework.dao.IncorrectUpdateSemanticsDataAccessException;
import org.springframework.dao.InvalidDataAccessApiUsageException;
import org.springframework.dao.InvalidDataAccessResourceUsageException;
import org.springframework.dao.OptimisticLockingFailureException;
import org.springframework.dao.TypeMismatchDataAccessException;
import org.springframework.dao.UncategorizedDataAccessException;

public class DataAccessExceptionTranslator implements ExceptionTranslator
{
	private static final Logger logger = Logger.getLogger(DataAccessExceptionTranslator.class);
	
	private ResourceBundle mensagensExcecao;
	
	@Override
	public ListaMensagens translateException(Throwable e)
	{
		ListaMensagens msg = new ListaMensagens();
		// Any other exception type skips straight to returning null.
		if (e instanceof DataAccessException || e instanceof DataException || e instanceof ConstraintViolationException)
		{
			String errosNextException = LogUtil.nextExceptionStackTrace(e);
			if (errosNextException != null)
			{
				logger.error(errosNextException);
			}
			
			ResourceBundle bundle = getMensagensExcecao();
			String mensagem = null;
			
			//Procura a mensagem correspondente aos erros, baseado em seus toStrings. Se nao encontrar, considera
			//a lista de SQLExceptions a partir da principal.
			for (Throwable ex = e; ex != null && mensagem == null; ex = ex.getCause())
			{
				// A missing key is expected and logged only at trace. Any other lookup error is
				// logged at warn, and the search continues either way.
				try
				{
					// Throwable.toString gives the class name, followed by ": " and the message
					// when the message is not null. The key therefore carries both.
					mensagem = bundle.getString(ex.toString());
				}
				catch (MissingResourceException ex1)
				{
					logger.trace("Erro ao traduzir a mensagem:\n" + ex1.getMessage() + ".", ex1);
				}
				catch (Exception ex2)
				{
					logger.warn("Erro ao traduzir a mensagem:\n" + ex2.getMessage() + ".", ex2);
				}
				
				// Next exceptions are not causes, so they are searched separately. This happens
				// only when the SQLException's own key missed, and the loop stops at the first
				// match.
				if (ex instanceof SQLException)
				{
					for (SQLException prox = ((SQLException) ex).getNextException(); prox != null && mensagem == null; prox = prox.getNextException())
					{
						try
						{
							mensagem = bundle.getString(prox.toString());
						}
						catch (MissingResourceException ex3)
						{
							logger.trace("Erro ao traduzir a mensagem:\n" + ex3.getMessage() + ".", ex3);
						}
						catch (Exception ex4)
						{
							logger.warn("Erro ao traduzir a mensagem:\n" + ex4.getMessage() + ".", ex4);
						}
					}
				}
			}
			
			if (mensagem != null)
			{
				msg.adicionarErro(mensagem);
			}
			else if (e instanceof CleanupFailureDataAccessException)
			{
				msg.adicionarErro("Erro durante a finaliza\u00E7\u00E3o da opera\u00E7\u00E3o no banco de dados.");
			}
			else if (e instanceof DataAccessResourceFailureException)
			{
				msg.adicionarErro("Erro ao acessar o banco de dados.");
			}
			else if (e instanceof DataIntegrityViolationException)
			{ 
				msg.adicionarErro("Viola\u00E7\u00E3o da integridade dos dados. Verifique os campos obrigat\u00F3rios e tente novamente.");
				
				// Adds a second, more specific message when the cause's text mentions a duplicate
				// entry or a failed foreign key constraint.
				if(e.getCause() != null)
				{
					if(e.getCause().getMessage().contains("Duplicate entry"))
					{
						msg.adicionarErro("Registro duplicado");
					}
					else if(e.getCause().getMessage().contains("a foreign key constraint fails"))
					{
						msg.adicionarErro("Outra tabela depende deste registro");
					}
				}
			}
			else if (e instanceof DataRetrievalFailureException)
			{
				msg.adicionarErro("N\u00E3o foi poss\u00EDvel localizar os dados requisitados.");
			}
			else if (e instanceof DeadlockLoserDataAccessException)
			{
				msg.adicionarErro("Ocorreu um deadlock durante a grava\u00E7\u00E3o dos dados.");
			}
			else if (e instanceof IncorrectUpdateSemanticsDataAccessException)
			{
				msg.adicionarErro("Problemas na atualiza\u00E7\u00E3o dos dados.");
			}
			else if (e instanceof InvalidDataAccessApiUsageException)
			{
				msg.adicionarErro("Acesso inv\u00E1lido ao banco de dados.");
			}
			else if (e instanceof InvalidDataAccessResourceUsageException)
			{
				msg.adicionarErro("Acesso inv\u00E1lido ao banco de dados.");
			}
			else if (e instanceof OptimisticLockingFailureException)
			{
				msg.adicionarErro("Erro ao travar os registros requeridos.");
			}
			else if (e instanceof TypeMismatchDataAccessException)
			{
				msg.adicionarErro("Tipos de dados incompat\u00EDveis.");
			}
			else if (e instanceof UncategorizedDataAccessException)
			{
				msg.adicionarErro("Problema desconhecido ao acessar o banco de dados.");
			}
		}
		
		// A handled type that fits no branch still ends here with an empty list and yields null.
		// An example is a Hibernate DataException with no bundle entry.
		if (msg.contemMensagens())
		{
			return msg;
		}
		
		return null;
	}
	
	/**
	 * Created on first use and passed the runtime class rather than this class literal, so
	 * subclasses supply their own class.
	 */
	protected ResourceBundle getMensagensExcecao()
	{
		if (mensagensExcecao == null)
		{
			mensagensExcecao = new PatternResourceBundle(getClass());
		}
		
		return mensagensExcecao;
	}
}
