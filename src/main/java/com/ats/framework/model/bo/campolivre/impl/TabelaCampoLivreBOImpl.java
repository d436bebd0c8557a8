package com.ats.framework.model.bo.campolivre.impl;

import com.ats.framework.model.bo.campolivre.TabelaCampoLivreBO;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.dao.campolivre.TabelaCampoLivreDAO;
import com.ats.framework.model.pojo.campolivre.TabelaCampoLivre;
import com.ats.framework.util.ValidationDSL;

import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Esta BO Controla as interações com a entidade TabelaCampoLivre
 * 
 * @see TabelaCampoLivreBO
 * 
 * @param <Pojo>
 */
public class TabelaCampoLivreBOImpl<Pojo extends TabelaCampoLivre> extends GenericBO<Pojo, Long> implements TabelaCampoLivreBO<Pojo> {

	

	private static final long serialVersionUID = 5981420902410746783L;
	
	private static final Logger logger = Logger.getLogger(TabelaCampoLivreBOImpl.class);
	
	
	@Override
	public Date salvaModificado(Pojo pojo, Date dtU) {

		//Usa o id da tabela já existente (ou recém-criada) para a entidade
		Pojo ent = buscaOuCria(pojo.getEntidade());
		// The loaded instance is detached before its id is copied, so the incoming pojo is the one
		// saved under that id.
		desanexa(ent);
		pojo.setId(ent.getId());
		return super.salvaModificado(pojo, dtU);
		
	}


	
	/**
	 * Synchronized so two concurrent calls for the same entity cannot both miss the lookup and
	 * each insert a row. The lock is this BO instance only. A null or empty name is rejected
	 * before any lookup.
	 */
	@Override
    public synchronized Pojo buscaOuCria(String entidade) { //Tem que ser obrigatoriamente SYNCHRONIZED!!!
		

		//Validação
		new ValidationDSL()
					.naoNulo("Nome da entidade", entidade)
					.naoVazio("Nome da entidade", entidade)
					.valida();
		
					
		//Se houver uma copia formada, usá-la
		Pojo pojo = getTabelaCampoLivreDAO().buscaEntidade(entidade);
		
		
		
		//Caso contrario, ela sera criada e a instancia retornada.
		if (pojo== null) {
			
			if(logger.isInfoEnabled()) {
				
				logger.info(new StringBuilder().append("A entidade ").append(entidade).append(" não consta do banco de dados. Ela será criada.").toString());
				
			}
		
			pojo = (Pojo) new TabelaCampoLivre();
			pojo.setEntidade(entidade);
			inclui(pojo);
			
		}

		// Whether found or just created, the returned instance already has an id, which
		// salvaModificado relies on.
		return pojo;
		
		
	}

	
	@SuppressWarnings("unchecked")
	protected TabelaCampoLivreDAO<Pojo> getTabelaCampoLivreDAO() {
		
		
		return (TabelaCampoLivreDAO<Pojo>) getDao();
		
	}
	

}
