/*
 * Integration test for the stock movement query facade, run against beans from the inherited
 * Spring application context. getNovoFiltro builds a movimentoEstoqueFilter with a fixed date
 * range, the first item returned by produtoBO and the first branch returned by filialBO.
 * testBasico passes that filter to movimentoEstoqueConsultaFacade, then logs the total row count
 * and each row through imprimeResultado. The test passes unless one of these calls throws.
 */
package com.ats.estoque.model.facade.test;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.estoque.model.pojo.query.MovimentoEstoqueFilter;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.facade.ConsultaFacade;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.ModeloCampo;
import com.ats.framework.model.pojo.ResultFilter;
import com.ats.framework.test.BaseTestCase;
import com.ats.framework.util.DateUtil;

import java.util.Collections;
import java.util.Date;

import org.apache.log4j.Logger;

public class MovimentoEstoqueConsultaFacadeIntegrationTest<Filtro extends MovimentoEstoqueFilter, 
		Campo extends ModeloCampo, Facade extends ConsultaFacade<Filter, Campo>> extends BaseTestCase {
	
private static final Logger logger = Logger.getLogger(MovimentoEstoqueConsultaFacadeIntegrationTest.class);
    
    public MovimentoEstoqueConsultaFacadeIntegrationTest(){
        
    }
    
    protected CadastroFacade getFachadaQualquer(String nomeBean){
        return (CadastroFacade) applicationContext.getBean(nomeBean);
    }
    
    /**
     * The cast is unchecked and B is inferred from the assignment target. A bean that is a BO of
     * the wrong element type therefore fails only when its results are used.
     */
    @SuppressWarnings("unchecked")
	protected <B extends BO> B getBOQualquer(String nomeBean){
        return (B) applicationContext.getBean(nomeBean);
    }


    protected Filtro getNovoFiltro(){
        Filtro filtro = (Filtro) applicationContext.getBean("movimentoEstoqueFilter");
        
        Date dataInicio = DateUtil.stringParaData("10/10/1983");
        Date dataFinal = DateUtil.stringParaData("12/12/2009");
        filtro.setDataInicio(dataInicio);
        filtro.setDataFinal(dataFinal);
        
        BO<Item> itemBO = getBOQualquer("produtoBO");
        BO<Filial> filialBO = getBOQualquer("filialBO");
        
        // iterator().next() throws NoSuchElementException when buscaTodos returns nothing, so the
        // database must hold at least one item and one branch.
        Item item = itemBO.buscaTodos().iterator().next();
        filtro.setItem(item);
        
        Filial filial = filialBO.buscaTodos().iterator().next();
        filtro.setFiliais(Collections.singleton(filial));
        
        return filtro;
    }


    public void testBasico(){
        Facade fachada = (Facade) applicationContext.getBean("movimentoEstoqueConsultaFacade");
        ResultFilter<Campo> resultado = fachada.executaConsulta(getNovoFiltro());
        
        logger.debug("Número de registros encontrados : " + resultado.getNumeroTotalRegistros());
        imprimeResultado(resultado);
    }

    /**
     * Logs one line per row with columns separated by " | ". A nested Object[] column is written
     * inside braces with its values run together. A null value is written as "null".
     */
    protected void imprimeResultado(ResultFilter<Campo> resultado){
		StringBuilder textoGrupo = null;
		StringBuilder linha = new StringBuilder();
		
		if(resultado.getDados() == null || resultado.getDados().size() <= 0){
			logger.info("NÃO FORAM ENCONTRADOS RESULTADOS VÁLIDOS");
			return;
		}		
		
		for(Object[] objs : resultado.getDados()){
			// The same builder is cleared for every row rather than allocated again.
			linha.setLength(0);
			for(Object o : objs){
				if(o instanceof Object[]){
					textoGrupo = new StringBuilder();
					for(Object valor : (Object[]) o){
						textoGrupo.append(String.valueOf(valor));
					}
					linha.append("{").append(textoGrupo).append("} | ");
				}
				else{
					// Every column, including the last, is followed by " | ". For example, a row
					// of 7, an array of A and B, and null logs as 7 | {AB} | null | .
					linha.append(String.valueOf(o)).append(" | ");
				}
			}
			logger.info(linha);
		}
    }	
}
