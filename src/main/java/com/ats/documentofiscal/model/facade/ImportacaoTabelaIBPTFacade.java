package com.ats.documentofiscal.model.facade;

import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Filial;
import com.ats.documentofiscal.model.pojo.TabelaIBPT;
import com.ats.framework.facade.CadastroFacade;

import java.util.Collection;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Facade de importação de Tabelas do IBPT
 * 
 *
 * @param <Pojo> POJO de TabelaIBPT
 */
public interface ImportacaoTabelaIBPTFacade<Pojo extends TabelaIBPT> extends CadastroFacade<Pojo>{
	
	/**
	 * Inclui a tabela do IBPT 
	 * @param tabelas tabelas a serem incluídas
	 * @return nome do arquivo incluído na importação
	 */
	@Transactional(readOnly=false,propagation=Propagation.REQUIRED)
	String incluiTabela(Collection<Pojo> tabelas);
	
	/**
	 * Lista dados da ultima importacao efetuada 
	 * @return dados da ultima importacao
	 */
	@Transactional(readOnly=false,propagation=Propagation.REQUIRED)
	Pojo listaDadosUltimaImportcao(); 
	
	/**
	 * Gives the latest IBPT table version available for import for the state. It runs in a
	 * read-write transaction.
	 */
	@Transactional(readOnly=false,propagation=Propagation.REQUIRED)
	String retornaUltimaVersaoDaTabelaIBPTParaImportacao(Estado estado);
	
	Estado retoraEstadoFilial(Filial filial);
	

}
