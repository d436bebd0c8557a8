/*
 * Tests FinanciamentoCancelamentoServiceImpl in two ways. testGetInformacaoIntegracaoRetaguarda
 * builds financings for every combination of the cash, receivable and bank flags and checks that
 * the info object reports the same flags, using a service with nothing injected. testCancela
 * builds a financing with all three, runs cancela on a service wired with jMock mocks, and asserts
 * the generated items were cleared. Test data is registered through MockBO instances that the
 * field getters create on first use; these are separate from the jMock mocks made in
 * getFinanciamentoCancelamentoService(Mockery).
 */
package com.ats.financeiro.service.impl.test;

import com.ats.banco.model.pojo.MovimentoBancario;
import com.ats.basico.model.pojo.auxiliar.InformacaoIntegracaoRetaguarda;
import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.financeiro.model.bo.test.util.FinanciamentoTestUtil;
import com.ats.financeiro.model.pojo.Financiamento;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.financeiro.service.FinanciamentoCancelamentoService;
import com.ats.financeiro.service.PagamentoCancelamentoService;
import com.ats.financeiro.service.impl.FinanciamentoCancelamentoServiceImpl;
import com.ats.framework.mock.MockUtil;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.mock.MockBO;
import com.ats.framework.util.NullUtil;

import junit.framework.TestCase;

import org.apache.log4j.Logger;
import org.jmock.Expectations;
import org.jmock.Mockery;

public class FinanciamentoCancelamentoServiceTest extends TestCase {

    private static final Logger logger = Logger.getLogger(FinanciamentoCancelamentoServiceTest.class);

    private BO<Financiamento> financiamentoBO;
    private BO<MovimentoCaixa> movimentoCaixaBO;
    private BO<Pagamento> pagamentoBO;
    private BO<MovimentoBancario> movimentoBancarioBO;
    private PagamentoCancelamentoService<Pagamento> pagamentoCancelamentoService;
    
    public void testGetInformacaoIntegracaoRetaguarda() {
        // mascara runs from 0 to 7, and bits 1, 2 and 4 select caixa, receber and bancos; for
        // example, 5 (binary 101) gives caixa true, receber false, bancos true.
        for (int mascara = 0; mascara != 8; mascara++) {
            logger.info("Etapa " + (mascara));
            assertInformacaoIntegracaoRetaguarda((mascara & 1) != 0,(mascara & 2) != 0,(mascara & 4) != 0);
        }
    }
    
    public void testCancela() {
        Financiamento finan = criaFinanciamentoTeste(true,true,true);
        
        Mockery mockery = new Mockery();
        // The getter registers its expectations on this mockery before cancela runs, so the check
        // at the end covers them.
        getFinanciamentoCancelamentoService(mockery).cancela(finan);
        
        assertNull("Caixa não foi removido do financiamento.", finan.getCaixaGerado());
        assertNull("Receber não foi removido do financiamento.", finan.getPagamentoGerado());
        // NullUtil.isEmpty accepts both a null and an empty list.
        assertTrue("Movimento bancário não foi removido do financiamento.", NullUtil.isEmpty(finan.getMovimentosBancariosGerados()));
        
        // Fails if any of the one() expectations was never invoked.
        mockery.assertIsSatisfied();
        
    }

    // ----------------------------------------------------------------------------------------------------------------------------------------
    // Métodos assertXXX.
    // ----------------------------------------------------------------------------------------------------------------------------------------    
    
    protected void assertInformacaoIntegracaoRetaguarda(boolean temCaixa, boolean temReceber, boolean temBancos) {
        Financiamento finan = criaFinanciamentoTeste(temCaixa, temReceber, temBancos);
        
        InformacaoIntegracaoRetaguarda<Financiamento> info = getFinanciamentoCancelamentoService().getInformacaoIntegracaoRetaguarda(finan);
        // booleanValue unboxes the flag, so a null flag would throw a NullPointerException instead
        // of failing the assertion.
        assertEquals("Erro na informação relativa à geração de caixa", temCaixa,info.getGerouCaixa().booleanValue());
        assertEquals("Erro na informação relativa à geração de receber", temReceber,info.getGerouReceber().booleanValue());
        assertEquals("Erro na informação relativa à geração de bancos", temBancos,info.getGerouBanco().booleanValue());
    }
    
