package com.ats.basico.facade;

import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.auxiliar.DadoCliente;
import com.ats.basico.model.pojo.filtro.CartaClienteFilter;
import com.ats.basico.model.pojo.filtro.EtiquetaClienteFilter;
import com.ats.basico.model.pojo.liberacao.Liberacao;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.util.collection.Paginator;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Facade de acesso às operações básicas de Clientes.
 * 
 */
public interface ClienteCadastroFacade<Pojo extends Cliente> extends CadastroFacade<Pojo> {

	/**
	 * Writable and REQUIRED: runs in the caller's transaction or opens a new one, so the stored
	 * filter commits or rolls back together with it. The lookups below set only readOnly=true, and
	 * Spring's default propagation is also REQUIRED, so they open a transaction too.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public void preservarFiltro(String nomeAtributo, EtiquetaClienteFilter filter, Long idCliente);
	
	/**
	 * Serve para buscar um Cliente a partir do seu c&oacute;digo
	 * @param codigo
	 * @return
	 */
	@Transactional(readOnly=true)
	public Cliente buscaPeloCodigo(String codigo);
	
	/**
	 * Serve para buscar um cliente a partir do seu id
	 * @param id
	 * @return
	 */
	@Transactional(readOnly=true)
	public Cliente buscaPeloId(Long id);
	
	/**
	 * Serve para bloquear o cliente quando há uma restrição
	 * @return
	 */
	@Transactional(readOnly=false, propagation=Propagation.REQUIRED)
	public Boolean bloqueiaClienteComRestricaoAutomaticamente();
	
	/**
	 * Serve para salvar uma liberação passada por parâmetro
	 * @param liberacao
	 */
	@Transactional(readOnly=false, propagation=Propagation.REQUIRED)
	public void salvaLiberacao(Liberacao liberacao);
		
	/**
	 * Busca os dados dos clientes para a carta, conforme o filtro.
	 * @param filter
	 * @return
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	public Paginator<DadoCliente> buscaClientesCarta(CartaClienteFilter filter);
	
}
