/*
 * An integration test that generates Sintegra, SPED Fiscal, SPED Contribuições and DES files for
 * branch 001 through beans taken from the Spring applicationContext. Each test runs after
 * onSetUpInTransaction, which reloads the branch, gives it state registration 7654321098, logs in
 * as ADMIN and selects the branch. When the loaded branch has no city, semCidade and daEndereco
 * supply one. The Sintegra test first expects generation to fail without it. Output goes to a
 * StringWriter, which the tests split into lines to check the opening record, the closing record
 * and the records of the fixture's entry note.
 */
package com.ats.documentofiscal.test;

import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.Pais;
import com.ats.basico.model.pojo.Telefone;
import com.ats.basico.model.pojo.enumeration.RegimeTributario;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.facade.SimpleLookupFacade;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.test.BaseTestCase;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.arquivofiscal.facade.GeraArquivoFiscalFacade;
import com.ats.documentofiscal.model.pojo.filtro.ArquivoDESFilter;
import com.ats.efd.contribuicao.facade.GeracaoSpedContribuicaoFacade;
import com.ats.efd.contribuicao.model.pojo.enumeration.IncidenciaTributariaPeriodoEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.IndicadorSituacaoEspecialEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.MetodoApropriacaoCreditoEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.NaturezaPessoaJuridicaEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoAtividadeEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoContribuicaoApuradaEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.filter.ArquivoEFDContribuicaoFilter;
import com.ats.efd.facade.GeracaoSpedFacade;
import com.ats.efd.service.config.ParametroContadorSpedService;
import com.ats.efd.model.pojo.enumeration.TipoFinalidadeEFD;
import com.ats.efd.model.pojo.filter.ArquivoEFDFilter;
import com.ats.sintegra.facade.GeracaoSintegraFacade;
import com.ats.sintegra.model.pojo.enumeration.TipoFinalidadeSintegra;
import com.ats.sintegra.model.pojo.filtro.SintegraFilter;
import com.ats.venda.test.VendaFixture;

import java.io.StringWriter;
import java.util.ArrayList;

/**
 * O Sintegra da filial 001, como a aplicação o gera: sem endereço, a mensagem do campo; com o
 * endereço e a inscrição estadual que o teste lhe dá, os registros 10 e 11 da filial e o 90. E o SPED da filial, do
 * registro 0000 ao 9999, e o das contribuições, com a filial por matriz; no Sintegra e no SPED, a nota de entrada de
 * mercadoria que o teste grava (de um fornecedor, com um item). A DES de um dia sem notas de serviço avisa e não gera arquivo.
 */
public class ArquivosFiscaisFilialIntegrationTest extends BaseTestCase {

	/**
	 * Reloaded for every test, so changes made here (state registration, address, regime) apply
	 * only to this instance.
	 */
	private Filial filial;
	/** A venda do teste e a nota de entrada de mercadoria do seu fornecedor, de hoje, gravadas uma vez. */
	private static VendaFixture venda;

