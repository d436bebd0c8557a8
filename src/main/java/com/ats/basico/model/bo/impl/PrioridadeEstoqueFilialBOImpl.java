/*
 * Stores, per branch, whether stock from other branches may be used, together with the priority
 * order of those branches. salva inserts a new configuration, or updates an existing one and then
 * deletes the stored branch entries missing from its collection. Given null, salva instead deletes
 * the configuration of the current branch taken from AcessoService. preparaGravacao links each
 * PrioridadeFilial to its parent before writing. valida requires at least one branch when the
 * option is on and rejects two branches sharing a priority.
 */
package com.ats.basico.model.bo.impl;

import com.ats.basico.model.bo.PrioridadeEstoqueFilialBO;
import com.ats.basico.model.dao.itemestoque.PrioridadeEstoqueFilialDAO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.PrioridadeEstoqueFilial;
import com.ats.basico.model.pojo.itemestoque.PrioridadeFilial;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implementação das regras de negócio para manipular a classe que configura a
 * utilização de estoque de outras filiais
 */
public class PrioridadeEstoqueFilialBOImpl<Pojo extends PrioridadeEstoqueFilial> 
	extends GenericBO<Pojo, Long> 
	implements PrioridadeEstoqueFilialBO<Pojo>, ExibicaoBO<Pojo> {
	
	/**
	 * Supplies the current branch for salva with null and for the no-argument
	 * listaFiliaisSelecionadas, and must be injected.
	 */
	private AcessoService<Permissao> acessoService;
	
	@Override
	public PrioridadeEstoqueFilial carrega(Filial filial) {
		PrioridadeEstoqueFilial pojo = getPrioridadeEstoqueFilialDAO().carrega(filial);
		desanexa(pojo);
		return pojo;
	}
	
	@Override
	public void inicializaParaExibicao(Pojo pojo) {
		// preparaGravacao and valida read the branches after the dialog posts the record back.
		PersistentUtil.inicializa(pojo.getPrioridadeFiliais());
	}

	@Override
	protected void preparaGravacao(Pojo pojo) {
		
		// associa cada prioridade de filial à configuração, para a gravação em cascata
		for (PrioridadeFilial pr : NullUtil.collectionNotNull(pojo.getPrioridadeFiliais())) {
			pr.setPrioridadeEstoqueFilial(pojo);
		}
		
	}
	
	@Override
	public void salva(Pojo pojo) {
	
		if (pojo != null) {
		
			if (pojo.getId() == null) {
				// A null id means a new configuration, inserted through the generic flow.
				super.inclui(pojo);
			} else {
				// apagaDetalhesExcluidos runs only after the update and the flushes; it handles
				// stored branch entries that are absent from the edited collection.
				super.altera(pojo);
				this.flush();
				this.desanexa(pojo);
				this.flush();
				apagaDetalhesExcluidos(pojo);
			}
		} else {
		
			// A null configuration means deletion: the current branch is looked up, and its stored
			// configuration, if one exists, is removed through the DAO.
			Filial fil = getAcessoService().getFilial();
			Pojo pj = (Pojo)this.carrega(fil);
		
			if (pj != null) {
				getDao().exclui(pj);
			}
		}
	}
	
	private void apagaDetalhesExcluidos(Pojo pojo) {
		// The DAO receives the parent, the name of the PrioridadeFilial property that points back
		// to it, the detail class, and the collection that is still kept.
		getPrioridadeEstoqueFilialDAO().apagaDetalhesExcluidos(pojo, "prioridadeEstoqueFilial",
		PrioridadeFilial.class, pojo.getPrioridadeFiliais());
	}
	
	@Override
	public boolean valida(Pojo pojo) {
	
		if (pojo != null) {
		
			// A null flag counts as off, so the branch list is then not required.
			if (NullUtil.booleanNotNull(pojo.getPermiteUtilizarEstoqueOutraFilial())) {
			
				if (NullUtil.collectionNotNull(pojo.getPrioridadeFiliais()).size() == 0) {
					throw new ValidationException("Ao marcar o parâmetro \"Permite utilizar estoque de outra filial\" " +
							"uma ou mais filiais devem ser selecionadas para realizar a " +
							"utilização do estoque.");
				}
			}
			
			// Maps each priority to the first branch code seen with it. A second branch with the
			// same priority, for example two entries both at priority 1, throws
			// ValidationException and stops the save.
			Map<Integer, String> mapa = new HashMap<Integer, String>();
			
			Collection<PrioridadeFilial> dados = NullUtil.collectionNotNull(pojo.getPrioridadeFiliais());
			
			for (PrioridadeFilial pr : dados) {
				
				if (!mapa.containsKey(pr.getPrioridade())) {
					mapa.put(pr.getPrioridade(), pr.getFilial().getCodigoFilial());
				} else {
					String anterior = mapa.put(pr.getPrioridade(), pr.getFilial().getCodigoFilial());
					throw new ValidationException("Existem filiais configuradas com as mesmas prioridades " +
							"de estoque e não será possível salvar a configuração.");
				}
			}	
		
		}
		
		return super.valida(pojo);
	}
	
	@Override
	public Boolean temPermissao(Usuario usuario) {
		// A null answer from the DAO is normalized by NullUtil.booleanNotNull before it is
		// returned.
		return NullUtil.booleanNotNull(getPrioridadeEstoqueFilialDAO().temPermissao(usuario));
	}
	
	@Override
	public Boolean utilizaEstoqueOutrasFiliais(Filial filial) {
		return NullUtil.booleanNotNull(getPrioridadeEstoqueFilialDAO().utilizaEstoqueOutrasFiliais(filial));
	}

	/**
	* Retorna a instância tipada do DAO.
	*
	* @return Instância do DAO.
	*/
	@SuppressWarnings("unchecked")
	private PrioridadeEstoqueFilialDAO<PrioridadeEstoqueFilial> getPrioridadeEstoqueFilialDAO() {
		return (PrioridadeEstoqueFilialDAO<PrioridadeEstoqueFilial>) getDao(); 
	}

	
	@Override
	public List<Filial> listaFiliaisSelecionadas() {
		// Uses the branch of the current access context, so AcessoService must be injected.
		Filial fil = getAcessoService().getFilial();
		
		return listaFiliaisSelecionadas(fil);
	}
	
	@Override
	public List<Filial> listaFiliaisSelecionadas(Filial fil) {
		return NullUtil.listNotNull(getPrioridadeEstoqueFilialDAO().listaFiliaisSelecionadas(fil));
	}

	/**
	 * @return the acessoService
	 */
	public AcessoService<Permissao> getAcessoService() {
	
		// Fails with ConfigurationException when the service was not injected, which affects
		// deleting through salva(null) and the no-argument listaFiliaisSelecionadas.
		if (this.acessoService == null) {
			throw new ConfigurationException("Serviço de controle de acesso não configurado.");
		}
		
		return acessoService;
	}

	/**
	 * @param acessoService the acessoService to set
	 */
	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}
	
}
