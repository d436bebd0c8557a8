package com.ats.basico.model.pojo.itemestoque.auxiliar;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.TabelaPrecoItem;
import com.ats.basico.model.pojo.itemestoque.enumeration.TipoMovPreco;
import com.ats.framework.model.pojo.acesso.Usuario;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Serializable holder for one price movement of an item. Unlike RelacionamentoFornecedorProduto,
 * it does not extend PersistentImpl.
 */
public class LogPrecosItemAuxiliar implements Serializable {

    /**
     * The serialVersionUID is fixed, so changing field names or types can break reading instances
     * serialized with the current layout.
     */
    private static final long serialVersionUID = -3830935311303250939L;

    /**
     * The Date is stored and returned by reference. A caller that mutates it changes this record
     * too.
     */
    private Date dataHoraMovimento;
    private Filial filial;
    private Item item;
    /**
     * preco is a BigDecimal, so BigDecimal.equals treats 1.0 and 1.00 as different. Use compareTo
     * to compare values.
     */
    private BigDecimal preco;
    private RelacionamentoGrade relacionamentoGrade;
    private TabelaPrecoItem tabelaPrecoItem;
    private TipoMovPreco tipoMovPreco;
    private Usuario usuario;
    /**
     * This primitive defaults to false when never set, so unlike the other fields it is never
     * null.
     */
    private boolean alteracaoPrecoCusto;

    /**
     * @return the dataHoraMovimento
     */
    public Date getDataHoraMovimento() {
        return dataHoraMovimento;
    }

    /**
     * @param dataHoraMovimento the dataHoraMovimento to set
     */
    public void setDataHoraMovimento(final Date dataHoraMovimento) {
        this.dataHoraMovimento = dataHoraMovimento;
    }

    /**
     * @return the filial
     */
    public Filial getFilial() {
        return filial;
    }

    /**
     * @param filial the filial to set
     */
    public void setFilial(final Filial filial) {
        this.filial = filial;
    }

    /**
     * @return the item
     */
    public Item getItem() {
        return item;
    }

    /**
     * @param item the item to set
     */
    public void setItem(final Item item) {
        this.item = item;
    }

    /**
     * @return the preco
     */
    public BigDecimal getPreco() {
        return preco;
    }

    /**
     * @param preco the preco to set
     */
    public void setPreco(final BigDecimal preco) {
        this.preco = preco;
    }

    /**
     * @return the relacionamentoGrade
     */
    public RelacionamentoGrade getRelacionamentoGrade() {
        return relacionamentoGrade;
    }

    /**
     * @param relacionamentoGrade the relacionamentoGrade to set
     */
    public void setRelacionamentoGrade(final RelacionamentoGrade relacionamentoGrade) {
        this.relacionamentoGrade = relacionamentoGrade;
    }

    /**
     * @return the tabelaPrecoItem
     */
    public TabelaPrecoItem getTabelaPrecoItem() {
        return tabelaPrecoItem;
    }

    /**
     * @param tabelaPrecoItem the tabelaPrecoItem to set
     */
    public void setTabelaPrecoItem(final TabelaPrecoItem tabelaPrecoItem) {
        this.tabelaPrecoItem = tabelaPrecoItem;
    }

    /**
     * @return the tipoMovPreco
     */
    public TipoMovPreco getTipoMovPreco() {
        return tipoMovPreco;
    }

    /**
     * @param tipoMovPreco the tipoMovPreco to set
     */
    public void setTipoMovPreco(final TipoMovPreco tipoMovPreco) {
        this.tipoMovPreco = tipoMovPreco;
    }

    /**
     * @return the usuario
     */
    public Usuario getUsuario() {
        return usuario;
    }

    /**
     * @param usuario the usuario to set
     */
    public void setUsuario(final Usuario usuario) {
        this.usuario = usuario;
    }

    /**
     * @param alteracaoPrecoCusto the alteracaoPrecoCusto to set
     */
    public void setAlteracaoPrecoCusto(boolean alteracaoPrecoCusto) {
        this.alteracaoPrecoCusto = alteracaoPrecoCusto;
    }

    /**
     * @return the alteracaoPrecoCusto
     */
    public boolean getAlteracaoPrecoCusto() {
        return alteracaoPrecoCusto;
    }
}
