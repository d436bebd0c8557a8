package com.ats.neogrid.test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;

import com.ats.framework.test.web.WebTestBase;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.Test;

/**
 * O observador da pasta de retorno da NeoGrid, iniciado com a aplicação: um arquivo XML deixado na pasta da
 * configuração ats.neogrid.pastaRetorno é gravado como retorno (de formato inválido, aqui) e sai da pasta; o retorno
 * de envio recebido pelo serviço REST /cxf/rest/neogrid também é gravado.
 */
public class RetornoPastaNeoGridWebTest extends WebTestBase {

	@Test
	public void arquivoDaPastaViraRetorno() throws Exception {
		long ultimo = conta("select coalesce(max(id), 0) from retornoneogrid");
		File pasta = new File(System.getProperty("ats.neogrid.pastaRetorno", System.getProperty("user.dir") + "/target/neogrid/retorno"));
		pasta.mkdirs();
		File arquivo = new File(pasta, "retorno" + System.nanoTime() + ".xml");
		Files.write(arquivo.toPath(), "<retornoDesconhecido/>".getBytes(StandardCharsets.UTF_8));
		for (int i = 0; i < 600 && arquivo.exists(); i++) {
			Thread.sleep(100);
		}
		assertFalse("O arquivo ficou na pasta.", arquivo.exists());
		assertEquals(1, conta("select count(*) from retornoneogrid where status = 'FORMATO_INVALIDO' and id > ?", ultimo));
	}

	@Test
	public void retornoPeloServicoRestViraRetorno() throws Exception {
		long ultimo = conta("select coalesce(max(id), 0) from retornoneogrid");
		String chave = "CH" + System.nanoTime();
		String resposta = cliente.getPage(url("cxf/rest/neogrid/retorno/retorna/?numeroRPs=1&serieRPs=1&tipoAmbiente=2&chaveNFSe=" + chave))
			.getWebResponse().getContentAsString();
		assertEquals("Retorno do tipo retorna, chave " + chave + ", recebido por demo.", resposta);
		assertEquals(1, conta("select count(*) from retornoneogrid where tipo = 'SAIDA' and ambiente = 'HOMOLOGACAO'"
			+ " and status <> 'FORMATO_INVALIDO' and id > ?", ultimo));
	}

	private static long conta(String sql, Object... valores) throws Exception {
		Connection conexao = conexao();
		try {
			ResultSet linhas = prepara(conexao, sql, valores).executeQuery();
			linhas.next();
			return linhas.getLong(1);
		} finally {
			conexao.close();
		}
	}
}
