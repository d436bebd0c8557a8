/*
 * Business rules for Operacao: ativo defaults to true, the accounting flag is validated and
 * normalised, active operations are filtered to those granted to a user, and each new operation is
 * granted to every manager user on insert. acessoService and usuarioBO come through setters, and
 * their getters throw ConfigurationException when unset.
 */
package com.ats.framework.model.bo.acesso.impl;

import com.ats.financeiro.model.pojo.Operacao;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.acesso.OperacaoBO;
import com.ats.framework.model.bo.acesso.UsuarioBO;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.dao.acesso.OperacaoDAO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;

import java.util.ArrayList;
import java.util.List;

public class OperacaoBOImpl<Pojo extends Operacao> extends GenericBO<Pojo, Long> implements OperacaoBO<Pojo> {

	private static final long serialVersionUID = -4498552940982456182L;
	private AcessoService<Permissao> acessoService;
	private BO<Usuario> usuarioBO;

	@Override
	public Pojo preencheDefaults(Pojo pojo) {
		// Only a null ativo is filled; an explicit false is kept.
		if(pojo.getAtivo() == null){
			pojo.setAtivo(Boolean.TRUE);
		}
		return super.preencheDefaults(pojo);
	}

	@Override
	public boolean valida(Pojo pojo) {
		// The same default is applied here, so validation also sees a non-null ativo when
		// preencheDefaults was not called.
		if(pojo.getAtivo() == null){
			pojo.setAtivo(Boolean.TRUE);
		}
		
		// Fails when geraContabilidade is true and no contabilidadeOperacao is given; a null flag
		// counts as false.
		new ValidationDSL().falso(
				"Ao marcar para gerar contabilidade é obrigatório informar pelo menos uma configuração da contabilidade."
				,NullUtil.booleanNotNull(pojo.getGeraContabilidade()) && NullUtil.isEmpty(pojo.getContabilidadeOperacao()))
		.valida();
		
		// Null becomes false, so the unboxing in the next test cannot throw.
		pojo.setGeraContabilidade(NullUtil.booleanNotNull(pojo.getGeraContabilidade()));
		
		if(!pojo.getGeraContabilidade()) {
			// With geraContabilidade false any configurations are dropped: false with two
			// configurations is saved with null.
			pojo.setContabilidadeOperacao(null);
		}

		return super.valida(pojo);
	}

	@Override
	public List<Pojo> buscaOperacoesAtivas(Usuario usuario){
		// Reads operacoes from the user that usuarioBO.busca returns, not from the argument.
		usuario = getUsuarioBO().busca(usuario);
		List<Pojo> operacoes = getOperacaoDAO().listaAtivos();
		List<Pojo> operacoesValidas = new ArrayList<>();
		// Keeps the DAO's order; active operations missing from the user's set are left out.
		for(Pojo pojo: operacoes){
			if(usuario.getOperacoes().contains(pojo)) {
				operacoesValidas.add(pojo);
			}
		}
		return operacoesValidas;
	}

	@Override
	public List<Pojo> buscaOperacoesAtivas() {
		Usuario usuario = getAcessoService().getUsuario();
		return buscaOperacoesAtivas(usuario);
	}
	
	@SuppressWarnings("unchecked")
	protected OperacaoDAO<Pojo> getOperacaoDAO(){
		return (OperacaoDAO<Pojo>) getDao();
	}

	public AcessoService<Permissao> getAcessoService() {
		if(acessoService == null)
			throw new ConfigurationException("Serviço de controle de acesso não informado.");

		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	@Override
	public void inicializaParaExibicao(Pojo pojo) {
		PersistentUtil.inicializa(pojo.getContabilidadeOperacao());
	}
	
	public void setUsuarioBO(BO<Usuario> usuarioBO) {
		this.usuarioBO = usuarioBO;
	}
	
	public BO<Usuario> getUsuarioBO(){
		if(this.usuarioBO == null) {
			throw new ConfigurationException("BO de usuário não configurado.");
		}
		return this.usuarioBO;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void inclui(Pojo pojo) {
		// Adds the new operation to each manager's set before it is included; the cast needs
		// usuarioBO to be a UsuarioBO.
		for(Usuario usuario: ((UsuarioBO<Usuario>)getUsuarioBO()).buscaUsuariosGerentes()) {
			usuario.getOperacoes().add(pojo);
		}
		super.inclui(pojo);
	}
	
}
