/*
 * Checks that SaldoGeralContasServiceImpl builds, from flat movements, a tree of balances keyed by
 * hierarchical account numbers, where each parent's value is the sum of its children. setUp wires
 * jMock mocks for the five BOs into the service and fills contasCaixa with a thirteen-account
 * chart. retornaListaSaldoGeralContas then scripts the mocks so that only the cash BO returns
 * movements (five of them) and every other source returns an empty list. The two tests differ only
 * in the listaNaoMovimentadas flag, and they walk the returned tree with mapeiaPorConta,
 * mapeiaSubnivel and assertNivel.
 */
package com.ats.financeiro.service.impl.test;

import com.ats.banco.model.bo.MovimentoBancarioBO;
import com.ats.banco.model.pojo.MovimentoBancario;
import com.ats.basico.model.pojo.filtro.SaldoGeralContasFilter;
import com.ats.caixa.model.bo.cadastro.ContaCaixaBO;
import com.ats.caixa.model.bo.movimento.MovimentoCaixaBO;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.caixa.model.pojo.consulta.SaldoGeralContasDetalhe;
import com.ats.caixa.model.pojo.consulta.SaldoGeralContasGeneric;
import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.financeiro.model.bo.DocumentoPagarBO;
import com.ats.financeiro.model.bo.DocumentoReceberBO;
import com.ats.financeiro.model.pojo.DocumentoPagar;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.service.impl.SaldoGeralContasServiceImpl;
import com.ats.framework.mock.MockUtil;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.google.common.base.Function;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;
import org.jmock.api.Invocation;

/**
 * Detalhamento is the node type of the returned tree: each node's master (getMestre) carries an
 * account number and a value, and getDetalhes yields child nodes of the same type.
 */
public class SaldoGeralContasServiceTest<Detalhamento extends MestreDetalhe<SaldoGeralContasGeneric, Detalhamento>> extends TestCase {

    private SaldoGeralContasServiceImpl<Detalhamento> service;

    private Mockery mockery;
    private MovimentoCaixaBO<MovimentoCaixa> movimentoCaixaBO;
    private MovimentoBancarioBO<MovimentoBancario> movimentoBancarioBO;
    private ContaCaixaBO<ContaCaixa> contaCaixaBO;
    private DocumentoPagarBO<DocumentoPagar> documentoPagarBO;
    private DocumentoReceberBO<DocumentoReceber> documentoReceberBO;
    
    /**
     * Chart of accounts keyed by the dotted number given to criaContaCaixa. The keys stay dotted
     * even after the second test strips the dots from the ContaCaixa objects, so
     * criaMovimentoCaixa can still look accounts up by dotted number.
     */
    private Map<String, ContaCaixa> contasCaixa;

    @Override
    protected void setUp() throws Exception {
        super.setUp();

        mockery = new Mockery();

        service = new SaldoGeralContasServiceImpl<Detalhamento>();
        movimentoCaixaBO = mockery.mock(MovimentoCaixaBO.class);
        contaCaixaBO = mockery.mock(ContaCaixaBO.class);
        movimentoBancarioBO = mockery.mock(MovimentoBancarioBO.class);
        documentoPagarBO = mockery.mock(DocumentoPagarBO.class);
        documentoReceberBO = mockery.mock(DocumentoReceberBO.class);

        // The service gets the mocks through setters, so each BO call it makes must match an
        // expectation scripted in retornaListaSaldoGeralContas; jMock fails the test on any call
        // that is not scripted.
        service.setMovimentoCaixaBO(movimentoCaixaBO);
        service.setContaCaixaBO(contaCaixaBO);
        service.setMovimentoBancarioBO(movimentoBancarioBO);
        service.setDocumentoPagarBO(documentoPagarBO);
        service.setDocumentoReceberBO(documentoReceberBO);

        // Thirteen accounts across three levels, following the #.##.### mask that configMascara
        // returns: roots 1 and 2, groups such as 1.01, and leaves such as 1.01.001.
        contasCaixa = new HashMap<String, ContaCaixa>();
        criaContaCaixa(1L, "1");
        criaContaCaixa(2L, "1.01");
        criaContaCaixa(3L, "1.01.001");
        criaContaCaixa(4L, "1.01.002");
        criaContaCaixa(5L, "1.01.003");
        criaContaCaixa(6L, "2");
        criaContaCaixa(7L, "2.01");
        criaContaCaixa(8L, "2.01.001");
        criaContaCaixa(9L, "2.02");
        criaContaCaixa(10L, "2.02.001");
        criaContaCaixa(11L, "2.02.002");
        criaContaCaixa(12L, "2.03");
        criaContaCaixa(13L, "2.03.001");
    }

