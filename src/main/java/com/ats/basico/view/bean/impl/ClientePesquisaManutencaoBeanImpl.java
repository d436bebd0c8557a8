/*
 * Drives a client search screen that switches between a free-text search and an advanced filter
 * covering a client code range, segment, person type, classification, state, city, neighbourhood,
 * route, seller and carrier. executaConsulta checks the code range and then runs filtrar. filtrar
 * stores whichever filter is active for the current view and user, calls the facade's clearing
 * method for the other mode, and hands off to the inherited search. Unless
 * naoRecarregarFiltroAvancado is true, filtrar first rebuilds the advanced filter from the stored
 * values. The two modes exclude each other: running one resets the other's filter state.
 */
package com.ats.basico.view.bean.impl;

import com.ats.basico.facade.ClienteCadastroFacade;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.auxiliar.DadoPesquisaCliente;
import com.ats.basico.model.pojo.filtro.ClienteSearchFilter;
import com.ats.basico.model.pojo.filtro.EtiquetaClienteFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.view.bean.PesquisaFiltravelBean;
import com.ats.framework.view.bean.impl.PesquisaOtimizadaLuceneManutencaoBean;

public class ClientePesquisaManutencaoBeanImpl<Pojo extends Cliente, Filtro extends ClienteSearchFilter> extends PesquisaOtimizadaLuceneManutencaoBean<DadoPesquisaCliente, Pojo, Filtro> implements PesquisaFiltravelBean{

	private static final long serialVersionUID = -7835868728094153203L;

	/**
	 * Typed as Object and only passed through its getter and setter; nothing in this class reads
	 * it.
	 */
	private Object etiquetaClienteHelper;

	/**
	 * Becomes true only after executaConsulta's validation and filtering finish without an
	 * exception. reiniciaConsulta sets it back to false.
	 */
	private boolean consultou;
	
	/**
	 * While this is not true, filtrar reloads the advanced filter from stored values.
	 * executaConsulta and ocultaFiltragemAvancada set it to true so the filter the user is editing
	 * is not overwritten by what was stored before.
	 */
	private Boolean naoRecarregarFiltroAvancado;
	private ClienteCadastroFacade<Cliente> clienteCadastroFacade;
	
	/**
	 * Column sorting is turned off while the advanced filter is shown. ocultaFiltragemAvancada
	 * turns it back on.
	 */
	public void exibeFiltragemAvancada() {
		getFiltro().setUsandoAvancado(true);
		getTabelaOrdenavel().setOrdenacaoEnabled(false);
	}
	
	public void ocultaFiltragemAvancada() {
		getFiltro().setUsandoAvancado(false);
		getTabelaOrdenavel().setOrdenacaoEnabled(true);
		// Without this, the next filtrar could reload the stored advanced values and switch
		// advanced mode back on right after the user hid it.
		setNaoRecarregarFiltroAvancado(true);
	}
	
	
	public Boolean getFiltravel(){
		return getFiltro().isUsandoAvancado();
	}
	
	public Boolean getConsultou(){
		return this.consultou;
	}
	
	/**
	 * The flag is set before valida and filtrar so the search uses the filter exactly as entered.
	 * A ValidationException from valida stops the search before it runs. Any exception is shown
	 * through the message service, and consultou then keeps its previous value. The method always
	 * returns null.
	 */
	public String executaConsulta() {
		try {
			setNaoRecarregarFiltroAvancado(true);
			valida();
			filtrar();
			consultou = true;
		} catch (Exception e) {
			getMsgService().exception(e);
		}
		return null;
	}

	/**
	 * Only the advanced filter is replaced with an empty one. The usandoAvancado flag and the
	 * free-text string are left as they are.
	 */
	public String reiniciaConsulta() {
		try {
			getFiltro().setAvancado(new EtiquetaClienteFilter());
			consultou = false;
		} catch (Exception e) {
			getMsgService().exception(e);
		}
		return null;
	}

	/**
	 * The check runs only in advanced mode with both ends of the range present. Codes are compared
	 * as longs: an initial code of 120 with a final code of 45 throws, while equal codes pass. A
	 * code that is not numeric makes Long.parseLong throw NumberFormatException, which
	 * executaConsulta reports like any other error.
	 */
	private void valida() {
		if (getFiltro().isUsandoAvancado() && getFiltro().getAvancado() != null && getFiltro().getAvancado().getClienteFinal() !=null && 
				getFiltro().getAvancado().getClienteInicial() != null && Long.parseLong(getFiltro().getAvancado().getClienteFinal().getCodigo()) < Long.parseLong(getFiltro().getAvancado().getClienteInicial().getCodigo())) {
			throw new ValidationException("O código do cliente inicial deve ser menor que o código do cliente final.");
		}
	}
	
