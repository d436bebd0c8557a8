/*
 * Validates and normalises an exchanged item line. It fills quantity and price defaults, reloads
 * the item through ItemBO, requires a product with a grade and, when needed, a serial, then checks
 * quantity and price and computes the converted values and the line total. Both dependencies are
 * injected through setters, and their getters throw ConfigurationException while unset, so both
 * must be set before valida runs. Failures are added to the ListaMensagens, and the returned
 * boolean reports whether any check failed.
 */
package com.ats.venda.service.validation.impl;

import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.validation.AbstractCollectionValidationService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.venda.model.pojo.ItemTrocado;
import com.ats.venda.service.config.PedidoConfigurationService;
import com.ats.venda.service.config.impl.PedidoConfiguration;

import org.apache.log4j.Logger;

public class ItemTrocadoValidationServiceImpl<Pojo extends ItemTrocado> extends AbstractCollectionValidationService<Pojo> {

    private static final long        serialVersionUID = -602193820684651908L;
    private static final Logger      logger           = Logger.getLogger( ItemTrocadoValidationServiceImpl.class );

    private PedidoConfigurationService<PedidoConfiguration> pedidoConfigurationService;
    private ItemBO<Item> itemBO;

    @Override
    public boolean valida(Pojo pojo, String descricao, ListaMensagens msg) {
        if ( logger.isDebugEnabled() ) {
            logger.debug( new StringBuilder( "Entrando em valida(" ).append( pojo ).append( ", " ).append( descricao ).append( ", " ).append( msg ).append( ")" ).toString() );
        }

        // The default description is built before the item is reloaded, so it uses the code and
        // description the pojo carries on entry.
        if ( NullUtil.isEmpty( descricao ) ) {
            descricao = descreveElemento(pojo, "Item trocado");
        }

        boolean semErros = true;

        // When the configuration disables the quantity field, the quantity is forced to 1.
        // Otherwise a null quantity is normalised by doubleNotNull, so the later multiplication
        // has a value.
        pojo.setQuantidade( this.getPedidoConfigurationService().getProdutoEstoque().getDesabilitaCampoQuantidade() ? 1 : NullUtil.doubleNotNull( pojo.getQuantidade() ) );
        pojo.setPreco( NullUtil.doubleNotNull( pojo.getPreco() ) );

        if (pojo.getItem() != null) {
            // The item is replaced by the instance returned from ItemBO.busca, and the unit is
            // then read from that reloaded item.
            pojo.setItem(this.getItemBO().busca(pojo.getItem()));
            pojo.setUnidade(pojo.getItem().getUnidade().getUnidade());
        }

        // This is the first check, so semErros is still true at the next step only when an item is
        // present; the product checks are skipped otherwise.
        semErros &= ValidationUtil.validaCampoNaoNulo(msg, new StringBuilder(String.valueOf(descricao)).append(": produto").toString(),  pojo.getItem());

        if (semErros) {
            if (pojo.getItem() instanceof Produto) {
                Produto produto = (Produto) pojo.getItem();

                // A product with exactly one grade relationship gets it assigned automatically.
                // With zero or several, for example 3, the caller must already have set
                // relacionamentoGrade.
                if (produto.getRelacionamentosGrade().size() != 1) {
                    semErros &= ValidationUtil.validaCampoNaoNulo(msg, new StringBuilder(String.valueOf(descricao)).append( ": grade").toString(),  pojo.getRelacionamentoGrade());
                } else {
                    pojo.setRelacionamentoGrade( produto.getRelacionamentosGrade().iterator().next() );
                }

                // A null usaSerial counts as false. In that case the serial is cleared to an empty
                // string instead of being checked.
                if (NullUtil.booleanNotNull(produto.getUsaSerial())) {
                    semErros &= ValidationUtil.validaCampoNaoVazio(msg, new StringBuilder(String.valueOf(descricao)).append( ": serial").toString(),  pojo.getSerial());
                } else {
                    pojo.setSerial("");
                }
            } else {
                // Any item that is not a Produto adds this error and fails the line.
                msg.adicionarErro(new StringBuilder(String.valueOf(descricao)).append( ": O item de venda informado não é um produto. Favor, informar um produto válido, e tentar novamente.").toString());

                semErros = false;
            }
        }

        // These checks run even after the item checks failed, so all messages are collected in one
        // pass.
        semErros &= ValidationUtil.maiorQueZero( pojo.getQuantidade(), descricao, "quantidade", msg );
        semErros &= ValidationUtil.maiorQueZero( pojo.getPreco(), descricao, "preço", msg );

        // The converted values simply mirror the raw ones, and the total is their product,
        // computed even when validation failed. For example, quantity 2 and price 15.5 give a
        // total of 31.0.
        pojo.setQuantidadeConvertida(pojo.getQuantidade());
        pojo.setPrecoConvertido(pojo.getPreco());

        // Preenche o total
        pojo.setTotalItem( pojo.getQuantidade() * pojo.getPreco() );

        return semErros;
    }

    @Override
    public String descreveElemento(Pojo pojo, String descricao) {
        // Builds "description code itemDescription, serial X". The item part is omitted without an
        // item and the serial part when the serial is empty. For example, "Item trocado 10 Camisa,
        // serial ABC".
        StringBuilder sb = new StringBuilder();

        sb.append( descricao );

        if (pojo.getItem() != null) {
            sb.append(' ').append(pojo.getItem().getCodigo());
            sb.append(' ').append(pojo.getItem().getDescricao());
        }

        if ( !NullUtil.isEmpty( pojo.getSerial() ) ) {
            sb.append( ", serial " ).append( pojo.getSerial().trim() );
        }

        descricao = sb.toString();

        return descricao;
    }

    /*=========================================================
     *  Accessors & Mutators Methods
     *=========================================================*/

    public ItemBO<Item> getItemBO() {
        // Fails fast when ItemBO was not injected.
        if ( this.itemBO == null ) {
            throw new ConfigurationException( "BO de item não configurado." );
        }
        return this.itemBO;
    }

    public void setItemBO(ItemBO<Item> itemBO) {
        this.itemBO = itemBO;
    }

    public PedidoConfigurationService<PedidoConfiguration> getPedidoConfigurationService() {
        // Fails fast when the order configuration service was not injected; valida needs it for
        // the quantity rule.
        if (this.pedidoConfigurationService == null) {
            throw new ConfigurationException( "Serviço de configuração de pedidos não informado." );
        }
        return this.pedidoConfigurationService;
    }

    public void setPedidoConfigurationService(PedidoConfigurationService<PedidoConfiguration> configurationService) {
        this.pedidoConfigurationService = configurationService;
    }

}