    @Override
    protected void tearDown() throws Exception {
        super.tearDown();

        // Verifies that each oneOf expectation was met exactly once and each atLeast(1) at least
        // once; allowing expectations need no call.
        mockery.assertIsSatisfied();
    }
    
    public void testRetornaListaSaldoGeralContas() {
        // a conta 1.01.003 não terá movimentos
        // A conta 2.03 tampouco
        
        List<Detalhamento> lista = retornaListaSaldoGeralContas(false);

        assertFalse(lista.isEmpty());
        assertEquals(2, lista.size());
        mockery.assertIsSatisfied();

        // a conta 2.03 não aparece, nem seus sub-níveis
        // obtém-se os nívels 1 e 2
        Map<String, Detalhamento> raiz = mapeiaPorConta(lista);

        // Root 1 sums its leaves 50 + 25 (1.01.001) + 70 (1.01.002) = 145, and root 2 sums 100
        // (2.01.001) + 400 (2.02.002) = 500.
        assertNivel(raiz, "1", 145);
        assertNivel(raiz, "2", 500);
        // mapeiaSubnivel dereferences the node for the given number, so each level is asserted
        // present before its children are mapped.
        Map<String, Detalhamento> nivel1 = mapeiaSubnivel(raiz, "1");
        Map<String, Detalhamento> nivel2 = mapeiaSubnivel(raiz, "2");

        assertNivel(nivel1, "1.01", 145);
        assertNivel(nivel2, "2.01", 100);
        assertNivel(nivel2, "2.02", 400);
        assertFalse(nivel2.containsKey("2.03"));

        // os níveis 3 sem movimento não estão presentes
        Map<String, Detalhamento> nivel1_01 = mapeiaSubnivel(nivel1, "1.01");
        Map<String, Detalhamento> nivel2_01 = mapeiaSubnivel(nivel2, "2.01");
        Map<String, Detalhamento> nivel2_02 = mapeiaSubnivel(nivel2, "2.02");

        assertNivel(nivel1_01, "1.01.001", 75);
        assertNivel(nivel1_01, "1.01.002", 70);
        assertFalse(nivel1_01.containsKey("1.01.003"));

        assertNivel(nivel2_01, "2.01.001", 100);
        // 2.02.001 is absent even though its sibling 2.02.002 is present, so without the flag,
        // pruning applies account by account and not to a whole group.
        assertFalse(nivel2_02.containsKey("2.02.001"));
        assertNivel(nivel2_02, "2.02.002", 400);
    }

