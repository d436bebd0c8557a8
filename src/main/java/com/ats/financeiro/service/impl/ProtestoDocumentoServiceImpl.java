/*
 * Protests documents and withdraws a protest, recording each change as a zero-value movement
 * appended to the document's movement list. protesta runs valida, reloads the full document
 * through the document BO, adds a PROTESTO movement, sets the situation to EM_PROTESTO and saves
 * it with altera. retiraProtesto reloads the document, requires EM_PROTESTO, adds an
 * ESTORNO_PROTESTO movement and sets an open or partly settled situation based on the paid value.
 * Both collaborators are injected through setters, and each getter throws ConfigurationException
 * when its field was never set, so either operation stops early when wiring is incomplete.
 */
package com.ats.financeiro.service.impl;

import com.ats.financeiro.model.bo.DocumentoBO;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.MovimentoDocumento;
import com.ats.financeiro.model.pojo.enumeration.TipoMovimento;
import com.ats.financeiro.model.pojo.enumeration.TipoSituacaoDocumento;
import com.ats.financeiro.service.ProtestoDocumentoService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.ValidationUtil;

import org.apache.log4j.Logger;

public class ProtestoDocumentoServiceImpl<Pojo extends Documento>
        implements ProtestoDocumentoService<Pojo> {

	private static final Logger logger = Logger.getLogger(ProtestoDocumentoServiceImpl.class);

	private AcessoService<Permissao> acessoService;
	private DocumentoBO<Pojo> documentoBO;

	@Override
	public void protesta(Pojo documento) {

		if(logger.isDebugEnabled()){
			logger.debug(new StringBuilder().append("Entrando em protesta(").append(documento).append(")").toString());
		}

		// Validation runs on the document as passed in, before it is reloaded, so the situation
		// check in valida sees the caller's copy.
		valida(documento);

		// Obtém documento completo
		documento = getDocumentoBO().busca(documento);

		// Gera movimento de protesto
		MovimentoDocumento movimento = geraMovimentoProtesto(documento);

		// Adiciona movimento à lista
		documento.getMovimentoDocumento().add(movimento);

		// Atualiza situacao no documento
		documento.setSituacaoDocumento(TipoSituacaoDocumento.EM_PROTESTO);

		// Atualiza documento
		getDocumentoBO().altera(documento);
	}

	@Override
	public void valida(Pojo documento) {
		ListaMensagens msg = new ListaMensagens();

		if(documento == null) {
			msg.adicionarErro("O preenchimento do campo \"Cliente\" é obrigatório.");
			msg.adicionarErro("O preenchimento do campo \"Documento\" é obrigatório.");
			// Handling the messages right away stops a null document before the checks below call
			// the BO and getSituacaoDocumento on it.
			ValidationUtil.trataMensagens(msg);
		}

		// Verifica se o documento está aberto. Se não estiver, dispara o erro
		if(!getDocumentoBO().documentoAberto(documento)) {
			msg.adicionarErro("Não é possível protestar documentos que já se encontram totalmente liquidados.");
		}

		// Verifica se o documento está em atraso. Se não estiver, dispara o erro
		if(getDocumentoBO().atrasoDocumento(documento) <= 0) {
			msg.adicionarErro("Não é possível protestar documentos que não se encontram em atraso.");
		}
		
		// Verifica se o documento já está em protesto. Se estiver, dispara o erro
		if(documento.getSituacaoDocumento() == TipoSituacaoDocumento.EM_PROTESTO){
			msg.adicionarErro("Não foi possivel realizar protesto, pois o documento já está em protesto!");
		}

		// All three checks add to the same list, so one call reports every failing rule together.
		ValidationUtil.trataMensagens(msg);

	}

	protected MovimentoDocumento geraMovimentoProtesto(Pojo documento) {
		MovimentoDocumento movimento = new MovimentoDocumento();

		// Informações obrigatórias
		movimento.setDocumento(documento);
		// The movement date and the system date both come from the access service's access date.
		movimento.setDataMovimentacao(getAcessoService().getDataAcesso());
		// A protest changes only the situation, so the movement carries no amount and every value
		// field is zero.
		movimento.setValorMovimento(0.0);

		// Valores secundários
		movimento.setValorDesconto(0.0);
		movimento.setValorJuros(0.0);
		movimento.setValorMulta(0.0);
		movimento.setValorOutrosAcrescimos(0.0);
		movimento.setDataSistema(getAcessoService().getDataAcesso());
		movimento.setUsuario(getAcessoService().getUsuario());
		movimento.setTipoMovimento(TipoMovimento.PROTESTO);

		return movimento;
	}

	@Override
	public void retiraProtesto(Pojo documento) {
		if(logger.isDebugEnabled()){
			logger.debug(new StringBuilder().append("Entrando em retiraProtesto(").append(documento).append(")").toString());
		}

		// Obtém documento completo
		documento = getDocumentoBO().busca(documento);

		// Verifica se o documento está em protesto. Se não estiver, dispara o erro
		if(documento.getSituacaoDocumento() != TipoSituacaoDocumento.EM_PROTESTO){
			// retiraProtesto does not call valida; this situation check is its only validation.
			ListaMensagens msg = new ListaMensagens();
			msg.adicionarErro("Não foi possivel retirar o protesto, pois o documento não está em protesto!");
			ValidationUtil.trataMensagens(msg);
		}

		// Gera movimento de retirada de protesto
		MovimentoDocumento movimento = gerarMovimentoRetiraProtesto(documento);

		// Adiciona movimento à lista
		documento.getMovimentoDocumento().add(movimento);

		// Atualiza situacao no documento
		if(documento.getValorPago() == 0.0){
			// With nothing paid the document goes back to EM_ABERTO; any other paid value, for
			// example 50.0 of 200.0, makes it PARCIALMENTE_LIQUIDADO.
			documento.setSituacaoDocumento(TipoSituacaoDocumento.EM_ABERTO);
		} else {
			documento.setSituacaoDocumento(TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO);
		}

		// Atualiza documento
		getDocumentoBO().altera(documento);
	}

	protected MovimentoDocumento gerarMovimentoRetiraProtesto(Pojo documento) {
		MovimentoDocumento movimento = new MovimentoDocumento();

		// Informações obrigatórias
		movimento.setDocumento(documento);
		movimento.setDataMovimentacao(getAcessoService().getDataAcesso());
		// Zero-value reversal built like the protest movement, told apart only by the
		// ESTORNO_PROTESTO type.
		movimento.setValorMovimento(0.0);

		// Valores secundários
		movimento.setValorDesconto(0.0);
		movimento.setValorJuros(0.0);
		movimento.setValorMulta(0.0);
		movimento.setValorOutrosAcrescimos(0.0);
		movimento.setDataSistema(getAcessoService().getDataAcesso());
		movimento.setUsuario(getAcessoService().getUsuario());
		movimento.setTipoMovimento(TipoMovimento.ESTORNO_PROTESTO);

		return movimento;
	}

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
