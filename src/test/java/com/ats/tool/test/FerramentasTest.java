/*
 * Runs each command-line tool of the program in-process on input the test writes under the
 * repository root, then checks what it produced. Tools that print are wrapped in saida, which
 * swaps System.out for an in-memory UTF-8 stream and returns the text with Windows line ends
 * turned into \n. The output of tools that write files is read back from temp/. Each test deletes
 * the input file it wrote in a finally block, and the version test also clears the system property
 * it set, so later tests start from the same state.
 */
package com.ats.tool.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ats.atualizabanco.tool.GeraChangeLog;
import com.ats.ecf.tool.ProcessaTabelaCNIEE;
import com.ats.efd.tool.GeraClasse;
import com.ats.efd.tool.hierarquia.GeraHierarquia;
import com.ats.etiqueta.pojo.enumeration.Barcode;
import com.ats.etiqueta.tool.GeraBarcode;
import com.ats.framework.util.build.AtualizaVersaoSistema;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

/**
 * As ferramentas main() do programa, cada uma sobre a entrada que o teste faz nos caminhos que ela
 * lê (relativos à raiz do repositório, de onde scripts/ferramenta.sh as roda).
 */
public class FerramentasTest {

	/**
	 * Lets a lambda that calls a main method throw checked exceptions, which Runnable does not
	 * allow.
	 */
	private interface Principal {
		void executa() throws Exception;
	}

	private static String saida(Principal principal) throws Exception {
		PrintStream original = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Autoflush and an explicit UTF-8 charset make the captured bytes complete and decodable
		// the same way whatever the default charset is.
		System.setOut(new PrintStream(bytes, true, "UTF-8"));
		try {
			principal.executa();
		} finally {
			// Restored in finally so a failing tool does not leave the console redirected for
			// later tests.
			System.setOut(original);
		}
		// Turning \r\n into \n lets the assertions use \n whatever line separator the platform
		// uses.
		return new String(bytes.toByteArray(), StandardCharsets.UTF_8).replace("\r\n", "\n");
	}

	@Test
	public void processaTabelaCNIEEAgrupaModelosPorMarca() throws Exception {
		File arquivo = new File("docs/TabelaCNIEE.txt");
		arquivo.getParentFile().mkdirs();
		// The S, n and s in the last column are expected to give mfd true, false and true, so the
		// flag is read without regard to case.
		Files.write(arquivo.toPath(), Arrays.asList(
				"Tabela de códigos CNIEE",
				" 01 | 01 | 01 | ECF-IF | SWEDA | ST100 | 01.00.00 | 2009 | x | S |",
				" 02 | 02 | 01 | ECF-IF | BEMATECH | MP-4000 TH FI | 01.00.01 | 2010 | x | n |",
				" 03 | 02 | 02 | ECF-PDV | BEMATECH | MP-20 FI II | 01.00.00 | 2004 | x | s |"), StandardCharsets.ISO_8859_1);
		try {
			String xml = saida(() -> ProcessaTabelaCNIEE.main(new String[0]));
			// Whitespace is stripped before matching, so "MP-4000 TH FI" is looked for as
			// MP-4000THFI and the XML's indentation does not matter.
			String semEspacos = xml.replaceAll("\\s+", "");
			// as marcas em ordem alfabética, os modelos na ordem do arquivo
			assertTrue(xml, semEspacos.indexOf("<nome>BEMATECH</nome>") < semEspacos.indexOf("<nome>SWEDA</nome>"));
			assertTrue(xml, semEspacos.contains("<nome>MP-4000THFI</nome><tipo>ECF-IF</tipo><mfd>false</mfd>"));
			assertTrue(xml, semEspacos.contains("<nome>MP-20FIII</nome><tipo>ECF-PDV</tipo><mfd>true</mfd>"));
			assertTrue(xml, semEspacos.contains("<nome>ST100</nome><tipo>ECF-IF</tipo><mfd>true</mfd>"));
		} finally {
			arquivo.delete();
		}
	}

	@Test
	public void geraClasseEscreveOsCamposDoRegistro() throws Exception {
		File arquivo = new File("docs/Registro.html");
		arquivo.getParentFile().mkdirs();
		// Created here because the generated class and its test are read back from temp/.
		new File("temp").mkdirs();
		Files.write(arquivo.toPath(), Arrays.asList("<html><body><p><b>REGISTRO 0005: DADOS COMPLEMENTARES</b></p><table>",
				"<tr><td>Nº</td><td>Campo</td><td>Descrição</td><td>Tipo</td><td>Tam</td><td>Dec</td></tr>",
				"<tr><td><p>01</p></td><td>REG</td><td>Texto fixo</td><td>C</td><td>004*</td><td>-</td></tr>",
				"<tr><td><p>02</p></td><td>CEP</td><td>C&#243;digo postal</td><td>N</td><td>008*</td><td>-</td></tr>",
				"<tr><td><p>03</p></td><td>VL_ICMS</td><td>Valor</td><td>N</td><td>-</td><td>02</td></tr></table></body></html>"),
				StandardCharsets.ISO_8859_1);
		try {
			GeraClasse.main(new String[0]);
			String classe = new String(Files.readAllBytes(new File("temp/Registro0005RegistroEFD.java").toPath()),
					StandardCharsets.ISO_8859_1);
			assertTrue(classe, classe.contains("/**\n * <p>REGISTRO 0005: DADOS COMPLEMENTARES</p>"));
			assertTrue(classe, classe.contains("private int cep;\n\tprivate BigDecimal vlIcms;\n"));
			// Worked example: the CEP row, number 02 with type N and size 008*, gives an int with
			// tamanho=8 and posicaoInicial=2; VL_ICMS, with no size and 02 decimals, gives a
			// BigDecimal with decimais=2 and posicaoInicial=3.
			assertTrue(classe, classe.contains("\t * Código postal\n\t */\n\t@CampoArquivoFiscal(tamanho=8, posicaoInicial=2)\n\tpublic int getCep()"));
			assertTrue(classe, classe.contains("@CampoArquivoFiscal(decimais=2, posicaoInicial=3)\n\tpublic BigDecimal getVlIcms()"));
			String teste = new String(Files.readAllBytes(new File("temp/Registro0005RegistroEFDTest.java").toPath()),
					StandardCharsets.ISO_8859_1);
			assertTrue(teste, teste.contains("extends AbstractRegistroEFDTest<Registro0005RegistroEFD>"));
		} finally {
			arquivo.delete();
		}
	}

