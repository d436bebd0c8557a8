/*
 * Handles carriers on top of the supplier logic, adding their routes. A carrier that is already
 * used in movements cannot be deleted. Otherwise its route links are removed and persisted before
 * the inherited deletion runs. Before saving, the route collection is refreshed through the route
 * BO. listaChaveValor offers only carriers that are active and not blocked.
 */
package com.ats.basico.model.bo.impl;

import com.ats.basico.model.bo.TransportadoraBO;
import com.ats.basico.model.pojo.Rota;
import com.ats.basico.model.pojo.Transportadora;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.ValidationUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Implementação do serviço relacionado a transportadoras.
 */
public class TransportadoraBOImpl<Pojo extends Transportadora> extends FornecedorBOImpl<Pojo> implements TransportadoraBO<Pojo> {

	/**
	 * Identificador da versão serializada.
	 */
	private static final long serialVersionUID = -7117788654235316786L;

	/**
	 * Objeto de serviço de rotas.
	 */
	private BO<Rota> rotaBO;
	
	@Override
	public boolean exclui(Pojo pojo) {
		
		// A carrier used in movements is refused through trataMensagens, and the message suggests
		// marking it inactive instead.
		if(getPessoaDAO().verificaPessoaJaUtilizada(pojo)) {
			ListaMensagens msg = new ListaMensagens();
			msg.adicionarErro("Esta transportadora não pode ser excluída pois já foi utilizada em movimentações. Sugestão: Marque esta transportadora como inativa.");
			ValidationUtil.trataMensagens(msg);	
		}
		
		// The carrier is reloaded and its routes are emptied and saved through the DAO first, so
		// the route associations are gone before super.exclui deletes the record.
		pojo = busca(pojo);
		pojo.setRotas(new ArrayList<Rota>());
		getDao().altera(pojo);
		
		return super.exclui(pojo);
	}
	
	@Override
	public void inicializaParaExibicao(final Pojo pojo) {
		PersistentUtil.inicializa(pojo.getCamposLivres());
		super.inicializaParaExibicao(pojo);
	}

	@Override
	protected void preparaGravacao(Pojo pojo) {
		// The routes are refreshed through the route BO before the supplier preparation in super
		// runs.
		getRotaBO().refreshColecao(pojo.getRotas());
		
		super.preparaGravacao(pojo);
	}
	
	public Collection<ChaveValor> listaChaveValor() {
		Collection<ChaveValor> lista = new ArrayList<ChaveValor>();
		List<Transportadora> listaTransportadoras = (List<Transportadora>) this.buscaTodos();
		
		if (listaTransportadoras != null && listaTransportadoras.size() > 0) {
			for (Transportadora transportadora : listaTransportadoras) {
				if (transportadora.getAtivo() && !transportadora.getBloqueado()) {
					// Keyed by the carrier's codigo rather than its id, with the name as the
					// displayed value. When there are no carriers, the result is an empty list.
					ChaveValor<Object, Object> cv = new ChaveValorImpl(transportadora.getCodigo(), transportadora.getNome());
					lista.add(cv);
				}
			}
			return lista;
		} else {
			return lista;
		}
	}

	/**
	 * Recupera o rotaBO.
	 *
	 * @return the rotaBO
	 */
	public BO<Rota> getRotaBO() {
		// Throws ConfigurationException until setRotaBO has been called, so saving a carrier fails
		// without the route BO.
		if (this.rotaBO == null) {
			throw new ConfigurationException("BO de rotas não configurado.");
		}

		return rotaBO;
	}

	/**
	 * Atribui o rotaBO.
	 *
	 * @param rotaBO
	 *            the rotaBO to set
	 */
	public void setRotaBO(BO<Rota> rotaBO) {
		this.rotaBO = rotaBO;
	}
}
