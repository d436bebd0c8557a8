/*
 * Declares the maintenance operations for per-table settings, looked up by table name: changing
 * the column order, showing or hiding columns, and deleting the user's settings.
 */
package com.ats.framework.facade.acesso;

import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.model.pojo.acesso.TabelaConfig;

import java.util.ArrayList;
import java.util.Map;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface TabelaConfigCadastroFacade<Pojo extends TabelaConfig> extends CadastroFacade<Pojo>{

	/**
	 * Every method here runs in a read-write transaction that joins the caller's one if present,
	 * including this lookup.
	 */
	@Transactional( propagation = Propagation.REQUIRED, readOnly = false)
	public Pojo buscaPorTabela( String nomeTabela );
	
	@Transactional( propagation = Propagation.REQUIRED, readOnly = false)
	public Pojo alteraOrdem( String nomeTabela, ArrayList<String> ordem );
	
	@Transactional( propagation = Propagation.REQUIRED, readOnly = false)
	public Boolean excluirConfiguracaoUsuario( String nomeTabela );
	
	@Transactional( propagation = Propagation.REQUIRED, readOnly = false)
	public Pojo alteraColunas (String nomeTabela, Map<String, Boolean> colunas );
	
}