    protected Financiamento criaFinanciamentoTeste(boolean temCaixa, boolean temReceber, boolean temBancos) {
        // Every generated object that is present is passed to its BO's inclui before the financing
        // itself is passed to inclui.
        Financiamento finan = FinanciamentoTestUtil.criaFinanciamentoTeste(100.0,temCaixa,temReceber,temBancos);
        
        if (temCaixa) {
            getMovimentoCaixaBO().inclui(finan.getCaixaGerado());
        }
     
        if (temReceber) {
            getPagamentoBO().inclui(finan.getPagamentoGerado());
        }
        
        if (temBancos) {
            // Each bank movement is included separately.
            for (MovimentoBancario mob:finan.getMovimentosBancariosGerados()) {
                getMovimentoBancarioBO().inclui(mob);
            }
        }
        
        getFinanciamentoBO().inclui(finan);
        return finan;
    }
    // ----------------------------------------------------------------------------------------------------------------------------------------
    // Métodos criadores de objetos de interface.
    // ----------------------------------------------------------------------------------------------------------------------------------------    
    
    // Cria o serviço utilizando objetos mocks.
    protected FinanciamentoCancelamentoService<Financiamento> getFinanciamentoCancelamentoService(Mockery mockery) {
        FinanciamentoCancelamentoServiceImpl<Financiamento> service = new FinanciamentoCancelamentoServiceImpl<Financiamento>();
        // Four mocks share the BO interface, so each needs its own name; jMock rejects two mocks
        // with the same name.
        BO<Financiamento> financiamentoBO = mockery.mock(BO.class,"financiamentoBO");
        BO<MovimentoCaixa> movimentoCaixaBO = mockery.mock(BO.class,"movimentoCaixaBO");
        BO<Pagamento> pagamentoBO = mockery.mock(BO.class,"pagamentoBO");
        BO<MovimentoBancario> movimentoBancarioBO = mockery.mock(BO.class,"movimentoBancarioBO");
        PagamentoCancelamentoService<Pagamento> pagamentoCancelamentoService = mockery.mock(PagamentoCancelamentoService.class,"pagamentoCancelamentoService");
        
        // Each collaborator expects exactly one call; the will clause applies only to busca, the
        // expectation just before it.
        mockery.checking(new Expectations() {{
            one(movimentoCaixaBO).exclui(with(any(MovimentoCaixa.class)));
            one(pagamentoCancelamentoService).cancela(with(any(Pagamento.class)));
            one(pagamentoBO).exclui(with(any(Pagamento.class)));
            one(movimentoBancarioBO).exclui(with(any(MovimentoBancario.class)));
            one(financiamentoBO).altera(with(any(Financiamento.class)));
            one(financiamentoBO).busca(with(any(Financiamento.class)));
            will(MockUtil.echo());
        }});
        
        service.setFinanciamentoBO(financiamentoBO);
        service.setMovimentoCaixaBO(movimentoCaixaBO);
        service.setPagamentoBO(pagamentoBO);
        service.setMovimentoBancarioBO(movimentoBancarioBO);
        service.setPagamentoCancelamentoService(pagamentoCancelamentoService);
        return service;
    }

    // Cria o serviço sem dependências injetadas.
    protected FinanciamentoCancelamentoService<Financiamento> getFinanciamentoCancelamentoService() {
        // No setters are called, so the service has none of its collaborators set.
        FinanciamentoCancelamentoServiceImpl<Financiamento> service = new FinanciamentoCancelamentoServiceImpl<Financiamento>();
        return service;
    }


    /**
     * JUnit 3 creates a new test instance for each method, so this field starts null in each test
     * and is created on the first call.
     */
    public BO<Financiamento> getFinanciamentoBO() {
        if (financiamentoBO == null) {
            financiamentoBO = new MockBO();
        }
        return financiamentoBO;
    }
    
    public BO<MovimentoBancario> getMovimentoBancarioBO() {
        if (movimentoBancarioBO == null) {
            movimentoBancarioBO = new MockBO();
        }
        return movimentoBancarioBO;
    }

    public BO<MovimentoCaixa> getMovimentoCaixaBO() {
        if (movimentoCaixaBO == null) {
            movimentoCaixaBO = new MockBO();
        }
        return movimentoCaixaBO;
    }
    
    public BO<Pagamento> getPagamentoBO() {
        if (pagamentoBO == null) {
            pagamentoBO = new MockBO();
        }
        return pagamentoBO;
    }

    /**
     * The returned implementation only logs the pagamento it receives.
     */
    public PagamentoCancelamentoService<Pagamento> getPagamentoCancelamentoService() {
        if (pagamentoCancelamentoService == null) {
            pagamentoCancelamentoService = new PagamentoCancelamentoService<Pagamento>() {
                public void cancela(Pagamento pojo) {
                    logger.info("Finge que cancelou " + pojo);
                }
            };
        }
        return pagamentoCancelamentoService;
    }
}
