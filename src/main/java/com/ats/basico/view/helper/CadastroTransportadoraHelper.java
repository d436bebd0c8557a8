package com.ats.basico.view.helper;

import com.ats.basico.model.pojo.Rota;
import com.ats.basico.model.pojo.Transportadora;
import com.ats.framework.view.bean.DialogoManutencaoBean;

import java.util.Collection;

/**
 * Propriedades para manutenção em CRUD de transportadoras. <br><br>
 * 
 */
public interface CadastroTransportadoraHelper<Bean extends DialogoManutencaoBean, Pojo extends Transportadora> extends CadastroFornecedorHelper<Bean, Pojo> {
	
		/** Coleção de rotas */
		public Collection<Rota> getRotas();
		/** Coleção de rotas */
		public void setRotas(Collection<Rota> rotas);
	
}
