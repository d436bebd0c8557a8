/*
 * Holds the single commission statement layout: which spreadsheet column letter carries each
 * field, and the row where data starts. carrega returns the first stored configuration, or a fresh
 * one with empty columns, start row 0 and the current date. retornaConfiguracaoExtratoComissao
 * simply delegates to carrega. salva checks the start row range, then the column letters in a
 * fixed order. It saves only when both checks pass and otherwise reports one error through the
 * message service.
 */
package com.ats.telefonia.facade.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.framework.service.util.MessageService;
import com.ats.telefonia.facade.ExtratoComissaoFacade;
import com.ats.telefonia.model.bo.ExtratoComissaoBO;
import com.ats.telefonia.util.ColunaLetraUtil;
import com.ats.telefoniapojo.model.pojo.ExtratoComissao;

import java.util.Date;
import java.util.List;

public class ExtratoComissaoFacadeImpl <Pojo extends ExtratoComissao> extends GenericCadastroFacade<Pojo> implements ExtratoComissaoFacade<Pojo> {

	private MessageService messageService;
	

	public Pojo carrega() {
		List<Pojo> listaPojo = (List) getBo().buscaTodos();
		if (listaPojo != null && listaPojo.size() > 0)
			return listaPojo.get(0);

		ExtratoComissao pojoExtrato = new ExtratoComissao();
		preencheValoresDefault((Pojo) pojoExtrato);

		return (Pojo) pojoExtrato;
	}

	public void salva(Pojo configuracoes) {
		
		// The range is inclusive. For example, 0 and 65536 pass, while -1 or 65537 sends the range
		// error and nothing is saved.
		if(configuracoes.getLinhaInicio() >= 0 && configuracoes.getLinhaInicio() <=65536){
		
			// A failed column check has already reported its own error, so no message is added
			// here.
			if(validaColunaPojo(configuracoes)){
				((ExtratoComissaoBO) this.getBo()).salvaConfiguracao(configuracoes);
			}
		}else{
			this.messageService.error("Campo linha de inicio fora da margem de  0 a 65536, informe um valor válido e tente novamente.");
		}	
	}
	
	
	/**
	 * Checks stop at the first bad column, so each save reports at most one error. The order is
	 * data, NTC, CustCode, valor, tipo operação, then plano.
	 */
	private boolean validaColunaPojo(Pojo pojo){
		
		boolean retorno = true;
		// The letter check itself is delegated to ColunaLetraUtil; this method only maps each
		// failure to its field label.
		ColunaLetraUtil col = new ColunaLetraUtil();
		String message = " deve ser preenchido com valor entre A e XFD, informe a letra correspondente a coluna e tente novamente";
		 
		if(!col.validaLetrasColunaMargemPermitida(pojo.getColunaData())){
			retorno = false;
			this.messageService.error("Campo data"+message);
		}else if(!col.validaLetrasColunaMargemPermitida(pojo.getColunaNTC())){
			retorno = false;
			this.messageService.error("Campo NTC"+message);
		}else if(!col.validaLetrasColunaMargemPermitida(pojo.getColunaCodMobile())){
			retorno = false;
			this.messageService.error("Campo CustCode"+message);
		}else if(!col.validaLetrasColunaMargemPermitida(pojo.getColunaValor())){
			retorno = false;
			this.messageService.error("Campo valor"+message);
		}else if(!col.validaLetrasColunaMargemPermitida(pojo.getColunaTipoOperacao())){
			retorno = false;
			this.messageService.error("Campo tipo operação"+message);
		}else if(!col.validaLetrasColunaMargemPermitida(pojo.getColunaPlano())){
			retorno = false;
			this.messageService.error("Campo plano"+message);
		}else{
			retorno = true;
		}
		
		return retorno;
	}

	/**
	 * The update date is stamped when the default is built in carrega, not when salva stores it.
	 */
	private void preencheValoresDefault(Pojo pojo) {
		pojo.setConfigConteudoPlanExtr(null);
		pojo.setColunaCodMobile("");
	    pojo.setColunaData("");
	    pojo.setColunaNTC("");
	    pojo.setColunaPlano("");
	    pojo.setColunaTipoOperacao("");
	    pojo.setColunaValor("");
	    pojo.setDataAtualizacao(new Date());
	    pojo.setLinhaInicio(0);	    	    
	}

	public MessageService getMessageService() {
		if (messageService == null)
			throw new ConfigurationException(
					"Serviço de mensagem configurado incorretamente.");
		return messageService;

	}

	public void setMessageService(MessageService messageService) {
		this.messageService = messageService;
	}

	/**
	 * Returns whatever carrega yields, so callers get an unsaved default when nothing is stored.
	 */
	@Override
	public ExtratoComissao retornaConfiguracaoExtratoComissao() {
		return carrega();
	}
}
