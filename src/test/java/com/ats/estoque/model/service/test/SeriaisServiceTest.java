/*
 * Tests SeriaisServiceImpl.preencheColecao and validaSerieTelefonia with jMock doubles for the
 * item BO, the access service and, in one test, the serial BO. setUp creates a new service and one
 * RelacaoSerial per test. Each preencheColecao test wraps a serial for a product flagged as using
 * serials in that relation, lets the item BO confirm serial use, and asserts that no errors were
 * collected. The three cases differ only in the movement date: now, two days back, or null.
 * tearDown verifies the mockery afterwards.
 */
package com.ats.estoque.model.service.test;

import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.estoque.model.bo.SerialBO;
import com.ats.estoque.model.pojo.RelacaoSerial;
import com.ats.estoque.model.pojo.Serial;
import com.ats.estoque.model.service.impl.SeriaisServiceImpl;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;

public class SeriaisServiceTest extends TestCase {

    private Mockery mockery;
    private SeriaisServiceImpl<RelacaoSerial> seriaisService;
    private RelacaoSerial pojo;

    private ItemBO<Item> itemBO;
    private AcessoService<Permissao> acessoService;

    @Override
    protected void setUp() throws Exception {
        super.setUp();
        mockery = new Mockery();
        // The real service is created, so only the collaborators set below are doubles.
        seriaisService = new SeriaisServiceImpl<RelacaoSerial>();
        pojo = new RelacaoSerial();

        itemBO = mockery.mock(ItemBO.class);
        acessoService = mockery.mock(AcessoService.class);

        seriaisService.setItemBO(itemBO);
        seriaisService.setAcessoService(acessoService);
    }

    @Override
    protected void tearDown() throws Exception {
        super.tearDown();
        // This fails the test if a oneOf expectation, such as the single validaSerialTelefonia
        // call, was never invoked; allowing expectations need no call.
        mockery.assertIsSatisfied();
    }

    public void testPreencheColecaoGeraMovimentoECF() {
        Collection<RelacaoSerial> colecao = new ArrayList<>();
        ListaMensagens msg = new ListaMensagens();
        // The same movement type is stored on the serial and passed to preencheColecao.
        int tipoMovEstoque = 56;

        Produto item = new Produto();
        item.setId(new Long(1));
        item.setUsaSerial(true);
        Filial filial = new Filial();
        Usuario user = new Usuario();
        java.util.Date dataMovimento = new java.util.Date();

        //CRIA SERIAL
        Serial serial = new Serial();
        serial.setDataMovimento(dataMovimento);
        serial.setFilial(filial);
        serial.setItem(item);

        serial.setSequencia(1);
        serial.setTipoMovEstoque(tipoMovEstoque);
        serial.setUltimoMov(false);
        serial.setUsuario(user);

        pojo.setSerial(serial);
        colecao.add(pojo);

        mockery.checking(new Expectations() {
            {
                // any(Item.class) makes usaSeriais answer true for every item and any number of
                // calls, including none.
                allowing(itemBO).usaSeriais(with(any(Item.class)));
                will(returnValue(true));
            }
        });
        this.seriaisService.preencheColecao(colecao, msg, tipoMovEstoque, item, filial, user, dataMovimento);

        // Only the message list is checked here; the contents of the collection are not inspected.
        assertFalse(msg.contemErros());

    }

    public void testPreencheColecaoGeraMovimentoECFDataRetroativa() {
        Collection<RelacaoSerial> colecao = new ArrayList<>();
        ListaMensagens msg = new ListaMensagens();
        int tipoMovEstoque = 56;

        Produto item = new Produto();
        item.setId(new Long(1));
        item.setUsaSerial(true);
        Filial filial = new Filial();
        Usuario user = new Usuario();
        // decrementaDia(now, 2) dates the movement two days before the test runs.
        java.util.Date dataMovimento = DateUtil.decrementaDia(new Date(), 2);

        //CRIA SERIAL
        Serial serial = new Serial();
        serial.setDataMovimento(dataMovimento);
        serial.setFilial(filial);
        serial.setItem(item);

        serial.setSequencia(1);
        serial.setTipoMovEstoque(tipoMovEstoque);
        serial.setUltimoMov(false);
        serial.setUsuario(user);

        pojo.setSerial(serial);
        colecao.add(pojo);

        mockery.checking(new Expectations() {
            {
                allowing(itemBO).usaSeriais(with(any(Item.class)));
                will(returnValue(true));
            }
        });
        this.seriaisService.preencheColecao(colecao, msg, tipoMovEstoque, item, filial, user, dataMovimento);

        assertFalse(msg.contemErros());
        // The one relation in the collection must still carry the past date, so preencheColecao
        // may not replace a supplied date with the current one.
        assertEquals(dataMovimento, colecao.iterator().next().getSerial().getDataMovimento());
    }

    public void testPreencheColecaoGeraMovimentoGeral() {
        Collection<RelacaoSerial> colecao = new ArrayList<>();
        ListaMensagens msg = new ListaMensagens();
        int tipoMovEstoque = 56;

        Produto item = new Produto();
        item.setId(new Long(1));
        item.setUsaSerial(true);
        Filial filial = new Filial();
        Usuario user = new Usuario();
        // With no date supplied, getDataAcesso is allowed below and returns the current time for
        // the service to read if it needs a date.
        java.util.Date dataMovimento = null;

        //CRIA SERIAL
        Serial serial = new Serial();
        serial.setDataMovimento(dataMovimento);
        serial.setFilial(filial);
        serial.setItem(item);

        serial.setSequencia(1);
        serial.setTipoMovEstoque(tipoMovEstoque);
        serial.setUltimoMov(false);
        serial.setUsuario(user);

        pojo.setSerial(serial);
        colecao.add(pojo);

        mockery.checking(new Expectations() {
            {
                allowing(itemBO).usaSeriais(with(any(Item.class)));
                will(returnValue(true));

                allowing(acessoService).getDataAcesso();
                will(returnValue(new Date()));
            }
        });
        this.seriaisService.preencheColecao(colecao, msg, tipoMovEstoque, item, filial, user, dataMovimento);

        assertFalse(msg.contemErros());

    }

    /**
     * A telephony serial that the serial BO rejects is reported as failed, not as valid.
     */
    public void testValidaSerieTelefoniaRecusada() {
        // The serial BO is mocked here rather than in setUp, so only this test injects it.
        final SerialBO<Serial> serialBO = mockery.mock(SerialBO.class);
        seriaisService.setSerialBO(serialBO);
        final Filial filial = new Filial();
        final Produto item = new Produto();
        final ListaMensagens msg = new ListaMensagens();

        mockery.checking(new Expectations() {
            {
                // Literal arguments match by equality, so the service must forward the same
                // branch, item, "123" and message list. The null it receives as fourth argument is
                // not part of this call.
                oneOf(serialBO).validaSerialTelefonia(filial, item, "123", msg);
                will(throwException(new ValidationException("Este serial não consta no estoque.")));
            }
        });

        // The mock's ValidationException must come back as false; if it escaped, the test would
        // end in an error.
        assertFalse(seriaisService.validaSerieTelefonia(filial, item, "123", null, msg));
    }
}