    public void testRetornaListaSaldoGeralContasIncluindoNaoMovimentados() {
        // a conta 1.01.003 não terá movimentos
        // A conta 2.03 tampouco

        // tira-se os pontos de todas as contas
        // esses pontos serão reincluídos durante o teste

        for (ContaCaixa cx : contasCaixa.values()) {
            // Only the ContaCaixa numbers lose their dots; the contasCaixa keys stay dotted.
            // Movements are built after this from those objects, so they carry undotted numbers
            // such as 101001. The dotted assertions below pass only if those numbers go through
            // the mocked adicionaMascaraContaCaixa.
            cx.setContaCaixa(cx.getContaCaixa().replace(".", ""));
        }

        List<Detalhamento> lista = retornaListaSaldoGeralContas(true);

        assertFalse(lista.isEmpty());
        assertEquals(2, lista.size());
        mockery.assertIsSatisfied();

        // os nívels 1 e 2 foram movimentados
        // o nível 2.03 não foi movimentado
        Map<String, Detalhamento> raiz = mapeiaPorConta(lista);

        assertNivel(raiz, "1", 145);
        assertNivel(raiz, "2", 500);
        Map<String, Detalhamento> nivel1 = mapeiaSubnivel(raiz, "1");
        Map<String, Detalhamento> nivel2 = mapeiaSubnivel(raiz, "2");

        assertNivel(nivel1, "1.01", 145); // movimentado
        assertNivel(nivel2, "2.01", 100); // movimentado
        assertNivel(nivel2, "2.02", 400); // movimentado
        // With listaNaoMovimentadas true, unmoved accounts appear with value 0 at every level,
        // including group 2.03, whose only leaf is also unmoved.
        assertNivel(nivel2, "2.03", 0); // não movimentado

        // os níveis 3, tanto movimentados quanto não, estão completos
        Map<String, Detalhamento> nivel1_01 = mapeiaSubnivel(nivel1, "1.01");
        Map<String, Detalhamento> nivel2_01 = mapeiaSubnivel(nivel2, "2.01");
        Map<String, Detalhamento> nivel2_02 = mapeiaSubnivel(nivel2, "2.02");
        Map<String, Detalhamento> nivel2_03 = mapeiaSubnivel(nivel2, "2.03");

        assertNivel(nivel1_01, "1.01.001", 75); // movimentado
        assertNivel(nivel1_01, "1.01.002", 70); // movimentado
        assertNivel(nivel1_01, "1.01.003", 0); // não movimentado

        assertNivel(nivel2_01, "2.01.001", 100); // movimentado
        assertNivel(nivel2_01, "2.01.001", 100); // movimentado
        assertNivel(nivel2_02, "2.02.001", 0); // não movimentado
        assertNivel(nivel2_02, "2.02.002", 400); // movimentado
        assertNivel(nivel2_03, "2.03.001", 0); // não movimentado
    }

    // prepara mocks e chama o serviço
    private List<Detalhamento> retornaListaSaldoGeralContas(boolean listaNaoMovimentadas) {
        // The movements are built when this method runs, so in the second test they pick up the
        // undotted numbers. Totals per leaf: 1.01.001 = 75, 1.01.002 = 70, 2.01.001 = 100,
        // 2.02.002 = 400.
        final List<SaldoGeralContasDetalhe> movimentos = Arrays.asList(
                criaMovimentoCaixa(1, "1.01.001", 50),
                criaMovimentoCaixa(2, "1.01.001", 25),
                criaMovimentoCaixa(3, "1.01.002", 70),
                criaMovimentoCaixa(4, "2.01.001", 100),
                criaMovimentoCaixa(4, "2.02.002", 400));

        mockery.checking(new Expectations() {
            {
                // Only the cash BO returns data. Each other source below is scripted as oneOf
                // returning an empty list, so the expected balances come from these five movements
                // alone, while tearDown still requires every source to be queried once.
                oneOf(movimentoCaixaBO).buscaMovimentosSaldoGeralContas(with(any(SaldoGeralContasFilter.class)));
                will(returnValue(movimentos));

                allowing(contaCaixaBO).desanexa(with(any(Object.class)));

                // reinclui os pontos conforme a máscara #.##.###
                allowing(contaCaixaBO).adicionaMascaraContaCaixa(with(any(String.class)), with(any(String.class)));
                // The Function computes the answer from the first argument: dots are removed, then
                // a 3-digit number is split 1+2 and a 6-digit number 1+2+3. For example, 101
                // becomes 1.01 and 1.01.001 becomes 101001 and then 1.01.001; a single digit such
                // as 1, or any other length, comes back unchanged.
                will(MockUtil.executeFunction("", new Function<Invocation, String>() {
                    public String apply(Invocation inv) {
                        String s = ((String) inv.getParameter(0)).replace(".", "");
                        s = s.replaceAll("^(\\d)(\\d{2})$", "$1.$2");
                        s = s.replaceAll("^(\\d)(\\d{2})(\\d{3})$", "$1.$2.$3");
                        return s;
                    }
                }));

                // This mask matches the 1+2+3 split that the Function above performs.
                atLeast(1).of(contaCaixaBO).configMascara();
                will(returnValue("#.##.###"));

                // Lookups by number are answered from the contasCaixa map through
                // MockUtil.lookItUpOn.
                atLeast(1).of(contaCaixaBO).buscaPeloNumero(with(any(String.class)));
                will(MockUtil.lookItUpOn(contasCaixa));

                // buscaTodos hands back all thirteen accounts, moved or not.
                allowing(contaCaixaBO).buscaTodos();
                will(returnValue(contasCaixa.values()));
                
                oneOf(movimentoBancarioBO).buscaMovimentosSaldoGeralContas(with(any(SaldoGeralContasFilter.class)));
                will(returnValue(Collections.<SaldoGeralContasDetalhe>emptyList()));
                
                oneOf(documentoPagarBO).buscaDocumentosSaldoGeralContas(with(any(SaldoGeralContasFilter.class)));
                will(returnValue(Collections.<SaldoGeralContasDetalhe>emptyList()));

                oneOf(documentoPagarBO).buscaOutrosDescontosDocumentosSaldoGeralContas(with(any(SaldoGeralContasFilter.class)));
                will(returnValue(Collections.<SaldoGeralContasDetalhe>emptyList()));

                oneOf(documentoReceberBO).buscaDocumentosSaldoGeralContas(with(any(SaldoGeralContasFilter.class)));
                will(returnValue(Collections.<SaldoGeralContasDetalhe>emptyList()));

                oneOf(documentoReceberBO).buscaDespesasCartaoSaldoGeralContas(with(any(SaldoGeralContasFilter.class)));
                will(returnValue(Collections.<SaldoGeralContasDetalhe>emptyList()));
                
                oneOf(documentoReceberBO).buscaOutrosDescontosDocumentosSaldoGeralContas(with(any(SaldoGeralContasFilter.class)));
                will(returnValue(Collections.<SaldoGeralContasDetalhe>emptyList()));
            }
        });

        // The flag is the only input that differs between the two tests; every other filter field
        // keeps its default.
        SaldoGeralContasFilter filtro = new SaldoGeralContasFilter();
        filtro.setListaNaoMovimentadas(listaNaoMovimentadas);
        return service.retornaListaSaldoGeralContas(filtro);
    }

