package com.ats.venda.model.facade.telefonia;

import com.ats.framework.facade.CadastroFacade;
import com.ats.telefoniapojo.model.pojo.filter.ContratosFilter;
import com.ats.venda.model.pojo.telefonia.AtivacoesServicos;

import java.util.Collection;
import java.util.Date;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Facade de tratamento de dados relativos às ativações de serviços de telefonia.
 * 
 * @param <POJO> tipo POJO tratado por esta facade
 */
public interface AtivacoesServicosFacade<POJO extends AtivacoesServicos> extends CadastroFacade<POJO>{

	/**
	 * Altera uma lista de ativações.
	 * 
	 * @param ativacoes
	 */
	@Transactional(readOnly=false,propagation = Propagation.REQUIRED)
	public void alteraListaAtivacoes(Collection<POJO> ativacoes);

	/**
	 * Alters each activation and also the order items that matched its stored values before the
	 * edit. With REQUIRED propagation it joins the caller's transaction or opens one, so
	 * activations and items commit or roll back together.
	 */
	@Transactional(readOnly=false,propagation = Propagation.REQUIRED)
	public void alteraListaAtivacoesEItensCorrespondentes(Collection<POJO> ativacoes);

	/**
	 * Lista contratos com base na ntc recebida e data do extrato.
	 * 
	 * 
	 */
	public Collection<POJO> listaAtivacoesServicos(String ntc, Date dataVendaExtrato);
	
	/**
	 * Busca uma ativação de serviços pela chave NTC.
	 * 
	 * 
	 */
	public Collection<POJO> listaAtivacoesServicos(String ntc);
	
	/**
	 * Busca uma ativação de serviços utilizando o filtro especificado.
	 * 
	 * @param contratosFilter
	 * @return
	 */
	public Collection<POJO> listaAtivacoesServicos(ContratosFilter contratosFilter);
	
}
