/*
 * Business rules for sales goals (metas), which can target a branch, a seller or an item type.
 * valida checks the common fields and the fields the chosen target needs, then checks with the DAO
 * that a new goal does not repeat a period for the same entity before calling GenericBO's own
 * validation. The remaining methods pass queries for goal periods, sales per entity and item goals
 * to the DAO.
 */
package com.ats.venda.model.bo.impl;

import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.ValidationDSL;
import com.ats.venda.model.bo.MetaGeralBO;
import com.ats.venda.model.dao.MetaGeralDAO;
import com.ats.venda.model.pojo.MetaGeral;
import com.ats.venda.model.pojo.MetaGeralFilial;
import com.ats.venda.model.pojo.MetaGeralItem;
import com.ats.venda.model.pojo.MetaGeralVendedor;
import com.ats.venda.model.pojo.auxiliar.VendasParaMetasAux;
import com.ats.venda.model.pojo.enumeration.EstabelecerMeta;
import com.ats.venda.model.pojo.enumeration.PeriodoMetaGeral;
import com.ats.venda.model.pojo.filtro.ConsultaMetasFilter;

import java.math.BigDecimal;
import java.util.List;

public class MetaGeralBOImpl<Pojo extends MetaGeral> extends GenericBO<Pojo, Long> implements MetaGeralBO<Pojo> {

    private static final long serialVersionUID = -5171692474392505240L;

    /**
     * The total checks use compareTo, so a value of 0.00 counts as zero and is rejected just like
     * 0; a null total throws NullPointerException here instead of producing a message.
     */
    @Override
    public boolean valida(Pojo pojo) {
        ValidationDSL validation = new ValidationDSL();
        validation.naoNulo("Meta para", pojo.getMetaPara()).
                adiciona(validaCamposMetas(pojo)).
                naoNulo("Periodo", pojo.getPeriodo()).
                verdadeiro("O preenchimento do campo \"Valor total de pedidos\" é obrigatório",
                pojo.getTotalPedidos().compareTo(new BigDecimal(0)) != 0).
                verdadeiro("O preenchimento do campo \"Valor total de faturamento\" é obrigatório",
                pojo.getTotalFaturado().compareTo(new BigDecimal(0)) != 0).valida();

        // The duplicate-period query runs only for a goal not yet saved (null id); edits skip it.
        if (pojo.getId() == null) {
            validation.verdadeiro("Não é possível cadastrar uma meta com o mesmo periodo para essa Entidade.",
                    !this.getMetaGeralDAO().isEntidadeParaPeriodo(pojo)).valida();
        }

        return super.valida(pojo);
    }

    /**
     * Collects the target-specific errors; each check also requires the goal to be the matching
     * subclass, so e.g. a FILIAL goal held in a MetaGeralVendedor adds no error. A null target
     * returns an empty list, leaving that case to the naoNulo check in valida.
     */
    public ListaMensagens validaCamposMetas(Pojo pojo) {
        ListaMensagens msg = new ListaMensagens();
        if (pojo.getMetaPara() != null) {
            if (pojo.getMetaPara().equals(EstabelecerMeta.FILIAL)) {
                if ((pojo instanceof MetaGeralFilial) && (((MetaGeralFilial) pojo).getFilial() == null)) {
                    msg.adicionarErro("O preenchimento do campo \"Filial\" é obrigatório.");
                }
            }
            if (pojo.getMetaPara().equals(EstabelecerMeta.VENDEDOR)) {
                if ((pojo instanceof MetaGeralVendedor) && (((MetaGeralVendedor) pojo).getVendedor() == null)) {
                    msg.adicionarErro("O preenchimento do campo \"Vendedor\" é obrigatório.");
                }
            }
            // For item-type goals at least one of group, subgroup, family or item seller must be
            // set; all four null gives the single error below.
            if (pojo.getMetaPara().equals(EstabelecerMeta.TIPO_DE_ITEM)) {
                if ((pojo instanceof MetaGeralItem)) {
                    if ((((MetaGeralItem) pojo).getGrupo() == null)
                            && (((MetaGeralItem) pojo).getSubGrupo() == null)
                            && (((MetaGeralItem) pojo).getFamilia() == null)
                            && (((MetaGeralItem) pojo).getVendedorItem() == null)) {
                        msg.adicionarErro("O preenchimento de ao menos um campo para tipo de item é obrigatório.");
                    }
                }
            }
        }

        return msg;
    }

    @Override
    public PeriodoMetaGeral getPeriodoParaMeta(EstabelecerMeta meta) {
        return getMetaGeralDAO().getPeriodoParaMeta(meta);
    }

    /**
     * Casts the generic DAO from GenericBO; the configured DAO must implement MetaGeralDAO.
     */
    public MetaGeralDAO<Pojo> getMetaGeralDAO() {
        return (MetaGeralDAO<Pojo>) getDao();
    }

    @Override
    public List<VendasParaMetasAux> listaVendasRepresentacaoPorTipo(ConsultaMetasFilter filtro) {
        return this.getMetaGeralDAO().retornaVendasRepresentacaoPorEntidade(filtro);
    }

    @Override
    public List<MetaGeralItem> listaTodasMetasItem() {
        return this.getMetaGeralDAO().listaTodasMetasItem();
    }
}
