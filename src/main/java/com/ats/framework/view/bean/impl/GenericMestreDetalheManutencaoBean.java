/*
 * Keeps a detail collection for a master-detail form in memory rather than in the database. The
 * list travels between requests as a serialized string parameter and is decoded into an in-memory
 * list. Include, alter and delete change that list, then re-encode it and render it through a
 * table engine into a return string. Each execute method runs in the same order: decode the
 * incoming collection, change the list, re-serialize it, then build the table output. Items are
 * matched by comparing each id's string form with the selected id, which is read from the request
 * parameter whenever one is sent.
 */
package com.ats.framework.view.bean.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.faces.renderkit.html.TabelaEngine;
import com.ats.framework.faces.renderkit.html.util.StringSerializationUtils;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.MestreDetalheManutencaoBean;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

import java.util.ArrayList;

import org.apache.log4j.Logger;

public class GenericMestreDetalheManutencaoBean < Pojo extends Persistent >

extends
		GenericDialogoManutencaoBean
<Pojo, CadastroFacade<Pojo>, FormHelper< StandardDialogoManutencaoBean, Pojo > >
	
	implements MestreDetalheManutencaoBean < Pojo >
	
	{

	private static final long serialVersionUID = -7666340290930495558L;

	private static final Logger logger = Logger.getLogger( GenericMestreDetalheManutencaoBean.class );
	
	/**
	 * Last serialized detail list; the setter turns spaces into '+' before storing it and ignores
	 * null.
	 */
	private String colecaoSerializada;

	private String nomeCampoHidden;
	
	private String idSelecionado;
	
	private String nomeInstanciaJavascript;
	
	private String retorno;

	/**
	 * Decoded working list; getArrayAtual creates an empty one on demand, so callers never receive
	 * null.
	 */
	private ArrayList < Pojo > arrayAtual;
	
	/**
	 * Table renderer that must be injected; getEngine throws ConfigurationException while it is
	 * unset.
	 */
	private TabelaEngine engine;
	
	@Override
	public String excluir()
	{
		// Switches to query mode before the inherited delete flow runs.
		setModo( "consulta" );
		return super.excluir();
	}
	
	protected ArrayList < Pojo > getArrayAtual() {
		
		if( this.arrayAtual == null ) {
			
			this.arrayAtual = new ArrayList<>();
		
		}
		
		return this.arrayAtual;

	}
	
	protected void setArrayAtual( ArrayList < Pojo > arrayAtual ) {
		
		this.arrayAtual = arrayAtual;

	}

	
	@Override
	protected void consulta() {
		
		// The list must be decoded first so the lookup searches this request's collection; when no
		// item matches the selected id, the current pojo is left as it was.
		processaEntradaColecaoSerializada();

		Pojo pojo = buscaPojoColecao();
		
		if ( pojo != null ) {
		
			setPojo(pojo);
			
		}

	}
	
	@Override
	protected void confereInicializacao()
	{
		logger.debug("entrou em confereInicializacao");
		// Runs once per bean instance: after the flag is set, later calls return at once.
		if ( NullUtil.booleanNotNull( getInicializado() ) ) {
			return;
		}
		
		setInicializado(true);
		
		// A lookup runs only when an id is selected or the PARAMETRO_MODO parameter is non-empty;
		// either way the helper then prepares the form for display.
		if( ( getIdSelecionado() != null ) || ( !( NullUtil.isEmpty( getParameterService().getParameter( "PARAMETRO_MODO" ) ) ) )  ) {
			consulta();
		}
		getHelper().processaParaExibicao();		
	}
			
	protected void processaEntradaColecaoSerializada() {

		logger.debug( "entrou em processaEntradaColecaoSerializada() e o valor de getColecaoSerializada() é : " + getColecaoSerializada() );
		// The string is cast to an ArrayList without a check; a null result leaves arrayAtual
		// null, which getArrayAtual later replaces with an empty list.
		setArrayAtual( (ArrayList<Pojo>)StringSerializationUtils.stringParaObjeto( getColecaoSerializada() ) );
		
	}

	protected String processaSaidaColecaoSerializada() {

		logger.debug( "entrou em processaSaidaColecaoSerializada()" );
		return StringSerializationUtils.objetoParaString( getArrayAtual() );
		
	}

	
	public String getRetorno() {
		
		return retorno;

	}
	
	public void setRetorno( String retorno ) {
		
		this.retorno = retorno;

	}
	
	
	public String getColecaoSerializada() {
		
		// A request parameter wins over the stored value; when absent, the value from the last
		// setter call is returned, so a collection re-serialized by an execute method is still
		// available.
		String colecaoSerializada =  getParameterService().getParameter( "colecaoSerializada" );

		if ( colecaoSerializada != null ) {
			
			setColecaoSerializada( colecaoSerializada );
			logger.debug( "saiu de getColecaoSerializada() com o valor" + colecaoSerializada );
			
		}
		
		logger.debug( "saiu de getColecaoSerializada() com o valor" + this.colecaoSerializada );
		return this.colecaoSerializada;

	}
	
	@Override
	public String confirmar(){
		logger.debug("Entrou no confirmar");
		return super.confirmar();
	}
	
	public void setColecaoSerializada( String colecaoSerializada ) {

		logger.debug( "entrou em setColecaoSerializada() com o valor" + colecaoSerializada );
		
		if ( colecaoSerializada != null ) {

			// Every space becomes '+', so "a b" is stored as "a+b".
			colecaoSerializada = colecaoSerializada.replace( ' ', '+' );
			
			this.colecaoSerializada = colecaoSerializada; 
		
		}
		
	}
	
	public String getNomeCampoHidden() {

		logger.debug( "entrou em getNomeCampoHidden() com o valor" + nomeCampoHidden );
		return nomeCampoHidden;

	}
	
	public void setNomeCampoHidden( String nomeCampoHidden ) {

		logger.debug( "entrou em setNomeCampoHidden() com o valor" + nomeCampoHidden );
		this.nomeCampoHidden = nomeCampoHidden;

	}
	
	
	public String getIdSelecionado() {

		logger.debug( "entrou em getIdSelecionado() e saiu com o valor" + this.idSelecionado );
		// The log above prints the stored id before this read; a request parameter, when present,
		// replaces the stored id.
		String idSelecionado = getParameterService().getParameter("idSelecionado");
		
		if ( idSelecionado != null ) {
			
			setIdSelecionado( idSelecionado );
			
		}

		return this.idSelecionado;

	}
	

	public void setIdSelecionado( String idSelecionado ) {

		logger.debug( "entrou em setIdSelecionado() com o valor" + idSelecionado );
		this.idSelecionado = idSelecionado;

	}

	
	public String getNomeInstanciaJavascript() {
		
		// Same pattern as the other getters: a request parameter overrides the stored name,
		// otherwise the last set value is kept.
		String nomeInstanciaJavascript =  getParameterService().getParameter( "nomeInstanciaJavascript" );
		
		if ( nomeInstanciaJavascript != null ) {
			
			setNomeInstanciaJavascript( nomeInstanciaJavascript );
			
		}
		
		return this.nomeInstanciaJavascript;

	}


	public void setNomeInstanciaJavascript( String nomeInstanciaJavascript ) {
		
		logger.debug( "entrou em setNomeInstanciaJavascript() com o valor : " + nomeInstanciaJavascript );
		this.nomeInstanciaJavascript = nomeInstanciaJavascript;

	}
	

	protected void incluiPojoColecao( Pojo pojo ) {
	
		logger.debug( "entrou em incluiPojoColecao" );	
		// The id is computed from the current list and assigned before the add, so later lookups
		// by idSelecionado can match the new item.
		pojo.setId( PersistentUtil.idTemporario( getArrayAtual() ) );
		getArrayAtual().add( pojo );
		logger.debug( "Quantidade atual de elementos no array : " + getArrayAtual().size() );
		
	}
	
	protected Pojo buscaPojoColecao() {

		for ( int i = 0; i < getArrayAtual().size(); i++ ) {
				
			// Ids are compared as strings, so an id of 5 matches "5"; a null selected id never
			// matches and the method returns null.
			if ( getArrayAtual().get(i).getId().toString().equals( getIdSelecionado() ) ) {
				
				logger.debug( "Pojo encontrado com id : '" + getArrayAtual().get( i ).getId().toString() + "', na posição : " + i + " do array de elementos" );
				return ( getArrayAtual().get( i ) );
			
			}
		}
		
		return null;
	
	}

	
	protected String processaRetorno() {
		
		// The table is named after the JavaScript instance name taken from the request or the last
		// set value.
		getEngine().setNomeTabela( getNomeInstanciaJavascript() );
		
		if ( getArrayAtual().size() != 0 ) {
			
			// With items present no class is passed; with an empty list the current pojo's class
			// is passed instead, so getPojo must be non-null in that case.
			getEngine().inicializaPopulator( getArrayAtual(), null );
		
		} else {
			
			getEngine().inicializaPopulator( getArrayAtual(), getPojo().getClass() );
			
		}
		
		getEngine().aplicaXMLConfig();
		
		String resultado = getEngine().processaTabelContent();
		
		// Keeps the text from the first '=' to the end, '=' included: "t = [x]" becomes "= [x]";
		// with no '=', indexOf gives -1 and substring throws StringIndexOutOfBoundsException.
		resultado = resultado.substring( resultado.indexOf('='), resultado.length() );
		
		logger.debug( "Retorno do resultado fornecido pela tabela : " + resultado );
		
		return resultado;
			
	}
	
		
	public TabelaEngine getEngine() {
	
		if ( engine == null ){
			
			throw new ConfigurationException( "Engine não foi configurado corretamente em GenericMestreDetalheManutencaoBean" );
			
		}
		
		return engine;

	}
	
	public void setEngine( TabelaEngine engine ) {

		this.engine = engine;

	}
	
	
	@Override
	public String executarExclusao() {
		
		processaEntradaColecaoSerializada();

		// Also makes the removed item the current pojo; an unknown id throws ValidationException
		// before re-serializing, so the stored collection and return value stay unchanged.
		excluiPojoColecao();
		
		setColecaoSerializada( processaSaidaColecaoSerializada() );
		
		logger.debug( "saindo do executarExclusao()" ); 
		
		setRetorno( processaRetorno() );

		return DESTINO_EXCLUSAO;

	}
	

	@Override
	public String executarInclusao() {

		processaEntradaColecaoSerializada();

		// The form's current pojo is appended and receives its id inside incluiPojoColecao.
		incluiPojoColecao( getPojo() );
		
		setColecaoSerializada( processaSaidaColecaoSerializada() );
		
		logger.debug( "Id do pojo saindo do executarInclusao : " + getPojo().getId() ); 
		
		setRetorno( processaRetorno() );

		return DESTINO_CONFIRMACAO_INCLUSAO;

	}

	/**
	 * Replaces the matching entry in place, keeping its position; it returns true or throws
	 * ValidationException and never returns false.
	 */
	public boolean alteraPojoColecao( Pojo novoPojo ) {
			
			for ( int i = 0; i < getArrayAtual().size(); i++ ) {
					
				if ( getArrayAtual().get(i).getId().toString().equals( getIdSelecionado() ) ) {
					
					getArrayAtual().set( i, novoPojo );
					
					return true;
				
				}
			}
			
			throw new ValidationException( "Não foi possível encontrar o elemento especificado" );
			
		}
	
	protected boolean excluiPojoColecao(){
	
		for ( int i = 0; i < getArrayAtual().size(); i++ ) {
			
			if ( getArrayAtual().get(i).getId().toString().equals( getIdSelecionado() ) ) {

				// The item is made current before removal so the caller can still show what was
				// deleted.
				setPojo( getArrayAtual().get(i) );
				
				getArrayAtual().remove( i );
				
				return true;
			
			}
		}
		
		throw new ValidationException( "Não foi possível encontrar o elemento especificado" );
		
	}
	
	
	@Override
	public String executarAlteracao() {
		
		processaEntradaColecaoSerializada();
		
		// The edited pojo replaces the entry matching idSelecionado, not necessarily one matching
		// the pojo's own id.
		alteraPojoColecao( getPojo() );

		setColecaoSerializada( processaSaidaColecaoSerializada() );
		
		logger.debug( "id do pojo saindo do executarAlteracao : " + getPojo().getId() );

		setRetorno( processaRetorno() );
		
		return DESTINO_CONFIRMACAO_ALTERACAO;

	}
	
	@Override
	public String executarCancelamento() {

		// A null outcome keeps JSF on the current view.
		return null;

	}
	
}