	@Override
	public String filtrar() {
		try {
			// Restoring happens before the mode is chosen, because a restored non-empty value
			// switches usandoAvancado on and so sends the call into the advanced branch below.
			if(!NullUtil.booleanNotNull(getNaoRecarregarFiltroAvancado())){
				recuperaValoresFiltroAvancado();
			}
			// Advanced mode stores the advanced filter through the client facade and clears the
			// free-text string, so the inherited search does not also apply an old text query.
			if (getFiltro().isUsandoAvancado() && getFiltro().getAvancado() !=null) {
				getClienteCadastroFacade().preservarFiltro(getNomeView(),getFiltro().getAvancado(), getAcessoService().getIdUsuario());
				super.getCadastroFacade().limparFiltroLucene(getNomeView(), getAcessoService().getIdUsuario());
				getFiltro().setStringPesquisa("");
			} else {
				getCadastroFacade().preservarFiltro(getNomeView(),getFiltro().getStringPesquisa(), getAcessoService().getIdUsuario());
				super.getCadastroFacade().limparFiltrosSemLucene(getNomeView(), getAcessoService().getIdUsuario());
				getFiltro().setUsandoAvancado(false);
				getFiltro().setAvancado(new EtiquetaClienteFilter());
			}
			return super.filtrar();
		} catch (Exception e) {
			getMsgService().exception(e);
			return null;
		}
	}

	/*
	 * Preenche o filtro avançado com os valores preservados. A facade retorna o valor preservado e,
	 * caso seja encontrado uma correspondência para o filtro avançado, o filtro avançado é preenchido
	 * e marcado como em uso.
	 */
	private void recuperaValoresFiltroAvancado() {
		// The keys have the form view name + ".pesquisaSemlucene." + field. Each later step
		// replaces only the segment after the last dot, so "view.pesquisaSemlucene.clienteInicial"
		// becomes "view.pesquisaSemlucene.clienteFinal". This expects getFiltro().getAvancado() to
		// be non-null; otherwise the NullPointerException is caught in filtrar.
		StringBuilder chave = new StringBuilder();
		chave.append(getNomeView()).append(".pesquisaSemlucene").append(".clienteInicial");
		String valor = getFacade().retornaValorFiltroPreservado(chave.toString(), getAcessoService().getIdUsuario());
		// A null or empty value means nothing was stored for this field. Any other value fills the
		// field and turns on advanced mode.
		if(valor != null && !valor.equals("")){
			// Client codes are turned back into Cliente objects through the client facade, unlike
			// the id fields below, which are parsed with NumberUtil.parseLong.
			getFiltro().getAvancado().setClienteInicial(getClienteCadastroFacade().buscaPeloCodigo(valor));
			getFiltro().setUsandoAvancado(true);
		}
		chave.replace(chave.lastIndexOf("."), chave.length(), ".clienteFinal");
		valor = getFacade().retornaValorFiltroPreservado(chave.toString(), getAcessoService().getIdUsuario());
		if(valor != null && !valor.equals("")){
			getFiltro().getAvancado().setClienteFinal(getClienteCadastroFacade().buscaPeloCodigo(valor));
			getFiltro().setUsandoAvancado(true);;
		}
		chave.replace(chave.lastIndexOf("."), chave.length(), ".segmento");
		valor = getFacade().retornaValorFiltroPreservado(chave.toString(), getAcessoService().getIdUsuario());
		if(valor != null && !valor.equals("")){
			getFiltro().getAvancado().setIdSegmento(NumberUtil.parseLong(valor));
			getFiltro().setUsandoAvancado(true);;
		}
		chave.replace(chave.lastIndexOf("."), chave.length(), ".tipoPessoa");
		valor = getFacade().retornaValorFiltroPreservado(chave.toString(), getAcessoService().getIdUsuario());
		if(valor != null && !valor.equals("")){
			// Person type and neighbourhood are stored as plain text and are copied back without
			// conversion.
			getFiltro().getAvancado().setTipoPessoa(valor);
			getFiltro().setUsandoAvancado(true);;
		}
		chave.replace(chave.lastIndexOf("."), chave.length(), ".classificacao");
		valor = getFacade().retornaValorFiltroPreservado(chave.toString(), getAcessoService().getIdUsuario());
		if(valor != null && !valor.equals("")){
			getFiltro().getAvancado().setIdClassificacaoCliente(NumberUtil.parseLong(valor));
			getFiltro().setUsandoAvancado(true);;
		}
		chave.replace(chave.lastIndexOf("."), chave.length(), ".estado");
		valor = getFacade().retornaValorFiltroPreservado(chave.toString(), getAcessoService().getIdUsuario());
		if(valor != null && !valor.equals("")){
			getFiltro().getAvancado().setIdEstado(NumberUtil.parseLong(valor));
			getFiltro().setUsandoAvancado(true);;
		}
		chave.replace(chave.lastIndexOf("."), chave.length(), ".cidade");
		valor = getFacade().retornaValorFiltroPreservado(chave.toString(), getAcessoService().getIdUsuario());
		if(valor != null && !valor.equals("")){
			getFiltro().getAvancado().setIdCidade(NumberUtil.parseLong(valor));
			getFiltro().setUsandoAvancado(true);;
		}
		chave.replace(chave.lastIndexOf("."), chave.length(), ".bairro");
		valor = getFacade().retornaValorFiltroPreservado(chave.toString(), getAcessoService().getIdUsuario());
		if(valor != null && !valor.equals("")){
			getFiltro().getAvancado().setBairro(valor);
			getFiltro().setUsandoAvancado(true);;
		}
		chave.replace(chave.lastIndexOf("."), chave.length(), ".rota");
		valor = getFacade().retornaValorFiltroPreservado(chave.toString(), getAcessoService().getIdUsuario());
		if(valor != null && !valor.equals("")){
			getFiltro().getAvancado().setIdRota(NumberUtil.parseLong(valor));
			getFiltro().setUsandoAvancado(true);;
		}
		chave.replace(chave.lastIndexOf("."), chave.length(), ".vendedor");
		valor = getFacade().retornaValorFiltroPreservado(chave.toString(), getAcessoService().getIdUsuario());
		if(valor != null && !valor.equals("")){
			getFiltro().getAvancado().setIdVendedor(NumberUtil.parseLong(valor));
			getFiltro().setUsandoAvancado(true);;
		}
		chave.replace(chave.lastIndexOf("."), chave.length(), ".transportadora");
		valor = getFacade().retornaValorFiltroPreservado(chave.toString(), getAcessoService().getIdUsuario());
		if(valor != null && !valor.equals("")){
			getFiltro().getAvancado().setIdTransportadora(NumberUtil.parseLong(valor));
			getFiltro().setUsandoAvancado(true);;
		}
	}
	
