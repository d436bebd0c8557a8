/*
 * Tests RecepcaoMercadoriaServiceImpl.realizaRecepcaoMercadoria against jMock doubles for the
 * receipt, dispatch and stock-transfer BOs and the access service. setUp injects the mocks into a
 * subclass with no body and builds the logged user and branch. addExpectationBase lets the access
 * service return that user and branch. Each test then adds its own expectations before calling the
 * service: an empty id list and a dispatch without transfers must throw with a message checked by
 * regex, while a dispatch holding one transfer must go through without throwing.
 */
package com.ats.estoque.model.service.test;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.util.builder.PessoaBuilder;
import com.ats.estoque.model.bo.DespachoMercadoriaBO;
import com.ats.estoque.model.bo.RecepcaoMercadoriaBO;
import com.ats.estoque.model.bo.TransferenciaEstoqueBO;
import com.ats.estoque.model.pojo.DespachoMercadoria;
import com.ats.estoque.model.pojo.RecepcaoMercadoria;
import com.ats.estoque.model.pojo.TransferenciaEstoque;
import com.ats.estoque.model.service.impl.RecepcaoMercadoriaServiceImpl;
import com.ats.framework.mock.MockUtil;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.google.common.base.Function;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import junit.framework.TestCase;

import org.apache.log4j.Logger;
import org.jmock.Expectations;
import org.jmock.Mockery;
import org.jmock.api.Invocation;

public class RecepcaoMercadoriaServiceImplTest extends TestCase {

    /**
     * The subclass adds nothing, so every call runs the inherited service code against the mocks
     * set in setUp.
     */
    private ClasseTestada classeTestada;
    private Mockery mock;
    private RecepcaoMercadoriaBO<RecepcaoMercadoria> recepcaoMercadoriaBO;
    private DespachoMercadoriaBO<DespachoMercadoria> despachoMercadoriaBO;
    private TransferenciaEstoqueBO<TransferenciaEstoque> transferenciaEstoqueBO;
    private AcessoService<Permissao> acessoService;
    private Usuario usuarioLogado;
    private Filial filialLogada;
    /**
     * JUnit 3 runs each test on a fresh instance, so both counters start at 0 in every test. setUp
     * raises them to 1 before the builders read them, so the user and branch get id 1 and each
     * counter ends at 2.
     */
    private Long usuarioId = 0L;
    private Long filialId = 0L;
    private final static Logger logger = Logger.getLogger(RecepcaoMercadoriaServiceImplTest.class);

    @Override
    protected void setUp() throws Exception {
        classeTestada = new ClasseTestada();
        mock = new Mockery();
        recepcaoMercadoriaBO = mock.mock(RecepcaoMercadoriaBO.class);
        despachoMercadoriaBO = mock.mock(DespachoMercadoriaBO.class);
        transferenciaEstoqueBO = mock.mock(TransferenciaEstoqueBO.class);
        acessoService = mock.mock(AcessoService.class);

        classeTestada.setAcessoService(acessoService);
        classeTestada.setDespachoMercadoriaBO(despachoMercadoriaBO);
        classeTestada.setRecepcaoMercadoriaBO(recepcaoMercadoriaBO);
        classeTestada.setTransferenciaEstoqueBO(transferenciaEstoqueBO);
        usuarioId++;
        filialId++;
        usuarioLogado = criaUsuario();
        filialLogada = criaFilial();
        super.setUp();
    }

    /**
     * allowing lets the user and branch be read any number of times, including none, without
     * failing the mockery. Every test calls this first.
     */
    private void addExpectationBase() {
        mock.checking(new Expectations() {
            {
                allowing(acessoService).getUsuario();
                will(returnValue(usuarioLogado));

                allowing(acessoService).getFilial();
                will(returnValue(filialLogada));
            }
        });
    }

    public void testExcecaoRecepcaoMercadoria() {
        addExpectationBase();

        try {
            // With no dispatch ids the service must throw; reaching fail means it returned
            // normally.
            classeTestada.realizaRecepcaoMercadoria(new ArrayList<Long>());
            fail("Não foi validado conforme o esperado.");
        } catch (Exception e) {
            realizaMatches(e.getMessage(), ".*Não e possível realizar a recepção.*");
        }

    }