	@Test
	public void geraHierarquiaListaOsFilhosDeCadaRegistro() throws Exception {
		String saida = saida(() -> GeraHierarquia.main(new String[0]));
		// Registro 0200 is expected with its description as a comment and children 0205, 0206 and
		// 0220, one per tab-indented line.
		assertTrue(saida, saida.contains("// Tabela de Identificação do Item (Produtos e Serviços)\n"
				+ ".put(TipoRegistroEFD.REGISTRO_0200, CollectionUtil.setOf(\n\tTipoRegistroEFD.REGISTRO_0205,\n"
				+ "\tTipoRegistroEFD.REGISTRO_0206,\n\tTipoRegistroEFD.REGISTRO_0220))"));
		// registros sem filhos não têm entrada
		assertEquals(5, saida.split("\\.put\\(").length - 1);
	}

	@Test
	public void atualizaVersaoSistemaGravaAVersaoNoBean() throws Exception {
		File arquivo = File.createTempFile("versao", ".xml");
		Files.write(arquivo.toPath(), Arrays.asList("<?xml version=\"1.0\" encoding=\"UTF-8\"?>",
				"<beans><bean id=\"versaoSistema\" class=\"x\"><property name=\"versaoMaior\" value=\"0\"/></bean></beans>"),
				StandardCharsets.UTF_8);
		// The revision number 1234 is expected to come from this property, which is cleared in
		// finally.
		System.setProperty("SVN_REVISION", "1234");
		try {
			AtualizaVersaoSistema.main(new String[] { arquivo.getPath(), "svn://nao-consultado" });
			String xml = new String(Files.readAllBytes(arquivo.toPath()), StandardCharsets.UTF_8);
			int ano = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
			// versaoMaior is expected to be the current year minus 2012.
			assertTrue(xml, xml.contains("<property name=\"versaoMaior\" value=\"" + (ano - 2012) + "\"/>"));
			assertTrue(xml, xml.contains("name=\"numeroRevisao\" value=\"1234\""));
		} finally {
			System.clearProperty("SVN_REVISION");
			arquivo.delete();
		}
	}

	@Test
	public void geraBarcodeListaTodosOsCodigos() throws Exception {
		String saida = saida(() -> GeraBarcode.main(new String[0]));
		// One line per Barcode constant; split drops trailing empty strings, so a final newline is
		// not counted.
		assertEquals(Barcode.values().length, saida.split("\n").length);
		assertTrue(saida, saida.contains("{codigo: \"EAN13\", descricao: \"EAN 13\"},"));
	}

	/**
	 * O banco (ats.db.url) não tem as tabelas das entidades de teste de ScriptExecutadoDAOTest: o
	 * changelog as cria.
	 */
	@Test
	public void geraChangeLogCriaAsTabelasQueFaltamNoBanco() throws Exception {
		new File("temp").mkdirs();
		GeraChangeLog.main(new String[0]);
		// Runs of whitespace are collapsed to one space so the assertion does not depend on the
		// XML's indentation.
		String changelog = new String(Files.readAllBytes(new File("temp/changelog.xml").toPath()), StandardCharsets.UTF_8)
				.replaceAll("\\s+", " ");
		assertTrue(changelog, changelog.contains("<createTable tableName=\"AlvoTesteScript\"> <column name=\"id\" type=\"int8\"> "
				+ "<constraints nullable=\"false\" primaryKey=\"true\"/> </column> <column name=\"codigo\" type=\"varchar(10)\"> "
				+ "<constraints nullable=\"false\"/> </column>"));
	}

	/** Uma chave primária composta (Hibernate separa as colunas por vírgula e espaço) marca todas as suas colunas. */
	@Test
	public void geraChangeLogMarcaAsColunasDaChaveComposta() {
		// parse reads one Hibernate DDL statement. A create table gives a ComandoCreateTable, and
		// both columns of primary key (a, b) are expected to be marked as key.
		GeraChangeLog.ComandoCreateTable tabela = (GeraChangeLog.ComandoCreateTable) GeraChangeLog
				.parse("create table Par (a int8 not null, b int8 not null, primary key (a, b))");
		assertEquals(2, tabela.getColunas().size());
		for (GeraChangeLog.Coluna coluna : tabela.getColunas()) {
			assertTrue(coluna.getNome(), coluna.isPk());
		}
	}
}
