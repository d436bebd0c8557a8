/*
 * Backs a dialog that adjusts the prices of one item. selecionar asks the price facade to build an
 * AlteracaoPrecoItem for the current item, and executaConfirmacao hands that record back to the
 * facade to save the new prices. Whether a record is held drives the screen: while it is null the
 * filters and the select button are active, and once it is set the price fields and the confirm
 * and clear buttons take over. limpar and a successful confirmation both clear the record and the
 * item, which returns the dialog to filter mode.
 */
package com.ats.basico.view.bean.impl;

import com.ats.basico.facade.ItemPrecoFacade;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.auxiliar.AlteracaoPrecoItem;
import com.ats.basico.view.bean.ItemPrecoDialogoManutencaoBean;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.impl.AbstractDialogoBean;

import org.apache.log4j.Logger;

public class ItemPrecoDialogoManutencaoBeanImpl
        extends AbstractDialogoBean
        implements ItemPrecoDialogoManutencaoBean {

    private static final long serialVersionUID = 2667356839982658133L;
    private static final Logger logger = Logger
            .getLogger(ItemPrecoDialogoManutencaoBeanImpl.class);
    /**
     * Injected facade; getItemPrecoFacade throws ConfigurationException when it was never set, so
     * selecting or confirming fails until it is configured.
     */
    private ItemPrecoFacade<AlteracaoPrecoItem> itemPrecoFacade;
    /**
     * The pending price change; null means no item has been selected yet, which keeps the dialog
     * in filter mode.
     */
    private AlteracaoPrecoItem alteracaoPrecoItem;
    private Item item;

    public AlteracaoPrecoItem getAlteracaoPrecoItem() {
        return alteracaoPrecoItem;
    }

    public void setAlteracaoPrecoItem(AlteracaoPrecoItem alteracaoPrecoItem) {
        this.alteracaoPrecoItem = alteracaoPrecoItem;
    }

    public Item getItem() {
        // Falls back lazily to the item of the pending change, so after setItem(null) the item
        // reappears as long as a change is still held.
        if (item == null && getAlteracaoPrecoItem() != null) {
            item = getAlteracaoPrecoItem().getItem();
        }
        return item;
    }

    public void setItem(Item item) {
        this.item = item;
    }

    public String selecionar() {
        if (!getAutorizado()) {
            alertaComandoDesabilitado("selecionar");
        }
        try {
            // The facade builds the change record from the current item; any failure, including
            // the validation below, is caught and reported, and the previously held change stays
            // as it was.
            AlteracaoPrecoItem alteracao = getItemPrecoFacade().geraRegistroAlteracao(getItem());
            // A record with no price tables is rejected: the exception is thrown before
            // setAlteracaoPrecoItem, so the dialog stays in filter mode.
            if (alteracao != null && NullUtil.isEmpty(alteracao.getPrecos())) {
                alteracao = null; //não deixa selecionar o item caso ele não possua nenhuma tabela de preço nesta filial
                throw new ValidationException("Não é permitido reajustar os preços de um produto se o mesmo não possuir pelo menos uma tabela de preço nesta filial.");
            } else {
                setAlteracaoPrecoItem(alteracao);
            }
        } catch (Exception e) {
            getMsgService().exception(e);
        }

        return null;
    }

    public void limpar() {
        setAlteracaoPrecoItem(null);
        setItem(null);
        super.getRetornarTela();
    }

    @Override
    protected String executaCancelamento() {
        return null;
    }

    @Override
    protected String executaConfirmacao() {
        logger.info("Entrando em executaConfirmacao()");
        try {
            // Saves the held change. On success the change and the item are both cleared and
            // RETORNO_CONFIRMAR is returned. On failure only the item is cleared, so the change
            // stays on screen and getItem recovers the item from it.
            getItemPrecoFacade().atualizaPrecos(getAlteracaoPrecoItem());
            getMsgService().info("Reajuste de preço realizado com sucesso.");

            logger.info("Atualização de preços OK.");

            setAlteracaoPrecoItem(null);
            setItem(null);
            return RETORNO_CONFIRMAR;
        } catch (Exception e) {
            getMsgService().exception(e);
            setItem(null);
            return null;
        }
    }

    /**
     * @return the itemPrecoFacade
     */
    public ItemPrecoFacade<AlteracaoPrecoItem> getItemPrecoFacade() {
        if (itemPrecoFacade == null) {
            throw new ConfigurationException("Fachada de alteração de preços não configurada.");
        }
        return itemPrecoFacade;
    }

    /**
     * @param itemPrecoFacade the itemPrecoFacade to set
     */
    public void setItemPrecoFacade(ItemPrecoFacade<AlteracaoPrecoItem> itemPrecoFacade) {
        this.itemPrecoFacade = itemPrecoFacade;
    }

    /*
     * ------------------ USER INTERFACE ------------------
     */
    @Override
    public Boolean getConfirmarVisible() {
        Boolean visivel = super.getConfirmarVisible();
        // Confirm is shown only when the inherited rule allows it and a change is held; with '&'
        // the unboxed Boolean and the null test are both always evaluated.
        visivel = visivel & getAlteracaoPrecoItem() != null;
        return visivel;
    }

    public Boolean getSelecionarVisible() {
        // Select needs both authorization and filter mode, that is, no change held.
        if (getAutorizado() && getFiltrosEnabled()) {
            return true;
        }
        return false;
    }

    public Boolean getFiltrosEnabled() {
        if (getAlteracaoPrecoItem() == null) {
            return true;
        }
        return false;
    }

    public Boolean getPrecosEnabled() {
        return !getFiltrosEnabled();
    }

    public Boolean getLimparVisible() {
        // Clear uses the same rule as confirm: the inherited confirm visibility combined with a
        // held change.
        Boolean visivel = super.getConfirmarVisible();
        visivel = visivel & getAlteracaoPrecoItem() != null;
        return visivel;
    }
}