    public void testValidacoesConfirmacaoTransferencia() {
        addExpectationBase();

        mock.checking(new Expectations() {
            {
                // oneOf admits a single lookup, and only with id 2L; jMock rejects any other call
                // on this mock.
                oneOf(despachoMercadoriaBO).buscaPeloId(2L);
                will(MockUtil.executeFunction("Retorna o despacho.", new Function<Invocation, Object>() {

                    @Override
                    public Object apply(Invocation inv) {
                        // The dispatch takes the id the service asked for. Its transfers are then
                        // nulled so the service meets a dispatch with no transfers.
                        Long id = (Long) inv.getParameter(0);
                        DespachoMercadoria despacho = criaDespacho(id);
                        despacho.setTransferencias(null);
                        return despacho;
                    }
                }));
                // ignoring accepts any number of receipt inclusions, including none, so the
                // outcome does not hinge on whether a save happens before the check.
                ignoring(recepcaoMercadoriaBO).inclui(with(any(RecepcaoMercadoria.class)));
            }
        });

        try {
            classeTestada.realizaRecepcaoMercadoria(CollectionUtil.listOf(2L));
            fail("Não foi validado conforme o esperado.");
        } catch (Exception e) {
            realizaMatches(e.getMessage(), ".*despachos vinculados a recepção não possui nenhuma transferência.*");
        }
    }

    public void testRealizaRecepcaoMercadoria() {
        addExpectationBase();

        mock.checking(new Expectations() {
            {
                oneOf(despachoMercadoriaBO).buscaPeloId(1L);
                // criaDespacho(1L) yields dispatch 1 with one transfer of id 1, so there is a
                // transfer to confirm. confirmarDestino is ignored, so calls on it never fail the
                // test.
                will(returnValue(criaDespacho(1L)));
                ignoring(recepcaoMercadoriaBO).inclui(with(any(RecepcaoMercadoria.class)));
                ignoring(transferenciaEstoqueBO).confirmarDestino(with(any(TransferenciaEstoque.class)));
            }
        });

        try {
            classeTestada.realizaRecepcaoMercadoria(CollectionUtil.listOf(1L));
        } catch (Exception e) {
            fail("Erro inesperado \"Erro a ser verificado pelo programador.\".");
        }
    }

    private class ClasseTestada extends RecepcaoMercadoriaServiceImpl {
    }

    private void realizaMatches(String msg, String msgEsperada) {
        // String.matches must cover the whole message, which is why the patterns begin and end
        // with ".*". A null message throws NullPointerException rather than failing the assertion.
        assertTrue("Não deu a mensagem de erro esperada. Deu: " + msg, msg.matches(msgEsperada));
    }

    private List<Long> despachosId() {
        return Arrays.asList(1L, 2L, 3L);
    }

    private Filial criaFilial() {
        Filial fil = PessoaBuilder.pessoaPreenchida(Filial.class).constroi();
        fil.setCodigoFilial(StringUtil.limitaTamanho(fil.getCodigo(), 2));
        fil.setId(filialId);
        filialId++;
        return fil;
    }

    private Usuario criaUsuario() {
        Usuario usuario = new Usuario();
        usuario.setId(usuarioId);
        usuario.setNome("Teste");
        usuarioId++;
        return usuario;
    }

    private DespachoMercadoria criaDespacho(Long id) {
        DespachoMercadoria despacho = new DespachoMercadoria();
        despacho.setId(id);
        // Each dispatch holds exactly one transfer sharing its id; for example, criaDespacho(2L)
        // holds transfer 2.
        despacho.setTransferencias(CollectionUtil.<TransferenciaEstoque>setOf(criaTransferenciaEstoque(id)));
        return despacho;
    }

    private TransferenciaEstoque criaTransferenciaEstoque(Long id) {
        TransferenciaEstoque transferencia = new TransferenciaEstoque();
        transferencia.setId(id);
        return transferencia;
    }
}
