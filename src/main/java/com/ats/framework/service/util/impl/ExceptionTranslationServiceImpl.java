/*
 * Converts any Throwable into user messages by asking the configured ExceptionTranslators in
 * iteration order and keeping the first non-empty result. When no list was produced at all, it
 * returns a generic unknown-error message and reports the exception to New Relic. toStringArray
 * flattens the result into an array.
 */
package com.ats.framework.service.util.impl;

import com.ats.framework.service.util.ExceptionTranslationService;
import com.ats.framework.service.util.ExceptionTranslator;
import com.ats.framework.util.ListaMensagens;
import com.newrelic.api.agent.NewRelic;

import java.util.Collection;
import java.util.Iterator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExceptionTranslationServiceImpl implements ExceptionTranslationService
{
    private static final Logger logger = LoggerFactory.getLogger(ExceptionTranslationServiceImpl.class);
    
    public static final String EXCECAO_DESCONHECIDA = "Erro inesperado. Favor, contactar o suporte.";

    private Collection<ExceptionTranslator> translators;
    
    
    /**
     * @return the translators
     */
    public Collection<ExceptionTranslator> getTranslators()
    {
        return translators;
    }
    
    /**
     * @param translators the translators to set
     */
    public void setTranslators(Collection<ExceptionTranslator> translators)
    {
        this.translators = translators;
    }
    
    @Override
    public String[] toStringArray(Throwable e)
    {
        ListaMensagens mensagens = toListaMensagens(e);
        Collection<String> lista = mensagens.getMensagens();
        
        // The array is sized from the list and filled in the list's iteration order.
        String[] array = new String[lista.size()];
        
        int i = 0;
        for (String s : lista)
        {
            array[i] = s;
            i++;
        }
        
        return array;
    }

    @Override
    public ListaMensagens toListaMensagens(Throwable e)
    {
        ListaMensagens mensagens = null;
        
        if (getTranslators() != null)
        {
            // Continues while the current result is null or empty. If the last translator tried
            // returns an empty non-null list, that empty list is returned rather than the generic
            // message.
            for (Iterator<ExceptionTranslator> it = getTranslators().iterator(); (mensagens == null || !mensagens.contemMensagens()) && it.hasNext();)
            {
                ExceptionTranslator translator = it.next();
                mensagens = translator.translateException(e);
            }
        }
        
        // Only a null result triggers the fallback, and that includes the case where no
        // translators are configured.
        if (mensagens == null)
        {
            mensagens = new ListaMensagens(EXCECAO_DESCONHECIDA);
            
            //Envia excecoes desconhecidas para o New Relic
            try
            {
                NewRelic.noticeError(e);
            }
            catch (Exception ex)
            {
                // Reporting failures are swallowed at trace level, so translation still returns a
                // message.
                logger.trace("Problemas ao enviar para o New Relic", ex);
            }
        }
            
        return mensagens;
    }
}
