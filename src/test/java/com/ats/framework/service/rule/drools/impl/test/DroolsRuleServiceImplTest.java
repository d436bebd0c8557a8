/*
 * Runs VerbaTelefoniaServiceImpl with the real Drools rule service. The rule sources come from a
 * test resource package, and jMock stands in for the operator facade and the mediator. The
 * loader's output is turned into RegraTelefonia objects that the facade mock returns. The service
 * then computes one value per order. Two more tests cover a package holding only a subpackage
 * folder, and a source that fails to compile.
 */
package com.ats.framework.service.rule.drools.impl.test;

import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.framework.exception.RuleException;
import com.ats.framework.service.pacote.impl.ResourcePacoteServiceImpl;
import com.ats.framework.service.rule.drools.impl.DroolsRulePackageLoaderImpl;
import com.ats.framework.service.rule.drools.impl.DroolsRuleServiceImpl;
import com.ats.operadora.facade.OperadoraServiceFacade;
import com.ats.operadora.model.pojo.VerbaTelefonia;
import com.ats.operadora.model.pojo.auxiliar.RegraTelefonia;
import com.ats.venda.model.pojo.Pedido;
import com.ats.verba.model.pojo.consulta.ValorVerbaTelefonia;
import com.ats.verba.service.VerbaTelefoniaMediator;
import com.ats.verba.service.impl.VerbaTelefoniaServiceImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;

import org.jmock.Expectations;
import org.jmock.Mockery;
import org.junit.Assert;
import org.junit.Test;

/**
 * Cálculo de verbas com as regras do pacote de teste carregadas e executadas pelo Drools: os dados
 * "global ..." chegam como globais, as coleções como fatos, e a consulta de nome igual à chamada
 * devolve os resultados.
 */
public class DroolsRuleServiceImplTest {

	/**
	 * Used both as the resource location and as the package the service must pass to getRegras,
	 * since that expectation matches this exact string.
	 */
	private static final String	PACOTE	= "com.ats.framework.service.rule.drools.impl.test.resource.regras";

	@Test
	public void calculaVerbasComAsRegrasDoPacote() {
		DroolsRulePackageLoaderImpl carregador = new DroolsRulePackageLoaderImpl();
		carregador.setPacoteService(new ResourcePacoteServiceImpl());
		// loadPackage maps each file name to its source text; the assertion requires that only the
		// .drl file is returned.
		Map<String, String> fontes = carregador.loadPackage(PACOTE);
		// o leiame.txt do pacote não é fonte de regras
		Assert.assertEquals(Collections.singleton("verbas.drl"), fontes.keySet());

		final Collection<RegraTelefonia> regras = new ArrayList<RegraTelefonia>();
		// Each source becomes a rule named after its file, as the facade would return it.
		for (Map.Entry<String, String> fonte : fontes.entrySet()) {
			RegraTelefonia regra = new RegraTelefonia();
			regra.setNome(fonte.getKey());
			regra.setConteudo(fonte.getValue());
			regras.add(regra);
		}
		final VerbaTelefonia verba = new VerbaTelefonia();
		final TabelaPreco tabela = new TabelaPreco();
		tabela.setId(7L);

		Mockery mockery = new Mockery();
		final OperadoraServiceFacade fachada = mockery.mock(OperadoraServiceFacade.class);
		final VerbaTelefoniaMediator mediador = mockery.mock(VerbaTelefoniaMediator.class);
		// jMock fails at once on any call not listed. oneOf and exactly(2) also demand those
		// calls, which assertIsSatisfied checks at the end.
		mockery.checking(new Expectations() {
			{
				oneOf(fachada).listaVerbasVigentes(with(any(Date.class)), with(any(Date.class)));
				will(returnValue(Arrays.asList(verba)));
				oneOf(fachada).getRegras(with(any(Date.class)), with(any(Date.class)), with(PACOTE));
				will(returnValue(regras));
				// Two orders, and getTabelaPadrao must be called exactly twice.
				exactly(2).of(mediador).getTabelaPadrao();
				will(returnValue(tabela));
			}
		});

		VerbaTelefoniaServiceImpl service = new VerbaTelefoniaServiceImpl();
		service.setFachadaOperadora(fachada);
		service.setMediadorVerbaTelefonia(mediador);
		service.setRuleService(new DroolsRuleServiceImpl<ValorVerbaTelefonia>());
		service.setPacoteRegras(PACOTE);
		// Must match the name of the query in verbas.drl, because that query returns the results.
		service.setChamadaRegras("Verbas calculadas");

		Pedido pedido1 = new Pedido();
		// Distinct dates let the set below show that each order produced its own value.
		pedido1.setDataPedido(new Date(1000L));
		Pedido pedido2 = new Pedido();
		pedido2.setDataPedido(new Date(2000L));
		Collection<ValorVerbaTelefonia> valores = service.calculaVerbas(Arrays.asList(pedido1, pedido2));

		Assert.assertEquals(2, valores.size());
		Collection<Date> datas = new HashSet<Date>();
		for (ValorVerbaTelefonia valor : valores) {
			Assert.assertSame(verba, valor.getVerba());
			Assert.assertEquals(Double.valueOf(7d), valor.getValor());
			// assertSame requires the value's date to be the order's own Date instance, not an
			// equal copy.
			Assert.assertSame(valor.getPedido().getDataPedido(), valor.getData());
			datas.add(valor.getData());
		}
		Assert.assertEquals(new HashSet<Date>(Arrays.asList(new Date(1000L), new Date(2000L))), datas);
		mockery.assertIsSatisfied();
	}

	@Test
	public void pacoteComSubpacoteCarrega() {
		DroolsRulePackageLoaderImpl carregador = new DroolsRulePackageLoaderImpl();
		carregador.setPacoteService(new ResourcePacoteServiceImpl());
		// o pacote pai só tem a pasta do subpacote "regras", que não é um recurso
		Assert.assertTrue(carregador.loadPackage("com.ats.framework.service.rule.drools.impl.test.resource").isEmpty());
	}

	@Test
	public void fonteComErroNaoCompila() {
		try {
			// The rule has when and then but no end. The RuleException message must name the
			// source file so the broken source can be found.
			new DroolsRuleServiceImpl<Object>().compila(Collections.singletonMap("quebrada.drl", "rule \"sem fim\" when then"));
			Assert.fail();
		} catch (RuleException e) {
			Assert.assertTrue(e.getMessage(), e.getMessage().contains("quebrada.drl"));
		}
	}
}
