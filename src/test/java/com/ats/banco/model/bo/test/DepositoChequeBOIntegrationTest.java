/*
 * Exercises DepositoChequeBOImpl.preparaGravacao outside any container: a subclass exposes the
 * method, and a jMock Mockery supplies the access service. The test builds a deposit in memory,
 * runs the preparation and checks the results. The deposit carries five cheques and a prebuilt
 * bank-movement relation. The assertions require the deposit total to equal the cheque sum, and
 * each cheque and each movement to point back to its owner.
 */
package com.ats.banco.model.bo.test;

import com.ats.banco.model.bo.impl.DepositoChequeBOImpl;
import com.ats.banco.model.config.ParametroDepositoChequePreRecebido;
import com.ats.banco.model.pojo.ChequeRecebido;
import com.ats.banco.model.pojo.DepositoCheque;
import com.ats.banco.model.pojo.DepositoChequeMovBanco;
import com.ats.banco.model.pojo.MovimentoBancario;
import com.ats.financeiro.model.pojo.TipoLancamentoBanco;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;

import java.util.ArrayList;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;

/** Classe de teste de integração do BO dos depósitos de cheques pré recebidos. */
public class DepositoChequeBOIntegrationTest extends TestCase {
    /** Implementação para testar o preparaGravacao. */
    public class TestBO extends DepositoChequeBOImpl<DepositoCheque> {
        @Override
        public void preparaGravacao(DepositoCheque pojo) {
            // Calling super keeps the parent logic unchanged while giving the test a public
            // preparaGravacao on a concrete subclass.
            super.preparaGravacao(pojo);
        }
    }

    /** Testa o preparaGravacao. */
    public void testPreparaGravacao() {
        // Created inside the test method, so each run starts with its own expectations.
        Mockery mockery = new Mockery();
        // Monta o teste.
        TestBO bo = criaBOTestePreparaGravacao(mockery);
        
        // Monta a entrada.
        DepositoCheque depositoCheque = new DepositoCheque();
        depositoCheque.setId((long)456);
        depositoCheque.setChequesRecebidos(new ArrayList<ChequeRecebido>());
        // Values run from 10.0 to 14.0 for i from 0 to 4, so the expected total is 10+11+12+13+14
        // = 60.0.
        for(int i = 0; i != 5; i++) {
            ChequeRecebido cheque = new ChequeRecebido();
            cheque.setValorCheque(10.0 + i);
            depositoCheque.getChequesRecebidos().add(cheque);
        }
        // The relation and one movement are built beforehand, so the later checks show whether
        // preparaGravacao links this existing movement back to its relation.
        DepositoChequeMovBanco relacao = new DepositoChequeMovBanco();
        relacao.setMovimentos(new ArrayList<MovimentoBancario>());
        depositoCheque.setDepositoChequeMovBanco(relacao);
        MovimentoBancario movimento = new MovimentoBancario();
        movimento.setDocumentoBanco("XPTO");
        relacao.getMovimentos().add(movimento);
        
        // Chama a função e testa.
        bo.preparaGravacao(depositoCheque);
        // These small whole numbers are exact in double, so equals against 60.0 holds only when
        // every cheque value was added exactly once.
        assertEquals("Valor do depósito difere do esperado.", Double.valueOf(60.0), depositoCheque.getValorDeposito());
        for(ChequeRecebido cheque : depositoCheque.getChequesRecebidos())
            assertEquals("Cheque não aponda para o seu depósito.", depositoCheque, cheque.getDepositoCheque());
        assertNotNull("Relação com movimento bancário não gerada.", depositoCheque.getDepositoChequeMovBanco());
        assertFalse("Movimento bancário não gerado.", NullUtil.isEmpty(depositoCheque.getDepositoChequeMovBanco().getMovimentos()));
        for(MovimentoBancario mov : depositoCheque.getDepositoChequeMovBanco().getMovimentos())
            assertEquals("Movimento bancário não aponta para a sua relação.", depositoCheque.getDepositoChequeMovBanco(), mov.getRelacao());
    }

    /** Cria BO para teste da função preparaGravacao. */
    @SuppressWarnings("unchecked")
    protected TestBO criaBOTestePreparaGravacao(Mockery mockery) {
        // Cria o BO.
        TestBO bo = new TestBO();
        
        // Cria os componentes "Mock".
        final AcessoService<Permissao> acessoService = mockery.mock(AcessoService.class);
        final ParametroDepositoChequePreRecebido parametro = mockery.mock(ParametroDepositoChequePreRecebido.class);
        
        // Injeta o serviço de acesso.
        bo.setAcessoService(acessoService);
        
        // Define as expectativas dos "Mocks".
        mockery.checking(new Expectations() {{
            // oneOf allows a single call; a second call to getUsuario or getDataAcesso makes jMock
            // throw an unexpected-invocation error.
            oneOf(acessoService).getUsuario();
                // A blank Usuario and the current date give the BO a user and an access date
                // without a real session.
                will(returnValue(new Usuario()));
            oneOf(acessoService).getDataAcesso();
                will(returnValue(DateUtil.getDataAtual()));
            oneOf(parametro).getTipoLancamentoDepositoChRecebido();
                will(returnValue(new TipoLancamentoBanco()));
        }});
        
        // Retorna o BO pronto.
        return bo;
    }

}
