/*
 * Data-access contract for TabelaConfig that adds one query returning every record for a given
 * Usuario as a list.
 */
package com.ats.framework.model.dao.acesso;

import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.acesso.TabelaConfig;
import com.ats.framework.model.pojo.acesso.Usuario;

import java.util.List;

public interface TabelaConfigDAO<Pojo extends TabelaConfig>  extends DAO<Pojo, Long> {

	List<Pojo> buscaConfiguracaoUsuario(Usuario usuario);

}
