/*
 * Manages a temporary item-note record that belongs to the current branch and user, both read from
 * an access service that must be set first. valida rejects a record with no data and stamps branch
 * and user from the session. inclui first deletes the record buscaPorUsuario finds for that branch
 * and user, then inserts the new one. altera goes through inclui, so an update is a replace.
 */
package com.ats.documentofiscal.model.bo.impl;

import com.ats.documentofiscal.model.bo.ItemNotaTemporariaBO;
import com.ats.documentofiscal.model.pojo.ItemNotaTemporaria;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.ListaMensagens;

import java.util.ArrayList;

import org.apache.log4j.Logger;

public class ItemNotaTemporariaBOImpl<Pojo extends ItemNotaTemporaria> extends GenericBO<Pojo, Long> implements ItemNotaTemporariaBO<Pojo>{

	
	private static final long serialVersionUID = -4269336495407334469L;

	private AcessoService<Permissao> acessoService;

	private static final Logger logger = Logger.getLogger(ItemNotaTemporaria.class);
	
	@Override
	public boolean valida(Pojo pojo) {
		logger.debug("Entrando em ItemNotaTemporariaBOImpl::valida(Pojo)");
		ListaMensagens msg = new ListaMensagens();
		
		// A null or empty data collection is an error. Branch and user are set only when data is
		// present, so they come from the session rather than from the caller.
		if(pojo.getDados() == null || pojo.getDados().isEmpty()) {
			msg.adicionarErro("não existem dados a serem registrados");
		}else {
			pojo.setFilial(getAcessoService().getFilial());
			pojo.setUsuario(getAcessoService().getUsuario());
		}
		
		if (msg.contemAlertas()) {
			throw new ValidationException(msg);
		}
		return super.valida(pojo);
	}
	
	@Override
	public void inclui(Pojo pojo) {
		logger.debug("Entrando em ItemNotaTemporariaBOImpl::inclui(Pojo)");
		ListaMensagens msg = new ListaMensagens();
		// An insert replaces the stored record. If that record's deletion fails, its messages are
		// wrapped with context and rethrown, and nothing is inserted.
		Pojo temporario = this.buscaPorUsuario();
		if ( (temporario != null)) {
			try {
				this.exclui(temporario);
			}catch (ValidationException e) {
				msg.adicionarErro("Não foi possível excluir os registros temporarios indicados em ItemNotaTemporariaBOImpl::inclui(Pojo);");
				msg.adicionarLista(e.getMensagens());
				throw new ValidationException(msg);
			}
		}
		super.inclui(pojo);
	}
	
	@Override
	public boolean exclui(Pojo pojo) {
		logger.debug("entrando em ItemNotaTemporariaBOImpl::exclui(Pojo)");
		return super.exclui(pojo);
	}
		
	@Override
	public void altera(Pojo pojo) {
		logger.debug("entrando em ItemNotaTemporariaBOImpl::altera(Pojo)");
		// Routing to inclui means the user's stored record is deleted and the given one inserted,
		// instead of the record being updated in place.
		this.inclui(pojo);
	}
	
	
	@Override
	public Pojo buscaPorUsuario() {
		logger.debug("entrando em ItemNotaTemporariaBOImpl::buscaUsuario()");
		// The probe has only branch and user set, so the query-by-example matches on the current
		// session's pair.
		ItemNotaTemporaria temporario = new ItemNotaTemporaria();
		temporario.setFilial(getAcessoService().getFilial());
		temporario.setUsuario(getAcessoService().getUsuario());
		ArrayList<Pojo> temp = new ArrayList<>(this.buscaPorExemplo((Pojo) temporario));
		// When several records match, only the first is returned. No match yields null, which
		// inclui treats as nothing to delete.
		if (temp != null && !temp.isEmpty()) {
			return temp.get(0);
		}else {
			return null;
		}
	}
	
	public AcessoService<Permissao> getAcessoService() {
		// Fails fast when setAcessoService was never called. This affects valida, buscaPorUsuario
		// and, through it, inclui.
		if(acessoService==null) {
			throw new ConfigurationException("O Acesso service não foi configurado corretamente em ItemNotaTemporariaBOImpl::getAcessoService()");
		}
		return acessoService;
	}
	
	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}
}
