package com.ats.basico.view.helper;

import com.ats.basico.model.pojo.FichaCadastralPessoaFisica;
import com.ats.basico.model.pojo.FonteRenda;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.MestreDetalheHelper;

/**
 * Helper para manutenção em mestre-detalhe de fontes de renda de
 * fichas cadastrais. <br><br>
 * 
 */
public interface FonteRendaMestreDetalheHelper<
	Bean extends DialogoBean, 
	Pojo extends FichaCadastralPessoaFisica,
	PojoTabela extends FonteRenda>
	
	extends MestreDetalheHelper<Bean, Pojo, PojoTabela> {
		
		// tratamentos após transição entre a tabela e a interface
		void processaParaExibicao();
		/**
		 * Runs before saving, after edits in the interface; processaParaExibicao covers the
		 * opposite direction.
		 */
		public void processaParaGravacao();

}
