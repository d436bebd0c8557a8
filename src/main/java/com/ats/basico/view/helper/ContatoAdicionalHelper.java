package com.ats.basico.view.helper;

import com.ats.basico.model.pojo.Contato;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.MestreDetalheHelper;

/**
 * Helper para manutenção em mestre-detalhe de contatos adicionais. <br><br>
 * 
 */
public interface ContatoAdicionalHelper<
	Bean extends DialogoBean, 
	Pojo extends Pessoa,
	PojoTabela extends Contato>
	
	extends MestreDetalheHelper<Bean, Pojo, PojoTabela> {
		
		/** prepara os contatos para exibição */
		void processaParaExibicao();

		/** prepara os contatos para gravação (alterações) */
		public void processaParaGravacao();

}
