/*
 * Handles approval requests. It loads the requesting user for display and fills a new request from
 * the data of a confirmation message. It also finds a request by its link and saves a cancellation
 * only after checking who cancelled, when, and that the status is CANCELADA.
 */
package com.ats.basico.model.bo.impl;

import com.ats.basico.model.bo.LiberacaoBO;
import com.ats.basico.model.dao.LiberacaoDAO;
import com.ats.basico.model.pojo.liberacao.DadosLiberacao;
import com.ats.basico.model.pojo.liberacao.Liberacao;
import com.ats.basico.model.pojo.liberacao.SenhaAlcada;
import com.ats.basico.model.pojo.liberacao.StatusLiberacao;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.MensagensConfirmacao;
import com.ats.framework.util.ValidationDSL;

public class LiberacaoBOImpl<Pojo extends Liberacao> extends GenericBO<Pojo, Long> implements LiberacaoBO<Pojo> {

	private static final long serialVersionUID = 1851599958159963066L;

	@Override
	public void inicializaParaExibicao(Pojo pojo) {
		// Only the requesting user is loaded for display, and a null record is not guarded
		// against.
		PersistentUtil.inicializa(pojo.getUsuarioSolicitacao());
		
	}

	@Override
	public void completaPreenchimento(Pojo liberacao, MensagensConfirmacao.DescricaoMensagem descricaoMensagem) {
		// The requested password-level entry carries only the motive. The justification is the
		// message text, and the release data comes from the message's own generator.
		SenhaAlcada senhaAlcada = new SenhaAlcada();
		senhaAlcada.setMotivo(descricaoMensagem.getMotivoLiberacao());
		liberacao.setLiberacaoSolicitada(senhaAlcada);
		
		liberacao.setJustificativaSolicitacao(descricaoMensagem.getMensagem());
		// The generator's result is cast to DadosLiberacao, so it must return that type.
		liberacao.setDadosLiberacao((DadosLiberacao) descricaoMensagem.getGeradorLiberacao().montaDadoLiberacao(descricaoMensagem));
		
	}
	
	@Override
	public Pojo buscaPorLink(String link) {
		return getLiberacaoDAO().buscaPorLink(link);
	}

	@Override
	public void salvaCancelamento(Liberacao liberacao) {
		// The cancellation fields are checked before altera persists the change.
		validaDadosCancelamento(liberacao);
		altera((Pojo) liberacao);
	}
	
	private void validaDadosCancelamento(Liberacao liberacao){
		// Status is first checked for null and then required to be CANCELADA.
		new ValidationDSL()
		.naoNulo("Usuário do cancelamento", liberacao.getUsuarioCancelamento())
		.naoNulo("Data do cancelamento", liberacao.getDataHoraCancelamento())
		.naoNulo("Status", liberacao.getStatus())
		.verdadeiro("Status de cancelamento", liberacao.getStatus() == StatusLiberacao.CANCELADA)
		.valida();
	}
	
	public LiberacaoDAO<Pojo> getLiberacaoDAO(){
		return (LiberacaoDAO<Pojo>) getDao();
	}


}
