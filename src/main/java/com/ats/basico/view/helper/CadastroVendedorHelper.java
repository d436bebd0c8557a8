package com.ats.basico.view.helper;

import com.ats.basico.model.pojo.Rota;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.framework.view.bean.DialogoManutencaoBean;

import java.util.Collection;

/**
 * Helper para manutenção em CRUD de vendedores. <br><br>
 * 
 */
public interface CadastroVendedorHelper<Bean extends DialogoManutencaoBean, Pojo extends Vendedor> extends CadastroColaboradorHelper<Bean, Pojo> {

		/** Coleção de rotas */
		public Collection<Rota> getRotas();
		/** Coleção de rotas */
		public void setRotas(Collection<Rota> rotas);

}
