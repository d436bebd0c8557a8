package com.ats.framework.view.bean.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.view.bean.PagedTableSubFormBean;
import com.ats.framework.view.bean.TableSubFormBean;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.log4j.Logger;

/**
 * Adds page navigation on top of a delegated TableSubFormBean, and every non-paging call is
 * forwarded to that delegate. Page numbers start at 1, record indices start at 0, and
 * registroFinal is exclusive.
 */
public class PagedTableSubFormBeanWrapper<Pojo extends Persistent, State extends Collection< Pojo>> implements PagedTableSubFormBean<Pojo, State> {
	
    private static final Logger logger = Logger.getLogger(PagedTableSubFormBeanWrapper.class);

    private TableSubFormBean<Pojo, State> delegateBean;
   
    private Integer paginaAtual;

    private Integer paginaMax;

    private Integer registroInicial;

    private Integer registroFinal;

    private Integer numeroRegistros;
   
    private Integer limiteRegistros;
       
    private Boolean anteriorEnable;
    
    private Boolean proximoEnable;
    
    /**
     * Total de registros da lista.
     */
    private Integer totalRegistros;
    
    /**
     * Recupera a lista de objetos fazendo a paginaçâo através da lista de pojos somente com os objetos que devem ser exibidos.
     * 
     * @return Collection
     *          Lista de objetos contendo todos os elementos de uma página.
     */
    public Collection<Pojo> getListaPaginada(){
        logger.debug("EXECUTANDO getListaPaginada():return Collection<Pojo>");
        // A new list is built on each call and stays empty when the delegate list is empty.
        Collection<Pojo> listaPaginada = new ArrayList<Pojo>();
        if(getListaPojos().size() > 0){
            Object[] objs = getListaPojos().toArray();
            int imax = getRegistroFinal();
            // Clamps the end to the list size so a registroFinal left over from a longer list
            // cannot index past the array. With 45 items and registroFinal 60, only indices up to
            // 44 are read.
            if(objs.length < imax) {
                imax = objs.length;
            }
            // The start is inclusive and the end exclusive. With 30 per page, page 2 reads indices
            // 30 to 59. A start at or past the end yields an empty page.
            for(int i = getRegistroInicial(); i < imax; i++) {
                listaPaginada.add((Pojo)objs[i]);
            }
            return listaPaginada;
        }
           
        return listaPaginada;
    }
    
    /**
     * Retorna os valores para o estado inicial da tabela.
     */
    public void primeiraPagina() {
        logger.info("Entrando em primeiraPagina()");
        Integer i = 0;
        setPaginaAtual("1");
        setRegistroInicial(i);
        // With 30 per page and 12 records, registroFinal becomes 12. With an empty list it becomes
        // 0.
        i = i + Integer.parseInt(getNumeroRegistros());
        if(i > Integer.parseInt(getTotalRegistros())){
            i = Integer.parseInt(getTotalRegistros());
        }
        setRegistroFinal(i);
    }
    
    /**
     * Retorna os valores para a página anterior.
     */
    public void paginaAnterior() {
        logger.info("Entrando em paginaAnterior()");
        Integer i = Integer.parseInt(getPaginaAtual());
        if(i > 1){
            i = i - 1;
            setPaginaAtual(i.toString());
            // The offset is rebuilt from the stored page rather than shifted from the old one.
            // Going from page 3 to 2 with 30 per page gives start 30 and end 60. The end is not
            // capped here; getListaPaginada caps it to the list size.
            i = (Integer.parseInt(getPaginaAtual()) - 1) * Integer.parseInt(getNumeroRegistros());            
            Integer j = i + Integer.parseInt(getNumeroRegistros());
            setRegistroInicial(i);
            setRegistroFinal(j);
        }
    }
    
    /**
     * Retorna os valores para a página posterior.
     */
    public void paginaProxima() {
        logger.info("Entrando em paginaProxima()");
        Integer i = Integer.parseInt(getPaginaAtual());
        // Bounded by getPaginaMax, which is recomputed from the current list size, so this never
        // moves past the last page.
        if(i < Integer.parseInt(getPaginaMax())){
            i = i + 1;
            setPaginaAtual(i.toString());
            // With 45 records and 30 per page, going from page 1 to 2 gives start 30 and an end of
            // 60 capped to 45.
            i = (Integer.parseInt(getPaginaAtual()) - 1) * Integer.parseInt(getNumeroRegistros());
            Integer j = i  + Integer.parseInt(getNumeroRegistros());
            if(j > Integer.parseInt(getTotalRegistros())){
                j = Integer.parseInt(getTotalRegistros());
            }
            setRegistroInicial(i);
            setRegistroFinal(j);
        }
    }
    
