package com.ats.documentofiscal.test;

import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.Pais;
import com.ats.basico.model.pojo.Telefone;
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
import com.ats.jnfe.pojo.auxiliar.CartaCorrecaoAux;
import com.ats.relatorio.dinamico.FormatoRelatorio;
import com.ats.relatorio.dinamico.impl.OpcaoAdicional;
import com.ats.relatorio.facade.RelatorioFacade;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.sintegra.facade.GeracaoSintegraFacade;
import com.ats.sintegra.model.pojo.enumeration.TipoFinalidadeSintegra;
import com.ats.sintegra.model.pojo.filtro.SintegraFilter;

import java.io.ByteArrayOutputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * Os arquivos fiscais da filial 001, como a aplicação os gera, com o endereço e a inscrição
 * estadual que o teste lhe dá: o Sintegra (sem endereço, a mensagem do campo) e a carta de correção.
 */
public class ArquivosFiscaisFilialIntegrationTest extends BaseTestCase {

	private Filial filial;

	@Override
	@SuppressWarnings("unchecked")
	protected void onSetUpInTransaction() {
		filial = ((SimpleLookupFacade<Filial>) applicationContext.getBean("filialLookup")).lookupPorChave("001");
		((Juridica) filial.getTipoPessoa()).setInscricaoEstadual("7654321098");
		AcessoService<Permissao> acessoService = (AcessoService<Permissao>) applicationContext.getBean("acessoService");
		assertTrue(acessoService.logIn("ADMIN", "admin") && acessoService.selecionaFilial(filial));
	}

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
		if (filial.getEndereco() == null) {
			try {
				fachada.geraSintegra(filtro, new ListaMensagens(), new StringWriter());
				fail("Gerou o Sintegra de uma filial sem endereço.");
			} catch (ValidationException e) {
				assertTrue(e.getMessage(), e.getMessage().contains("Endereço"));
			}
			daEndereco();
		}
		StringWriter saida = new StringWriter();

		fachada.geraSintegra(filtro, new ListaMensagens(), saida);

		String[] linhas = saida.toString().split("\r?\n");
		assertTrue(linhas[0], linhas[0].startsWith("10") && linhas[0].contains("7654321098"));
		assertTrue(linhas[1], linhas[1].startsWith("11") && linhas[1].toUpperCase().contains("RUA DO TESTE"));
		assertTrue(linhas[linhas.length - 1], linhas[linhas.length - 1].startsWith("90"));
	}

	@SuppressWarnings("unchecked")
	public void testCartaDeCorrecaoTrazNotaEMotivo() throws Exception {
		if (filial.getEndereco() == null) {
			daEndereco();
		}
		String numeroNota = String.valueOf(System.nanoTime() % 100000000);
		CartaCorrecaoAux carta = new CartaCorrecaoAux();
		carta.setPessoa(filial);
		carta.setNumeroNota(numeroNota);
		carta.setMotivo("Motivo " + numeroNota);
		RelatorioFacade<Relatorio, CartaCorrecaoAux> fachada = (RelatorioFacade<Relatorio, CartaCorrecaoAux>) applicationContext.getBean("cartaCorrecaoImpressaoFacade");
		ByteArrayOutputStream pdf = new ByteArrayOutputStream();

		fachada.imprime(fachada.listaRelatorios().iterator().next(), carta, FormatoRelatorio.PDF, new OpcaoAdicional(), pdf);

		String texto = texto(pdf.toByteArray());
		assertTrue(texto.startsWith("%PDF"));
		assertTrue(texto.contains(numeroNota));
		assertTrue(texto.contains("Motivo " + numeroNota));
	}

	/** O texto do PDF: o arquivo com os seus fluxos comprimidos abertos. */
	private static String texto(byte[] pdf) {
		String bruto = new String(pdf, StandardCharsets.ISO_8859_1);
		StringBuilder texto = new StringBuilder(bruto);
		for (int inicio = bruto.indexOf("stream\n"); inicio >= 0; inicio = bruto.indexOf("stream\n", inicio + 1)) {
			Inflater inflater = new Inflater();
			inflater.setInput(pdf, inicio + 7, pdf.length - inicio - 7);
			ByteArrayOutputStream saida = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			try {
				for (int lidos; !inflater.finished() && (lidos = inflater.inflate(buffer)) > 0;) {
					saida.write(buffer, 0, lidos);
				}
			} catch (DataFormatException e) {
				// fluxo não comprimido: já está no texto bruto
			}
			texto.append(new String(saida.toByteArray(), StandardCharsets.ISO_8859_1));
		}
		return texto.toString();
	}
}
