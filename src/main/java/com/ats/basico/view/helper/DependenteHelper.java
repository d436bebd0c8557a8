package com.ats.basico.view.helper;

import com.ats.basico.model.pojo.Dependente;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.MestreDetalheHelper;

/**
 * Helper para manutenção em mestre-detalhe de dependentes. <br><br>
 * 
 */
public interface DependenteHelper<
	Bean extends DialogoBean, 
	Pojo extends Pessoa,
	PojoTabela extends Dependente>
	
	extends MestreDetalheHelper<Bean, Pojo, PojoTabela> {
		
		// tratamentos após transição entre a tabela e a interface
		void processaParaExibicao();
		/**
		 * Pairs with processaParaExibicao: that one runs toward the interface, and this one toward
		 * saving.
		 */
		public void processaParaGravacao();

}