    /**
     * Retorna os valores para a última página.
     */
    public void ultimaPagina() {
        logger.info("Entrando em ultimaPagina()");
        // With 45 records and 30 per page, paginaMax is 2, so start is 30 and end is 45. An empty
        // list gives page 1 with start 0 and end 0.
        Integer i = Integer.parseInt(getPaginaMax());
        setPaginaAtual(i.toString());
        i = (Integer.parseInt(getPaginaAtual()) - 1) * Integer.parseInt(getNumeroRegistros());
        Integer j = i + Integer.parseInt(getNumeroRegistros());
        if(j > Integer.parseInt(getTotalRegistros())){
            j = Integer.parseInt(getTotalRegistros());
        }
        setRegistroInicial(i);
        setRegistroFinal(j);
    }
    
    /**
     * Ao digitar o número da página desejada, enter deve retornar os objetos nos parâmetros definidos.
     */
    public void selecionaPaginaAtual() {
        logger.info("Entrando em selecionaPaginaAtual()");
        // Uses the typed page without checking it against paginaMax. A page beyond the last one
        // gives a start past the list, so getListaPaginada returns nothing. Zero or negative pages
        // are read as 1 by getPaginaAtualInt.
        Integer i = (Integer.parseInt(getPaginaAtual()) - 1) * Integer.parseInt(getNumeroRegistros());
        Integer j = i + Integer.parseInt(getNumeroRegistros());
        if(j > Integer.parseInt(getTotalRegistros())){
            j = Integer.parseInt(getTotalRegistros());
        }
        setRegistroInicial(i);
        setRegistroFinal(j);
    }
    
    /**
     * Recupera o número de registros que deverão ser exibidos em cada página.
     * 
     * @return String
     *            string que identifica o número de registros como Integer.
     */
    public String getNumeroRegistros(){
        logger.info("Entrando em getNumeroRegistros()");
        // A missing or non-positive page size is replaced by limiteRegistros (30 unless set) and
        // stored.
        if(numeroRegistros == null || numeroRegistros <= 0) {
            numeroRegistros = Integer.parseInt(getLimiteRegistros());
        }
        return numeroRegistros.toString();
    }

    /**
     * Seta na variável numeroRegistros até quantos elementos devem deverão ser mostrados em cada página.
     * 
     * @param String
     *            numeroRegistros
     *             string que identifica o número de registros como Integer.
     */
    public void setNumeroRegistros(String numeroRegistros) {
        logger.info("Entrando em setNumeroRegistros(String numeroRegistros)");
        // Null or blank means 1 record per page, and non-numeric text throws
        // NumberFormatException. Zero or negative values are stored but replaced by the limit when
        // read.
        if(numeroRegistros == null || "".equals(numeroRegistros.trim())) {
            numeroRegistros = "1";
        }
        this.numeroRegistros = Integer.parseInt(numeroRegistros);
    }

    public Integer getPaginaAtualInt() {
    	// Normalises a missing or non-positive page to 1 and keeps that value.
    	if(paginaAtual == null || paginaAtual <= 0) {
            paginaAtual = 1;
        }
    	return paginaAtual;
    }
    
    /**
     * Recupera o número da página atual.
     * 
     * @return String
     *           paginaAtual
     *              string que identifica a página atual como Integer.
     */
    public String getPaginaAtual() {
    	return getPaginaAtualInt().toString();
    }
    
    /**
     * Seta na variável paginaAtual qual é a página atual que deve ser manipulada na paginação.
     * 
     * @param String
     *           paginaAtual
     *              String que variável que identifica a página atual.
     */
    public void setPaginaAtual(String paginaAtual) {
        // Null or blank selects page 1, and non-numeric text throws NumberFormatException.
        if(paginaAtual == null || "".equals(paginaAtual.trim())) {
            paginaAtual = "1";
        }
        this.paginaAtual = Integer.parseInt(paginaAtual);
    }
    
