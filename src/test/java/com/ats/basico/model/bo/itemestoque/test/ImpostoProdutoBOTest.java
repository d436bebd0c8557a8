/*
 * Tests how ImpostoProdutoBOImpl.determinaAliquota picks an ICMS rate for a product sold from one
 * person to another. setUp wires the BO to a real PessoaBOImpl and to a jMock DecoratorFactory
 * that wraps any Pessoa in a PessoaDecorator. It then builds a tax record with rates for MG to MG,
 * MG to SP and SP to SP. Each test builds customers that differ only in person type, ICMS
 * contributor flag and the state of their address city. tearDown asserts the mockery after every
 * test.
 */
package com.ats.basico.model.bo.itemestoque.test;

import com.ats.basico.model.bo.PessoaBO;
import com.ats.basico.model.bo.impl.PessoaBOImpl;
import com.ats.basico.model.bo.itemestoque.impl.ImpostoProdutoBOImpl;
import com.ats.basico.model.decorator.PessoaDecorator;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.itemestoque.ImpostoProduto;
import com.ats.basico.model.util.builder.CidadeBuilder;
import com.ats.basico.model.util.builder.ClienteBuilder;
import com.ats.basico.model.util.builder.EnderecoBuilder;
import com.ats.basico.model.util.builder.EstadoBuilder;
import com.ats.basico.model.util.builder.ImpostoProdutoBuilder;
import com.ats.framework.mock.MockUtil;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.google.common.base.Function;

import java.math.BigDecimal;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;
import org.jmock.api.Invocation;

public class ImpostoProdutoBOTest extends TestCase
{

	/**
	 * These are the expected rates. They reach the builder as doubles and are later compared with
	 * getAliquota() through assertEquals, so the returned value must be equal to these constants
	 * under equals.
	 */
	private static final BigDecimal ALIQUOTA_MG    = new BigDecimal("18.00");
	private static final BigDecimal ALIQUOTA_MG_SP = new BigDecimal("14.00");
	private static final BigDecimal ALIQUOTA_SP    = new BigDecimal("12.00");

	private Mockery                                  mockery;

	private ImpostoProdutoBOImpl<ImpostoProduto>     bo;
	private PessoaBO<Pessoa>                         pessoaBO;
	private DecoratorFactory<Object, Wrapper<Object>> decoratorFactory;

	private ImpostoProduto                           impostoProduto;

	private Estado                                   estadoMG;
	private Estado                                   estadoSP;
	/**
	 * State "--" and its city have no row in the tax record, which makes a lookup with no matching
	 * rate.
	 */
	private Estado                                   estadoInexistente;
	private Cidade                                   cidadeBH;
	private Cidade                                   cidadeSP;
	private Cidade                                   cidadeInexistente;

	@Override
	protected void setUp() throws Exception
	{
		super.setUp();

		mockery = new Mockery();
		bo      = new ImpostoProdutoBOImpl<ImpostoProduto>();
		pessoaBO = new PessoaBOImpl();
		// The cast is unchecked because jMock mocks the raw interface, so the generic type is only
		// asserted here.
		this.decoratorFactory = (DecoratorFactory<Object, Wrapper<Object>>) mockery.mock(DecoratorFactory.class);

		bo.setPessoaBO(pessoaBO);
		bo.setDecoratorFactory(this.decoratorFactory);

		estadoMG    = EstadoBuilder.estadoPreenchido().comUF("MG").constroi();
		estadoSP    = EstadoBuilder.estadoPreenchido().comUF("SP").constroi();
		estadoInexistente = EstadoBuilder.estadoPreenchido().comUF("--").constroi();
		cidadeBH    = CidadeBuilder.cidadePreenchida().noEstadoDe(estadoMG).constroi();
		cidadeSP    = CidadeBuilder.cidadePreenchida().noEstadoDe(estadoSP).constroi();
		cidadeInexistente = CidadeBuilder.cidadePreenchida().noEstadoDe(estadoInexistente).constroi();

		// Only three state pairs are registered; there is no SP to MG row.
		impostoProduto = ImpostoProdutoBuilder.impostoProdutoPreenchido(ImpostoProduto.class)
				.aliquotaIcms(estadoMG, estadoMG, ALIQUOTA_MG.doubleValue())
				.aliquotaIcms(estadoMG, estadoSP, ALIQUOTA_MG_SP.doubleValue())
				.aliquotaIcms(estadoSP, estadoSP, ALIQUOTA_SP.doubleValue())
				.constroi();

		// allowing permits any number of decora calls, including none, so the test does not fix
		// how often determinaAliquota decorates a person.
		mockery.checking(new Expectations() {{
			allowing(ImpostoProdutoBOTest.this.decoratorFactory)
			.decora(with(any (Pessoa.class)));
			will(MockUtil.executeFunction("Decorar a pessoa", new Function<Invocation, Object>(){
				@Override
				public Object apply(Invocation inv){
					// The action wraps the invocation's first argument, so each call yields a new
					// PessoaDecorator around the Pessoa it was given.
					return new PessoaDecorator((Pessoa)inv.getParameter(0));
				}
			}));
		}});
	}