	/**
	 * Returns an empty string for null and for the literal "-null", and any other value unchanged.
	 * For example, "-null" gives "" and "Centro" gives "Centro".
	 */
	public String preencheCampoVazio(String campo) {
		if(campo==null || campo.equals("-null")){
			return "";
		}
		return campo;
	}
	
	public Object getEtiquetaClienteHelper() {
		return etiquetaClienteHelper;
	}
	

	public void setEtiquetaClienteHelper(Object etiquetaClienteHelper) {
		this.etiquetaClienteHelper = etiquetaClienteHelper;
	}
	
	/**
	 * @return the naoRecarregarFiltroAvancado
	 */
	public Boolean getNaoRecarregarFiltroAvancado() {
		return naoRecarregarFiltroAvancado;
	}


	/**
	 * @param naoRecarregarFiltroAvancado the naoRecarregarFiltroAvancado to set
	 */
	public void setNaoRecarregarFiltroAvancado(Boolean naoRecarregarFiltroAvancado) {
		this.naoRecarregarFiltroAvancado = naoRecarregarFiltroAvancado;
	}
	
	/**
	 * @return the clienteCadastroFacade
	 */
	public ClienteCadastroFacade<Cliente> getClienteCadastroFacade() {
		// Throws ConfigurationException when the facade was never injected. Both filtrar and
		// recuperaValoresFiltroAvancado reach this getter.
		if (this.clienteCadastroFacade == null) {
			throw new ConfigurationException("A fachada de cadastro de cliente não foi configurada.");
		}
		return this.clienteCadastroFacade;
	}

	/**
	 * @param clienteCadastroFacade the clienteCadastroFacade to set
	 */
	public void setClienteCadastroFacade(ClienteCadastroFacade<Cliente> clienteCadastroFacade) {
		this.clienteCadastroFacade = clienteCadastroFacade;
	}

}
