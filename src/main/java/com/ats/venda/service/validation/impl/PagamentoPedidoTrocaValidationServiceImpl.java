package com.ats.venda.service.validation.impl;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.itemestoque.Grade;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.EncerramentoDocumentoSaida;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.validation.CollectionValidationService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.venda.model.pojo.EncerramentoPedido;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.ItemTrocado;
import com.ats.venda.model.pojo.PagamentoPedidoTroca;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.consulta.troca.ComparacaoItemTrocado;
import com.ats.venda.service.validation.ComparacaoItemTrocadoService;
import com.ats.venda.service.validation.PagamentoPedidoTrocaValidationService;

import java.io.Serializable;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Implementa&ccedil;&atilde;o padr&atilde;o da valida&ccedil;&atilde;o de
 * {@link PagamentoPedidoTroca}.
 */
public class PagamentoPedidoTrocaValidationServiceImpl<Pojo extends PagamentoPedidoTroca>
        extends FormaPagamentoPedidoValidationServiceImpl<Pojo>
        implements PagamentoPedidoTrocaValidationService<Pojo> {
    private static final long serialVersionUID = 6067397902673429719L;
    private static final Logger logger = Logger.getLogger(
            PagamentoPedidoTrocaValidationServiceImpl.class);

    private CollectionValidationService<ItemTrocado> itemTrocadoValidationService;
    private ComparacaoItemTrocadoService comparacaoItemTrocadoService;

    /*
     * (non-Javadoc)
     *
     * @see com.ats.framework.service.validation.impl.ValidationServiceImpl#valida
     * (com.ats.framework.model.pojo.ValidPojo, java.lang.String,
     * com.ats.framework.util.ListaMensagens)
     */
    @Override
    public boolean valida(final Pojo pojo, String descricao, final ListaMensagens msg) {
        if (logger.isDebugEnabled()) {
            logger.debug("Entrando em valida(" + pojo + ", " + descricao + ", " + msg + ")");
        }

        // "Troca" is the default prefix for this validation's messages.
        descricao = NullUtil.isEmpty(descricao) ? "Troca" : descricao;

        // The items are checked first. totalizaItens and super.valida run only if they pass, so
        // the base validation sees valor as the item sum.
        boolean semErros = validaItensTroca(pojo, descricao, msg);

        if (semErros) {
            // Recupera o total de todos os itens trocados.
            totalizaItens(pojo);
        }

        semErros = semErros && super.valida(pojo, descricao, msg);

        // Verifica se o pedido trocado já não foi informado em outra forma de pagamento.
        if (semErros && pojo.getPedidoTroca() != null && pojo.getEncerramento() != null
                && pojo.getEncerramento().getFormasPagamento() != null) {
            // This collects the items of the other troca payments in the same encerramento that
            // refer to the same pedido. Quantities spread over several payments are then checked
            // against the pedido together.
            List<ItemTrocado> itensTrocados = new ArrayList<>();

            for (FormaPagamentoPedido forma : pojo.getEncerramento().getFormasPagamento()) {
                // equals leaves out this pojo, so its own items are added only once, after the
                // loop.
                if ((forma instanceof PagamentoPedidoTroca) && !forma.equals(pojo)) {
                    PagamentoPedidoTroca troca = (PagamentoPedidoTroca) forma;

                    if ((troca.getPedidoTroca() != null) && troca.getPedidoTroca().equals(
                            pojo.getPedidoTroca())) {
                        // Adiciona todos os itens, para conferir através do serviço de conferencia
                        // pedido x itens trocados.
                        itensTrocados.addAll(troca.getItens());
                    }
                }
            }

            // If no other troca shares the pedido, the comparison already done in validaItensTroca
            // is not repeated.
            if (!itensTrocados.isEmpty()) {
                // Adiciona os itens desta troca, para fazer a validação correta.
                itensTrocados.addAll(pojo.getItens());

                semErros = semErros && validaPedidoTrocado(pojo.getPedidoTroca(), itensTrocados,
                        msg);
            }
        }

        return semErros;
    }

    private boolean validaCabecalho(final Pojo pojo, final Serializable descricao,
            final ListaMensagens msg) {

        Pessoa cliente = clienteVenda(pojo);

        if ((cliente != null) && (pojo.getPedidoTroca() != null)) {
            ValidationDSL dsl = new ValidationDSL(msg);

            return dsl.verdadeiro(descricao + ": Cliente da troca difere do cliente da venda. "
                            + "Favor, conferir a troca realizada e tentar novamente.",
                    cliente.equals(pojo.getPedidoTroca().getPessoa())).isValid();
        }

        return true;
    }

    /**
     * A null item total counts as zero. The sum replaces any valor already set on the pojo.
     */
    private void totalizaItens(final Pojo pojo) {
        // Recupera o total de todos os itens trocados.
        double total = 0.0;

        for (ItemTrocado item : (pojo.getItens())) {
            total += NullUtil.doubleNotNull(item.getTotalItem());
        }

        pojo.setValor(total);
    }

    /**
     * Valida os itens da troca.
     *
     * @param pojo O {@link PagamentoPedidoTroca} a ser validado.
     * @param descricao Descrição do contexto de validação.
     * @param msg Lista de mensagens de validação.
     * @return A situação de validação dos itens da troca.
     */
    protected boolean validaItensTroca(Pojo pojo, String descricao, ListaMensagens msg) {
        if (logger.isDebugEnabled()) {
            logger.debug("Entrando em validaItensTroca(" + pojo + ", " + descricao + ", " + msg
                    + ")");
        }

        boolean semErros = true;

        // With no items, the && chain below skips both the item validator and the pedido
        // comparison.
        if (NullUtil.isEmpty(pojo.getItens())) {
            msg.adicionarErro(descricao
                    + ": Não foi informado nenhum item para troca. Informe os itens a serem trocados, e tente novamente.");
            semErros = false;
        }

        // Executa a validação dos itens trocados.
        semErros = semErros
                && getItemTrocadoValidationService().valida(pojo.getItens(), descricao + ": itens",
                        msg);

        // Confere os itens com o pedido trocado, quando informado.
        semErros = semErros && validaPedidoTrocado(pojo, descricao, msg);

        return semErros;
    }

    /**
     * Valida o pedido trocado.
     *
     * @param pojo Dados da troca.
     * @param descricao Descrição para montagem das mensagens de validação.
     * @param msg Lista de mensagens de validação.
     * @return A situação de validação do pedido trocado.
     */
    protected boolean validaPedidoTrocado(Pojo pojo, String descricao, ListaMensagens msg) {
        if (logger.isDebugEnabled()) {
            logger.debug("Entrando em validaPedidoTrocado(" + pojo + ", " + descricao + ", " + msg
                    + ")");
        }

        Pedido pedidoTroca = pojo.getPedidoTroca();
        Collection<ItemTrocado> itensTroca = pojo.getItens();

        return validaPedidoTrocado(pedidoTroca, itensTroca, msg);
    }

    /**
     * Valida um determinado pedido trocado.
     *
     * @param pedidoTrocado O pedido trocado a ser validado.
     * @param itensTroca Os itens trocados a serem conferidos com o pedido.
     * @param msg Lista de mensagens de validação.
     * @return A situação da validação do pedido trocado com seus itens.
     */
    @Override
    public boolean validaPedidoTrocado(Pedido pedidoTrocado, Collection<ItemTrocado> itensTroca,
            ListaMensagens msg) {
        // Without a pedido the troca has no reference, so quantities are not compared and the
        // result is valid.
        if (pedidoTrocado == null) {
            if (logger.isDebugEnabled()) {
                logger.debug(
                        "Nenhum pedido informado para troca. Desnecessário conferir valores e quantidades.");
            }

            return true;
        }

        boolean semErro = true;

        // Recupera todas as informações de comparação entre o pedido trocado e os itens.
        Collection<ComparacaoItemTrocado> comparados = getComparacaoItemTrocadoService()
                .comparaItens(pedidoTrocado, itensTroca);

        // This is checked only when assertions are enabled. With an empty result the loop adds
        // nothing and true is returned.
        assert !comparados.isEmpty();

        for (ComparacaoItemTrocado comp : comparados) {
            if (NullUtil.isEmpty(comp.getItensTroca())) {
                // Sem itens na troca, não devemos conferir nada.
                continue;
            }

            // Troca items with no matching pedido items mean the item is not in the pedido. That
            // entry is an error and its quantity is not checked.
            if (NullUtil.isEmpty(comp.getItensPedido())) {
                msg.adicionarErro(descreveItemComparado(comp)
                        + " não consta do pedido trocado. Confira os itens informados e tente novamente.");

                semErro = false;
                continue;
            }

            // Valida se a quantidade trocada não excede a quantidade ainda disponível no pedido,
            // com tolerância de arredondamento.
            final double qtPedido = comp.getQuantidadePedido().doubleValue();
            final double qtAproveitada = comp.getQuantidadeAproveitada().doubleValue();
            // The available quantity never goes below zero. With 5 ordered and 3 already used, 2
            // remain; with 6 used, 0 remain, so any positive troca quantity fails.
            final double quantidadeDisponivel = Math.max(0.0, qtPedido - qtAproveitada);
            final double quantidadeTroca = NullUtil.doubleNotNull(comp.getQuantidadeTroca());

            // Rejects only an excess over 0.0001. With 2 available, 2.00005 passes and 2.5 fails.
            if ((quantidadeTroca > quantidadeDisponivel)
                    && !NumberUtil.igual(NullUtil.doubleNotNull(comp.getQuantidadeTroca()),
                            NullUtil.doubleNotNull(quantidadeDisponivel), 0.0001)) {
                msg.adicionarErro("O item " + descreveItemComparado(comp)
                        + " já foi utilizado em outra troca ou o pedido trocado não possui a quantidade informada.");

                semErro = false;
                continue;
            }
        }

        return semErro;
    }

    /**
     * Descreve um item do pedido trocado. Exibe o código e descrição do item, junto com a grade ou
     * serial, quando existir.
     *
     * @param comp O item a ser descrito.
     * @return A descrição do item.
     */
    protected String descreveItemComparado(final ComparacaoItemTrocado comp) {
        // A serial takes precedence over grade. The grade appended is the first one, and only when
        // it has a description.
        StringBuilder sb = new StringBuilder();

        sb.append(comp.getItem().getCodigo()).append(' ').append(comp.getItem().getDescricao());

        if (!NullUtil.isEmpty(comp.getSerial())) {
            sb.append(", serial ").append(comp.getSerial());
        } else if ((comp.getRelacionamentoGrade() != null)
                && !NullUtil.isEmpty(comp.getRelacionamentoGrade().getGrades())
                && (comp.getRelacionamentoGrade().getGrades().get(0) != null)
                && !NullUtil.isEmpty(comp.getRelacionamentoGrade().getGrades().get(0)
                        .getDescricao())) {
            sb.append(", grade ").append(comp.getRelacionamentoGrade().getGrades().get(0)
                    .getDescricao());
        }

        return sb.toString();
    }

    /**
     * The customer comes from the documento for EncerramentoPedido and from the first documento
     * for EncerramentoDocumentoSaida. Any other encerramento type throws
     * InvalidParameterException.
     */
    private Pessoa clienteVenda(final Pojo pojo) {
        if (pojo.getEncerramento() == null) {
            return null;
        }

        if (pojo.getEncerramento() instanceof EncerramentoPedido) {
            return ((EncerramentoPedido) pojo.getEncerramento()).getDocumento().getPessoa();
        } else if (pojo.getEncerramento() instanceof EncerramentoDocumentoSaida) {
            return CollectionUtil.primeiro(((EncerramentoDocumentoSaida) pojo.getEncerramento())
                    .getDocumentos()).getPessoa();
        } else {
            throw new InvalidParameterException("Tipo de encerramento desconhecido: "
                    + pojo.getEncerramento().getClass().getCanonicalName());
        }
    }

    /**
     * Throws ConfigurationException when not injected, so valida fails before any item is checked.
     */
    public CollectionValidationService<ItemTrocado> getItemTrocadoValidationService() {
        if (itemTrocadoValidationService == null) {
            throw new ConfigurationException(
                    "Serviço de validação de item trocado não informado.");
        }

        return itemTrocadoValidationService;
    }

    public void setItemTrocadoValidationService(
            CollectionValidationService<ItemTrocado> itemTrocadoValidationService) {
        this.itemTrocadoValidationService = itemTrocadoValidationService;
    }

    /**
     * Throws ConfigurationException when not injected. It is needed only when a pedido trocado is
     * present.
     */
    public ComparacaoItemTrocadoService getComparacaoItemTrocadoService() {
        if (comparacaoItemTrocadoService == null) {
            throw new ConfigurationException(
                    "Serviço de comparação de item trocado não informado.");
        }

        return comparacaoItemTrocadoService;
    }

    public void setComparacaoItemTrocadoService(
            ComparacaoItemTrocadoService comparacaoItemTrocadoService) {
        this.comparacaoItemTrocadoService = comparacaoItemTrocadoService;
    }
}
