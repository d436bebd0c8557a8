/*
 * Master-detail controller for promotion items, built on GenericAtsMestreDetalhe, that holds four
 * lookup facades (phone plans, items, services and price table types) set from outside through
 * setters and read back through getters. A private helper turns a text value into a non-negative
 * BigDecimal and maps anything it cannot use to zero.
 */
package com.ats.telefonia.view.dwr;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.framework.facade.SimpleLookupFacade;
import com.ats.framework.service.validation.ValidationService;
import com.ats.framework.view.dwr.GenericAtsMestreDetalhe;
import com.ats.telefoniapojo.model.pojo.ItensPromocaoTelefonia;
import com.ats.telefoniapojo.model.pojo.PlanoTelefonia;
import com.ats.telefoniapojo.model.pojo.TipoTabelaPrecoTelefonia;

import java.math.BigDecimal;

/**
 * @see GenericAtsMestreDetalhe
 */
public class CadastroPromocaoMestreDetalhe<Pojo extends ItensPromocaoTelefonia, Validacao extends ValidationService<Pojo>>
        extends GenericAtsMestreDetalhe<Pojo, Validacao> {

    /**
     * None of the four lookup fields has a default, and their getters do no null check, so each
     * getter returns null until its setter has run.
     */
    private SimpleLookupFacade<PlanoTelefonia> planoTelefoniaLookup;

    private SimpleLookupFacade<Item> itemLookup;

    private SimpleLookupFacade<Servico> servicoLookup;

    private SimpleLookupFacade<TipoTabelaPrecoTelefonia> tipoTabelaPrecoTelefoniaLookup;

    /**
     * Returns the parsed value only when it is strictly positive. Unreadable text, null, zero,
     * negative numbers and NaN (which fails the > 0 test) all give BigDecimal.ZERO. For example,
     * "12.5" gives 12.5, while "-3" and "abc" both give 0.
     */
    private BigDecimal validaValor(String valor) {
        double retorno = 0;
        try {
            // Double.parseDouble throws NullPointerException for null and NumberFormatException
            // for other text it cannot read. Both are caught below and turned into 0.
            retorno = Double.parseDouble(valor);
        } catch (NumberFormatException e) {
            retorno = 0.0;
        } catch (NullPointerException e) {
            retorno = 0.0;
        }
        BigDecimal valorBigDecimal = BigDecimal.ZERO;
        if (retorno > 0) {
            // BigDecimal.valueOf goes through Double.toString, so 0.1 becomes 0.1 rather than the
            // long binary expansion that new BigDecimal(0.1) would give.
            valorBigDecimal = BigDecimal.valueOf(retorno);
        }
        return valorBigDecimal;
    }

    /**
     * @return the planoTelefoniaLookup
     */
    public SimpleLookupFacade<PlanoTelefonia> getPlanoTelefoniaLookup() {
        return planoTelefoniaLookup;
    }

    /**
     * @param planoTelefoniaLookup
     *            the planoTelefoniaLookup to set
     */
    public void setPlanoTelefoniaLookup(SimpleLookupFacade<PlanoTelefonia> planoTelefoniaLookup) {
        this.planoTelefoniaLookup = planoTelefoniaLookup;
    }

    /**
     * @return the itemLookup
     */
    public SimpleLookupFacade<Item> getItemLookup() {
        return itemLookup;
    }

    /**
     * @param itemLookup
     *            the itemLookup to set
     */
    public void setItemLookup(SimpleLookupFacade<Item> itemLookup) {
        this.itemLookup = itemLookup;
    }

    /**
     * @return the servicoLookup
     */
    public SimpleLookupFacade<Servico> getServicoLookup() {
        return servicoLookup;
    }

    /**
     * @param servicoLookup
     *            the servicoLookup to set
     */
    public void setServicoLookup(SimpleLookupFacade<Servico> servicoLookup) {
        this.servicoLookup = servicoLookup;
    }

    /**
     * @return the tipoTabelaPrecoTelefoniaLookup
     */
    public SimpleLookupFacade<TipoTabelaPrecoTelefonia> getTipoTabelaPrecoTelefoniaLookup() {
        return tipoTabelaPrecoTelefoniaLookup;
    }

    /**
     * @param tipoTabelaPrecoTelefoniaLookup
     *            the tipoTabelaPrecoTelefoniaLookup to set
     */
    public void setTipoTabelaPrecoTelefoniaLookup(SimpleLookupFacade<TipoTabelaPrecoTelefonia> tipoTabelaPrecoTelefoniaLookup) {
        this.tipoTabelaPrecoTelefoniaLookup = tipoTabelaPrecoTelefoniaLookup;
    }
}
