/*
 * Manages goods reception records. Before a save, it fills in any missing reception date/time,
 * branch and user, taking the branch and user from the injected access service. Validation then
 * requires those three fields and a non-empty list of dispatches before it defers to the generic
 * validation. Listing runs a filtered DAO query and passes the result through
 * NullUtil.listNotNull. The access service must be set through its setter before any save that
 * leaves the branch or user empty, or getAcessoService throws ConfigurationException.
 */
package com.ats.estoque.model.bo.impl;

import com.ats.estoque.model.bo.RecepcaoMercadoriaBO;
import com.ats.estoque.model.dao.RecepcaoMercadoriaDAO;
import com.ats.estoque.model.pojo.RecepcaoMercadoria;
import com.ats.estoque.model.pojo.auxiliar.RecepcaoMercadoriaMestre;
import com.ats.estoque.model.pojo.filtro.RecepcaoMercadoriaFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;

import java.util.Date;
import java.util.List;

public class RecepcaoMercadoriaBOImpl<Pojo extends RecepcaoMercadoria> extends GenericBO<Pojo, Long> implements RecepcaoMercadoriaBO<Pojo>{
	
	private AcessoService<Permissao> acessoService;
	
	@Override
	public List<RecepcaoMercadoriaMestre> listaDados(RecepcaoMercadoriaFilter filtro) {
		return NullUtil.listNotNull(getRecepcaoMercadoriaDAO().listaDados(filtro));
	}

	@Override
	protected void preparaGravacao(Pojo pojo) {
		// A null pojo skips the defaults but is still handed to the superclass preparation.
		if (pojo != null) {
			// Each field is filled only when empty, so values the caller supplied are kept.
			if (pojo.getDataHoraRecepcao() == null) {
				pojo.setDataHoraRecepcao(new Date());
			}
			if (pojo.getFilial() == null) {
				pojo.setFilial(getAcessoService().getFilial());
			}
			if (pojo.getUsuario() == null) {
				pojo.setUsuario(getAcessoService().getUsuario());
			}
		}
		super.preparaGravacao(pojo);
	}
	
	/**
	 * Valida os dados.
	 * 
	 * @param pojo
	 *            O objeto a ser validado.
	 * @return <code>true</code> se os dados do objeto estiverem de acordo com
	 *         as validacoes, <code>false</code> caso contrario.
	 */
	@Override
	public boolean valida(Pojo pojo) {
		// These checks cover the fields preparaGravacao fills plus the dispatch list. The boolean
		// returned comes only from super.valida.
		new ValidationDSL()
			.naoNulo("Filial", pojo.getFilial())
			.naoNulo("Usu\u00e1rio", pojo.getUsuario())
			.naoNulo("Data/Hora recep\u00e7\u00e3o", pojo.getDataHoraRecepcao())
			.verdadeiro("Despachos selecionados", !NullUtil.isEmpty(pojo.getDespachos()))
			.valida();
		
		return super.valida(pojo);
	}

	/**
	 * <p>Realiza o cast do generico para o DAO da recepcao de mercadoria</p>
	 * @return O DAO da classe 
	 */
	private RecepcaoMercadoriaDAO<RecepcaoMercadoria> getRecepcaoMercadoriaDAO() {
		// Unchecked cast: it relies on the configured DAO implementing RecepcaoMercadoriaDAO,
		// otherwise a ClassCastException is thrown here.
		return (RecepcaoMercadoriaDAO<RecepcaoMercadoria>)this.getDao();
	}

	public AcessoService<Permissao> getAcessoService() {
		// Fails at first use with ConfigurationException instead of a NullPointerException when
		// the service was never injected.
		if (acessoService == null) {
			throw new ConfigurationException("Servi\u00e7o de controle de acesso n\u00e3o informado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

}