    /**
     * Recupera qual é o número máximo de páginas.
     * 
     * @return String
     *           paginaMax 
     *               string que identifica o número máximo de página como Integer.
     */
    public String getPaginaMax() {
        logger.info("Entrando em getPaginaMax()");
        Double valor = 0.0;
       
        // The float division keeps the partial last page, so 45 records at 30 per page give 1.5,
        // rounded up to 2. This is recomputed on every call, overwriting any value given to
        // setPaginaMax.
        valor = Math.ceil(((float)Integer.parseInt(getTotalRegistros()) / Integer.parseInt(getNumeroRegistros())));
       
        // An empty list gives 0 pages; at least one page is always reported.
        if(valor == null || valor <= 0) {
            paginaMax = 1;
        } else {
            paginaMax = valor.intValue();
        }
        return paginaMax.toString();
    }

    /**
     * Seta o valor paginaMax que identifica qual o maior número da página.
     * 
     * @param paginaMax 
     *               variável que identifica valor máximo de página.
     */
    public void setPaginaMax(String paginaMax) {
        this.paginaMax = Integer.parseInt(paginaMax);
    }
    
    /**
     * Recupera qual registro deve ser mostrado como último registro da lista.
     * 
     * @return Integer
     *           registroFinal
     *              registro final que identifica o último registro em uma página.
     */
    public Integer getRegistroFinal() {
        // Defaults lazily to one page's size.
        if(registroFinal == null) {
            registroFinal = Integer.parseInt(getNumeroRegistros());
        }
        return registroFinal;
    }

    /**
     * Seta o valor de registroFinal contendo qual o último registro que deve ser mostrado em uma página.
     * 
     * @param registroFinal 
     *             contem último registro que deve ser mostrado em uma página.
     */
    public void setRegistroFinal(Integer registroFinal) {
        // Null or negative becomes the page size, while 0 is kept as an empty range.
        if(registroFinal == null || registroFinal < 0) {
            registroFinal = Integer.parseInt(getNumeroRegistros());
        }
        this.registroFinal = registroFinal;
    }

    /**
     * Recupera qual registro deve ser mostrado como primeiro registro da lista.
     * 
     * @return Integer
     *           registroInicial
     *              contem o valor inicial de registro a ser mostrado em uma página.
     */
    public Integer getRegistroInicial() {
        // Negative or missing start becomes 0.
        if(registroInicial == null || registroInicial < 0) {
            registroInicial = 0;
        }
        return registroInicial;
    }
    
    /**
     * Seta o valor de registroInicial contendo qual o primeiro registro que deve ser mostrado em uma página.
     * 
     * @param registroInicial 
     *             contem primeiro registro que deve ser mostrado em uma página.
     */
    public void setRegistroInicial(Integer registroInicial) {
        // Same normalisation as the getter, so a negative start is never stored.
        if(registroInicial == null || registroInicial < 0) {
            registroInicial = 0;
        }
        this.registroInicial = registroInicial;
    }
    
    /**
     * Verifica se o botão paginação anterior está selecionável.
     * 
     * @return Boolean
     *              anteriorEnable
     *                 true = está selecionável.
     *                  false = não está selecionável.
     */
    public Boolean getAnteriorEnable(){
        if(Integer.parseInt(getPaginaAtual()) > 1){
            anteriorEnable = true;
        } else {
            anteriorEnable = false;
        }
        return anteriorEnable;
    }

    /**
     * Seta o valor de anteriorEnable, que identifica se o botão Anterior nos componentes de navegação da páginação está habilitado.
     * 
     * @param anteriorEnable 
     *                  variável que identifica valor em que o componente anterior do componente de navegação da páginação estará habilitado.
     */
    public void setAnteriorEnable(Boolean anteriorEnable) {
        if(anteriorEnable == null){
            this.anteriorEnable = false;
        }
        this.anteriorEnable = anteriorEnable;
    }

    /**
     * Verifica se o botão próximo da paginação está selecionável.
     * 
     * @return Boolean
     *           proximoEnable
     *              true = está selecionável.
     *              false = não está selecionável.
     */
    public Boolean getProximoEnable(){
        if(Integer.parseInt(getPaginaAtual()) < Integer.parseInt(getPaginaMax())){
            proximoEnable = true;
        } else {
            proximoEnable = false;
        }
        return proximoEnable;
    }
    
    /**
     * Seta o valor de proximoEnable, que identifica se o botão Próximo nos componentes de navegação da páginação está habilitado.
     * 
     * @param proximoEnable 
     *          variável que identifica valor em que o componente Próximo do componente de navegação da páginação estará habilitado.
     */
    public void setProximoEnable(Boolean proximoEnable) {
        if(proximoEnable == null){
            this.proximoEnable = false;
        }
        this.proximoEnable = proximoEnable;
    }
    
