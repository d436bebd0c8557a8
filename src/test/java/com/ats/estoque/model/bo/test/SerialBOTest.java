/*
 * Tests deletion preparation and the serial-in-order check of SerialBOImpl against jMock mocks of
 * the access service, item BO and serial DAO. Before each test, setUp creates a fresh Mockery and
 * a filled Serial for item 15, then injects the mocks into a subclass declared in this package.
 * Each test stubs DAO lookups so the serial appears to be pending in order 1500. It then expects a
 * ValidationException whose message matches a fixed phrase. tearDown asks jMock to confirm the
 * expectations after each test.
 */
package com.ats.estoque.model.bo.test;

import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.estoque.model.bo.impl.SerialBOImpl;
import com.ats.estoque.model.dao.SerialDAO;
import com.ats.estoque.model.pojo.Serial;
import com.ats.estoque.model.util.TipoMovEstoque;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.acesso.AcessoService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SerialBOTest extends TestCase {
	private static final Logger logger = LoggerFactory.getLogger(SerialBOTest.class);
	private Mockery mockery;
	private ClasseTestada bo;
	private AcessoService<Permissao> acessoService;
	private ItemBO<Item> itemBO;
	private Serial pojo;
	private SerialDAO<Serial> dao;

	@Override
	protected void setUp() throws Exception {
		super.setUp();

		mockery = new Mockery();
		bo = new ClasseTestada();

		acessoService = mockery.mock(AcessoService.class);
		itemBO = mockery.mock(ItemBO.class);
		dao = mockery.mock(SerialDAO.class);

		pojo = new Serial();
		pojo.setDataMovimento(new Date());
		pojo.setFilial(new Filial());
		pojo.setItem(new Item());
		pojo.getItem().setId(new Long(15));
		pojo.setSequencia(1);
		pojo.setTipoMovEstoque(5);
		pojo.setUltimoMov(true);
		pojo.setSerial("123654987");
		pojo.setUsuario(new Usuario());

		bo.setAcessoService(acessoService);
		bo.setItemBO(itemBO);
		bo.setDao(dao);
	}

	@Override
	protected void tearDown() throws Exception {
		super.tearDown();
		// Every expectation here uses allowing, which demands no minimum calls, so this only fails
		// if jMock recorded a failure during the test.
		mockery.assertIsSatisfied();
	}

	public void testPreparaExclusao() {
		final Integer codigoPedido = new Integer(1500);

		mockery.checking(new Expectations() {
			{
				allowing(dao).buscaPeloPojo(pojo);
				will(returnValue(pojo));

				// jMock matches arguments by equality, so this stub answers only when the BO
				// passes a Long equal to 0 as third argument. Any other call on a mock is
				// unexpected and raises an error that the catch below does not handle.
				allowing(dao).serialPendenteEmOutroPedido(pojo.getItem(), pojo.getSerial(), new Long(0l));
				will(returnValue(codigoPedido));

				allowing(dao).serialPendenteEmPedido(pojo.getItem(), pojo.getSerial());
				will(returnValue(codigoPedido));
			}
		});

		try {
			bo.preparaExclusao(pojo);
			// fail throws an AssertionFailedError, which the ValidationException catch does not
			// intercept, so a missing validation error fails the test.
			fail("Não existem pedido para o serial.");
		} catch (ValidationException e) {
			logger.debug("Conforme esperado, deu erro de validação.", e);
			// String.matches must match the whole message, and . does not cross line breaks, so a
			// message split over lines would not match.
			assertTrue("Não deu a mensagem de erro esperada. Deu: " + e.getMessage(),
					e.getMessage().matches(".*Não será possível excluir.*"));
		}
	}

	public void testVerificaSerialUtilizadaPedido() {
		TipoMovEstoque tipoMov = TipoMovEstoque.ENTRADA;

		List<String> seriais = new ArrayList<String>();

		final Integer codigoPedido = new Integer(1500);

		mockery.checking(new Expectations() {
			{
				// The serial "1500" coincides with the stubbed order number; the stub answers only
				// for this exact item and serial string.
				allowing(dao).serialPendenteEmPedido(pojo.getItem(), "1500");
				will(returnValue(codigoPedido));
			}
		});

		seriais.add("1500");

		try {
			// An ENTRADA movement whose serial is pending in an order is expected to be rejected.
			bo.verificaSerialUtilizadaPedido(pojo.getItem(), tipoMov, seriais);
			fail("Não validou serial utilizada no pedido.");
		} catch (ValidationException e) {
			logger.debug("Conforme esperado, deu erro de validação.", e);
			assertTrue("Não deu a mensagem de erro esperada. Deu: " + e.getMessage(),
					e.getMessage().matches(".*nenhuma alteração ou exclusão poderá.*"));
		}
	}

	/**
	 * Redeclares preparaExclusao in this test package. Protected members are also
	 * package-accessible, so the test methods can call it although SerialBOImpl sits in another
	 * package.
	 */
	private static class ClasseTestada extends SerialBOImpl<Serial> {
		private static final long serialVersionUID = -3067711633658902185L;

		@Override
		protected void preparaExclusao(Serial pojo) {
			super.preparaExclusao(pojo);
		}
	}
}
