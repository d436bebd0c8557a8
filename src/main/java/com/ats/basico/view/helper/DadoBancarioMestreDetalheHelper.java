package com.ats.basico.view.helper;

import com.ats.basico.model.pojo.DadoBancario;
import com.ats.basico.model.pojo.FichaCadastral;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.MestreDetalheHelper;

/**
 * Helper para manutenção em mestre-detalhe para dados bancários de fichas cadastrais. <br><br>
 * 
 */
public interface DadoBancarioMestreDetalheHelper<
	Bean extends DialogoBean, 
	Pojo extends FichaCadastral,
	PojoTabela extends DadoBancario>
	
	extends MestreDetalheHelper<Bean, Pojo, PojoTabela> {
		
		// tratamentos após transição entre a tabela e a interface
		void processaParaExibicao();
		/**
		 * Counterpart of processaParaExibicao; it runs on the way from the interface back to the
		 * table before saving.
		 */
		public void processaParaGravacao();

}
