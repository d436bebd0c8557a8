/*
 * Handles price changes for one item. atualizaPrecos reloads the item through the item BO, loads
 * four of its associations, then asks the BO to apply the change. geraRegistroAlteracao asks the
 * BO to build a change record for an item. Any failure inside the two BO calls wrapped in try is
 * rethrown as a FacadeException carrying messages from the exception translation service. Both
 * dependencies are set through setters, and their getters throw ConfigurationException when unset.
 */
package com.ats.basico.facade.impl;

import com.ats.basico.facade.ItemPrecoFacade;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.auxiliar.AlteracaoPrecoItem;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.FacadeException;
import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.util.ExceptionTranslationService;
import com.ats.framework.util.ListaMensagens;

import org.apache.log4j.Logger;

public class ItemPrecoFacadeImpl<Pojo extends AlteracaoPrecoItem> extends GenericCadastroFacade implements ItemPrecoFacade<Pojo> {

    private static final Logger logger = Logger.getLogger(ItemPrecoFacadeImpl.class);

    private ItemBO<Item> itemBO;
    private ExceptionTranslationService exceptionTranslationService;

    @Override
    public void atualizaPrecos(Pojo pojo) {
        logger.debug(new StringBuilder("Entrando em atualizaPrecos(").append(pojo).append(")"));

        // Replaces the caller's item on the pojo with the instance returned by busca, so the
        // initialisation and the BO update below act on that instance.
        Item item = this.getItemBO().busca(pojo.getItem());
        pojo.setItem(item);

        // These loads and the reload above sit outside the try, so a failure here propagates
        // without translation.
        PersistentUtil.inicializa(pojo.getItem().getCamposLivres());
        PersistentUtil.inicializa(pojo.getItem().getClassificacaoFiscal());
        PersistentUtil.inicializa(pojo.getItem().getEmpresas());
        PersistentUtil.inicializa(pojo.getItem().getPrecos());

        try {
            this.getItemBO().atualizaPrecos(pojo);
        }
        catch (Throwable e) {
            ListaMensagens msg = this.getExceptionTranslationService().toListaMensagens(e);
            throw new FacadeException(msg, e);
        }
    }
    
    
    @SuppressWarnings({ "unchecked" })
    @Override
    public Pojo geraRegistroAlteracao(Item item) {
        logger.debug(new StringBuilder("Entrando em geraRegistroAlteracao(").append(item).append(")"));
        Pojo retorno;
        
        try {
            // The cast to the type variable is unchecked, so a result of the wrong subtype
            // surfaces as ClassCastException where the caller uses it, outside this try.
            retorno = (Pojo)this.getItemBO().geraRegistroAlteracao(item);
        }
        catch (Throwable e) {
            ListaMensagens msg = this.getExceptionTranslationService().toListaMensagens(e);
            throw new FacadeException(msg, e);
        }
        
        return retorno;
    }
    
    /*------------------------------------------------------------------------
     DEPENDÊNCIAS
    ------------------------------------------------------------------------*/
    public ItemBO<Item> getItemBO() {
        // Fails with a ConfigurationException naming the missing BO instead of a
        // NullPointerException at first use.
        if(itemBO==null) {
            throw new ConfigurationException("BO de itens não configurado.");
        }
        return this.itemBO;
    }
    public void setItemBO(ItemBO<Item> itemBO) {
        this.itemBO = itemBO;
    }
    public ExceptionTranslationService getExceptionTranslationService() {
        // This getter is called inside the catch blocks, so when the service is unset its
        // ConfigurationException replaces the original failure.
        if(exceptionTranslationService==null) {
            throw new ConfigurationException("Serviço de tradução de exceções não configurado.");
        }
        return this.exceptionTranslationService;
    }
    public void setExceptionTranslationService(ExceptionTranslationService exceptionTranslationService) {
        this.exceptionTranslationService = exceptionTranslationService;
    }
}
