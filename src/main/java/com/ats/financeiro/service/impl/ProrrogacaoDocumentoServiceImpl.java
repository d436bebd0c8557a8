package com.ats.financeiro.service.impl;

import com.ats.financeiro.model.bo.DocumentoBO;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.MovimentoDocumento;
import com.ats.financeiro.model.pojo.enumeration.TipoMovimento;
import com.ats.financeiro.service.ProrrogacaoDocumentoService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;

import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Extends the due date of an open document and records the raise in value as a PRORROGACAO
 * movement, which is added to both the surcharge and the net value.
 */
public class ProrrogacaoDocumentoServiceImpl<Pojo extends Documento>
		implements ProrrogacaoDocumentoService<Pojo> {

	private static final Logger	logger	= Logger.getLogger(ProrrogacaoDocumentoServiceImpl.class);

	private AcessoService<Permissao> acessoService;
	private DocumentoBO<Pojo> documentoBO;

	@Override
	public void prorroga(Pojo documento, Date novaData, Double novoValor) {

		if(logger.isDebugEnabled()){
			logger.debug(new StringBuilder().append("Entrando em prorrogacao(").append(documento).append(")").toString());
		}

		// Validation runs before busca, so required-field errors are reported before the full
		// document is loaded.
		valida(documento, novaData, novoValor);

		// Obtém documento completo
		documento = getDocumentoBO().busca(documento);

		// Gera movimento de prorrogação
		MovimentoDocumento movimento = geraMovimentoProrrogacao(documento, novoValor);

		// Adiciona movimento à lista
		documento.getMovimentoDocumento().add(movimento);

		// Atualiza data do vencimento
		documento.setDataVencimento(novaData);

		// Atualiza valor do acrescimo
		documento.setValorAcrescimo(NullUtil.doubleNotNull(documento.getValorAcrescimo()) + NullUtil.doubleNotNull(movimento.getValorMovimento()));

		// Atualiza valor total do documento
		documento.setValorLiquidoDocumento(documento.getValorLiquidoDocumento() + movimento.getValorMovimento());

		// Informa o número de prorrogações do documento.
		if(documento instanceof DocumentoReceber) {
			// Only DocumentoReceber counts renegotiations. A null count is treated as zero, so the
			// first extension stores 1.
			Integer numeroRenegociacoes = NullUtil.integerNotNull(documento.getNumeroRenegociacoes()) + 1;
			documento.setNumeroRenegociacoes(numeroRenegociacoes);
		}

		// Atualiza documento
		getDocumentoBO().altera(documento);

	}

	/**
	 * Two passes: the first trataMensagens ends validation on missing fields. Then the new date
	 * must be at least one day after the current due date and not before the access date, and the
	 * new value must not be below the open value.
	 */
	@Override
	public void valida(Pojo documento, Date novaData, Double novoValor) {

		ListaMensagens msg = new ListaMensagens();

		// Verifica preenchimento dos campos obrigatórios
		if(documento == null) {
			msg.adicionarErro("O preenchimento do campo \"Cliente\" é obrigatório.");
			msg.adicionarErro("O preenchimento do campo \"Documento\" é obrigatório.");
		}

		if(novaData == null) {
			msg.adicionarErro("O preenchimento do campo \"Novo vencimento\" é obrigatório.");
		}

		if(novoValor == null) {
			msg.adicionarErro("O preenchimento do campo \"Novo valor\" é obrigatório.");
		}

		// Termina validação caso exista alguma mensagem de erro
		ValidationUtil.trataMensagens(msg);

		// Verifica se a nova data é maior que a data de vencimento atual
		if(novaData != null && DateUtil.diferencaDias(getDocumentoBO().busca(documento).getDataVencimento(), novaData) <= 0) {
			msg.adicionarErro("A nova data de vencimento deve ser maior que a data de vencimento atual.");
		}
		// Se a nova data é menor que a data de hoje, então exibe mensagem informando
		// que a nova data deve ser maior ou igual que a data de hoje.
		else if(novaData != null && DateUtil.diferencaDias(getAcessoService().getDataAcesso(), novaData) < 0) {
			msg.adicionarErro("A nova data de vencimento deve ser maior ou igual que a data de hoje.");
		}

		// Verifica se o novo valor é menor que o valor em aberto. Caso seja, então dispara o erro
		if(novoValor != null && getDocumentoBO().valorEmAberto(documento) > NullUtil.doubleNotNull(novoValor)) {
			msg.adicionarErro("O novo valor não pode ser menor que o valor em aberto.");
		}

		// Verifica se o documento está aberto
		if(documento != null && !getDocumentoBO().documentoAberto(documento)) {
			msg.adicionarErro("Este documento não está em aberto. Não será possível prorrogá-lo.");
		}

		// Encerra validação
		ValidationUtil.trataMensagens(msg);

	}

	protected MovimentoDocumento geraMovimentoProrrogacao(Pojo documento, Double novoValor) {
		MovimentoDocumento movimento = new MovimentoDocumento();

		// Informações obrigatórias
		movimento.setDocumento(documento);
		// dataMovimentacao takes the current date, while dataSistema takes the access date.
		movimento.setDataMovimentacao(DateUtil.getDataAtual());
		// Example: new value 150.0 and open value 120.0 give a movement of 30.0. Validation
		// rejects values below the open value, so through prorroga this is zero or more.
		movimento.setValorMovimento(NullUtil.doubleNotNull(novoValor) - getDocumentoBO().valorEmAberto(documento));

		// Valores secundários
		movimento.setValorDesconto(0.0);
		movimento.setValorJuros(0.0);
		movimento.setValorMulta(0.0);
		movimento.setValorOutrosAcrescimos(0.0);
		movimento.setDataSistema(getAcessoService().getDataAcesso());
		movimento.setUsuario(getAcessoService().getUsuario());
		movimento.setTipoMovimento(TipoMovimento.PRORROGACAO);

		return movimento;
	}

	/**
	 * Both getters throw ConfigurationException when nothing was injected, so missing wiring fails
	 * on first use.
	 */
	public DocumentoBO<Pojo> getDocumentoBO() {
		if(this.documentoBO == null) {
			throw new ConfigurationException("BO de documentos não informado.");
		}
		return this.documentoBO;
	}

	public void setDocumentoBO(DocumentoBO<Pojo> documentoBO) {
		this.documentoBO = documentoBO;
	}

	public AcessoService<Permissao> getAcessoService() {
		if(this.acessoService == null) {
			throw new ConfigurationException("O serviço de controle de acesso não foi configurado corretamente");
		}
		return this.acessoService;
	}

	public void setAcessoService(final AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

}
