/*
 * Backs a dialog that applies a bulk price adjustment to the items picked by filters: supplier,
 * manufacturer, group, subgroup, family, brand and collection. Group and subgroup are set from
 * typed codes, which injected lookup facades resolve. The price list starts with one entry per
 * active default table, each valued 0.0, for the user to fill in. On confirmation valida checks
 * the entries and the supplier. Then the filters, the decimal count and the entries go to the
 * facade's alteraPrecos, and realizado records that a run finished.
 */
package com.ats.basico.view.bean.impl;

import com.ats.basico.facade.ItemPrecoGeralFacade;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.itemestoque.ColecaoProduto;
import com.ats.basico.model.pojo.itemestoque.Fabricante;
import com.ats.basico.model.pojo.itemestoque.Familia;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.basico.view.bean.ItemPrecoGeralDialogoManutencaoBean;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.SimpleLookupFacade;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.view.bean.impl.AbstractDialogoBean;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.log4j.Logger;

public class ItemPrecoGeralDialogoManutencaoBeanImpl
        extends AbstractDialogoBean
        implements ItemPrecoGeralDialogoManutencaoBean {

    private static final long serialVersionUID = 4235429684704838637L;
    private static final Logger logger = Logger
            .getLogger(ItemPrecoGeralDialogoManutencaoBeanImpl.class);
    /**
     * Required facade that supplies the default tables and performs the adjustment; getFacade
     * throws ConfigurationException when it is unset.
     */
    private ItemPrecoGeralFacade facade;
    private SimpleLookupFacade<Grupo> grupoLookup;
    private SimpleLookupFacade<SubGrupo> subGrupoLookup;
    private Pessoa fornecedor;
    private Fabricante fabricante;
    private Grupo grupo;
    private SubGrupo subGrupo;
    private Familia familia;
    private Marca marca;
    /**
     * Pairs each price table with the adjustment value typed for it; getPrecos builds it lazily.
     */
    private Collection<ChaveValor<TabelaPreco, Double>> precos;
    /**
     * Decimal places passed to alteraPrecos; defaults to 2 on first read.
     */
    private Integer decimal;
    /**
     * Set to true after a successful adjustment; no method in this class sets it back to false.
     */
    public boolean realizado;
    /**
     * Label compared against FORNECEDOR in valida to decide whether a person who is not a supplier
     * counts as an error.
     */
    private String rotuloCliente;
    private ColecaoProduto colecao;

    /**
     * @return the fabricante
     */
    @Override
    public Fabricante getFabricante() {
        return fabricante;
    }

    /**
     * @param fabricante the fabricante to set
     */
    @Override
    public void setFabricante(Fabricante fabricante) {
        this.fabricante = fabricante;
    }

    /**
     * @return the fornecedor
     */
    @Override
    public Pessoa getFornecedor() {
        return fornecedor;
    }

    /**
     * @param fornecedor the fornecedor to set
     */
    @Override
    public void setFornecedor(Pessoa fornecedor) {
        this.fornecedor = fornecedor;
    }

    /**
     * @return the grupo
     */
    public Grupo getGrupo() {
        return grupo;
    }

    /**
     * @param grupo the grupo to set
     */
    public void setGrupo(Grupo grupo) {
        this.grupo = grupo;
    }

    /**
     * @return the subGrupo
     */
    public SubGrupo getSubGrupo() {
        return subGrupo;
    }

    /**
     * @param subGrupo the subGrupo to set
     */
    public void setSubGrupo(SubGrupo subGrupo) {
        this.subGrupo = subGrupo;
    }

    /**
     * @return the familia
     */
    @Override
    public Familia getFamilia() {
        return familia;
    }

    /**
     * @param familia the familia to set
     */
    @Override
    public void setFamilia(Familia familia) {
        this.familia = familia;
    }

    /**
     * @return the marca
     */
    @Override
    public Marca getMarca() {
        return marca;
    }

    /**
     * @param marca the marca to set
     */
    @Override
    public void setMarca(Marca marca) {
        this.marca = marca;
    }

    @Override
    public String getCodGrupo() {
        // An unset group shows as an empty code instead of failing on getId.
        if (getGrupo() == null) {
            return "";
        }
        return getGrupo().getId().toString();
    }

    @Override
    public void setCodGrupo(String codGrupo) {
        // The typed code is resolved through the group lookup, and whatever the lookup returns
        // replaces the current group.
        Grupo grupo = getGrupoLookup().lookupPorChave(codGrupo);
        setGrupo(grupo);
    }

    @Override
    public String getCodSubGrupo() {
        if (getSubGrupo() == null) {
            return "";
        }
        return getSubGrupo().getId().toString();
    }

    @Override
    public void setCodSubGrupo(String codSubGrupo) {
        // Same as the group code: the subgroup lookup's result replaces the current subgroup.
        SubGrupo subGrupo = getSubGrupoLookup().lookupPorChave(codSubGrupo);
        setSubGrupo(subGrupo);
    }

    @Override
    public Collection<ChaveValor<TabelaPreco, Double>> getPrecos() {
        // Built only once. On first read each active default table gets an entry valued 0.0,
        // inactive tables are skipped, and a null table list gives an empty collection. Later
        // reads return the same collection, so edits to its entries persist until setPrecos
        // replaces it.
        if (precos == null) {
            precos = new ArrayList<>();
            Collection<TabelaPreco> tabelasPadrao = getFacade().getTabelasPadrao();
            if (tabelasPadrao != null) {
                for (TabelaPreco tabela : tabelasPadrao) {
                    if (tabela.getAtivo()) {
                        ChaveValorImpl impl = new ChaveValorImpl(tabela, 0.0d);
                        precos.add(impl);
                    }
                }
            }

        }
        return precos;
    }

    @Override
    public void setPrecos(Collection<ChaveValor<TabelaPreco, Double>> precos) {
        this.precos = precos;
    }

    @Override
    public Integer getDecimal() {
        // With no value set, 2 decimal places are used; for example, after setDecimal(null) the
        // next read gives 2.
        if (decimal == null) {
            decimal = 2;
        }
        return decimal;
    }

    @Override
    public void setDecimal(Integer decimal) {
        this.decimal = decimal;
    }

    @Override
    protected String executaCancelamento() {
        return null;
    }

    public boolean valida() {
        boolean validou = true;
        ListaMensagens msg = new ListaMensagens();
        // When there are entries, an error is added if none of the values differs from zero. For
        // example, entries 0.0 and 0.0 produce the message, while 0.0 and 5.0 do not.
        if (getPrecos().size() > 0 && getPrecos() != null) {            
            boolean valida = true;
            for (ChaveValor<TabelaPreco, Double> tab : NullUtil.collectionNotNull(getPrecos())) {
                if (NullUtil.doubleNotNull(tab.getValor()) != 0) {
                    valida = false;
                }
            }
            
            if (valida) { 
                msg.adicionarErro("Não é possível realizar o reajuste de preços, pois não existe nenhum valor informado para o reajuste."); 
            }            
        }
        
        // A person given as supplier who, once unwrapped from the persistence proxy, is not a
        // Fornecedor is an error only when the label reads FORNECEDOR, compared ignoring case.
        // This is the only branch that makes valida return false.
        if (this.getFornecedor() != null && !(PersistentUtil.deproxy(getFornecedor(), Pessoa.class) instanceof Fornecedor)) {
            if (getRotuloCliente().equalsIgnoreCase("FORNECEDOR")) {
                msg.adicionarErro("Para realizar o reajuste informe o código de um fornecedor válido.");            
                validou = false;
            }
        }
        // All collected messages are handed to ValidationUtil.trataMensagens before the flag is
        // returned.
        ValidationUtil.trataMensagens(msg);
        return validou;
    }

    @Override
    protected String executaConfirmacao() {
        logger.info("Entrando em executaConfirmacao()");
        try {
            // When valida returns false no adjustment is made, yet RETORNO_CONFIRMAR is still
            // returned. Exceptions from validation or from the facade are reported and return null
            // instead.
            if (valida()) {
                // The supplier is unwrapped from its proxy and cast to Fornecedor, and the price
                // entries are copied into an array sized to the collection.
                getFacade()
                        .alteraPrecos((Fornecedor) PersistentUtil.deproxy(getFornecedor(), Pessoa.class), getFabricante(), getGrupo(),
                                getSubGrupo(), getFamilia(), getMarca(), getColecao(), getDecimal(),
                                getPrecos().toArray(new ChaveValor[getPrecos().size()]));

                logger.info("Atualização de preços OK.");
                this.setRealizado(true);
            }
            return RETORNO_CONFIRMAR;
        } catch (Exception e) {
            getMsgService().exception(e);
            return null;
        }
    }

    /**
     * @return the grupoLookup
     */
    public SimpleLookupFacade<Grupo> getGrupoLookup() {
        if (grupoLookup == null) {
            throw new ConfigurationException("Fachada de lookup de grupo não configurada.");
        }
        return grupoLookup;
    }

    /**
     * @param grupoLookup the grupoLookup to set
     */
    public void setGrupoLookup(SimpleLookupFacade<Grupo> grupoLookup) {
        this.grupoLookup = grupoLookup;
    }

    /**
     * @return the subGrupoLookup
     */
    public SimpleLookupFacade<SubGrupo> getSubGrupoLookup() {
        if (subGrupoLookup == null) {
            throw new ConfigurationException("Fachada de lookup de subgrupo não configurada.");
        }
        return subGrupoLookup;
    }

    /**
     * @param subGrupoLookup the subGrupoLookup to set
     */
    public void setSubGrupoLookup(SimpleLookupFacade<SubGrupo> subGrupoLookup) {
        this.subGrupoLookup = subGrupoLookup;
    }

    /**
     * @return the facade
     */
    public ItemPrecoGeralFacade getFacade() {
        if (facade == null) {
            throw new ConfigurationException("Fachada não configurada.");
        }
        return facade;
    }

    /**
     * @param facade the facade to set
     */
    public void setFacade(ItemPrecoGeralFacade facade) {
        this.facade = facade;
    }

    /**
     * @return the realizado
     */
    public boolean getRealizado() {
        return realizado;
    }

    /**
     * @param realizado the realizado to set
     */
    public void setRealizado(boolean realizado) {
        this.realizado = realizado;
    }

    /**
     * @param rotuloCliente the rotuloCliente to set
     */
    public void setRotuloCliente(String rotuloCliente) {
        this.rotuloCliente = rotuloCliente;
    }

    /**
     * @return the rotuloCliente
     */
    public String getRotuloCliente() {
        return rotuloCliente;
    }

    /**
     * @return the colecao
     */
    public ColecaoProduto getColecao() {
        return colecao;
    }

    /**
     * @param colecao the colecao to set
     */
    public void setColecao(ColecaoProduto colecao) {
        this.colecao = colecao;
    }
}