	@Override
	@SuppressWarnings("unchecked")
	protected void onSetUpInTransaction() {
		// The static field makes the sale and its entry note be recorded once for all test
		// methods. If creation throws, venda stays null and the next test tries again.
		if (venda == null) {
			try {
				venda = new VendaFixture().cria().completa();
				// Records the supplier's merchandise entry note that the Sintegra and SPED
				// assertions look for.
				venda.notaEntrada();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		filial = ((SimpleLookupFacade<Filial>) applicationContext.getBean("filialLookup")).lookupPorChave("001");
		((Juridica) filial.getTipoPessoa()).setInscricaoEstadual("7654321098");
		AcessoService<Permissao> acessoService = (AcessoService<Permissao>) applicationContext.getBean("acessoService");
		// With && short-circuiting, selecionaFilial is not called when the login fails.
		assertTrue(acessoService.logIn("ADMIN", "admin") && acessoService.selecionaFilial(filial));
	}

	/** A filial dos dados iniciais tem só a rua; sem cidade, o Sintegra e o SPED não abrem. */
	private boolean semCidade() {
		// A missing address and an address without a city both count as no city.
		return filial.getEndereco() == null || filial.getEndereco().getCidade() == null;
	}

	/**
	 * Country, state and city are persisted in that order because each refers to the one before.
	 * The Endereco itself is only set on the branch object.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void daEndereco() {
		Pais pais = new Pais();
		pais.setNome("Brasil");
		pais.setCodigoOficial(1058);
		((BO) applicationContext.getBean("paisBO")).inclui(pais);
		Estado estado = new Estado();
		estado.setNome("São Paulo");
		estado.setUf("SP");
		estado.setPais(pais);
		((DAO) applicationContext.getBean("estadoDAO")).inclui(estado);
		Cidade cidade = new Cidade();
		cidade.setNome("São Paulo");
		cidade.setCodigoIBGE(3550308);
		cidade.setEstado(estado);
		cidade.setPais(pais);
		((DAO) applicationContext.getBean("cidadeDAO")).inclui(cidade);
		Endereco endereco = new Endereco();
		endereco.setLogradouro("Rua do Teste");
		endereco.setNumero("1");
		endereco.setCidade(cidade);
		filial.setEndereco(endereco);
	}

	public void testSintegraAbreComARegistro10DaFilialEFechaCom90() {
		SintegraFilter filtro = new SintegraFilter();
		filtro.setFilial(filial);
		filtro.setPeriodo(new Periodo(DateUtil.getDataAtual(), DateUtil.getDataAtual()));
		filtro.setContato("Contato do teste");
		Telefone telefone = new Telefone();
		telefone.setFone("1133334444");
		filtro.setTelefone(telefone);
		filtro.setFinalidade(TipoFinalidadeSintegra.NORMAL);
		GeracaoSintegraFacade fachada = (GeracaoSintegraFacade) applicationContext.getBean("geracaoSintegraFacade");
		// The failure check runs only when the branch lacks a city. Afterwards daEndereco supplies
		// one so the generation below can succeed.
		if (semCidade()) {
			try {
				fachada.geraSintegra(filtro, new ListaMensagens(), new StringWriter());
				fail("Gerou o Sintegra de uma filial sem endereço.");
			} catch (ValidationException e) {
				assertTrue(e.getMessage(), e.getMessage().contains("Endereço") || e.getMessage().contains("Cidade"));
			}
			daEndereco();
		}
		StringWriter saida = new StringWriter();

		fachada.geraSintegra(filtro, new ListaMensagens(), saida);

		// The pattern accepts both CRLF and LF line endings.
		String[] linhas = saida.toString().split("\r?\n");
		assertTrue(linhas[0], linhas[0].startsWith("10") && linhas[0].contains("7654321098"));
		// Compared in upper case so the check holds whatever case the record uses for the street.
		assertTrue(linhas[1], linhas[1].startsWith("11") && linhas[1].toUpperCase().contains(filial.getEndereco().getLogradouro().toUpperCase()));
		// a nota de entrada: o registro 50 (CFOP de entrada, emitida por terceiros, 15,00) e o 54 do seu item (2 unidades, 15,00)
		String numero = venda.sufixo.substring(venda.sufixo.length() - 6);
		// The entry CFOP keeps the sale CFOP and swaps its first digit for 1, e.g. 5102 becomes
		// 1102.
		String cfop = "1" + venda.cfop.substring(1);
		// (?s) lets . span lines, so the R50 may be anywhere after a newline: 14 digits, ISENTO
		// padded with eight spaces, an 8-digit date, two letters, model 55, series M padded,
		// number, CFOP, then a value field of nine zeros and 1500, i.e. 15,00 in cents.
		assertTrue(saida.toString(), saida.toString().matches("(?s).*\n50\\d{14}ISENTO {8}\\d{8}\\w\\w55M  " + numero + cfop + "T0{9}1500.*"));
		// Item 000001, code 1+suffix padded to 14 characters, quantity 00000002000 (2 with three
		// decimals) and value 000000001500 (15,00).
		assertTrue(saida.toString(), saida.toString().matches("(?s).*\n54\\d{14}55M  " + numero + cfop + "000001" + String.format("%-14s", "1" + venda.sufixo)
			+ "00000002000000000001500.*"));
		assertTrue(linhas[linhas.length - 1], linhas[linhas.length - 1].startsWith("90"));
	}

	/**
	 * Unlike the Sintegra test, this does not check a failure without an address first; it only
	 * supplies one when it is missing.
	 */
	public void testSpedAbreComORegistro0000DaFilialEFechaCom9999() {
		if (semCidade()) {
			daEndereco();
		}
		((Juridica) filial.getTipoPessoa()).setNomeFantasia("Filial do teste");
		ArquivoEFDFilter filtro = new ArquivoEFDFilter();
		filtro.setFilial(filial);
		filtro.setPeriodo(new Periodo(DateUtil.getDataAtual(), DateUtil.getDataAtual()));
		filtro.setFinalidadeArquivo(TipoFinalidadeEFD.ORIGINAL);
		StringWriter saida = new StringWriter();

		((GeracaoSpedFacade) applicationContext.getBean("geracaoSpedFacade")).geraSPED(filtro, new ListaMensagens(), saida);

		String[] linhas = saida.toString().split("\r?\n");
		assertTrue(linhas[0], linhas[0].startsWith("|0000|") && linhas[0].contains("7654321098"));
		// a nota de entrada de terceiros (C100), o seu item (C170: 2 unidades, 15,00, CST 000, CFOP de entrada) e o resumo (C190)
		String cfop = "1" + venda.cfop.substring(1);
		// The C100 of the entry note, with participant code 2+suffix, model 55, series M and the
		// suffix as the number.
		assertTrue(saida.toString(), saida.toString().contains("|C100|0|1|2" + venda.sufixo + "|55|00|M|" + venda.sufixo + "|"));
		// Item 1 with code 1+suffix, an empty field after the code, and quantity 2 written with
		// five decimals.
		assertTrue(saida.toString(), saida.toString().contains("|C170|1|1" + venda.sufixo + "||2,00000|"));
		assertTrue(saida.toString(), saida.toString().contains("|15,00|0,00|0|000|" + cfop + "|"));
		// The summary groups by CST 000 and the entry CFOP: rate 0,00 and total 15,00.
		assertTrue(saida.toString(), saida.toString().contains("|C190|000|" + cfop + "|0,00|15,00|"));
		assertTrue(linhas[linhas.length - 1], linhas[linhas.length - 1].startsWith("|9999|"));
	}

	@SuppressWarnings("unchecked")
	public void testDESSemNotasDeServicoAvisaENaoGeraArquivo() {
		ArquivoDESFilter filtro = new ArquivoDESFilter();
		filtro.setFilial(filial);
		filtro.setPeriodo(new Periodo(DateUtil.getDataAtual(), DateUtil.getDataAtual()));
		ListaMensagens mensagens = new ListaMensagens();

		// A null return means no file is generated; the period covers only today, which has no
		// service notes.
		assertNull(((GeraArquivoFiscalFacade<ArquivoDESFilter>) applicationContext.getBean("geracaoArquivoDESFacade")).geraArquivoFiscal(filtro, mensagens));
		assertTrue(mensagens.contemAlerta("Nenhum documento de entrada foi encontrado para os filtros informados."));
	}

	public void testSpedContribuicoesAbreComORegistro0000DaMatrizEFechaCom9999() {
		if (semCidade()) {
			daEndereco();
		}
		// The regime and the accountant's name, CRC and CPF are set on this branch before
		// generation reads them.
		filial.setRegimeTributario(RegimeTributario.LUCRO_REAL);
		ParametroContadorSpedService contador = (ParametroContadorSpedService) applicationContext.getBean("parametroContadorSpedService");
		contador.setNome("Contador do teste", filial);
		contador.setCrc("SP123456", filial);
		contador.setCpf("11144477735", filial);
		ArquivoEFDContribuicaoFilter filtro = new ArquivoEFDContribuicaoFilter();
		// The branch acts as the head office, with an empty list of other branches.
		filtro.setMatriz(filial);
		filtro.setFiliais(new ArrayList<Filial>());
		filtro.setPeriodo(new Periodo(DateUtil.getDataAtual(), DateUtil.getDataAtual()));
		filtro.setFinalidadeArquivo(TipoFinalidadeEFD.ORIGINAL);
		// values()[0] takes the first declared constant, so reordering these enums changes the
		// filter the file is built from.
		filtro.setIndicadorSituacaoEspecial(IndicadorSituacaoEspecialEFDContribuicao.values()[0]);
		filtro.setNaturezaPessoaJuridica(NaturezaPessoaJuridicaEFDContribuicao.values()[0]);
		filtro.setTipoAtividade(TipoAtividadeEFDContribuicao.values()[0]);
		filtro.setIncidenciaTributariaPeriodo(IncidenciaTributariaPeriodoEFDContribuicao.values()[0]);
		filtro.setMetodoApropriacaoCreditosComuns(MetodoApropriacaoCreditoEFDContribuicao.values()[0]);
		filtro.setTipoContribuicaoApuradaPeriodo(TipoContribuicaoApuradaEFDContribuicao.values()[0]);
		StringWriter saida = new StringWriter();

		((GeracaoSpedContribuicaoFacade) applicationContext.getBean("geracaoSpedContribuicaoFacade")).geraSPED(filtro, new ListaMensagens(), saida);

		String[] linhas = saida.toString().split("\r?\n");
		// Only the first and last records are checked here; no entry-note records are asserted.
		assertTrue(linhas[0], linhas[0].startsWith("|0000|"));
		assertTrue(linhas[linhas.length - 1], linhas[linhas.length - 1].startsWith("|9999|"));
	}
}