    /**
     * Registers an account under the number exactly as given. Every account is a debit account and
     * is described as "Conta Caixa " followed by its number.
     */
    private void criaContaCaixa(long id, String numero) {
        ContaCaixa conta = new ContaCaixa();
        conta.setId(id);
        conta.setContaCaixa(numero);
        conta.setDebitoCredito(ContaCaixa.DEBCRED_DEBITO);
        conta.setDescricao(new StringBuilder("Conta Caixa ").append(numero).toString());
        contasCaixa.put(numero, conta);
    }

    /**
     * Copies the account number and the debit/credit side from the registered account, so the
     * number must already be in contasCaixa; an unknown number throws NullPointerException.
     */
    private SaldoGeralContasDetalhe criaMovimentoCaixa(long id, String numero, double valor) {
        SaldoGeralContasDetalhe mov = new SaldoGeralContasDetalhe();
        mov.setContaCaixa(contasCaixa.get(numero).getContaCaixa());
        mov.setDebitoCredito(contasCaixa.get(numero).getDebitoCredito());
        mov.setValor(valor);
        return mov;
    }

    /**
     * Keys nodes by their master's account number; if a number repeats, the last node seen wins.
     */
    private Map<String, Detalhamento> mapeiaPorConta(Iterable<Detalhamento> lista) {
        Map<String, Detalhamento> mapa = new HashMap<String, Detalhamento>();

        for (Detalhamento det : lista) {
            mapa.put(det.getMestre().getContaCaixa(), det);
        }

        return mapa;
    }

    private Map<String, Detalhamento> mapeiaSubnivel(Map<String, Detalhamento> mapa, String numero) {
        return mapeiaPorConta(mapa.get(numero).getDetalhes());
    }

    /**
     * Fails when the number is missing, when its master holds another number, or when the value
     * differs. Values are compared as Double objects, which needs exact equality; the amounts here
     * are whole numbers.
     */
    private void assertNivel(Map<String, Detalhamento> mapa, String numero, double valor) {
        assertTrue(mapa.containsKey(numero));
        Detalhamento md = mapa.get(numero);
        assertEquals(numero, md.getMestre().getContaCaixa());
        assertEquals(Double.valueOf(valor), Double.valueOf(md.getMestre().getValor().doubleValue()));
    }
}
