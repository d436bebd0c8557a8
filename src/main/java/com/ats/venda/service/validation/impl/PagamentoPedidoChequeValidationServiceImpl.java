/*
 * Validates a cheque payment. The cheque itself goes to the injected cheque validator, the payment
 * value is taken from the cheque value rounded to currency, and the base checks then run. Finally
 * the cheque history is rebuilt from the order's closing document. The cheque validator and the
 * decorator factory must both be injected, since their getters throw ConfigurationException when
 * unset.
 */
package com.ats.venda.service.validation.impl;

import com.ats.banco.model.pojo.ChequeRecebido;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.DescricaoDocumento;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.service.validation.ValidationService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.venda.model.pojo.PagamentoPedidoCheque;
import com.ats.venda.model.pojo.auxiliar.DocumentoEncerramentoSaida;
import com.ats.venda.util.FaturamentoPedidoUtil;

import org.apache.log4j.Logger;

public class PagamentoPedidoChequeValidationServiceImpl<Pojo extends PagamentoPedidoCheque> extends FormaPagamentoPedidoValidationServiceImpl<Pojo> {

    private static final long serialVersionUID = -2835812393729306618L;
    private static final Logger logger  = Logger.getLogger( PagamentoPedidoChequeValidationServiceImpl.class );

    private ValidationService<ChequeRecebido> chequeValidation;

    private DecoratorFactory<Object, Wrapper<Object>> decoratorFactory;

    /*=========================================================
     * Métodos de CollectionValidationService
     *========================================================*/

    @Override
    public boolean valida( Pojo pojo, String descricao, ListaMensagens msg ) {
        logger.debug( new StringBuilder( "Entrando em valida(" ).append( pojo ).append( ", " ).append( descricao ).append( ", " ).append( msg ).append( ")" ).toString() );

        if ( NullUtil.isEmpty( descricao ) ) {
            // A missing description falls back to "Cheque" so the cheque validator's messages
            // still carry a prefix.
            descricao = "Cheque";
        }

        boolean semErros = true;

        ChequeRecebido cheque = pojo.getCheque();

        if ( cheque != null  ) {
            // A placeholder history keeps the cheque validator's history check from failing. It
            // stays on the cheque unless montaHistorico later finds a closing document to replace
            // it.
            cheque.setHistorico( "TEMPORÁRIO" ); // para não fazer a validação de histórico

            // Valida o cheque
            semErros &= this.getChequeValidation().valida( pojo.getCheque(), descricao, msg );

        }

        // valor is derived from valorCheque before the base valida, which checks it and copies it
        // into the gross value.
        pojo.setValor( BigDecimalUtil.currency( pojo.getValorCheque() ).doubleValue() );

        // The && skips the base checks when the cheque already failed, so in that case valorBruto
        // is not updated and no value message is added.
        semErros = semErros && super.valida( pojo, descricao, msg );

        // The history is rebuilt whatever the validation result.
        this.montaHistorico(pojo);

        return semErros;
    }

    protected void montaHistorico(Pojo pojo) {
        if (pojo.getEncerramento() == null) {
            return;
        }
        if ( pojo.getCheque() != null ) {
            DocumentoEncerramentoSaida pedido = FaturamentoPedidoUtil.documentoSaida(pojo.getEncerramento());

            // The decorator factory must return a DescricaoDocumento for the document, otherwise
            // this cast throws ClassCastException.
            DescricaoDocumento descrDoc = (DescricaoDocumento) getDecoratorFactory().decora( pedido );

            if (pedido.getPessoa() != null) {
                pojo.getCheque().setHistorico( new StringBuilder("Ref. PDV ").append( descrDoc.getDescricaoDocumento() ).append( " - Cliente: " ).append( pedido.getPessoa().getCodigo() ).append( " - " ).append( pedido.getPessoa().getNome() ).toString() );
            } else {
                pojo.getCheque().setHistorico( new StringBuilder("Ref. PDV ").append( descrDoc.getDescricaoDocumento() ).toString() );
            }
        }
    }

    /*=========================================================
     *  Accessors & Mutators Methods
     *=========================================================*/

    public ValidationService<ChequeRecebido> getChequeValidation() {
        // Fails fast when the cheque validator was not injected.
        if ( this.chequeValidation == null ) {
            throw new ConfigurationException( "Serviço de validação de cheques não configurado." );
        }
        return this.chequeValidation;
    }

    public void setChequeValidation( ValidationService<ChequeRecebido> validation ) {
        this.chequeValidation = validation;
    }

    public DecoratorFactory<Object, Wrapper<Object>> getDecoratorFactory() {
        // Fails fast when the decorator factory was not injected; montaHistorico depends on it.
        if ( this.decoratorFactory == null ) {
            throw new ConfigurationException( "DecoratorFactory não informado." );
        }
        return this.decoratorFactory;
    }

    public void setDecoratorFactory( DecoratorFactory<Object, Wrapper<Object>> decoratorFactory ) {
        this.decoratorFactory = decoratorFactory;
    }

}
