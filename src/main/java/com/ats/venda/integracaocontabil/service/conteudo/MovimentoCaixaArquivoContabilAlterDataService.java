package com.ats.venda.integracaocontabil.service.conteudo;

import com.ats.basico.config.ParametroContabilidade;
import com.ats.caixa.model.bo.movimento.MovimentoCaixaBO;
import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.contabilidade.model.pojo.auxiliar.ConteudoArquivoContabilAlterData;
import com.ats.contabilidade.model.pojo.auxiliar.RegistroContabilAlterData;
import com.ats.contabilidade.model.pojo.enumeration.TipoRegistroArquivoContabilAlterData;
import com.ats.contabilidade.service.impl.ConteudoArquivoContabilAlterDataService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;

import java.math.BigDecimal;
import java.util.Collection;

/**
 * Serviço responsável por preencher os registros contabilomatico para a alterdata de acordo com
 * os movimentos avulsos de caixa. 
 *
 */
public class MovimentoCaixaArquivoContabilAlterDataService implements ConteudoArquivoContabilAlterDataService {
	
	private MovimentoCaixaBO<MovimentoCaixa> movimentoCaixaBO;
	private ParametroContabilidade parametro;
	
	public int numeroSequencia() {
		// Fixed value for this service. The bank movement service returns 1.
		return 2;
	}

	/* (non-Javadoc)
	 * @see com.ats.contabilidade.service.impl.ConteudoArquivoContabilAlterDataService#geraConteudo(com.ats.contabilidade.model.pojo.auxiliar.ConteudoArquivoContabilAlterData)
	 */
	@Override
	public void geraConteudo(ConteudoArquivoContabilAlterData conteudo) {
		// Se não for contabiloar movimento de caixa, então, saindo fora.
		if(!conteudo.getFiltro().isContabilizarMovimentoCaixa() || 
				getParametro().getContaCaixaAtivo()==null){
			// The filter is tested first, so getParametro, which throws when unset, is reached
			// only when cash movements are requested. Without an active cash account nothing is
			// generated, which lets geraRegistro use that account without a null check.
			return;
		}
		// Buscando as avulsos movimento caixa.
		Collection<MovimentoCaixa> movimentos = getMovimentoCaixaBO().buscaMovimentosAvulsosFilial(conteudo.getFiltro().getFiliais(), 
				conteudo.getFiltro().getPeriodo().getDataInicio(), conteudo.getFiltro().getPeriodo().getDataFinal());
		// Gerando o registro para cada instancia.
		for(MovimentoCaixa mov : NullUtil.collectionNotNull(movimentos)){
			// Movements lacking a filial, a flag, a cash account or its ledger account are skipped
			// without error.
			if(!isMovimentoValido(mov)){
				continue;
			}
			RegistroContabilAlterData reg = geraRegistro(mov);
			conteudo.getRegistros().add(reg);
		}
	}

	/**
	 * Gerando o registro da conta.
	 * 
	 */
	protected RegistroContabilAlterData geraRegistro(MovimentoCaixa mov){
		// The document number is always the fixed text "S/N", and the history is copied straight
		// from the movement. The amount is converted as in the bank service: the double
		// constructor, then BigDecimalUtil.currency.
		RegistroContabilAlterData reg = new RegistroContabilAlterData();
		// Tipo de registro.
		reg.setTipo(TipoRegistroArquivoContabilAlterData.MOVIMENTO_CAIXA);
		// Codigo do lançamento automatico.
		reg.setCodigoLancamentoAutomatico(null);
		// contas
		if(mov.getDebitoCredito().equals("D")){
			// Only the exact string "D" counts as a debit: the movement's cash ledger account is
			// debited and the active cash account from the parameters is credited. Any other value
			// swaps them. isMovimentoValido rejects an empty flag before this point.
			reg.setCodigoContaDebito(StringUtil.strZero(StringUtil.somenteDigitos(mov.getContaCaixa().getContaContabil().getCodigoReduzido().toString()), 5));
			reg.setCodigoContaCredito(StringUtil.strZero(StringUtil.somenteDigitos(getParametro().getContaCaixaAtivo().getCodigoReduzido().toString()),5));
		} else {
			reg.setCodigoContaDebito(StringUtil.strZero(StringUtil.somenteDigitos(getParametro().getContaCaixaAtivo().getCodigoReduzido().toString()), 5));
			reg.setCodigoContaCredito(StringUtil.strZero(StringUtil.somenteDigitos(mov.getContaCaixa().getContaContabil().getCodigoReduzido().toString()),5));
		}
		// Data do lançamento.
		reg.setDataLancamento(mov.getDataMovimento());
		// Valor do lançamento.
		reg.setValorLancamento(BigDecimalUtil.currency(new BigDecimal(NullUtil.doubleNotNull(mov.getValorMovimento()))));
		// Código centro custo.
		reg.setCodigoCentroCusto(StringUtil.somenteDigitos(mov.getFilial().getCentroCusto()));
		// Código historico padrão.
		reg.setCodigoHistoricoPadrao(null);
		// Descrição do historico.
		reg.setDescricaoHistorico(mov.getHistorico());
		// Número do documento.
		reg.setNumeroDocumento("S/N");
		return reg;
	}
	
	/**
	 * Validando o movimento do caixa para ver se existe os campos necessario para a integração.
	 * 
	 * @return
	 */
	protected boolean isMovimentoValido(MovimentoCaixa mov){
		// Precisa possuir filial.
		if(mov.getFilial()!=null
				&& !NullUtil.isEmpty(mov.getDebitoCredito())
				// Precisa possuir conta movimento.
				&& mov.getContaCaixa()!=null
				// Precisa possuir conta contabil.
				&& mov.getContaCaixa().getContaContabil()!=null){
			return true;
		}
		return false;
	}

	/**
	 * @return the movimentoCaixaBO
	 */
	public MovimentoCaixaBO<MovimentoCaixa> getMovimentoCaixaBO() {
		// Throws ConfigurationException when the BO was not injected.
		if(movimentoCaixaBO == null){
			throw new ConfigurationException("BO de movimento caixa não informado.");
		}
		return movimentoCaixaBO;
	}

	/**
	 * @param movimentoCaixaBO the movimentoCaixaBO to set
	 */
	public void setMovimentoCaixaBO(MovimentoCaixaBO<MovimentoCaixa> movimentoCaixaBO) {
		this.movimentoCaixaBO = movimentoCaixaBO;
	}

	/**
	 * @return the parametro
	 */
	public ParametroContabilidade getParametro() {
		// Throws ConfigurationException when the parameters were not injected.
		if(parametro == null){
			throw new ConfigurationException("ParametroContabilidade não informado");
		}
		return parametro;
	}

	/**
	 * @param parametro the parametro to set
	 */
	public void setParametro(ParametroContabilidade parametro) {
		this.parametro = parametro;
	}

}
