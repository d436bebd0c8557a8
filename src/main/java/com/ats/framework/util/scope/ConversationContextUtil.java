package com.ats.framework.util.scope;

import com.ats.framework.exception.PropertyException;
import com.ats.framework.util.NullUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.InvalidParameterException;

import org.apache.myfaces.orchestra.conversation.ConversationContext;
import org.apache.myfaces.orchestra.conversation.ConversationManager;
import org.directwebremoting.WebContext;
import org.directwebremoting.WebContextFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Classe utilitária que auxilia na obtenção de informações do escopo de conversação.
 * 
 * <p>Esta classe aceita também o identificador do escopo de conversação enviado através de chamadas ao DWR.</p>
 * 
 */
public class ConversationContextUtil
{

    private static final Logger logger = LoggerFactory.getLogger(ConversationContextUtil.class);

    /**
     * Método usado para obter o contexto da conversação atual.
     * 
     * <p>Para poder pegar sempre o contexto correto ele requisita um metodo de acesso privado da classe <code>org.apache.myfaces.orchestra.conversation.ConversationManager</code>.</p>
     * 
     * <p>Para evitar que exista custo de performance, o método é obtido só uma vez, sendo que toda a manipulação do acesso ao método é armazenada na instância
     * <code>invocacaoConversationContext</code>.</p>
     */
    private static volatile Method invocacaoConversationContext;

    /**
     * Both values are per thread and are never cleared here. A value stays on that thread until it
     * is set again.
     */
    private static final ThreadLocal<String> conversationContextId = new ThreadLocal<String>();
    private static final ThreadLocal<String> parentConversationContextId = new ThreadLocal<String>();

    /**
     * Obtém o <code>ConversationContext</code> para a chamada atual.
     * 
     * <p>Caso a requisição se refira a uma chamada DWR, o <code>ConversationContextId</code> será recuperado do request.</p>
     * 
     * @return {@link ConversationContext} para a chamada corrente; nulo caso não possa ser identificado.
     * 
     * @throws InvalidParameterException há uma chamada DWR e o <code>ConversationContextId</code> não está presente no request.
     */
    public static ConversationContext getConversationContext()
    {
        // Verifica se a requisição é realmente através do DWR.
        WebContext wc = WebContextFactory.get();
        // é obrigatória a presença do conversationContext
        if (wc != null)
        {
            // DWR calls must send the conversation id in base 36 as the conversationContext
            // parameter. For example, "zz" is id 1295.
            String conversationContext = WebContextFactory.get()
                    .getHttpServletRequest()
                    .getParameter("conversationContext");
            if (NullUtil.isEmpty(conversationContext))
            {
                throw new InvalidParameterException("O contexto de conversação não foi passado para o DWR.");
            }
            else
            {
                // Text that is not base 36 makes parseLong throw NumberFormatException. An unknown
                // id falls through to the current-context lookup below.
                ConversationContext cc = ConversationManager.getInstance().getConversationContext(Long.parseLong(conversationContext, 36));
                if (cc != null)
                {
                    return cc;
                }
            }
        }

        // caso contrário...
        // a realiza obtenção do escopo de conversação.
        // O método é privado, sendo necessário acessá-lo através de reflection.
        if (invocacaoConversationContext == null)
        {
            // The method is looked up once and cached in a static field. setAccessible is required
            // because the method is private.
            try
            {
                Method metodo = ConversationManager.class.getDeclaredMethod("getOrCreateCurrentConversationContext");
                metodo.setAccessible(true);
                invocacaoConversationContext = metodo;
            }
            catch (SecurityException e)
            {
                throw new PropertyException("Erro ao obter acesso ao método de criação do escopo de conversação.", e);
            }
            catch (NoSuchMethodException e)
            {
                throw new PropertyException("Erro ao obter acesso ao método de criação do escopo de conversação.", e);
            }
        }

        // Invocation failures are logged at debug level only, and the method then returns null.
        try
        {
            // Obtém o escopo de conversação;
            return (ConversationContext)invocacaoConversationContext.invoke(ConversationManager.getInstance());
        }
        catch (IllegalArgumentException e)
        {
            logger.debug("Erro ao obter o escopo de conversação.", e);
        }
        catch (IllegalAccessException e)
        {
            logger.debug("Erro ao obter o escopo de conversação.", e);
        }
        catch (InvocationTargetException e)
        {
            logger.debug("Erro ao obter o escopo de conversação.", e);
        }
        catch (IllegalStateException e)
        {
            logger.debug("Erro ao obter o escopo de conversação.", e);
        }

        // Padrão: emite null.
        return null;
    }

    /**
     * Método que obtém o id do <code>ConversationContext</code> em base 36.
     * 
     * <p>Caso já tenha sido obtido anteriormente o código ID será reaproveitado.</p>
     * 
     * @return String contendo o id do <code>ConversationContext</code>;<br/>
     * Se o <code>ConversationContext</code> for null ele retorna null.
     */
    public static String getConversationContextId()
    {
        String id = conversationContextId.get();

        if (id == null)
        {
            ConversationContext ctx = getConversationContext();
            // Stored in base 36, so id 1295 becomes "zz". A null context stores null, so the next
            // call looks the context up again.
            id = (ctx == null) ? null : Long.toString(ctx.getId(), 36);
            setConversationContextId(id);
        }

        return id;
    }

    /**
     * Método que solicita uma alternativa de código referente ao <code>ConversationContextId</code> a ser utilizado.
     * Esta chave será automaticamente aceita e utilizada.
     * 
     * @param id
     */
    public static void setConversationContextId(String id)
    {
        conversationContextId.set(id);
    }

    /**
     * Método que obtém o id do <code>ConversationContext</code> PAI.<br/>
     * Deve ser sempre verificado e tratado caso nulo.
     * 
     * @return <code>String</code> com o id
     */
    public static String getParentConversationContextId()
    {
        return parentConversationContextId.get();
    }

    /**
     * Método que solicita uma alternativa de código referente ao <code>ConversationContextId</code> <b>PAI</b> a ser utilizado.
     * Esta chave será automaticamente aceita e utilizada.
     * 
     * @param id
     */
    public static void setParentConversationContextId(String id)
    {
        // Only holds what callers set. It is never derived from the current context.
        parentConversationContextId.set(id);
    }

}
