/*
 * Adds free-field rules to the generic persistence flow inherited from GenericBO.
 * inicializaParaExibicao passes the owning table's field collection to PersistentUtil.inicializa
 * and fills a missing active flag and precision. valida sets precision by type before delegating
 * to the inherited validation. exclui asks the DAO whether the field was already used before
 * deleting it.
 */
package com.ats.framework.model.bo.campolivre.impl;

import com.ats.framework.model.bo.campolivre.CampoLivreBO;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.dao.campolivre.CampoLivreDAO;
import com.ats.framework.model.pojo.campolivre.CampoLivre;
import com.ats.framework.model.pojo.enumeration.TipoCampoLivre;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.ValidationUtil;

/**
 * Esta é a BO Padrão do Campo Livre. A intenção é que todos os Campos Livres utilizem esta BO.
 * 
 * @see CampoLivreBO
 * 
 * @param <Pojo>
 */
public class CampoLivreBOImpl<Pojo extends CampoLivre> extends GenericBO<Pojo, Long> implements CampoLivreBO<Pojo> {
	

    private static final long serialVersionUID = 1418414033638689829L;


	@Override	
	public void inicializaParaExibicao(Pojo campoLivre) {
		
		// A field with no table skips the collection step, but its defaults below are still
		// applied.
		if (campoLivre.getTabelaCampoLivre() != null) {
			
			PersistentUtil.inicializa(campoLivre.getTabelaCampoLivre().getCamposLivres());
			
		}
		
		if (campoLivre.getAtivo() == null) {
			
			campoLivre.setAtivo(Boolean.TRUE);
			
		}
		
		if (campoLivre.getPrecisao() == null) {

			// A new field starts with precision 2, the same default that valida gives DECIMAL
			// fields.
			campoLivre.setPrecisao(Integer.valueOf(2));
			
		}

	}
	
	
	@Override
	protected void preparaGravacao(Pojo campoLivre) {
		

		super.preparaGravacao(campoLivre);
		

	}


	@Override
	public boolean valida(Pojo campoLivre) {

		//Um campo livre precisa de uma precisão para campos decimais
		if (campoLivre.getTipo() == TipoCampoLivre.DECIMAL) {
			
			// Every type other than DECIMAL is forced to precision 0, overwriting any value the
			// user set. For example, a DECIMAL with null precision becomes 2, a DECIMAL with 4
			// keeps 4, and any other type with 4 becomes 0.
			if (campoLivre.getPrecisao() == null) {
				
				campoLivre.setPrecisao(Integer.valueOf(2));
				
			}
			
		}
		else {

			campoLivre.setPrecisao(Integer.valueOf(0));
			
		}
		
		return super.valida(campoLivre);

	}


	@Override
	public boolean exclui(Pojo campoLivre) {
		
		
		// The cast assumes the injected DAO is a CampoLivreDAO, since only that type offers
		// verificaCampoLivreJaUtilizado.
		@SuppressWarnings("unchecked")
		CampoLivreDAO<Pojo> campoLivreDAO = (CampoLivreDAO<Pojo>) getDao();
		
		if (campoLivreDAO.verificaCampoLivreJaUtilizado(campoLivre)) {

			ListaMensagens msg = new ListaMensagens();
			msg.adicionarErro("Este campo livre não pode ser excluído pois já foi utilizado. Sugestão: Marque este campo livre como inativo.");
			// super.exclui is reached only if this call returns.
			ValidationUtil.trataMensagens(msg);
			
		}
		

		return super.exclui(campoLivre);
		
		
	}

	
}
