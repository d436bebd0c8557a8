/*
 * Validates a deposit payment. It requires a bank account and a history text, and it also requires
 * a document number when the configured deposit entry type demands one. The base checks run only
 * when all of these pass. The configuration service must be injected before valida runs.
 */
package com.ats.venda.service.validation.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.venda.model.pojo.PagamentoPedidoDeposito;
import com.ats.venda.service.config.PedidoConfigurationService;
import com.ats.venda.service.config.impl.PedidoConfiguration;

import org.apache.log4j.Logger;

public class PagamentoPedidoDepositoValidationServiceImpl<Pojo extends PagamentoPedidoDeposito> extends FormaPagamentoPedidoValidationServiceImpl<Pojo> {

    private static final long        serialVersionUID = 6916788189407305584L;
    private static final Logger      logger           = Logger.getLogger( PagamentoPedidoDepositoValidationServiceImpl.class );

    private PedidoConfigurationService<PedidoConfiguration> configuration;

    @Override
    public boolean valida(Pojo pojo, String descricao, ListaMensagens msg) {
        logger.debug( new StringBuilder( "Entrando em valida(" ).append( pojo ).append( ", " ).append( descricao ).append( ", " ).append( msg ).append( ")" ).toString() );

        // An empty description gives no prefix; otherwise messages read like "Pagamento: Conta
        // bancária".
        String prefixoErro = NullUtil.isEmpty( descricao ) ? "" : new StringBuilder( String.valueOf( descricao ) ).append( ": " ).toString();

        boolean semErros = true;

        semErros &= ValidationUtil.validaCampoNaoNulo( msg, new StringBuilder( String.valueOf( prefixoErro ) ).append( "Conta bancária" ).toString(),  pojo.getContaBancaria() );
        semErros &= ValidationUtil.validaCampoNaoVazio( msg, new StringBuilder( String.valueOf( prefixoErro ) ).append( "Histórico" ).toString(), pojo.getHistorico() );

        // A null entry type or a null exigeDocumento flag means no document number is required.
        // Each call to getConfiguration throws when the service is unset.
        if ((this.getConfiguration().getFinanceiro().getTipoLancamentoDeposito() != null) && (this.getConfiguration().getFinanceiro().getTipoLancamentoDeposito().getExigeDocumento() != null)
            && this.getConfiguration().getFinanceiro().getTipoLancamentoDeposito().getExigeDocumento()) {

            semErros &= ValidationUtil.validaCampoNaoVazio( msg, new StringBuilder( String.valueOf( prefixoErro ) ).append( "Nº documento" ).toString(), pojo.getNumeroDocumento() );
        }

        // The && skips the base value check and the gross-value copy when the deposit fields
        // already failed.
        semErros = semErros && super.valida( pojo, descricao, msg );

        return semErros;
    }

    public PedidoConfigurationService<PedidoConfiguration> getConfiguration() {
        // Fails fast when the configuration service was not injected.
        if ( this.configuration == null ) {
            throw new ConfigurationException( "Serviço de configuração não definido." );
        }
        return this.configuration;
    }

    public void setConfiguration(PedidoConfigurationService<PedidoConfiguration> configuration) {
        this.configuration = configuration;
    }

}
