/*
 * Holds one credit-control record that reports its type as REGISTRO_1500, with the same seventeen
 * fields, getters, setters and annotations as the REGISTRO_1100 class. Four identifying
 * fields—period, origin, ceding CNPJ and credit type code—are followed by thirteen BigDecimal
 * amounts. Each value is stored as given and stays null until its setter is called. Field order,
 * size and decimals come only from the getter annotations, which run from 2 to 18.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.outro;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.contribuicao.model.pojo.auxiliar.AbstractRegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.OrigemCreditoEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoRegistroEFDContribuicao;
import com.ats.framework.model.pojo.AnoMes;

import java.math.BigDecimal;

public class Registro1500RegistroEFDContribuicao extends AbstractRegistroEFDContribuicao
{
	/**
	 * Fixed serial number for Java serialization; altering it makes earlier serialized instances
	 * unreadable.
	 */
	private static final long serialVersionUID = -4090898630334637154L;

	private AnoMes periodoApuracaoCredito;
	private OrigemCreditoEFDContribuicao origemCredito;
	private String cnpjPessoaCedenteCredito;
	private String codigoTipoCredito;
	/**
	 * The thirteen amounts that follow are BigDecimal to avoid binary rounding of money; no method
	 * here sums, rounds or cross-checks them.
	 */
	private BigDecimal valorCreditoApuradoAnterior;
	private BigDecimal valorCreditoExtemporaneoApuradoAnterior;
	private BigDecimal valorTotalCreditoApurado;
	private BigDecimal creditoDescontoPeriodoAnterior;
	private BigDecimal creditoUtilizadoRessacimentoAnterior;
	private BigDecimal creditoUtilizadoCompensacaoIntermediariaAnterior;
	private BigDecimal saldoCreditoDisponivelAtual;
	private BigDecimal valorCreditoDescontadoAtual;
	private BigDecimal creditoPedidoRessacimentoAtual;
	private BigDecimal creditoUtilizadoCompensacaoIntermediariaAtual;
	private BigDecimal creditoTransferido;
	private BigDecimal creditoUtilizadoOutrasFormas;	
	private BigDecimal creditoAutilizarPeriodoFuturo;


	@Override
	public TipoRegistroEFDContribuicao tipoRegistro() 
	{
		// This constant is what marks the object as REGISTRO_1500; the layout is otherwise the
		// same as the REGISTRO_1100 class, so a change to one layout likely needs the same change
		// in the other.
		return TipoRegistroEFDContribuicao.REGISTRO_1500;
	}
	
	    
    /**
     * Capped with tamanhoMaximo = 6 rather than a fixed tamanho, and it holds field order 2, the
     * first position used by this class.
     */
    @CampoArquivoFiscal(tamanhoMaximo = 6, posicaoInicial = 2)
    public AnoMes getPeriodoApuracaoCredito() 
    {
        return periodoApuracaoCredito;
    }

    public void setPeriodoApuracaoCredito(AnoMes periodoApuracaoCredito) 
    {
        this.periodoApuracaoCredito = periodoApuracaoCredito;
    }
    
    /**
     * Fixed size 2 in field order 3; the setter accepts any enum value, including null.
     */
    @CampoArquivoFiscal(tamanho = 2, posicaoInicial = 3)
	public OrigemCreditoEFDContribuicao getOrigemCredito() {
		return origemCredito;
	}

	public void setOrigemCredito(OrigemCreditoEFDContribuicao origemCredito) {
		this.origemCredito = origemCredito;
	}

	/**
	 * Size 14 matches a CNPJ written as bare digits; the setter neither strips punctuation nor
	 * checks the digits.
	 */
	@CampoArquivoFiscal(tamanho = 14, posicaoInicial = 4)
	public String getCnpjPessoaCedenteCredito() {
		return cnpjPessoaCedenteCredito;
	}

	public void setCnpjPessoaCedenteCredito(String cnpjPessoaCedenteCredito) {
		this.cnpjPessoaCedenteCredito = cnpjPessoaCedenteCredito;
	}

	/**
	 * Three-character credit type code kept as a String with no check on its length or content.
	 */
	@CampoArquivoFiscal(tamanho = 3, posicaoInicial = 5)
	public String getCodigoTipoCredito() {
		return codigoTipoCredito;
	}

	public void setCodigoTipoCredito(String codigoTipoCredito) {
		this.codigoTipoCredito = codigoTipoCredito;
	}

	/**
	 * The monetary fields start here: each declares two decimal places, no size, and the next
	 * order number, up to 18.
	 */
	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 6)
	public BigDecimal getValorCreditoApuradoAnterior() {
		return valorCreditoApuradoAnterior;
	}

	public void setValorCreditoApuradoAnterior(BigDecimal valorCreditoApuradoAnterior) {
		this.valorCreditoApuradoAnterior = valorCreditoApuradoAnterior;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 7)
	public BigDecimal getValorCreditoExtemporaneoApuradoAnterior() {
		return valorCreditoExtemporaneoApuradoAnterior;
	}

	public void setValorCreditoExtemporaneoApuradoAnterior(BigDecimal valorCreditoExtemporaneoApuradoAnterior) {
		this.valorCreditoExtemporaneoApuradoAnterior = valorCreditoExtemporaneoApuradoAnterior;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 8)
	public BigDecimal getValorTotalCreditoApurado() {
		return valorTotalCreditoApurado;
	}

	public void setValorTotalCreditoApurado(BigDecimal valorTotalCreditoApurado) {
		this.valorTotalCreditoApurado = valorTotalCreditoApurado;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 9)
	public BigDecimal getCreditoDescontoPeriodoAnterior() {
		return creditoDescontoPeriodoAnterior;
	}

	public void setCreditoDescontoPeriodoAnterior(BigDecimal creditoDescontoPeriodoAnterior) {
		this.creditoDescontoPeriodoAnterior = creditoDescontoPeriodoAnterior;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 10)
	public BigDecimal getCreditoUtilizadoRessacimentoAnterior() {
		return creditoUtilizadoRessacimentoAnterior;
	}

	public void setCreditoUtilizadoRessacimentoAnterior(BigDecimal creditoUtilizadoRessacimentoAnterior) {
		this.creditoUtilizadoRessacimentoAnterior = creditoUtilizadoRessacimentoAnterior;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 11)
	public BigDecimal getCreditoUtilizadoCompensacaoIntermediariaAnterior() {
		return creditoUtilizadoCompensacaoIntermediariaAnterior;
	}

	public void setCreditoUtilizadoCompensacaoIntermediariaAnterior(BigDecimal creditoUtilizadoCompensacaoIntermediariaAnterior) {
		this.creditoUtilizadoCompensacaoIntermediariaAnterior = creditoUtilizadoCompensacaoIntermediariaAnterior;
	}

	/**
	 * The current balance is filled in by the caller, not calculated from the amounts before it.
	 */
	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 12)
	public BigDecimal getSaldoCreditoDisponivelAtual() {
		return saldoCreditoDisponivelAtual;
	}

	public void setSaldoCreditoDisponivelAtual(BigDecimal saldoCreditoDisponivelAtual) {
		this.saldoCreditoDisponivelAtual = saldoCreditoDisponivelAtual;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 13)
	public BigDecimal getValorCreditoDescontadoAtual() {
		return valorCreditoDescontadoAtual;
	}

	public void setValorCreditoDescontadoAtual(BigDecimal valorCreditoDescontadoAtual) {
		this.valorCreditoDescontadoAtual = valorCreditoDescontadoAtual;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 14)
	public BigDecimal getCreditoPedidoRessacimentoAtual() {
		return creditoPedidoRessacimentoAtual;
	}

	public void setCreditoPedidoRessacimentoAtual(BigDecimal creditoPedidoRessacimentoAtual) {
		this.creditoPedidoRessacimentoAtual = creditoPedidoRessacimentoAtual;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 15)
	public BigDecimal getCreditoUtilizadoCompensacaoIntermediariaAtual() {
		return creditoUtilizadoCompensacaoIntermediariaAtual;
	}

	public void setCreditoUtilizadoCompensacaoIntermediariaAtual(BigDecimal creditoUtilizadoCompensacaoIntermediariaAtual) {
		this.creditoUtilizadoCompensacaoIntermediariaAtual = creditoUtilizadoCompensacaoIntermediariaAtual;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 16)
	public BigDecimal getCreditoTransferido() {
		return creditoTransferido;
	}

	public void setCreditoTransferido(BigDecimal creditoTransferido) {
		this.creditoTransferido = creditoTransferido;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 17)
	public BigDecimal getCreditoUtilizadoOutrasFormas() {
		return creditoUtilizadoOutrasFormas;
	}

	public void setCreditoUtilizadoOutrasFormas(BigDecimal creditoUtilizadoOutrasFormas) {
		this.creditoUtilizadoOutrasFormas = creditoUtilizadoOutrasFormas;
	}

	/**
	 * Final field, order 18; any field added after it should continue the sequence at 19.
	 */
	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 18)
	public BigDecimal getCreditoAutilizarPeriodoFuturo() {
		return creditoAutilizarPeriodoFuturo;
	}

	public void setCreditoAutilizarPeriodoFuturo(BigDecimal creditoAutilizarPeriodoFuturo) {
		this.creditoAutilizarPeriodoFuturo = creditoAutilizarPeriodoFuturo;
	}	
}
