/*
 * Supports exchanging items of a sale. It finds a sale order by number, finds items, grade
 * relationships and units by code, sums the totals of exchanged items, and fills an ItemTrocado
 * from three codes. Every lookup goes through a PedidoBO or a SimpleLookupFacade set by a setter.
 * Each getter throws ConfigurationException while its collaborator is unset, so all setters must
 * run before any business method. preencheItem gathers its failures in one ValidationDSL and
 * reports them together at the end.
 */
package com.ats.venda.model.facade.impl;

import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.facade.SimpleLookupFacade;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.facade.PedidoTrocaFacade;
import com.ats.venda.model.pojo.ItemTrocado;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.filtro.enumeration.TipoPedido;

import java.text.MessageFormat;
import java.util.Collection;

import org.apache.log4j.Logger;

public class PedidoTrocaFacadeImpl implements PedidoTrocaFacade {
    private static final Logger logger = Logger.getLogger(PedidoTrocaFacadeImpl.class);
    
    private PedidoBO<Pedido> pedidoBO;
    private SimpleLookupFacade<Item> itemLookup;
    private SimpleLookupFacade<RelacionamentoGrade> gradeLookup;
    private SimpleLookupFacade<Unidade> unidadeLookup;

    /**
     * {@inheritDoc}
     */
    @Override
    public Pedido buscaPedido(final Integer numeroVenda) {
        if (logger.isDebugEnabled())
            logger.debug(new StringBuilder("Entrando em buscaPedido(").append(numeroVenda).append(")").toString());
        
        // A null number is rejected here, before the BO is reached. The BO is asked only for
        // TipoPedido.PDV, and the cast assumes it returns a Pedido.
        if (numeroVenda == null)
            throw new ValidationException("Nº do pedido não informado. Informe este número e tente novamente.");
        
        return (Pedido) getPedidoBO().buscaPeloCodigo(numeroVenda, TipoPedido.PDV);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Item buscaItem(final String codigo) {
        if (logger.isDebugEnabled())
            logger.debug(new StringBuilder("Entrando em buscaItem(").append(codigo).append(")").toString());
        
        // The code is passed on unchecked, so any handling of empty or null codes is left to the
        // item lookup.
        return getItemLookup().lookupPorChave(codigo);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public RelacionamentoGrade buscaGrade(final String codigo) {
        if (logger.isDebugEnabled())
            logger.debug(new StringBuilder("Entrando em buscaGrade(").append(codigo).append(")").toString());
        
        return getGradeLookup().lookupPorChave(codigo);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Unidade buscaUnidade(final String codigo) {
        if (logger.isDebugEnabled())
            logger.debug(new StringBuilder("Entrando em buscaUnidade(").append(codigo).append(")").toString());
        
        return getUnidadeLookup().lookupPorChave(codigo);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Double totalTroca(final Collection<ItemTrocado> itensTrocados) {
        if (logger.isDebugEnabled())
            logger.debug(new StringBuilder("Entrando em totalTroca(").append(itensTrocados).append(")").toString());
        
        // The sum is kept in a primitive double and returned boxed. Each line's total goes through
        // doubleNotNull instead of being unboxed directly. For example, lines of 10.0 and 2.5 give
        // 12.5, and an empty collection skips the loop and gives 0.0.
        double total = 0;
        
        if (!NullUtil.isEmpty(itensTrocados)) {
            for (final ItemTrocado item : itensTrocados)
                total += NullUtil.doubleNotNull(item.getTotalItem());
        }
        
        return total;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void preencheItem(final ItemTrocado trocado, final String codigoItem,
            final String codigoGrade, final String codigoUnidade) {
        // One ValidationDSL is shared by both mandatory lookups, so a bad product and a bad unit
        // are reported together by valida.
        ValidationDSL validation = new ValidationDSL();
        
        trocado.setItem(buscaObjetoObrigatorio("Produto", getItemLookup(), codigoItem, validation));
        // The grade is optional and is not validated: whatever lookupPorChave returns for
        // codigoGrade is stored.
        trocado.setRelacionamentoGrade(getGradeLookup().lookupPorChave(codigoGrade));
        trocado.setUnidade(buscaObjetoObrigatorio("Unidade", getUnidadeLookup(), codigoUnidade, validation));
        
        // This call must stay last. All three setters have already run, so trocado holds null
        // references for the failed lookups whatever valida decides.
        validation.valida();
    }
    
    /**
     * Looks up a mandatory reference and records any failure in the shared validation instead of
     * throwing. With a non-empty code, it records the "Valor inválido" message for descricao when
     * the lookup returns null, and it returns that null. With an empty code, it records the
     * required-field check for descricao and returns null without querying.
     */
    private <T extends Persistent> T buscaObjetoObrigatorio(final String descricao, final SimpleLookupFacade<T> lookup,
            final String codigo, final ValidationDSL validation) {
        if (!NullUtil.isEmpty(codigo)) {
            final T objeto = lookup.lookupPorChave(codigo);
            
            validation.verdadeiro(MessageFormat.format("Valor inválido para o campo \"{0}\".", descricao), objeto != null);
         
            return objeto;
        }
        
        validation.naoVazio(descricao, "");
        
        return null;
    }

    /**
     * @return the pedidoBO
     */
    public PedidoBO<Pedido> getPedidoBO() {
        // This getter and the other three fail fast with a ConfigurationException naming the
        // missing collaborator, instead of failing later with a NullPointerException.
        if (pedidoBO == null)
            throw new ConfigurationException("BO de pedidos não informado.");
        
        return pedidoBO;
    }

    /**
     * @param pedidoBO the pedidoBO to set
     */
    public void setPedidoBO(final PedidoBO<Pedido> pedidoBO) {
        this.pedidoBO = pedidoBO;
    }

    /**
     * @return the itemLookup
     */
    public SimpleLookupFacade<Item> getItemLookup() {
        if (itemLookup == null)
            throw new ConfigurationException("Fachada de lookup de itens não informada.");
        
        return itemLookup;
    }

    /**
     * @param itemLookup the itemLookup to set
     */
    public void setItemLookup(final SimpleLookupFacade<Item> itemLookup) {
        this.itemLookup = itemLookup;
    }

    /**
     * @return the gradeLookup
     */
    public SimpleLookupFacade<RelacionamentoGrade> getGradeLookup() {
        if (gradeLookup == null)
            throw new ConfigurationException("Fachada de lookup de relacionamento de grade não informada.");
        
        return gradeLookup;
    }

    /**
     * @param gradeLookup the gradeLookup to set
     */
    public void setGradeLookup(final SimpleLookupFacade<RelacionamentoGrade> gradeLookup) {
        this.gradeLookup = gradeLookup;
    }

    /**
     * @return the unidadeLookup
     */
    public SimpleLookupFacade<Unidade> getUnidadeLookup() {
        if (unidadeLookup == null)
            throw new ConfigurationException("Fachada de lookup de unidade não informada.");
        
        return unidadeLookup;
    }

    /**
     * @param unidadeLookup the unidadeLookup to set
     */
    public void setUnidadeLookup(final SimpleLookupFacade<Unidade> unidadeLookup) {
        this.unidadeLookup = unidadeLookup;
    }
}