	@Override
	protected void tearDown() throws Exception
	{
		super.tearDown();

		// Fails the test if any expectation set in setUp was left unmet.
		mockery.assertIsSatisfied();
	}

	public void testDeterminaAliquota()
	{
		Cliente fisicaEstadoInexistente;
		Cliente fisicaMG;
		Cliente juridicaContribuinteMG;
		Cliente juridicaNaoContribuinteMG;
		Cliente fisicaSP;
		Cliente juridicaContribuinteSP;
		Cliente juridicaNaoContribuinteSP;

		fisicaEstadoInexistente = ClienteBuilder.clientePreenchido(Cliente.class)
				.pessoaFisica()
				.noEndereco(EnderecoBuilder.enderecoPreenchido().naCidade(cidadeInexistente).constroi())
				.constroi();

		fisicaMG = ClienteBuilder.clientePreenchido(Cliente.class)
				.pessoaFisica()
				.noEndereco(EnderecoBuilder.enderecoPreenchido().naCidade(cidadeBH).constroi())
				.constroi();

		juridicaContribuinteMG = ClienteBuilder.clientePreenchido(Cliente.class)
				.pessoaJuridica()
				.contribuinteIcms()
				.noEndereco(EnderecoBuilder.enderecoPreenchido().naCidade(cidadeBH).constroi())
				.constroi();

		juridicaNaoContribuinteMG = ClienteBuilder.clientePreenchido(Cliente.class)
				.pessoaJuridica()
				.naoContribuinteIcms()
				.noEndereco(EnderecoBuilder.enderecoPreenchido().naCidade(cidadeBH).constroi())
				.constroi();

		fisicaSP = ClienteBuilder.clientePreenchido(Cliente.class)
				.pessoaFisica()
				.noEndereco(EnderecoBuilder.enderecoPreenchido().naCidade(cidadeSP).constroi())
				.constroi();

		juridicaContribuinteSP = ClienteBuilder.clientePreenchido(Cliente.class)
				.pessoaJuridica()
				.contribuinteIcms()
				.noEndereco(EnderecoBuilder.enderecoPreenchido().naCidade(cidadeSP).constroi())
				.constroi();

		juridicaNaoContribuinteSP = ClienteBuilder.clientePreenchido(Cliente.class)
				.pessoaJuridica()
				.naoContribuinteIcms()
				.noEndereco(EnderecoBuilder.enderecoPreenchido().naCidade(cidadeSP).constroi())
				.constroi();

		// The same customer is both sender and receiver here. The rule asserted is that an
		// unregistered state yields null rather than an exception.
		assertNull("Se o estado não constar do imposto, é para retornar null, sem dar erro",
				bo.determinaAliquota(impostoProduto, fisicaEstadoInexistente, fisicaEstadoInexistente));

		/*                   Aliquota Esperada     Remetente           Destinatário */
		assertDeterminaAliquota(ALIQUOTA_MG,    fisicaMG,           fisicaMG);
		// Taken together, these rows expect the sender's own internal rate except when the
		// receiver is a legal-entity ICMS contributor in another state. MG to an SP individual or
		// to an SP non-contributor stays at 18.00.
		assertDeterminaAliquota(ALIQUOTA_MG,    fisicaMG,           fisicaSP);
		assertDeterminaAliquota(ALIQUOTA_MG,    fisicaMG,           juridicaNaoContribuinteMG);
		assertDeterminaAliquota(ALIQUOTA_MG,    fisicaMG,           juridicaNaoContribuinteSP);
		assertDeterminaAliquota(ALIQUOTA_SP,    fisicaSP,           fisicaSP);
		assertDeterminaAliquota(ALIQUOTA_SP,    fisicaSP,           fisicaMG);
		assertDeterminaAliquota(ALIQUOTA_SP,    fisicaSP,           juridicaNaoContribuinteMG);
		assertDeterminaAliquota(ALIQUOTA_SP,    fisicaSP,           juridicaNaoContribuinteSP);
		// This is the only row that uses the interstate pair: the receiver is a contributor and
		// its state differs from the sender's, so MG to SP gives 14.00.
		assertDeterminaAliquota(ALIQUOTA_MG_SP, fisicaMG,           juridicaContribuinteSP);
		assertDeterminaAliquota(ALIQUOTA_MG,    fisicaMG,           juridicaContribuinteMG);
		// A contributor in the sender's own state still gets that state's internal rate, 12.00 for
		// SP.
		assertDeterminaAliquota(ALIQUOTA_SP,    fisicaSP,           juridicaContribuinteSP);

	}

	private void assertDeterminaAliquota(BigDecimal aliquotaEsperada, Pessoa origem, Pessoa destino)
	{
		// The result is dereferenced directly, so a null return fails with a NullPointerException.
		// Use this helper only for pairs that are expected to have a rate.
		assertEquals(aliquotaEsperada, bo.determinaAliquota(impostoProduto, origem, destino).getAliquota());
	}
}
