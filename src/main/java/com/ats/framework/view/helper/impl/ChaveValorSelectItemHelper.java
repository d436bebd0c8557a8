/*
 * Builds JSF select items from a BO's key-value pairs and caches them per tenant, rebuilding only
 * when the BO reports a change. Each getItens call locks the tenant's DadosInquilino; within one
 * request, a marker stored in request scope lets later calls return the cached items without
 * asking the BO again. Otherwise checaUltimaModificacao is asked with the stored stamp, and a
 * non-null answer or an empty cache triggers montaColecao, whose result is normalized and cached
 * along with the new stamp. The marker key includes an id per helper instance, so separate
 * instances use separate markers.
 */
package com.ats.framework.view.helper.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.UltimaModificacao;
import com.ats.framework.model.util.TenantLocal;
import com.ats.framework.service.util.HttpParameterService;
import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.view.helper.SelectItemHelper;
import com.newrelic.api.agent.Trace;

import java.util.Calendar;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import javax.faces.model.SelectItem;

import org.apache.log4j.Logger;

public class ChaveValorSelectItemHelper implements SelectItemHelper {

	private static final long serialVersionUID = 5818158796536664391L;
	private static final Logger logger = Logger.getLogger( ChaveValorSelectItemHelper.class );

	/**
	 * Next id to hand out; starting at one lets a zero idInstancia mean not yet assigned.
	 */
	private static long proxInstancia = 1;

	private long idInstancia;
	private String chaveRequest;
	private BO<Persistent> bo;
	private Boolean incluiVazio;
	private HttpParameterService parameterService;
	@SuppressWarnings("unused")
	private static class DadosInquilino {
		Collection<SelectItem> itens;
		private UltimaModificacao ultimaModificacao;
	}

	@SuppressWarnings("rawtypes")
	private final TenantLocal<DadosInquilino> dadosInquilino = new TenantLocal<DadosInquilino>(){
		@Override
		protected DadosInquilino initialValue() {
			return new DadosInquilino();
		}
	};

	@Override
	@Trace
	public Collection<SelectItem> getItens(){
		if( logger.isDebugEnabled() ){
			logger.debug("Entrando em getItens()");
		}
		Calendar tempoInicial = null;
		if( logger.isDebugEnabled() ){
			tempoInicial = Calendar.getInstance();
		}
		DadosInquilino dadoInquilino = dadosInquilino.get();
		// The holder outlives a single request, so its reads and updates happen under its own
		// lock.
		synchronized (dadoInquilino) {
			if (dadoInquilino.itens != null && getParameterService().getRequestScope().get(getChaveRequest()) != null) {
				logger.debug("Já invocado nesta requisição.");
				return dadoInquilino.itens;
			} else {
				UltimaModificacao ultimaModificacao = getBo().checaUltimaModificacao(dadoInquilino.ultimaModificacao);
				// The stamp is replaced only on rebuild; a null answer with items already cached
				// keeps both as they are.
				if (dadoInquilino.itens == null || ultimaModificacao != null) {
					logger.debug("Necessário atualizar dados.");
					@SuppressWarnings("unchecked")
					Collection<SelectItem> itens = montaColecao();
					// The cast holds for the LinkedList that montaColecao builds here.
					dadoInquilino.itens = SelectItemUtil.normalizaOrdemDescricao( (List<SelectItem>) itens);
					dadoInquilino.ultimaModificacao = ultimaModificacao;
				}
				// Marks this request so further calls in it skip the BO check.
				getParameterService().getRequestScope().put(getChaveRequest(), "OK");
			}
			
			if( logger.isDebugEnabled() ){
				Calendar tempoFinal = Calendar.getInstance();
				logger.debug("Tempo total para a execução de getItens(): " + (tempoFinal.getTimeInMillis() - tempoInicial.getTimeInMillis()) + "ms.");
			}

			return dadoInquilino.itens;
		}
	}

	protected String getChaveRequest(){
		if( chaveRequest == null ){
			// For example, instance 3 gets
			// "com.ats.framework.view.helper.impl.ChaveValorSelectItemHelper.3.SELECTMONTADO";
			// getClass() gives the subclass name when subclassed.
			StringBuilder sb = new StringBuilder();
			sb.append( getClass().getName() ).append('.');
			sb.append( getIdInstancia() );
			sb.append( ".SELECTMONTADO" );
			chaveRequest = sb.toString();
		}
		return chaveRequest;
	}

	protected Collection<SelectItem> montaColecao(){
		Collection<SelectItem> itens = new LinkedList<SelectItem>();

		Collection<ChaveValor> valores = listaChaveValor();

		// When incluiVazio is on, which is the default, the blank item with empty value and label
		// comes first.
		if( getIncluiVazio() ){
			itens.add( new SelectItem("", "") );
		}

		for( ChaveValor<?,?> cv : valores ){
			itens.add( new SelectItem(formataChave(cv),formataValor(cv)) );
		}

		return itens;
	}

	protected Collection<ChaveValor> listaChaveValor(){
		return getBo().listaChaveValor();
	}

	@SuppressWarnings("rawtypes")
	protected Object formataChave(ChaveValor<?,?> cv){
		// A null key gives an item whose value is null.
		if( cv.getChave() == null ){
			return null;
		}
		return cv.getChave().toString();
	}

	@SuppressWarnings("rawtypes")
	protected String formataValor(ChaveValor<?,?> cv){
		// A null value gives an empty label rather than null.
		if( cv.getValor() == null ){
			return "";
		}
		return cv.getValor().toString();
	}

	protected long getIdInstancia(){
		// Assigned lazily from the shared counter under the class lock.
		if (idInstancia == 0) {
			synchronized (ChaveValorSelectItemHelper.class) {
				idInstancia = proxInstancia++;
			}
		}
		return idInstancia;
	}

	public Boolean getIncluiVazio(){
		if (incluiVazio == null) {
			incluiVazio = true;
		}
		return incluiVazio;
	}

	public void setIncluiVazio(Boolean incluiVazio){
		this.incluiVazio = incluiVazio;
	}

	public BO<Persistent> getBo(){
		if( bo == null ){
			throw new ConfigurationException( "BO não configurado." );
		}
		return bo;
	}

	public void setBo(BO<Persistent> bo){
		this.bo = bo;
	}

	public void setParameterService(HttpParameterService parameterService) {
		this.parameterService = parameterService;
	}

	public HttpParameterService getParameterService() {
		if (parameterService == null) {
			throw new ConfigurationException("Serviço de parâmetros HTTP não informado.");
		}
		return parameterService;
	}
}
