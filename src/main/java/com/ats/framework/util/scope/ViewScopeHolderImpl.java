package com.ats.framework.util.scope;

import com.ats.framework.exception.PropertyException;
import com.ats.framework.util.StringUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import javax.faces.context.FacesContext;

import org.apache.myfaces.orchestra.conversation.ConversationContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementação de um mapa para representar os valores inseridos em cada escopo de página
 * 
 */
public class ViewScopeHolderImpl
    implements ViewScopeHolder
{

    /*############################################################
     *############################################################
     **                                                         **
     **    ATRIBUTOS                                            **
     **                                                         **
     *############################################################
     *############################################################*/

    private static final Logger logger = LoggerFactory.getLogger(ViewScopeHolderImpl.class);

    /*############################################################
     *############################################################
     **                                                         **
     **    FUNCIONALIDADES                                      **
     **                                                         **
     *############################################################
     *############################################################*/

    /**
     * Implementação do método de acesso do valor do bean para uma página específica.
     */
    @Override
    public Map<String, Object> getEscopo(String tipo)
    {
        // Pega o escopo atual e a página que está ativa no faces context
        Escopo escopo = escopoAtual(tipo);
        String viewId = getViewId();

        // When the stored view id differs from the current one, the old map is dropped and an
        // empty one is created. Beans are then recreated for the new page.
        if (escopo != null && !mesmoEscopo(escopo.getViewId(), viewId))
        {
            // Houve troca de pagina, o que necessita de troca do escopo atual
            if (logger.isDebugEnabled())
            {
                // The level check avoids building the argument array and looking up the
                // conversation when debug is off.
                logger.debug("Detectada mudança de escopo do tipo {}: {} -> {} ({})", new Object[] {
                    tipo,
                    escopo.getViewId(),
                    viewId,
                    getConversationContext().getId() });
            }
            removeEscopo(tipo);

            escopo = null;
        }

        if (escopo == null)
        {
            // Caso não encontre o escopo, registra um novo
            escopo = criaEscopo(tipo);
        }

        // Por último obtém o mapa com todos os valores do escopo atual.
        return escopo.getContents();

    }

    /*############################################################
     *############################################################
     **                                                         **
     **    AUXILIARES                                           **
     **                                                         **
     *############################################################
     *############################################################*/

    private Escopo escopoAtual(String tipo)
    {
        // The scope is an attribute of the conversation, so it lives as long as the conversation
        // does. Each type has its own key.
        return (Escopo)getConversationContext().getAttribute(getChave(tipo));
    }

    private void removeEscopo(String tipo)
    {
        getConversationContext().removeAttribute(getChave(tipo));
    }

    private Escopo criaEscopo(String tipo)
    {
        Escopo escopo = new Escopo();
        escopo.setViewId(getViewId());
        getConversationContext().setAttribute(getChave(tipo), escopo);
        logger.info("Criado escopo da página: {}", escopo.getViewId());
        return escopo;
    }

    private String getChave(String tipo)
    {
        // The key uses the runtime class name, for example
        // "com.ats.framework.util.scope.ViewScopeHolderImpl:SCOPE:view". A subclass therefore gets
        // different keys.
        return new StringBuilder(String.valueOf(getClass().getCanonicalName())).append(":SCOPE:")
                .append(tipo)
                .toString();
    }

    private String getViewId()
    {
        return FacesContext.getCurrentInstance().getViewRoot().getViewId();
    }

    private boolean mesmoEscopo(String novo, String anterior)
    {
        return StringUtil.igual(novo, anterior);
    }

    /**
     * Throws PropertyException instead of returning null, so callers never need to handle a
     * missing conversation.
     */
    private ConversationContext getConversationContext()
    {
        ConversationContext conversationContext = ConversationContextUtil.getConversationContext();
        if (conversationContext == null)
        {
            throw new PropertyException("Erro ao obter o escopo de conversação.");
        }
        return conversationContext;
    }

    /*############################################################
     *############################################################
     **                                                         **
     **    CLASSES                                              **
     **                                                         **
     *############################################################
     *############################################################*/

    /**
     * Classe que representa o mapa de cada página.
     * <p>
     * Também controla o link ViewId, para validar se houve ou não mudança de página.
     * </p>
     * 
     * 
     */
    public static class Escopo
    implements Serializable
    {
        /**
         * Id único da classe
         */
        private static final long serialVersionUID = 3970506012935763790L;

        /**
         * Mapeamento dos valores contidos, o acesso sempre será através dos nomes dos atributos do bean, já que um bean só pode possuir valores em uma única instância.
         */
        private Map<String, Object> map = new HashMap<String, Object>();

        /**
         * Identificação da página
         */
        private String viewId;

        /**
         * Retorna o conteúdo do mapa das variáveis desta página.
         * 
         * @return
         */
        public Map<String, Object> getContents()
        {
            // Returns the live map, not a copy. Writes go straight into the scope.
            return map;
        }

        /**
         * Obtém o código identificador da página
         * 
         * @return
         */
        public String getViewId()
        {
            return viewId;
        }

        /**
         * Registro do identificador da página
         * 
         * @param viewId
         */
        public void setViewId(String viewId)
        {
            this.viewId = viewId;
        }
    }

}
