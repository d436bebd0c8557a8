/*
 * Runs the product SINTEGRA content service against beans from the application context and stored
 * data. It feeds coupon item records for existing product and service codes into the service and
 * logs the result as XML. It asserts nothing, so it passes unless a call throws.
 */
package com.ats.basico.service.sintegra.test;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.framework.model.bo.BO;
import com.ats.framework.test.BaseTestCase;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.LogUtil;
import com.ats.sintegra.model.pojo.auxiliar.ConteudoSintegra;
import com.ats.sintegra.model.pojo.auxiliar.CupomFiscalItemSintegra;
import com.ats.sintegra.model.pojo.filtro.SintegraFilter;
import com.ats.sintegra.model.service.ConteudoSintegraService;

import org.apache.log4j.Logger;

public class ProdutoConteudoSintegraServiceIntegrationTest extends
        BaseTestCase {
    
    private static final Logger logger =
            Logger.getLogger(ProdutoConteudoSintegraServiceIntegrationTest.class);
    
    public void testGeraConteudo() {
        ConteudoSintegraService service = getService();
        
        BO<Produto> produtoBO = getProdutoBO();
        
        BO<Servico> servicoBO = getServicoBO();
        
        ConteudoSintegra conteudo = new ConteudoSintegra();
        // Start and end are the same date, which gives a one-day period.
        conteudo.getFiltro().getPeriodo().setDataInicio(DateUtil.stringParaData("01/05/2010"));
        conteudo.getFiltro().getPeriodo().setDataFinal(DateUtil.stringParaData("01/05/2010"));
        
        // Adds one coupon item record per code on the page that buscaTodos(0, 10) returns; with no
        // stored items the record list is still empty when generation starts.
        for(Item item :  produtoBO.buscaTodos(0, 10)) {
            CupomFiscalItemSintegra cfi = new CupomFiscalItemSintegra();
            cfi.setCodigoProduto(item.getCodigo());
            conteudo.getRegistros().add(cfi);
        }
        
        for(Item item :  servicoBO.buscaTodos(0, 10)) {
            CupomFiscalItemSintegra cfi = new CupomFiscalItemSintegra();
            cfi.setCodigoProduto(item.getCodigo());
            conteudo.getRegistros().add(cfi);
        }
        
        service.geraConteudo(conteudo);
        
        LogUtil.infoDumpXML(logger, "Após geração dos registros 75", conteudo);
    }
    
    /**
     * These bean names must match the application context configuration, or getBean fails at run
     * time; the casts are unchecked.
     */
    public ConteudoSintegraService getService() {
        return (ConteudoSintegraService) applicationContext.getBean("produtoConteudoSintegraService");
    }
    
    public BO<Produto> getProdutoBO() {
        return (BO<Produto>) applicationContext.getBean("produtoBO");
    }
    
    public BO<Servico> getServicoBO() {
        return (BO<Servico>) applicationContext.getBean("servicoBO");
    }
}
