/*
 * Unit tests for EstornoLiquidacaoDocumentoServiceImpl, run against jMock mocks of its seven
 * collaborators that setUp injects through setters. Each scenario registers expectations on the
 * shared Mockery, calls estorna, then calls assertIsSatisfied; expectations added with checking
 * accumulate on the same Mockery. testEstornaLiquidacaoDocumento reuses one liquidacao and swaps
 * its formas to check which BO receives the exclui call for cash, bank, cheque and credit forms.
 * testEstornaLong drives the Long overload through lookup, document update and removal, and then
 * expects a ValidationException.
 */
package com.ats.financeiro.service.impl.test;

import com.ats.banco.model.bo.ChequeBO;
import com.ats.banco.model.bo.MovimentoBancarioBO;
import com.ats.banco.model.pojo.Cheque;
import com.ats.banco.model.pojo.MovimentoBancario;
import com.ats.caixa.model.bo.movimento.MovimentoCaixaBO;
import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.financeiro.model.bo.CreditoBO;
import com.ats.financeiro.model.bo.DocumentoBO;
import com.ats.financeiro.model.bo.LiquidacaoDocumentoBO;
import com.ats.financeiro.model.pojo.Credito;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.FormaLiquidacao;
import com.ats.financeiro.model.pojo.LiquidacaoCredito;
import com.ats.financeiro.model.pojo.LiquidacaoDocumento;
import com.ats.financeiro.model.pojo.MovimentoDocumento;
import com.ats.financeiro.service.impl.EstornoLiquidacaoDocumentoServiceImpl;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.collection.CollectionUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EstornoLiquidacaoDocumentoServiceTest extends TestCase
{
    private static final Logger logger = LoggerFactory.getLogger(EstornoLiquidacaoDocumentoServiceTest.class);
    /**
     * This instance is replaced in setUp, so each test works with a Mockery built just before it
     * runs.
     */
    private Mockery mockery=new Mockery();
    private EstornoLiquidacaoDocumentoServiceImpl service;
    private LiquidacaoDocumentoBO<LiquidacaoDocumento> liquidacaoDocumentoBO;
    private MovimentoCaixaBO<MovimentoCaixa> movimentoCaixaBO;
    private MovimentoBancarioBO<MovimentoBancario> movimentoBancarioBO;
    private CreditoBO<Credito> creditoBO;
    private AcessoService<Permissao> acessoService;
    private DocumentoBO<Documento> documentoBO;
    private ChequeBO<Cheque> chequeBO;

    /**
     * JUnit 3 calls this before each test method; testEstornaLong also calls it directly to start
     * its second scenario with fresh mocks.
     */
    protected void setUp() throws Exception
    {
        super.setUp();

        // A new Mockery drops every expectation registered earlier, including those left by a
        // previous scenario.
        mockery=new Mockery();
        // Each interface is mocked only once, so jMock's default mock names, which it derives from
        // the type, do not clash.
        liquidacaoDocumentoBO=mockery.mock(LiquidacaoDocumentoBO.class);
        movimentoCaixaBO=mockery.mock(MovimentoCaixaBO.class);
        movimentoBancarioBO=mockery.mock(MovimentoBancarioBO.class);
        creditoBO=mockery.mock(CreditoBO.class);
        acessoService=mockery.mock(AcessoService.class);
        documentoBO=mockery.mock(DocumentoBO.class);
        chequeBO=mockery.mock(ChequeBO.class);

        // Only setter injection is used; a collaborator left unset here would be null inside the
        // service.
        service=new EstornoLiquidacaoDocumentoServiceImpl();
        service.setLiquidacaoDocumentoBO(liquidacaoDocumentoBO);
        service.setMovimentoCaixaBO(movimentoCaixaBO);
        service.setMovimentoBancarioBO(movimentoBancarioBO);
        service.setCreditoBO(creditoBO);
        service.setAcessoService(acessoService);
        service.setDocumentoBO(documentoBO);
        service.setChequeBO(chequeBO);
    }

    public void testEstornaLiquidacaoDocumento()
    {
        // With empty formas and movimentos, the only expected calls are on the liquidacao BO.
        final LiquidacaoDocumento liquidacao=new LiquidacaoDocumento();
        liquidacao.setFormasLiquidacao(new ArrayList<FormaLiquidacao>());
        liquidacao.setMovimentos(new ArrayList<MovimentoDocumento>());
        mockery.checking(new Expectations()
        {
            {
                // exclui must happen exactly once and returns true; busca may happen any number of
                // times from one up and hands back the same object.
                one(liquidacaoDocumentoBO).exclui(liquidacao); will(returnValue(true));
                atLeast(1).of(liquidacaoDocumentoBO).busca(liquidacao); will(returnValue(liquidacao));
            }
        });
        service.estorna(liquidacao);
        mockery.assertIsSatisfied();
 // Teste com uma forma de Caixa
        FormaLiquidacao forma=new FormaLiquidacao();
        // A forma carrying a generated cash movement should make the service remove that movement
        // and update the liquidacao.
        forma.setMovimentoCaixaGerado(new MovimentoCaixa());
        liquidacao.setFormasLiquidacao(CollectionUtil.listOf(forma));
        // The movimentos list is reset in every scenario, so only the forma changes between cases.
        liquidacao.setMovimentos(new ArrayList<MovimentoDocumento>());
        mockery.checking(new Expectations()
        {
            {
                one(liquidacaoDocumentoBO).exclui(liquidacao); will(returnValue(true));
                // any(MovimentoCaixa.class) matches whatever instance is passed, not only the one
                // built above.
                one(movimentoCaixaBO).exclui(with(any(MovimentoCaixa.class))); will(returnValue(true));
                atLeast(1).of(liquidacaoDocumentoBO).altera(liquidacao); will(returnValue(null));
            }
        });
        service.estorna(liquidacao);
        mockery.assertIsSatisfied();
 // Teste com uma forma de Bancos
        forma=new FormaLiquidacao();
        // A forma with a generated bank movement expects exactly one exclui on the bank BO.
        forma.setMovimentoBancarioGerado(new MovimentoBancario());
        liquidacao.setFormasLiquidacao(CollectionUtil.listOf(forma));
        liquidacao.setMovimentos(new ArrayList<MovimentoDocumento>());
        mockery.checking(new Expectations()
        {
            {
                one(liquidacaoDocumentoBO).exclui(liquidacao); will(returnValue(true));
                one(movimentoBancarioBO).exclui(with(any(MovimentoBancario.class))); will(returnValue(true));
            }
        });
        service.estorna(liquidacao);
        mockery.assertIsSatisfied();
 // Teste com uma forma de Cheque
        forma=new FormaLiquidacao();
        // A single cheque in the forma; chequeBO.exclui must be called at least once.
        forma.setCheques(CollectionUtil.listOf(new Cheque()));
        liquidacao.setFormasLiquidacao(CollectionUtil.listOf(forma));
        liquidacao.setMovimentos(new ArrayList<MovimentoDocumento>());
        mockery.checking(new Expectations()
        {
            {
                one(liquidacaoDocumentoBO).exclui(liquidacao); will(returnValue(true));
                // No will clause follows, so the mock returns jMock's default result for this
                // call.
                atLeast(1).of(chequeBO).exclui(with(any(Cheque.class)));
            }
        });
        service.estorna(liquidacao);
        mockery.assertIsSatisfied();
 // Teste com uma forma de Credito
        forma=new FormaLiquidacao();
        // A credit forma expects its liquidacoes to be removed in one excluiLiquidacoes call with
        // any collection.
        forma.setLiquidacoesCredito(CollectionUtil.listOf(new LiquidacaoCredito()));
        liquidacao.setFormasLiquidacao(CollectionUtil.listOf(forma));
        liquidacao.setMovimentos(new ArrayList<MovimentoDocumento>());
        mockery.checking(new Expectations()
        {
            {
                one(liquidacaoDocumentoBO).exclui(liquidacao); will(returnValue(true));
                one(creditoBO).excluiLiquidacoes(with(any(Collection.class))); will(returnValue(null));
            }
        });
        service.estorna(liquidacao);
        mockery.assertIsSatisfied();
    }

    public void testEstornaLong()
    {
        final LiquidacaoDocumento liquidacao=new LiquidacaoDocumento();
        final Documento doc=new Documento();
        // The same movDoc sits in both the document's list and the liquidacao's movimentos.
        doc.setId(new Long(15454));
        MovimentoDocumento movDoc=new MovimentoDocumento();
        movDoc.setDocumento(new Documento());
        doc.setMovimentoDocumento(CollectionUtil.listOf(movDoc));
        liquidacao.setFormasLiquidacao(CollectionUtil.listOf(new FormaLiquidacao()));
        liquidacao.setMovimentos(CollectionUtil.listOf(movDoc));
        mockery.checking(new Expectations()
        {
            {
                // busca matches any argument, so the Long passed to estorna is not itself checked.
                atLeast(1).of(liquidacaoDocumentoBO).busca(with(any(LiquidacaoDocumento.class))); will(returnValue(liquidacao));
                atLeast(1).of(liquidacaoDocumentoBO).altera(with(any(LiquidacaoDocumento.class))); will(returnValue(null));
                // The access service supplies the date and the user exactly once each.
                one(acessoService).getDataAcesso(); will(returnValue(new Date()));
                one(acessoService).getUsuario(); will(returnValue(new Usuario()));
                // buscaPeloId returns the prepared doc, and that same doc must then be sent to
                // altera.
                one(documentoBO).buscaPeloId(with(any(Long.class))); will(returnValue(doc));
                one(documentoBO).altera(doc); will(returnValue(null));
                one(liquidacaoDocumentoBO).exclui(liquidacao); will(returnValue(true));
            }
        });
        service.estorna(new Long(337241));
        mockery.assertIsSatisfied();
        try
        {
            // A second setUp discards the first scenario's mocks and expectations; a failure here
            // is only logged and the test goes on.
            setUp();
        }
        catch (Exception erro)
        { logger.error("erro ao inicializar dados."); }
        mockery.checking(new Expectations()
        {
            {
                // busca returns null and exclui returns false, and for this input the test
                // requires a ValidationException.
                one(liquidacaoDocumentoBO).busca(with(any(LiquidacaoDocumento.class))); will(returnValue(null));
                one(liquidacaoDocumentoBO).altera(with(any(LiquidacaoDocumento.class))); will(returnValue(null));
                one(liquidacaoDocumentoBO).exclui(with(any(LiquidacaoDocumento.class))); will(returnValue(false));
            }
        });
        try
        {
            service.estorna(new Long(7987987));
            // Reached only if estorna returned normally, which fails the test.
            fail("Aceitou um id inválido.");
        }
        catch (ValidationException erro)
        { logger.debug("Rejeitou conforme esperado.",erro); }
    }
}