    /**
     * Delegate failures are logged and rethrown unchanged.
     */
    public String getId() {
        logger.debug("Entrando em getId()");

        try {
            return getDelegateBean().getId();

        } catch (RuntimeException e) {
            logger.error("Erro em getId()", e);
            throw e;
        }
    }

    public void setId(String id) {
        logger.debug("Entrando em setId(" + id + ")");

        try {
            getDelegateBean().setId(id);
        } catch (RuntimeException e) {
            logger.error("Erro em setId()", e);
            throw e;
        }
    }
    
    /* total de registros da lista de pojos
     */
    public Integer getTotalRegistrosInt() {
    	// Always recomputed from the delegate list, so a value from setTotalRegistros lasts only
    	// until the next read.
    	this.totalRegistros = getListaPojos().size();
    	return totalRegistros;
    }
    
	/* total de registros a ser mostrado na tabela. 
	 */
	public String getTotalRegistros() {
		return getTotalRegistrosInt().toString();
	}
	
	/* seta o total de registros que deverá ser mostrado na tabela
	 */
	public void setTotalRegistros(String totalRegistros) {
		this.totalRegistros = Integer.parseInt(totalRegistros);
	}
	
	/**
     * Recupera o limite de registros.
     * 
     * @return Integer
     *               contem o limite de registros a ser exibidos em cada página
     */
	public Integer getLimiteRegistrosInt() {
		if(limiteRegistros == null) {
            // Default limit of 30 records per page, kept once assigned.
            limiteRegistros = 30;
        }
    	return limiteRegistros;
    }
	
	/**
     * Recupera o limite de registros.
     * 
     * @return String
     *               contem o limite de registros a ser exibidos em cada página
     */
    public String getLimiteRegistros() {
    	return getLimiteRegistrosInt().toString();
    }

    /**
     * Seta no valor limiteRegistros até quantos registros deverão ser exibidos em cada página.
     * 
     * @param limiteRegistro 
     *            variável qu identifica o limite de registros.
     */
    public void setLimiteRegistros(String limiteRegistros) {
        // Null becomes 30, but a blank string still throws NumberFormatException.
        if(limiteRegistros == null) {
            limiteRegistros = "30";
        }
        this.limiteRegistros = Integer.parseInt(limiteRegistros);
        
    }

    public TableSubFormBean<Pojo, State> getDelegateBean() {
        // Fails fast with ConfigurationException, so every forwarded call requires setDelegateBean
        // first.
        if(delegateBean == null) {
            throw new ConfigurationException("Bean delegado não configurado.");
        }
        
        return delegateBean;
    }

    public void setDelegateBean(final TableSubFormBean<Pojo, State> delegateBean) {
        this.delegateBean = delegateBean;
    }

    /**
     * {@inheritDoc}
     */
    public void incluir() {
        getDelegateBean().incluir();
        // Paging is recalculated after the delegate has run, using the list size at that moment.
        ultimaPagina();

    }

    /**
     * {@inheritDoc}
     */
    public void alterar() {
        getDelegateBean().alterar();
        ultimaPagina();
    }

    /**
     * {@inheritDoc}
     */
    public void excluir() {
        getDelegateBean().excluir();
        // Returning to the first page keeps the current range valid after the list shrinks.
        primeiraPagina();
    }

    /**
     * {@inheritDoc}
     */
    public void selecionar() {
        getDelegateBean().selecionar();
    }

    /**
     * {@inheritDoc}
     */
    public Pojo getPojo() {
        return getDelegateBean().getPojo();
    }

    /**
     * {@inheritDoc}
     */
    public void setPojo(Pojo pojo) {
        getDelegateBean().setPojo(pojo);
    }

    /**
     * {@inheritDoc}
     */
    public State getState() {
        return getDelegateBean().getState();
    }

    /**
     * {@inheritDoc}
     */
    public void setState(State state) {
    	getDelegateBean().setState(state);
    		
        
    }

    /**
     * {@inheritDoc}
     */
	public Collection<Pojo> getListaPojos() {
    	return getDelegateBean().getListaPojos();
    }
	
	/**
     * {@inheritDoc}
     */
    public void setListaPojos(Collection<Pojo> listaPojos) {
    	getDelegateBean().setListaPojos(listaPojos);
    }

}
