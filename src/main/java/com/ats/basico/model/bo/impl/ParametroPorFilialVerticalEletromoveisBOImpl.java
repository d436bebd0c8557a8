/*
 * Answers yes/no questions about a branch's settings for the furniture and appliance vertical:
 * blind checking at dispatch, reception and load building, and whether divergences are shown. Each
 * flag method loads the branch parameter again through buscaParametro. When no parameter exists
 * for the branch, the answer is false. Otherwise the stored flag goes through
 * NullUtil.booleanNotNull. User sets also come from the DAO and go through NullUtil.setNotNull.
 * isUsuarioPodeEmitirNotaExpedicaoRetirada checks whether a user may issue invoices by matching
 * ids against the branch's invoice-issuing user set.
 */
package com.ats.basico.model.bo.impl;

import com.ats.basico.model.bo.ParametroPorFilialVerticalEletromoveisBO;
import com.ats.basico.model.dao.ParametroPorFilialVerticalEletromoveisDAO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.ParametroPorFilialVerticalEletromoveis;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.util.NullUtil;

import java.util.Set;

public class ParametroPorFilialVerticalEletromoveisBOImpl<Pojo extends ParametroPorFilialVerticalEletromoveis>
		extends GenericBO<Pojo, Long> implements ParametroPorFilialVerticalEletromoveisBO<Pojo> {

	@Override
	public ParametroPorFilialVerticalEletromoveis buscaParametro(Filial filial) {
		return getParametroDAO().buscaParametro(filial);
	}

	@Override
	public Boolean possuiAcessoAprovarReprovarSolicitacao(Usuario usuario, Filial filial) {
		// The DAO's Boolean is not returned raw; it goes through NullUtil.booleanNotNull first.
		return NullUtil.booleanNotNull(getParametroDAO().possuiAcessoAprovarReprovarSolicitacao(usuario, filial));
	}

	@Override
	public Set<Usuario> getUsuarios(Filial filial) {
		return NullUtil.setNotNull(getParametroDAO().getUsuarios(filial));
	}

	@Override
	public Set<Usuario> getUsuariosEmissaoNfe(Filial filial) {
		return NullUtil.setNotNull(getParametroDAO().getUsuariosEmissaoNfe(filial));
	}

	private ParametroPorFilialVerticalEletromoveisDAO<ParametroPorFilialVerticalEletromoveis> getParametroDAO() {
		// Unchecked cast; works only when the injected DAO is a
		// ParametroPorFilialVerticalEletromoveisDAO.
		return (ParametroPorFilialVerticalEletromoveisDAO<ParametroPorFilialVerticalEletromoveis>) getDao();
	}

	@Override
	public Boolean usaConferenciaCegaDespacho(Filial filial) {
		ParametroPorFilialVerticalEletromoveis param = buscaParametro(filial);
		// The param null check comes first because getting the flag from a missing record would
		// throw; a branch with no settings row answers false.
		return param != null ? NullUtil.booleanNotNull(param.getUtilizaConferenciaCegaDespachoMercadoria()) : false;
	}

	@Override
	public Boolean exibeDivergenciaConferenciaCega(Filial filial) {
		ParametroPorFilialVerticalEletromoveis param = buscaParametro(filial);
		return param != null ? NullUtil.booleanNotNull(param.getExibeDivergenciaConferenciaCega()) : false;
	}
	
	@Override
	public Boolean usaConferenciaCegaRecepcaoMercadoria(Filial filial) {
		ParametroPorFilialVerticalEletromoveis param = buscaParametro(filial);
		return param != null ? NullUtil.booleanNotNull(param.getUtilizaConferenciaCegaRecepcaoMercadoria()) : false;
	}
	
	@Override
	public Boolean exibeDivergenciaConferenciaCegaRecepcaoMercadoria(Filial filial) {
		ParametroPorFilialVerticalEletromoveis param = buscaParametro(filial);
		return param != null ? NullUtil.booleanNotNull(param.getExibeDivergenciaConferenciaCegaRecepcaoMercadoria()) : false;
	}
	
	@Override
	public Boolean isUsuarioPodeEmitirNotaExpedicaoRetirada(Usuario usuario, Filial filial){
		// A user that is null or not yet saved (no id) can never match, so it is turned away
		// before the DAO query.
		if(usuario == null || usuario.getId() == null){
			 return false;
		}
		
		Set<Usuario> usuarios = getUsuariosEmissaoNfe(filial);
		Boolean retorno = false;
		
		// The match is by id, not by object identity. For example, a user with id 7 against set
		// members with ids 3 and 7 matches on the second one, and the loop stops there. Members
		// with a null id are skipped.
		for(Usuario user : NullUtil.setNotNull(usuarios)){
			if(user.getId() != null && user.getId().equals(usuario.getId())){
				retorno = true;
				break;
			}
		}
		
		return retorno;
	}
	
	@Override
	public Boolean usaConferenciaCegaMontagemCarga(Filial filial) {
		ParametroPorFilialVerticalEletromoveis param = buscaParametro(filial);
		// Same pattern as the other flags: one fresh parameter load per call, and false when the
		// branch has no record.
		return param != null ? NullUtil.booleanNotNull(param.getUtilizaConferenciaCegaMontagemCarga()) : false;
	}
	
	@Override
	public Boolean exibeDivergenciaConferenciaCegaMontagemCarga(Filial filial) {
		ParametroPorFilialVerticalEletromoveis param = buscaParametro(filial);
		return param != null ? NullUtil.booleanNotNull(param.getExibeDivergenciaConferenciaCegaMontagemCarga()) : false;
	}
}
